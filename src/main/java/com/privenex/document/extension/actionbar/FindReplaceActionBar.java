/*
 * Searches the open document through the engine as the user types, debouncing keystrokes with a
 * main-thread handler and a single reusable search task. The constructor looks up every view it
 * uses; any of them may be missing, so each use is guarded by a null check. The fields showing,
 * replaceMode and the page range are the shared state: show and close set showing, while the
 * option list, show and the bar button read or write replaceMode. Call show before the other
 * methods matter, and call release last, because it closes the bar and drops the fragment
 * reference.
 */
package com.privenex.document.extension.actionbar;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;

/**
 * The find and replace bar of a document screen. Typing in the find field searches after a short
 * delay; the bar's button repeats the search, and in replace mode replaces the found text. The
 * search itself runs in the engine through FindReplaceAPI.
 */
public class FindReplaceActionBar implements DocumentFragment.ViewportListener {

	protected EvBaseViewerFragment activity;
	protected Context context;
	protected View titleBar;
	protected View titleBarBottom;
	protected EditText findEdit;
	protected EditText replaceEdit;
	protected Button defaultButton;
	protected int checkboxBackgroundRes = R.drawable.checkbox_selector_common;

	/**
	 * Bound to the main looper, so the delayed search runs on the UI thread, where the find field
	 * can be read; close also uses it to cancel a pending search.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable findTask = new Runnable() {
		@Override
		public void run() {
			onFindRequested();
		}
	};
	/**
	 * Gates close, updateIme, onConfigurationChanged and onPageChanged, so those do nothing while
	 * the bar is hidden.
	 */
	private boolean showing;
	private boolean replaceMode;
	/**
	 * rangeTo stays 0 until changeRange is called, and onPageChanged treats 0 as no page range
	 * set.
	 */
	private int rangeFrom;
	private int rangeTo;

	public FindReplaceActionBar(EvBaseViewerFragment fragment) {
		this.activity = fragment;
		this.context = fragment.getActivity();
		titleBar = fragment.findView(R.id.find_bar);
		titleBarBottom = fragment.findView(R.id.find_bar_bottom);
		findEdit = (EditText) fragment.findView(R.id.find_edit);
		replaceEdit = (EditText) fragment.findView(R.id.replace_dst_edit);
		defaultButton = (Button) fragment.findView(R.id.find_button);
		View options = fragment.findView(R.id.find_option_list);
		// The listener is attached only when the option view is an AdapterView; with any other
		// view, or none, only show can change the mode.
		if (options instanceof AdapterView) {
			((AdapterView<?>) options).setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onListItemClick(parent, view, position, id);
				}
			});
		}
		if (findEdit != null) {
			findEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each keystroke cancels the pending search and posts a new one. If "a" is
					// typed at 0 ms and "b" at 200 ms, a single search for "ab" runs at 700 ms.
					// Clearing the field cancels the pending search without starting another.
					handler.removeCallbacks(findTask);
					if (s.length() > 0)
						handler.postDelayed(findTask, getSearchDelay());
				}
			});
		}
		if (defaultButton != null) {
			defaultButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the mode last set by show or by the option list; replace is called with
					// false as its all flag.
					if (replaceMode)
						replace(false);
					else
						find();
				}
			});
		}
	}

	/** Milliseconds between the last keystroke and the search. */
	protected long getSearchDelay() {
		return 500;
	}

	protected void onFindRequested() {
		find();
	}

	/** Searches the document for the text of the find field. */
	public void find() {
		// An empty or missing find field makes no engine call at all.
		String text = findEdit == null ? "" : findEdit.getText().toString();
		if (text.length() > 0)
			FindReplaceAPI.getInstance().find(text, true);
	}

	public void replace(boolean all) {
		String text = findEdit == null ? "" : findEdit.getText().toString();
		if (text.length() > 0)
			FindReplaceAPI.getInstance().replace(text, replaceEdit == null ? "" : replaceEdit.getText().toString(), all);
	}

	protected void onRangeChanged(int nFrom, int nTo) {
		changeRange(nFrom, nTo);
	}

	/** Limits the search to the pages nFrom to nTo. */
	protected void changeRange(int nFrom, int nTo) {
		rangeFrom = nFrom;
		rangeTo = nTo;
		// The engine receives only nFrom; both bounds are kept here for the page check in
		// onPageChanged.
		FindReplaceAPI.getInstance().setSheetRange(nFrom);
	}

	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		handleListItemClick(parent, view, position, id);
	}

	/** A pick in the bar's option list switches between find (0) and replace (1). */
	protected void handleListItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any position other than 1 selects find mode.
		replaceMode = position == 1;
		if (titleBarBottom != null)
			titleBarBottom.setVisibility(replaceMode ? View.VISIBLE : View.GONE);
	}

	public void setUndoRedoEnabled(boolean undo, boolean redo) {
	}

	public void show(boolean focus, boolean replace) {
		showing = true;
		// Overrides any mode picked earlier from the option list.
		replaceMode = replace;
		if (titleBar != null)
			titleBar.setVisibility(View.VISIBLE);
		if (titleBarBottom != null)
			titleBarBottom.setVisibility(replace ? View.VISIBLE : View.GONE);
		if (focus)
			requestFindFocus();
	}

	/**
	 * Closes the bar; returns false when it was not open. Running searches stop.
	 */
	public boolean close(boolean keepKeyboard) {
		if (!showing)
			return false;
		showing = false;
		// The pending debounced search is cancelled before the engine search stops, so it cannot
		// start one after the bar is closed.
		handler.removeCallbacks(findTask);
		FindReplaceAPI.getInstance().stopSearch();
		if (titleBar != null)
			titleBar.setVisibility(View.GONE);
		if (titleBarBottom != null)
			titleBarBottom.setVisibility(View.GONE);
		if (!keepKeyboard)
			hideKeyboard();
		return true;
	}

	public boolean isShowing() {
		return showing;
	}

	public void requestFindFocus() {
		if (findEdit != null)
			findEdit.requestFocus();
	}

	public void startContentSearch() {
		find();
	}

	/** Shows the keyboard for the find field while the bar is open. */
	public void updateIme() {
		if (!showing || findEdit == null)
			return;
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.showSoftInput(findEdit, 0);
	}

	private void hideKeyboard() {
		if (findEdit == null)
			return;
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(findEdit.getWindowToken(), 0);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Reapplies the visibility for the current mode, without taking focus.
		if (showing)
			show(false, replaceMode);
	}

	public void onPageChanged(int page) {
		// With a range of 2 to 4, page 7 narrows the range to 7–7, page 3 changes nothing, and
		// once rangeTo is 0 no page changes the range.
		if (showing && page >= 0 && (rangeTo > 0 && (page < rangeFrom || page > rangeTo)))
			changeRange(page, page);
	}

	@Override
	public void onViewportChanged(int x, int y, int width, int height) {
	}

	public void release() {
		// This runs before the fragment reference is cleared; when the bar is already hidden,
		// close returns at once.
		close(false);
		activity = null;
	}
}
