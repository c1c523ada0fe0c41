/*
 * Wraps an EditText as a plain-text editor that loads and saves files, keeps undo history and
 * change flags, and answers its host's paragraph, block, selection, scroll and read-aloud queries.
 * prepare installs a text watcher that records each change in the EditHistory as a removal and an
 * insertion at a paragraph index and offset. The loading and applyingHistory flags suppress that
 * recording, so loads and undo replays do not become new edits. Call setup before
 * reloadWithEncoding, because it needs the host's encoding list, and call prepare once before
 * editing begins.
 */
package com.privenex.document.text.control;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.privenex.document.edit.EditScreen;
import com.privenex.document.editor.support.EditHistory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.List;

/**
 * The text editor's edit view. The whole document is held as one block, so block indexes are
 * always 0 and block offsets are document offsets. Offsets of a paragraph (a line up to and
 * including its line break) are relative to the paragraph start. Edits are recorded in an
 * EditHistory for undo and redo; the file is read and written in the current encoding.
 */
public class EditCtrl extends EditText {

	/**
	 * Bounds for setFontSize, in scaled pixels; changeFontSize moves in steps of 2 inside them.
	 */
	private static final int MIN_FONT_SIZE = 8;
	private static final int MAX_FONT_SIZE = 72;

	private Activity activity;
	private EditScreen host;
	private final EditHistory history = new EditHistory(this);
	private String currentFile;
	private String openFile;
	/**
	 * The encoding used for both reading and writing; a change made by reloadWithEncoding stays in
	 * effect for later saves and reloads.
	 */
	private Charset charset = Charset.forName("UTF-8");
	private boolean changed;
	/**
	 * Set together with changed by edits and by undo or redo; loadText, clearBuffer and
	 * setChanged(false) clear it.
	 */
	private boolean bufferChanged;
	private boolean newFile;
	/**
	 * While true, text changes are neither recorded in history nor counted as changes; loadText
	 * and clearBuffer set it around setText.
	 */
	private boolean loading;
	/**
	 * True only during undo or redo, so the watcher does not record the replayed text as a new
	 * edit.
	 */
	private boolean applyingHistory;
	private boolean softInputShown;
	private boolean flinging;
	/**
	 * When set, the watcher calls blockMerge after every recorded edit.
	 */
	private boolean undoOneAction;
	/**
	 * True by default, so composing text counts as composing until setDetectingMarkedArea(false)
	 * is called.
	 */
	private boolean detectingMarkedArea = true;
	/**
	 * Starts at 16, but the view uses this size only once setFontSize has run.
	 */
	private int fontSize = 16;
	private int ttsStart;
	private int ttsEnd;
	/**
	 * The single highlight span this view owns for read aloud; refreshTTSSelection removes it
	 * before adding a new one.
	 */
	private BackgroundColorSpan ttsSpan;

	public EditCtrl(Context context) {
		super(context);
	}

	public EditCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run before reloadWithEncoding, which reads the encoding list from host; without a host,
	 * the platform default charset is used.
	 */
	public void setup(Activity activity, EditScreen host) {
		this.activity = activity;
		this.host = host;
	}

