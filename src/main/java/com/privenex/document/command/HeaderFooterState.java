package com.privenex.document.command;

/**
 * Whether the word editor is editing a header or footer: mode 0 is the body, any other value a
 * header or footer.
 */
public class HeaderFooterState {
	private static final HeaderFooterState instance = new HeaderFooterState();

	public int mode;

	public static HeaderFooterState getInstance() {
		return instance;
	}
}
