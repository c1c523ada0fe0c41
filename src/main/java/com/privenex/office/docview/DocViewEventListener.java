package com.privenex.office.docview;

/**
 * The editor screen's answers to document view events: editing a chart's data and leaving the
 * current action mode.
 */
public interface DocViewEventListener
{
	void editChartData();

	void resetActionMode();
}
