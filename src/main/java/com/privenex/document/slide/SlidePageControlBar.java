package com.privenex.document.slide;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PageControlBar;

/**
 * The slide indicator of the slide editor.
 */
public class SlidePageControlBar extends PageControlBar {

	public SlidePageControlBar(DocumentFragment fragment) {
		super(fragment);
	}
}