	/** Starts recording edits; call once after setup. */
	public void prepare() {
		// Adding the watcher twice would record every edit twice, so prepare should be called only
		// once.
		addTextChangedListener(new TextWatcher() {
			private String removed = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Captures the text about to be removed, because onTextChanged only sees the new
				// text; when "ab" at index 3 is replaced by "xyz", removed is "ab".
				removed = count > 0 ? s.subSequence(start, start + count).toString() : "";
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (applyingHistory || loading)
					return;
				// Paragraph and offset are computed after the change, but from start, and no text
				// before start changes, so they are the same as before the edit.
				int paragraph = toParagraphIndex(start);
				int offset = toParagraphOffset(start);
				// A replacement is stored as a removal followed by an insertion at the same place:
				// replacing "ab" at column 3 of the second line records the removal of "ab"
				// (paragraph 1, offset 3, length 2) and then the insertion of "xyz" (length 3).
				if (before > 0)
					history.addEdit(paragraph, removed, offset, before, false);
				if (count > 0)
					history.addEdit(paragraph, s.subSequence(start, start + count).toString(), offset, count, true);
				if (undoOneAction)
					history.blockMerge();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// ---- file ----

	public void setCurrentFile(String path) {
		currentFile = path;
	}

	public void setOpenDialog(String fileName) {
		openFile = fileName;
	}

	/**
	 * Replaces the whole text without recording history, then clears the history and both change
	 * flags and moves the caret to the start.
	 */
	public void loadText(String path, String text, Runnable onLoaded) {
		loading = true;
		currentFile = path;
		setText(text == null ? "" : text);
		loading = false;
		history.clear();
		changed = bufferChanged = false;
		// By operator precedence this is true for null text, or for empty text whose path is null
		// or does not exist; an existing empty file is not new.
		newFile = text == null || text.length() == 0 && (path == null || !new File(path).exists());
		setSelection(0);
		if (onLoaded != null)
			onLoaded.run();
	}

	/**
	 * Reads the file again with the encoding at the given index of the host's encoding list (the
	 * default encoding when there is no such entry).
	 */
	public void reloadWithEncoding(String path, int encoding, Runnable onLoaded) {
		// An out-of-range index, an unsupported name or a missing host falls back to the platform
		// default; for example, index 5 of a three-entry list does.
		List<String> names = host != null ? host.getEncodingList() : null;
		if (names != null && encoding >= 0 && encoding < names.size() && Charset.isSupported(names.get(encoding)))
			charset = Charset.forName(names.get(encoding));
		else
			charset = Charset.defaultCharset();
		String text = readFile(path);
		// A read error on an existing file leaves the text and history untouched, although the
		// charset has already been switched.
		if (text == null)
			return;
		loadText(path, text, onLoaded);
	}

	/**
	 * Does nothing when there is no current file or the read fails.
	 */
	public void reloadBuffer() {
		if (currentFile != null) {
			String text = readFile(currentFile);
			if (text != null)
				loadText(currentFile, text, null);
		}
	}

	/**
	 * Unlike loadText, this keeps changed and currentFile as they are.
	 */
	public void clearBuffer() {
		loading = true;
		setText("");
		loading = false;
		history.clear();
		bufferChanged = false;
	}

	private String readFile(String path) {
		// A null path reads as an empty document.
		if (path == null)
			return "";
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		try (FileInputStream in = new FileInputStream(file)) {
			int read = 0;
			// Reads until the array is full or the stream ends, because a single read may return
			// fewer bytes than asked for.
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0)
					break;
				read += n;
			}
			// Decodes only the bytes actually read, using the current charset.
			return new String(data, 0, read, charset);
		} catch (IOException e) {
			// A missing file reads as empty text, while an existing file that cannot be read is
			// reported as null.
			return file.exists() ? null : "";
		}
	}

	/**
	 * Writes the text to path when write is set (keeping the old file as path.bak when backup is
	 * set) and clears the changed state when clearChanged is set. Returns false when writing
	 * fails.
	 */
	public boolean saveFile(String path, boolean write, boolean clearChanged, boolean backup) {
		if (write) {
			File file = new File(path);
			// A failed backup rename ends the save before anything is written, so the original
			// file stays in place.
			if (backup && file.exists() && !file.renameTo(new File(path + ".bak")))
				return false;
			// The file is truncated and rewritten whole in the current charset.
			try (Writer out = new OutputStreamWriter(new FileOutputStream(file), charset)) {
				out.write(getText().toString());
			} catch (IOException e) {
				return false;
			}
			// currentFile and newFile change only after a successful write.
			currentFile = path;
			newFile = false;
		}
		// Lets the caller clear the changed state without writing, when write is false.
		if (clearChanged)
			setChanged(false);
		return true;
	}

	public boolean isNewFile() {
		return newFile;
	}

	public void setIsNewFile(boolean newFile) {
		this.newFile = newFile;
	}

	// ---- change state ----

	public void handleTextChange(CharSequence s, int start, int count, int flag) {
		// Only user edits mark the document as changed; text set during loads and history replays
		// does not.
		if (!loading && !applyingHistory) {
			changed = true;
			bufferChanged = true;
		}
	}

	public boolean isDocumentChanged() {
		return changed;
	}

	public boolean getChangedFlag() {
		return changed;
	}

	public boolean getBufferChanged() {
		return bufferChanged;
	}

	/**
	 * setChanged(true) leaves bufferChanged as it was.
	 */
	public void setChanged(boolean changed) {
		this.changed = changed;
		if (!changed)
			bufferChanged = false;
	}

	public void setLoadingProgress(boolean loading) {
		this.loading = loading;
	}

	public boolean getLoadingProgress() {
		return loading;
	}

	public boolean getEnableInsert() {
		return isEnabled() && !loading;
	}

	/** When off, IME composing text is not reported as composing. */
	public void setDetectingMarkedArea(boolean detecting) {
		detectingMarkedArea = detecting;
	}

	public boolean getComposingFlag() {
		// getComposingSpanStart returns -1 when the text has no composing span.
		return detectingMarkedArea && BaseInputConnection.getComposingSpanStart(getText()) != -1;
	}

	// ---- undo / redo ----

	public void setUndoOneAction(boolean oneAction) {
		// Turning it on also ends the current merge group at once.
		undoOneAction = oneAction;
		if (oneAction)
			history.blockMerge();
	}

	public boolean canUndo() {
		return history.hasUndo();
	}

	public boolean canRedo() {
		return history.hasRedo();
	}

	/** Undoes the last edit group; returns the caret position it leaves, -1 when there is none. */
	public int undo() {
		if (!history.hasUndo())
			return -1;
		// Set around the replay so the watcher skips the text changes it causes; the finally block
		// resets it even if the history throws.
		applyingHistory = true;
		try {
			int result = history.undo();
			// An undo that returns to the saved text still marks the document as changed.
			changed = bufferChanged = true;
			return result;
		} finally {
			applyingHistory = false;
		}
	}

	public int redo() {
		if (!history.hasRedo())
			return -1;
		applyingHistory = true;
		try {
			int result = history.redo();
			changed = bufferChanged = true;
			return result;
		} finally {
			applyingHistory = false;
		}
	}

	public void restoreSelection(int oldSelectEnd, int position) {
		// The position is clamped to 0..length, so the -1 that undo returns when there is nothing
		// to undo puts the caret at the start.
		setSelection(Math.max(0, Math.min(position, length())));
	}

	// ---- paragraphs ----

	public int toParagraphIndex(int offset) {
		CharSequence text = getText();
		// Counts the line breaks before the offset, which is clamped to the text length; for
		// "ab\ncd" and offset 4, one break comes first, so the result is paragraph 1.
		int end = Math.min(offset, text.length());
		int paragraph = 0;
		for (int i = 0; i < end; i++)
			if (text.charAt(i) == '\n')
				paragraph++;
		return paragraph;
	}

	public int toParagraphOffset(int offset) {
		// For "ab\ncd" and offset 4, paragraph 1 starts at 3, so the offset within the paragraph
		// is 1.
		return Math.min(offset, length()) - getParagraphStart(toParagraphIndex(offset));
	}

	public int getParagraphStart(int paragraph) {
		CharSequence text = getText();
		int p = 0;
		// Returns the index just after the paragraph-th line break; a paragraph past the last
		// break maps to the text length, so inserting there appends.
		for (int i = 0; i < text.length() && p < paragraph; i++)
			if (text.charAt(i) == '\n' && ++p == paragraph)
				return i + 1;
		return paragraph == 0 ? 0 : text.length();
	}

	/** Length of the paragraph including its line break, relative to its start. */
	public int getParagraphEnd(int paragraph) {
		String text = getText().toString();
		int start = getParagraphStart(paragraph);
		int lineBreak = text.indexOf('\n', start);
		// For "ab\ncd", paragraph 0 gives 3 (its break included) and paragraph 1 gives 2 (it has
		// no break).
		return (lineBreak < 0 ? text.length() : lineBreak + 1) - start;
	}

	public void selectParagraph(int paragraph) {
		setSelection(getParagraphStart(paragraph));
	}

	public void insertText(int paragraph, int offset, String text) {
		// An offset beyond the text is clamped to its end, and the caret moves to just after the
		// inserted text.
		int at = Math.min(getParagraphStart(paragraph) + offset, length());
		getText().insert(at, text);
		setSelection(Math.min(at + text.length(), length()));
	}

	public void deleteText(int paragraph, int start, int end) {
		int base = getParagraphStart(paragraph);
		int from = Math.min(base + start, length());
		int to = Math.min(base + end, length());
		// An empty or reversed range deletes nothing but still moves the caret to its start.
		if (from < to)
			getText().delete(from, to);
		setSelection(from);
	}

	public void replaceText(int block, int start, int end, String text) {
		// getAbsoluteOffset returns 0, so start and end act as document offsets; the caret is not
		// moved.
		int from = Math.min(getAbsoluteOffset(block) + start, length());
		int to = Math.min(getAbsoluteOffset(block) + end, length());
		getText().replace(from, to, text);
	}

	// ---- blocks (the whole text is block 0) ----

	public int getBlockCount() {
		return 1;
	}

	public int getCurBlock() {
		return 0;
	}

	/**
	 * Ignored, since there is only one block.
	 */
	public void setCurBlock(int block) {
	}

	public void moveToBlock(int block, boolean toEnd) {
		// Only the direction matters; the block number is ignored.
		setSelection(toEnd ? length() : 0);
	}

	public String getBlockText(int block) {
		return block == 0 ? getText().toString() : "";
	}

	public int getBlockLength(int block) {
		return block == 0 ? length() : 0;
	}

	public int getBlockStartOffset() {
		return 0;
	}

	public int getBlockIndexAt(int offset) {
		return 0;
	}

	public int getOffsetInBlock(int offset) {
		return offset;
	}

	public int getAbsoluteOffset(int block) {
		return 0;
	}

	public int getDocumentOffset(int block) {
		return 0;
	}

	// ---- selection and clipboard ----

	public int getSelectBegin() {
		return getSelectionStart();
	}

	public int getSelectEnd() {
		return getSelectionEnd();
	}

	public boolean isSelectionMode() {
		return getSelectionStart() != getSelectionEnd();
	}

	public boolean isHandleVisible() {
		return isSelectionMode();
	}

	public void exitSelectionMode() {
		// Collapses the selection onto its end.
		setSelection(getSelectionEnd());
	}

	public boolean canCopy() {
		return isSelectionMode();
	}

	public boolean canSelectAll() {
		return length() > 0;
	}

	private ClipboardManager clipboard() {
		return (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public void copySelection() {
		// Puts the ends in order, because the selection start can lie after its end when the
		// selection was made backwards.
		int start = Math.min(getSelectionStart(), getSelectionEnd());
		int end = Math.max(getSelectionStart(), getSelectionEnd());
		if (start < end)
			clipboard().setPrimaryClip(ClipData.newPlainText(null, getText().subSequence(start, end)));
	}

	public void cutSelection() {
		int start = Math.min(getSelectionStart(), getSelectionEnd());
		int end = Math.max(getSelectionStart(), getSelectionEnd());
		if (start < end) {
			// Copies before deleting; the deletion passes through the watcher, so it is recorded
			// as an undoable edit.
			copySelection();
			getText().delete(start, end);
		}
	}

	public void pasteText() {
		ClipData clip = clipboard().getPrimaryClip();
		if (clip == null || clip.getItemCount() == 0)
			return;
		// coerceToText turns non-text items, such as URIs or intents, into text.
		CharSequence text = clip.getItemAt(0).coerceToText(getContext());
		int start = Math.min(getSelectionStart(), getSelectionEnd());
		int end = Math.max(getSelectionStart(), getSelectionEnd());
		// Replaces the selection, or inserts at the caret when nothing is selected; negative
		// positions, which occur when there is no selection, become 0.
		getText().replace(Math.max(start, 0), Math.max(end, 0), text);
	}

	public void openContextMenuAt(float x, float y) {
		showContextMenu(x, y);
	}

	public void dismissContextMenu() {
		cancelLongPress();
	}

	// ---- soft keyboard ----

	public void showSoftInput() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		requestFocus();
		// Records whether the keyboard request was accepted, not whether the keyboard actually
		// appeared.
		softInputShown = imm != null && imm.showSoftInput(this, 0);
	}

	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		softInputShown = false;
	}

	public boolean isSoftInputShown() {
		return softInputShown;
	}

	// ---- appearance ----

	public void setFontSize(int size) {
		// Clamped to 8..72 sp, so 80 becomes 72 and 6 becomes 8.
		fontSize = Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, size));
		setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
	}

	public void setFontPoolSync(int size) {
		setFontSize(size);
	}

	public void changeFontSize(boolean larger) {
		// At 72 a larger step stays 72, and at 8 a smaller one stays 8.
		setFontSize(fontSize + (larger ? 2 : -2));
	}

	/** Mode 1 is the dark theme, any other mode the light one. */
	public void setFontColor(int mode) {
		setTextColor(mode == 1 ? Color.WHITE : Color.BLACK);
	}

	public void setBackgroundTheme(int mode) {
		setBackgroundColor(mode == 1 ? Color.BLACK : Color.WHITE);
	}

	public void refreshLayout() {
		requestLayout();
		invalidate();
	}

	public void prepareThumbnail() {
		setDrawingCacheEnabled(true);
		buildDrawingCache();
	}

	// ---- scrolling ----

	public int getScrollPos() {
		return getScrollY();
	}

	public int getScrollHeight() {
		Layout layout = getLayout();
		// Before the first layout the view height is used; after it, the text height plus the
		// vertical padding.
		return layout == null ? getHeight() : layout.getHeight() + getPaddingTop() + getPaddingBottom();
	}

	public void updateScrollHeight() {
		requestLayout();
	}

	public boolean isScrollable() {
		return getScrollHeight() > getHeight();
	}

	/** Scrolls so that a thumb at thumbOffset of a track of the given range shows the same place. */
	public void scrollToThumb(int thumbOffset, int range) {
		// Maps the thumb linearly onto the scroll range: with max 1000, thumbOffset 30 of range
		// 120 scrolls to 250. The long product avoids int overflow, and the thumb is clamped to
		// 0..range.
		int max = Math.max(0, getScrollHeight() - getHeight());
		// A zero or negative range would break the division, so nothing scrolls.
		if (range > 0)
			scrollTo(0, (int) ((long) max * Math.max(0, Math.min(thumbOffset, range)) / range));
	}

	/** Mode 0 scrolls to the top, mode 1 to the bottom, other modes keep the position. */
	public void applyScroll(int mode) {
		// The bottom is the text height minus the view height, never below 0.
		if (mode == 0)
			scrollTo(0, 0);
		else if (mode == 1)
			scrollTo(0, Math.max(0, getScrollHeight() - getHeight()));
	}

	public void setFlingFlag(boolean flinging) {
		this.flinging = flinging;
	}

	public Rect getCursorRect(boolean selectionEnd) {
		Rect rect = new Rect();
		Layout layout = getLayout();
		if (layout == null)
			return rect;
		int offset = selectionEnd ? getSelectionEnd() : getSelectionStart();
		// With no selection the offset is -1, so it is raised to 0 before the layout lookups.
		int line = layout.getLineForOffset(Math.max(offset, 0));
		layout.getLineBounds(line, rect);
		rect.left = (int) layout.getPrimaryHorizontal(Math.max(offset, 0));
		// Builds a one-pixel-wide rect at the caret, then shifts it by the padding from layout to
		// view coordinates.
		rect.right = rect.left + 1;
		rect.offset(getPaddingLeft(), getPaddingTop());
		return rect;
	}

	// ---- read aloud ----

	public void initTTSSelection() {
		// Starts an empty range at the caret, so nothing is highlighted yet.
		ttsStart = ttsEnd = getSelectionStart() < 0 ? 0 : getSelectionStart();
		refreshTTSSelection();
	}

	public void setTTSSelection(int start, int end) {
		ttsStart = Math.max(0, Math.min(start, length()));
		// The end is clamped so the range never reverses: setTTSSelection(10, 4) on a 20-character
		// text gives 10..10.
		ttsEnd = Math.max(ttsStart, Math.min(end, length()));
		refreshTTSSelection();
	}

	public int getTTSSelectStart() {
		return ttsStart;
	}

	public int getTTSSelectEnd() {
		return ttsEnd;
	}

	/** Highlights the text being read. */
	public void refreshTTSSelection() {
		Spannable text = getText();
		if (ttsSpan != null)
			text.removeSpan(ttsSpan);
		ttsSpan = null;
		if (ttsStart < ttsEnd) {
			ttsSpan = new BackgroundColorSpan(Color.YELLOW);
			// Exclusive at both ends, so text typed at either edge is not highlighted.
			text.setSpan(ttsSpan, ttsStart, ttsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	public int getReadPercentage() {
		// The share of the text up to the end of the read range: an end of 250 in 1000 characters
		// gives 25. An empty text counts as fully read, and the long product avoids overflow.
		return length() == 0 ? 100 : (int) ((long) ttsEnd * 100 / length());
	}
}
