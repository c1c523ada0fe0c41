package com.privenex.document.uistate;

import java.util.EnumSet;

/**
 * Keeps which floating UI parts of the editor are on screen.
 */
public class DefaultUiState implements onUiStateListener {

	private final EnumSet<UiType> shown = EnumSet.noneOf(UiType.class);

	@Override
	public void notifyShown(UiType type) {
		shown.add(type);
	}

	@Override
	public void notifyHidden(UiType type) {
		shown.remove(type);
	}
}
