/*
 * Holds one undoable text edit and replays it through EditCtrl. The stored offset is a document
 * offset that EditCtrl splits into paragraph index and paragraph offset when applying or reporting
 * its position, and the insert flag picks inserting or deleting.
 */
package com.privenex.document.editor.support;

import com.privenex.document.text.control.EditCtrl;

public class EditRecord {

	private String text = "";
	private int offset = 0;
	private int length = 0;
	private boolean insert = true;
	private int groupId = 0;
	
	private EditCtrl ctrl = null;	
	private int paragraph;
	
	public EditRecord(EditCtrl ctrl, int paragraph, String text, int offset, int length, boolean insert, int groupId) {
		
		this.paragraph = paragraph;
		this.ctrl = ctrl;
		this.text = text;
		this.offset = offset;
		this.length = length;
		this.insert = insert;
		this.groupId = groupId;
	}
	
	/**
	 * Refreshes paragraph from the stored offset and returns the paragraph offset just past
	 * inserted text, or where deletion began.
	 */
	public int apply() {
		
		int offset = ctrl.toParagraphOffset(this.offset);
		int paragraph = ctrl.toParagraphIndex(this.offset);
		
		this.paragraph = paragraph;
		
		ctrl.selectParagraph(paragraph);
		
		if (insert) {
			ctrl.insertText(paragraph, offset, text);
			offset += this.length;
		} else {
			// A deletion running past the paragraph end is cut at the end and the end re-read,
			// e.g. offset 3, length 10, end 8 deletes 3..8 and leaves 5.
			int restLength = this.length;
			int eop = ctrl.getParagraphEnd(paragraph);
			
			// remove the part reaching past the paragraph end piece by piece
			while (offset != eop && (offset + restLength) > eop) {
				restLength -= eop - offset;
				ctrl.deleteText(paragraph, offset,eop);
				eop = ctrl.getParagraphEnd(paragraph);
			}

			ctrl.deleteText(paragraph, offset, offset + restLength);
		}
		
		return offset;
	}
	
	public int getParagraph() {
		return paragraph;
	}
	
	public int getLength() {
		return length;
	}
	
	public int getGroupId() {
		return groupId;
	}
	
	public int getScreenPos() {
		return ctrl.toParagraphOffset(offset);
	}
	
	public String getText() {
		return text;
	}
	
	public boolean isInsert() {
		return insert;
	}
	
	public void setInsert(boolean insert) {
		this.insert = insert;
	}
	
	public void setLength(int length) {
		this.length = length;
	}
	
	/**
	 * Takes a paragraph offset and stores it as a document offset by adding the paragraph start.
	 */
	public void setOffset(int offset) {
		this.offset = offset + ctrl.getParagraphStart(paragraph);
	}
	
	public void setText(String text) {
		this.text = text;
	}
}
