package com.privenex.document.slide;


import com.privenex.document.word.WordMoveDialog;

/**
 * The go-to dialog of the slide editor.
 */
public class SlideMoveDialog extends WordMoveDialog {

	public SlideMoveDialog(PptMainFragment fragment) {
		super(fragment);
	}
}
