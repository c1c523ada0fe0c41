/*
 * Holds references to the editor's bars, fields and image buttons. findViews fills them through
 * Activity.findViewById, so it must run after the screen's content view is set, and a view missing
 * from the layout stays null. findViews also gives all sixteen image buttons the one click
 * listener passed in. initInputFields and setBarVisibility use their views without a null check,
 * so findViews must have found those views first.
 */
package com.privenex.document.text.control;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.R;

/**
 * The text editor's bars: the main bar (title, file menu, undo/redo, find, properties, read
 * aloud), the find bar, the replace bar and the read-aloud bar, looked up once in the screen's
 * layout. Every button reports its clicks to the screen.
 */
public class TextToolbarViews {

	private final Activity activity;
	private final View.OnClickListener listener;

	public RelativeLayout mainBar;
	public LinearLayout findBar, replaceBar, ttsBar;
	public TextView titleView, ttsTitleView;
	public View findCompletionLayout, replaceCompletionLayout;
	public EditText findEdit, replaceEdit, replaceFindEdit;
	public ImageButton fileMenuButton, menuButton, doneButton, fullButton, propertiesButton, undoButton, redoButton,
			findButton, findPrevButton, findNextButton, findOptionButton, replaceButton, replaceNextButton,
			replaceAllButton, replaceOptionButton, ttsButton;

	public TextToolbarViews(Activity activity, View.OnClickListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * The unchecked cast takes its type from the assignment target, so a view of the wrong class
	 * fails with ClassCastException at the caller's assignment, not here.
	 */
	@SuppressWarnings("unchecked")
	private <T extends View> T find(int id) {
		return (T) activity.findViewById(id);
	}

	public void findViews() {
		mainBar = find(R.id.te_main_bar);
		findBar = find(R.id.te_find_bar);
		replaceBar = find(R.id.te_replace_bar);
		ttsBar = find(IdRes.tts_bar);
		titleView = find(R.id.te_title);
		ttsTitleView = find(R.id.te_tts_title);
		findCompletionLayout = find(IdRes.find_completion);
		replaceCompletionLayout = find(IdRes.replace_completion);
		findEdit = find(IdRes.edtFind);
		replaceEdit = find(IdRes.edtReplace);
		replaceFindEdit = find(IdRes.edtReplaceFind);
		fileMenuButton = find(R.id.te_file_menu);
		menuButton = find(IdRes.btnMenu);
		doneButton = find(IdRes.btnDone);
		fullButton = find(IdRes.btnFull);
		propertiesButton = find(IdRes.btnProperties);
		undoButton = find(IdRes.btnUndo);
		redoButton = find(IdRes.btnRedo);
		findButton = find(IdRes.btnFind);
		findPrevButton = find(IdRes.btnFindPrevFind);
		findNextButton = find(IdRes.btnFindNextFind);
		findOptionButton = find(IdRes.btnFindOption);
		replaceButton = find(IdRes.btnReplace);
		replaceNextButton = find(IdRes.btnReplaceNextFind);
		replaceAllButton = find(IdRes.btnReplaceAll);
		replaceOptionButton = find(IdRes.btnReplaceOption);
		ttsButton = find(IdRes.btnTTS);
		// Null buttons are skipped, so a layout without one of them still wires the rest.
		for (View button : new View[] { fileMenuButton, menuButton, doneButton, fullButton, propertiesButton, undoButton,
				redoButton, findButton, findPrevButton, findNextButton, findOptionButton, replaceButton, replaceNextButton,
				replaceAllButton, replaceOptionButton, ttsButton })
			if (button != null) button.setOnClickListener(listener);
	}

	/** The find and replace fields take one line and offer search on the keyboard. */
	public void initInputFields() {
		for (EditText edit : new EditText[] { findEdit, replaceEdit, replaceFindEdit }) {
			// Single-line fields show the keyboard's action key rather than Enter, and
			// IME_ACTION_SEARCH makes it a search key.
			edit.setInputType(InputType.TYPE_CLASS_TEXT);
			edit.setSingleLine(true);
			// IME_FLAG_NO_EXTRACT_UI keeps the field in place in landscape instead of opening a
			// full-screen extract editor.
			edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		}
	}

	/** Page mode 0 edits; 1 and 2 only read, so the editing buttons go. */
	public void applyPageMode(int pageMode) {
		// Any mode other than 0, not only 1 and 2, hides the buttons; GONE also frees their layout
		// space.
		int visibility = pageMode == 0 ? View.VISIBLE : View.GONE;
		for (View button : new View[] { undoButton, redoButton, replaceButton })
			if (button != null) button.setVisibility(visibility);
	}

	/**
	 * Only the main bar is changed; the find, replace and read-aloud bars keep their visibility.
	 */
	public void setBarVisibility(int visibility) {
		mainBar.setVisibility(visibility);
	}
}
