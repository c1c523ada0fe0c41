package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;

/**
 * A section of the edit panel. Its layout is inflated into the panel the first time it is shown;
 * subclasses then look up their controls in initViews and attach listeners in setupHandlers.
 * panelView, rootView and accountData all name the inflated layout; active and isActive both say
 * whether the panel is on screen.
 */
public abstract class BasePanel extends LinearLayout {

	protected DocumentFragment documentFragment;
	protected DocumentFragment fragment;
	protected Context context;
	protected EditPanelCommand editPanelCommand;
	protected View panelView;
	protected View rootView;
	protected View accountData;
	protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
	protected boolean initialized = false;
	protected boolean active = false;
	protected boolean isActive = false;

	private final int layoutId;
	private int[] anchorIds = new int[0];

	public BasePanel(DocumentFragment fragment, int layoutId) {
		this(fragment, null, layoutId);
	}

	public BasePanel(DocumentFragment fragment, EditPanelCommand command, int layoutId) {
		super(fragment.getActivity());
		this.documentFragment = fragment;
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.editPanelCommand = command;
		this.layoutId = layoutId;
		setOrientation(VERTICAL);
	}

	/** Builds the panel on first use, then shows it with the current document state. */
	public void show() {
		if (!initialized) {
			initViews();
			setupHandlers();
			initButtons();
			initialized = true;
			updateTexts();   // the panel's own words (the chart panel's headings and its row/column button)
		}
		active = isActive = true;
		setVisibility(View.VISIBLE);
		refreshPanel();
		loadThumbnails();
	}

	/** Asks the engine for the previews a panel shows; panels without previews have none. */
	public void loadThumbnails() {
	}

	/** The section headings of the panel, in order; 0 marks an unused slot. */
	protected void setAnchorIds(int... ids) {
		anchorIds = ids;
	}

	/** The titles of the headings set by setAnchorIds, in the same order. */
	protected void setAnchorTitles(int... titleIds) {
		for (int i = 0; i < titleIds.length && i < anchorIds.length; i++) {
			View anchor = anchorIds[i] == 0 || panelView == null ? null : panelView.findViewById(anchorIds[i]);
			if (anchor instanceof TextView && titleIds[i] != 0)
				((TextView) anchor).setText(titleIds[i]);
		}
	}

	public void hide() {
		active = isActive = false;
		setVisibility(View.GONE);
		onPanelHide();
		onHide();
	}

	public boolean isPanelShown() {
		return active;
	}

	/**
	 * Inflates the panel's layout when the id names a layout resource and it is not inflated yet.
	 */
	protected void initViews() {
		if (panelView != null || layoutId == 0)
			return;
		try {
			if (!"layout".equals(getResources().getResourceTypeName(layoutId)))
				return;
		} catch (android.content.res.Resources.NotFoundException e) {
			return;
		}
		panelView = LayoutInflater.from(context).inflate(layoutId, this, false);
		rootView = accountData = panelView;
		addView(panelView);
	}

	protected void setupHandlers() {
	}

	protected void initButtons() {
	}

	public void refreshPanel() {
	}

	public void refreshSelection() {
	}

	public void refreshState() {
	}

	public void updateTexts() {
	}

	protected void onPanelHide() {
	}

	protected void onHide() {
	}

	protected void onDestroyView() {
		releaseViews();
	}

	/** Drops the inflated layout; the next show builds it again. */
	protected void releaseViews() {
		removeAllViews();
		panelView = rootView = accountData = null;
		initialized = false;
	}
}
