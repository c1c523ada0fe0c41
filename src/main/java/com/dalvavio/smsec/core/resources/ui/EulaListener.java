package com.dalvavio.smsec.core.resources.ui;

/**
 * The interface for receiving information about the user accepting the EULA.
 */

public interface EulaListener {
	/**
	 * Gets called when the user accepted the EULA.
	 */
	public void eulaAccepted();
	
	/**
	 * Gets called when the user opted for NOT accepting the EULA.
	 */
	public void eulaNotAccepted();
}
