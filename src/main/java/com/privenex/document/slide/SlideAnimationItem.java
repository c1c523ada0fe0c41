package com.privenex.document.slide;

import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.polarisoffice6.R;

/**
 * One row of the animation list: the engine's animation, its order number and whether the row
 * is checked. The row shows the effect's kind: entrance, emphasis or exit.
 */
public class SlideAnimationItem {

	private final boolean selected;
	private final SlideAPI.AnimationInfo info;
	private boolean checked;
	private boolean frameMarked;

	public SlideAnimationItem(boolean selected, SlideAPI.AnimationInfo info) {
		this.selected = selected;
		this.info = info;
	}

	private int kind() {
		SlideAPI.ANIMATION_TYPE type = info == null ? null : info.animationType;
		if (type == null || type == SlideAPI.ANIMATION_TYPE.NONE || type == SlideAPI.ANIMATION_TYPE.NOT_SUPPORT)
			return -1;
		if (type.ordinal() < SlideAPI.ANIMATION_TYPE.PULSE.ordinal())
			return 0;
		return type.ordinal() < SlideAPI.ANIMATION_TYPE.DISAPPEAR.ordinal() ? 1 : 2;
	}

	public int getTitleResId() {
		switch (kind()) {
		case 0: return R.string.slide_ani_kind_entrance;
		case 1: return R.string.slide_ani_kind_emphasis;
		case 2: return R.string.slide_ani_kind_exit;
		default: return R.string.slide_ani_unknown;
		}
	}

	public int getIconResId() {
		switch (kind()) {
		case 0: return R.drawable.ico_ani_entrance_01;
		case 1: return R.drawable.ico_ani_emphasis_01;
		case 2: return R.drawable.ico_ani_exit_01;
		default: return R.drawable.ico_ani_unknown;
		}
	}

	public int getNumber() {
		return info == null ? 0 : info.order;
	}

	public SlideAPI.AnimationInfo getAnimationInfo() {
		return info;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isChecked() {
		return checked;
	}

	/** Marks the row as one that starts a new frame of the show. */
	public void preview() {
		frameMarked = true;
	}

	public void toggleChecked() {
		checked = !checked;
	}
}
