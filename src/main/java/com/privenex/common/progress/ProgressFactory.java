/*
 * Builds a progress fragment by calling the no-arg constructor of the class the type names. It
 * then runs the fragment with the type and args, so the callback is set before the caller shows
 * it.
 */
package com.privenex.common.progress;

import android.app.DialogFragment;

public class ProgressFactory {
	public static interface ProgressType {
		public Class getProgressClass();
        public String getString();
	}

	private static DialogFragment createFragment(ProgressType type) {
		try {
			// The target class needs an accessible no-arg constructor, or the exception is printed
			// and null is returned.
			return (DialogFragment) type.getProgressClass().getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			System.err.println(e.toString());
			return null;
		}
	}

	public static ProgressDialogFragment createProgress(ProgressType type, Object... args) {
		ProgressDialogFragment progress = (ProgressDialogFragment) createFragment(type);
		progress.run(type, args);
		return progress;
	}
}
