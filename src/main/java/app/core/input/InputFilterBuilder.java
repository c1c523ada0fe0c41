package app.core.input;

import android.content.Context;
import android.text.InputFilter;

import app.core.util.DisplayUtil;

/** Builds the input filters of a name field: control characters always, file-name specials on request. */
public class InputFilterBuilder {
	private boolean blockSpecialChars;

	public InputFilterBuilder(Context context) {
	}

	public void setBlockSpecialChars(boolean block) {
		blockSpecialChars = block;
	}

	public InputFilter[] build() {
		return blockSpecialChars
				? new InputFilter[] { DisplayUtil.getContentFilter(), DisplayUtil.getInputFilter() }
				: new InputFilter[] { DisplayUtil.getContentFilter() };
	}
}
