package com.dalvavio.smenc.ui;

import com.dalvavio.smenc.model.FileInfo;

/**
 * Interface definition for a callback to be invoked when an action
 * on a file occurs.
 *
 */
public interface FileActionListener {

		/**
		 * Called when a file action occurred.
		 *
		 * @param action The action identifier
		 * @param info The related file-info
		 */
		void onFileAction(final int action, final FileInfo info);

		/**
		 * Called when an action has been completed to clear the selection.
		 */
		void onClear();
}
