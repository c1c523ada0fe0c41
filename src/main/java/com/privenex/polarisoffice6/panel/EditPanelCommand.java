package com.privenex.polarisoffice6.panel;

/**
 * What a panel or panel kit sends to its host when one of its controls changes: a plain command
 * with one value, or a paragraph attribute command (command id, mask of the attributes that
 * change, then the attribute values).
 */
public interface EditPanelCommand {

	void executeCommand(int command, int value);

	void executeParaAttCommand(int command, int mask, int hAlign, int vAlign, int leftIndent, int rightIndent,
			int firstLineIndent, int lineSpace, int lineSpaceValue, double lineSpaceRate, int spaceBefore,
			int spaceAfter, int direction, int flag);
}
