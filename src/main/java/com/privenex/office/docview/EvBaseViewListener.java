package com.privenex.office.docview;

/**
 * The screen that owns an EvBaseView and hands it out.
 */
public interface EvBaseViewListener
{
	EvBaseView getBaseView();
}
