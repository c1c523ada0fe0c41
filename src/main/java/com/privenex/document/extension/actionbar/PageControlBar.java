package com.privenex.document.extension.actionbar;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

/**
 * The page indicator over a document ("current / total"). Once started it shows on every page
 * change and hides itself after the set duration.
 */
public class PageControlBar {

	protected DocumentFragment fragment;
	protected View barView;
	protected TextView pageText;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};
	private int duration = 2000;
	private boolean active;
	private boolean layoutMode;
	private int viewMode;

	public PageControlBar(DocumentFragment fragment) {
		this.fragment = fragment;
		if (fragment.getActivity() != null) {
			barView = fragment.getActivity().findViewById(R.id.page_control_bar);
			pageText = (TextView) fragment.getActivity().findViewById(R.id.page_control_text);
		}
	}

	public void start() {
		active = true;
		refresh();
	}

	public void stop() {
		active = false;
		hide();
	}

	public boolean isActive() {
		return active;
	}

	/** Shows the current page and restarts the hide timer. */
	public void refresh() {
		if (!active)
			return;
		EvInterface engine = EvInterface.getInterface();
		if (pageText != null && engine != null)
			pageText.setText(engine.IGetConfig().nCurPage + " / " + engine.IGetConfig().nTotalPages);
		if (barView != null)
			barView.setVisibility(View.VISIBLE);
		handler.removeCallbacks(hideTask);
		handler.postDelayed(hideTask, duration);
	}

	public void hide() {
		handler.removeCallbacks(hideTask);
		if (barView != null)
			barView.setVisibility(View.GONE);
	}

	public boolean isShowing() {
		return barView != null && barView.getVisibility() == View.VISIBLE;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/** In layout mode (continuous page layout) the bar is laid out for the whole page stack. */
	public void setLayoutMode(boolean layoutMode) {
		this.layoutMode = layoutMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}
}
