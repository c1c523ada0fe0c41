/*
 * Keeps undo and redo history for the editor as two stacks of EditRecord objects, with edits
 * grouped by a cycling group id so one undo or redo replays a whole group. addEdit first tries to
 * fold a new edit into the newest record; otherwise it opens a group (unless a composition already
 * opened one), discards the redo stack and pushes a new record. undo and redo move a group between
 * the stacks, applying each record through EditCtrl and flipping its insert flag so the same
 * record can later be replayed the other way. groupIds holds one entry per live group, and its
 * size drives the ten-group cap.
 */
package com.privenex.document.editor.support;

import com.privenex.document.text.control.EditCtrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditHistory {

	/**
	 * Group ids run 1 to 10 and then wrap; addEdit drops the oldest group once more than this many
	 * groups and records exist.
	 */
	private final static int MAX_EDIT_GROUP_COUNT = 10;
	
	private EditCtrl editCtrl = null;
	
	private List<EditRecord> undoStack;
	private List<EditRecord> redoStack;
	private List<Integer> groupIds;
	
	/**
	 * Set by blockMerge and cleared by the next addEdit, so exactly one edit skips merging.
	 */
	private boolean mergeDisabled = false;
	
	/**
	 * While composing, addEdit opens no groups; groupPending notes that an edit joined the group
	 * opened by setComposing(true).
	 */
	private boolean composing = false;
	private int groupCounter = 0;
	private boolean groupPending = false;

	public EditHistory(EditCtrl ctrl) {
		editCtrl = ctrl;
		undoStack = Collections.synchronizedList(new ArrayList<EditRecord>());
		redoStack = Collections.synchronizedList(new ArrayList<EditRecord>());
		groupIds = Collections.synchronizedList(new ArrayList<Integer>());
	}
	
	/**
	 * Increments groupCounter and appends the id to groupIds; after id 10 is issued the counter
	 * resets to 0, so the next group is 1 again.
	 */
	private void nextGroupId() {

		groupCounter++;
		groupIds.add(groupCounter);
		
		if (groupCounter >= MAX_EDIT_GROUP_COUNT) 
			groupCounter = 0;
	}

	/**
	 * Extends the newest undo record instead of adding one; the caller ensures the undo stack is
	 * not empty.
	 */
	private boolean tryMerge(int paragraph, String text, int offset, int length, boolean insert) {
		
		EditRecord last = undoStack.get(getUndoCount() - 1);
		String lastText = last.getText();
		
		if (last.isInsert() != insert || last.getParagraph() != paragraph)
			return false;
		
		if (insert) {
			// all characters that are neither spaces nor linebreaks can be merged
			String ntop = lastText.substring(0,1);
			
			// A record starting with a space, newline or tab only takes more whitespace, so word
			// and whitespace runs become separate undo steps.
			if (ntop.compareTo(" ") == 0 || 
				ntop.compareTo("\n") == 0 || 
				ntop.compareTo("\t") == 0) 
			{
				if (text.compareTo(" ") != 0 && 
					text.compareTo("\n") != 0 &&
					text.compareTo("\t") != 0)
				{
					return false;
				}
			}
			
			// check for location
			if (offset + length != last.getScreenPos()) {
				return false;
			}
			
			// The new text ends where the record starts in its paragraph, e.g. record at 10 and an
			// edit of length 1 at 9, so it is prepended and the record now starts at 9.
			last.setOffset(offset);
			lastText = text + lastText;
			
		} else {
			String nbot = "";
			
			if (lastText.length() > 0) {
				nbot = lastText.substring(lastText.length()-1);
			}
			
			if (nbot.compareTo(" ") == 0 || 
				nbot.compareTo("\n") == 0 || 
				nbot.compareTo("\t") == 0) 
			{
				if (text.compareTo(" ") != 0 && 
					text.compareTo("\n") != 0 &&
					text.compareTo("\t") != 0)
				{
					return false;
				}
			}
			
			// check for location
			if (last.getScreenPos() + last.getLength() != offset) {
				return false;
			}
			
			// Here the new text must start where the record ends, e.g. a record at 5 with length 3
			// takes an edit at 8 and grows to length 4.
			lastText = lastText + text;
		}
		
		last.setText(lastText);
		last.setLength(last.getLength()+length);
		
		return true;
	}
	
	/**
	 * Removes every leading record sharing the oldest record's group id, then that group's
	 * groupIds entry; callers ensure the undo stack is not empty.
	 */
	private void dropOldestGroup() {
		int groupId = undoStack.get(0).getGroupId();
		
		while (getUndoCount() > 0 && groupId == undoStack.get(0).getGroupId()) {
			undoStack.remove(0);
		}
		
		groupIds.remove(0);
	}
	
	public void addEdit(int paragraph, String text, int offset, int length, boolean insert) {
		
		// A merged edit creates no group and leaves the redo stack intact.
		if (getUndoCount() != 0 && !mergeDisabled) {
			if (tryMerge(paragraph, text, offset, length, insert))
				return;
		}
		
		// During a composition the group opened by setComposing(true) is reused, and groupPending
		// tells setComposing(false) to keep it.
		if (composing)
			groupPending = true;
		else
			nextGroupId();
		
		mergeDisabled = false;
		// Any new edit invalidates the redo history.
		// The newest groupIds entry belongs to the current group; the redo groups' entries sit just before it.
		int redoGroup = -1;
		for (EditRecord redoRecord : redoStack.toArray(new EditRecord[0])) {
			if (redoRecord.getGroupId() != redoGroup) {
				groupIds.remove(groupIds.size() - 2);
				redoGroup = redoRecord.getGroupId();
			}
		}
		redoStack.clear();

		// The drop in free heap across creating the record estimates its size; while that estimate
		// exceeds what is free, whole oldest groups are dropped until none remain.
		long freeMem = Runtime.getRuntime().freeMemory();
		
		EditRecord record = new EditRecord(editCtrl, paragraph, text, offset, length, insert, groupCounter);

		freeMem = freeMem - Runtime.getRuntime().freeMemory();
		
		while (freeMem > Runtime.getRuntime().freeMemory() && getUndoCount() != 0) {
			dropOldestGroup();
		}
		
		undoStack.add(record);
		
		if (groupIds.size() > MAX_EDIT_GROUP_COUNT && getUndoCount() > MAX_EDIT_GROUP_COUNT) {
			dropOldestGroup();
		}
	}
	
	public void clear() {
		redoStack.clear();
		undoStack.clear();
		groupIds.clear();
		groupCounter = 0;
	}
	
	public int getUndoCount() {
		return undoStack.toArray().length;
	}
	
	public boolean hasRedo() {
		return redoStack.toArray().length > 0;
	}

	public boolean hasUndo() {
		return undoStack.toArray().length > 0;
	}

	/**
	 * undo pushed each group newest first, so popping from the top replays it oldest first;
	 * returns the last applied offset, or -1 when empty.
	 */
	public int redo() {
		
		int offset = -1;
		int size = 0;
		int group = -1;
		
		size = redoStack.toArray().length;
		
		if (size <= 0)
			return -1;
		
		group = redoStack.get(size-1).getGroupId();
		
		while (size > 0 && group == redoStack.get(size-1).getGroupId()) {
			EditRecord edit = redoStack.get(size-1);
			redoStack.remove(size-1);
			offset = edit.apply();
			edit.setInsert(!edit.isInsert());
			undoStack.add(edit);
			size = redoStack.toArray().length;
		}
		
		return offset;
	}
	
	/**
	 * Swaps the last charSize characters of the newest record for lastChar, e.g. "abc" with
	 * charSize 1 and "d" gives "abd"; a record shorter than charSize becomes just lastChar. It
	 * acts only on the same paragraph, at or after the record's position, with modified equal to
	 * its insert flag.
	 */
	public void replaceLast(int paragraph, String lastChar, int offset, int charSize, boolean modified) {
		
		if (getUndoCount() == 0)
			return;
		
		EditRecord edit = undoStack.get(getUndoCount() - 1);
		
		if (paragraph != edit.getParagraph() || offset < edit.getScreenPos()) {
			return;
		}
		
		if (modified != edit.isInsert()) {
			return;
		}
		
		String lastText = edit.getText();
		String newText = "";
		
		if (edit.getLength() < charSize) {
			newText = "";
		} else {
			newText = lastText.substring(0, edit.getLength() - charSize);	
		}
		
		newText += lastChar;
		edit.setText(newText);
		edit.setLength(newText.length());
	}
	
	/**
	 * false with no edit added withdraws the group opened by true, removing its id and stepping
	 * the counter back.
	 */
	public void setComposing(boolean composing) {
		
		this.composing = composing;
		
		if (composing) {
			nextGroupId();
			groupPending = false;
		} else if (!groupPending) {
			groupIds.remove(groupIds.size()-1);
			groupCounter--;
		}
	}
	
	public void blockMerge() {
		mergeDisabled = true;
	}
	
	/**
	 * Pops all trailing records of the newest group, applying and flipping each before pushing it
	 * onto the redo stack; returns the last applied offset, or -1 when empty.
	 */
	public int undo() {
		
		int offset = -1;
		int size = 0;
		int group = -1;
		
		size = getUndoCount();
		
		if (size <= 0)
			return -1;
		
		group = undoStack.get(size-1).getGroupId();
		
		while (size > 0 && group == undoStack.get(size-1).getGroupId()) {
			EditRecord edit = undoStack.get(size-1);
			undoStack.remove(size-1);
			offset = edit.apply();
			edit.setInsert(!edit.isInsert());
			redoStack.add(edit);
			size = getUndoCount();
		}
		
		return offset;
	}
}
