/*
 * Viewer progress kinds, all mapped to ProgressViewFragment, whose run switches on the constant to
 * choose a callback; getString gives the constant's name.
 */
package com.privenex.common.progress;

public enum ProgressViewType implements ProgressFactory.ProgressType {
	OPEN(ProgressViewFragment.class),
	SAVE(ProgressViewFragment.class),
	SEARCH(ProgressViewFragment.class),
	PDF_EXPORT(ProgressViewFragment.class),
	SHEET(ProgressViewFragment.class),
	PRINT(ProgressViewFragment.class)
	;

	private Class mClass;
	ProgressViewType(Class cls) {
		mClass = cls;
	}
	@Override
	public Class getProgressClass() {
		return mClass;
	}

    @Override
    public String getString() {
        return ProgressViewType.this.toString();
    }
}
