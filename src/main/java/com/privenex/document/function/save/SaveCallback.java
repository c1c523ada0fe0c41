/*
 * Declares the callbacks of a save flow: activity messages, document events, commands and a final
 * finish notice, each with optional extra data.
 */
package com.privenex.document.function.save;

import com.privenex.document.command.FileShare;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhBaseDefine.ActivityMsg;

public interface SaveCallback
{
	public void onActivityMessage( ActivityMsg msg, Object... userData );
	public void onDocumentEvent( FileShare command, Object... userData );
	public void onCommand( PhBaseDefine.CmdFunction command, Object... userData );
	public void onFinish();
}
