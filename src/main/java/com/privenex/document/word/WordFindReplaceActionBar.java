package com.privenex.document.word;

import com.privenex.document.extension.actionbar.FindReplaceActionBar;
import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 * The find and replace bar of the Word and read-only editors.
 */
public class WordFindReplaceActionBar extends FindReplaceActionBar {

	public WordFindReplaceActionBar(EvBaseViewerFragment fragment) {
		super(fragment);
	}

}
