/*
 * Editing progress kinds, each mapped to EditProgressFragment, which ProgressFactory instantiates;
 * getString gives the constant's name.
 */
package com.privenex.common.progress;

public enum ProgressEditType implements ProgressFactory.ProgressType {
	AUTO_SAVE(EditProgressFragment.class),
	PAGE_LAYOUT(EditProgressFragment.class),
	;

	private Class mClass;
	ProgressEditType(Class cls) {
		mClass = cls;
	}
	@Override
	public Class getProgressClass() {
		return mClass;
	}

    @Override
    public String getString() {
        return ProgressEditType.this.toString();
    }
}
