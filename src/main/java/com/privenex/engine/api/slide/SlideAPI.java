/*
 * Declares the slide-show, transition and animation operations of the slide API, together with the
 * value types they exchange. It hands out one shared SlideEngineAPI, created lazily with
 * double-checked locking. TransitionInfo, SlideShowSettings and AnimationInfo are plain
 * public-field holders. The enums give symbolic names to play, stop, transition and animation
 * options. convertAnimationInfo is the bridge that turns the engine's EV.ANIMATION_INFO into an
 * AnimationInfo.
 */
package com.privenex.engine.api.slide;

import app.externalapi.DocTypeResolver;
import com.privenex.office.evengine.EV;

public abstract class SlideAPI extends DocTypeResolver {

	/**
	 * Volatile so that a thread skipping the lock in getInstance sees a fully constructed object.
	 */
	private static volatile SlideAPI instance = null;

	/**
	 * Package-private, so only classes in this package, such as SlideEngineAPI, can subclass;
	 * outside code goes through getInstance.
	 */
	SlideAPI() {}

	public static SlideAPI getInstance() {
		// The first check without the lock keeps the common path cheap. The second check inside
		// the lock stops two threads that both saw null from creating two instances.
		if (instance == null) {
			synchronized (SlideAPI.class) {
				if (instance == null) {
					instance = new SlideEngineAPI();
				}
			}
		}

		return instance;
	}

	public abstract SlideShowSettings getSlideShowSettings();
	public abstract void applySlideShowSettings(SlideShowSettings settings);
	public abstract void setSlideShowSettings(SlideShowSettings settings);
	public abstract boolean toggleSlideShowLoop(final boolean loop);
	public abstract boolean canPlaySlideShow(SLIDE_SHOW_PLAY_TYPE playType, final int pageIdx);
	public abstract String getSlideTitle(final int pageIdx);
	public abstract void setSlideTitle(final String title);

	public abstract AnimationInfo getAnimation(final int idx);
	public abstract void setSlideTimingRange(final int nBgnSlide, final int nEndSlide, final int nApply, final boolean isApplyAll);

	public abstract void setSlideTiming(final int nBgnSlide, final int nApply, final int nTime, final boolean isApplyAll);
	public abstract void setTransition(final int nType, final TransitionInfo info);
	public abstract int getAnimationCount(final ANIMATION_COUNT_TYPE nListType, final int nListIndex);
	public abstract TransitionInfo getTransition(final int trIndex);
	/**
	 * The only declared method that takes an engine type, EV.ANIMATION_INFO, rather than this
	 * class's own types or primitives.
	 */
	public abstract AnimationInfo convertAnimationInfo(EV.ANIMATION_INFO pAniInfo);
	public abstract void applyAnimation(AnimationInfo aniInfo, boolean isAll);
	public abstract void addAnimation(AnimationInfo aniInfo);
	public abstract void removeAnimation(final int animId);
	public abstract void clearAnimations();
	public abstract void stopSlideEffect(SLIDE_EFFECT_STOP_TYPE type);

	public enum SLIDE_SHOW_PLAY_TYPE
	{
		PREV,
		NEXT,
		FIRST,
		LAST,
		PAGE,
	}

	/**
	 * An inner, non-static class, so creating one outside SlideAPI needs an enclosing instance, as
	 * in api.new TransitionInfo().
	 */
	public class TransitionInfo
	{
		public TRANSITION_EFFECT_TYPE effectType;
		public TRANSITION_OPTION_TYPE optionType;
		public int speed;
		public int duration;
		public int advanceTime;
		public int applyType;
	}

	/**
	 * Holds the values exchanged by getSlideShowSettings, setSlideShowSettings and
	 * applySlideShowSettings. Like TransitionInfo, it is an inner class tied to a SlideAPI
	 * instance.
	 */
	public class SlideShowSettings
	{
		public boolean loopEnabled;
		public int startPage;
		public int endPage;
		public int pageCount;
		public int repeatCount;
		public int timeout;
		public int startDelay;
	}

	public enum SLIDE_EFFECT_STOP_TYPE
	{
		NORMAL,
		NEXT_WAITING,
		PREV_WAITING,
		END_WAITING,
	}

	@SuppressWarnings("serial")
	public enum TRANSITION_OPTION_TYPE
	{
		NONE,
		SOFTEN,
		THROUGH_BLACK,
		FROM_RIGHT,
		FROM_TOP,
		FROM_LEFT,
		FROM_BOTTOM,
		FROM_TOPRIGHT,
		FROM_TOPLEFT,
		FROM_BOTTOMLEFT,
		FROM_BOTTOMRIGHT,
		CENTER,
		RIGHT,
		LEFT,
		SMOOTHLY_FROM_RIGHT,
		SMOOTHLY_FROM_LEFT,
		THROUGH_BLACK_FROM_RIGHT,
		THROUGH_BLACK_FROM_LEFT,
		HEXAGONS_FROM_RIGHT,
		HEXAGONS_FROM_TOP,
		HEXAGONS_FROM_BOTTOM,
		HEXAGONS_FROM_LEFT,
		DIAMONDS_FROM_RIGHT,
		DIAMONDS_FROM_TOP,
		DIAMONDS_FROM_BOTTOM,
		DIAMONDS_FROM_LEFT,
		VERTICAL,
		HORIZONTAL,
		VERTICAL_IN,
		VERTICAL_OUT,
		HORIZONTAL_IN,
		HORIZONTAL_OUT,
		STRIPS_IN,
		STRIPS_OUT,
		PARTICLES_IN,
		PARTICLES_OUT,
		IN,
		OUT,
		IN_WITH_BOUNCE,
		OUT_WITH_BOUNCE,
		CIRCLE,
		DIAMOND,
		PLUS,
		CLOCKWISE,
		COUNTER_CLOCKWISE,
		WEDGE,
		PAGECURLDOUBLE_LEFT,
		PAGECURLDOUBLE_RIGHT,
		PAGECURLSINGLE_LEFT,
		PAGECURLSINGLE_RIGHT

	}//TRANSITION_OPTION_TYPE

	@SuppressWarnings("serial")
	public enum TRANSITION_EFFECT_TYPE
	{
		NONE,
		CROP,
		FADE,
		PUSH,
		WIPE,
		BREAKS,
		APPEAR,
		RANDOMBARS,
		SHAPES,
		UNCOVER,
		COVER,
		BLINK,
		DISSOLVE,
		CHECKERBOARD,
		BLINDS,
		CLOCK,
		WATER,
		HONEYCOMB,
		GLITTER,
		MAIZE,
		SHRED,
		SWITCH,
		FLIP,
		GALLERY,
		CUBE,
		DOORS,
		BOX,
		ZOOM,
		GOTO,
		FERRISWHEEL,
		CONVEYOR,
		ROTATE,
		WINDOW,
		ORBIT,
		FLYTHROUGH,
		FALLOVER,
		DRAPE,
		CURTAINS,
		WIND,
		PRESTIGE,
		FRACTURE,
		CRUSH,
		PEELOFF,
		PAGECURL,
		AIRPLANE,
		ORIGAMI,
		COMB,
		RANDOM,
		ETC;

	}//TRANSITION_EFFECT_TYPE

	/**
	 * Describes one animation as used by getAnimation, addAnimation and applyAnimation. order is
	 * set to 0 explicitly, and every other field starts at the Java default of null or 0.
	 */
	public class AnimationInfo
	{
		public ANIMATION_TYPE animationType;
		public ANIMATION_PRESET_TYPE presetType;
		public ANIMATION_DIRECTION_TYPE direction;
		public ANIMATION_VANISHING_POINT_TYPE vanishingPoint;
		public ANIMATION_SPOKES_TYPE spokes;
		public ANIMATION_SHAPE_TYPE shape;
		public ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClass;
		public ANIMATION_EXT_PRESET_ID_TYPE extPresetId;
		public ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType;
		public int startTime;
		public int duration;
		public int delay;
		public ANIMATION_TRANSPARENT_TYPE transparency;
		public ANIMATION_TRIGGER_TYPE trigger;
		public int repeatCount;
		public ANIMATION_SCALE_TYPE startScale;
		public ANIMATION_SCALE_TYPE endScale;
		public ANIMATION_ROTATE_TYPE rotate;
		public int speed;
		public int order = 0;
		public long objectId;
		public int effectId;
		public int linkedIndex;
		public int playMode;
		public int textColor;
	}

	/**
	 * Constant order fixes ordinal(), so inserting a constant shifts every later ordinal for any
	 * code that maps these values by position.
	 */
	@SuppressWarnings("serial")
	public enum ANIMATION_TYPE
	{
		NONE,
		APPEAR,
		FADE,
		FLY_IN,
		FLOAT_IN,
		BREAKS,
		WIPE,
		SHAPES, // 원형, 사각형, 마름모
		WHEEL,
		RANDOM_BARS,
		GROW_TURN, // 돌며 확대/축소
		ZOOM,
		ROTATE,
		BOUNCE,
		PULSE,
		COLOR_PULSE, // 색 펄스
		TEETER,
		GROW_SHRINK, // 크기 조정
		DESATURATE, // 채도 감소
		DARKEN,
		LIGHTEN,
		TRANSPARENCY,
		OBJECT_COLOR, // 도형 - 색
		COMPLEMENTARY_COLOR, // 보색
		LINE_COLOR,
		FILL_COLOR, // 채우기 색
		BRUSH_COLOR,
		FONT_COLOR, // 글꼴 색
		UNDERLINE,
		BOLD_FLASH,
		BOLD_REVEAL, // 굵게 표시
		WAVES,
		BLINK, // 깜박임(BLINK)
		DISAPPEAR,
		FLY_OUT,
		FLOAT_OUT,
		SHRINK_TURN, // 돌며 축소(또는 확대)
		LINEDOWN,
		OVALDOWN,
		ROTATEDOWN,
		REPEATHORIZONTALFIGU, // 되풀이
		BUZZSAW,
		NOT_SUPPORT;
	}

	@SuppressWarnings("serial")
	public enum ANIMATION_DIRECTION_TYPE
	{
		NONE,
		FROM_BOTTOM,
		FROM_LEFT,
		FROM_RIGHT,
		FROM_TOP,
		FROM_BOTTOMLEFT,
		FROM_BOTTOMRIGHT,
		FROM_TOPLEFT,
		FROM_TOPRIGHT,
		TO_BOTTOM,
		LEFT,
		RIGHT,
		TO_TOP,
		TO_BOTTOMLEFT,
		TO_DOWNRIGHT,
		TO_TOPLEFT,
		TO_TOPRIGHT,
		FLOAT_UP,
		FLOAT_DOWN,
		HORIZONTAL,
		VERTICAL,
		IN,
		OUT,
		HORIZONTAL_IN,
		HORIZONTAL_OUT,
		VERTICAL_IN,
		VERTICAL_OUT;

	}

	@SuppressWarnings("serial")
	public enum ANIMATION_SHAPE_TYPE
	{
		NONE,
		CIRCLE,
		BOX,
		DIAMOND,
		PLUS;

	}

	@SuppressWarnings("serial")
	public enum ANIMATION_SPOKES_TYPE
	{
		NONE,
		SPOKES_1,
		SPOKES_2,
		SPOKES_3,
		SPOKES_4,
		SPOKES_8;
	}

	@SuppressWarnings("serial")
	public enum ANIMATION_VANISHING_POINT_TYPE
	{
		NONE,
		OBJECT_CENTER,
		SLIDE_CENTER;
	}

	@SuppressWarnings("serial")
	public enum ANIMATION_PRESET_TYPE
	{
		NONE,
		EMPHASIS,
		ENTERANCE,
		EXIT,
		MEDIACALL,
		PATH,
		CUSTOM_PATH,
		VERB;

	}

	/**
	 * Same names as ANIMATION_PRESET_TYPE minus CUSTOM_PATH, so VERB is ordinal 6 here and 7
	 * there.
	 */
	@SuppressWarnings("serial")
	public enum ANIMATION_EXT_PRESET_CLASS_TYPE
	{
		NONE,
		EMPHASIS,
		ENTERANCE,
		EXIT,
		MEDIACALL,
		PATH,
		VERB;
	}

	/**
	 * Repeats the ANIMATION_TYPE names except SHAPES, then adds CIRCLE, BOX, DIAMOND and PLUS
	 * after NOT_SUPPORT. From WHEEL onward, the same name has an ordinal one lower here: WHEEL is
	 * 8 in ANIMATION_TYPE and 7 here.
	 */
	@SuppressWarnings("serial")
	public enum ANIMATION_EXT_PRESET_ID_TYPE
	{
		NONE,
		APPEAR,
		FADE,
		FLY_IN,
		FLOAT_IN,
		BREAKS,
		WIPE,
		WHEEL,
		RANDOM_BARS,
		GROW_TURN, // 돌며 확대/축소
		ZOOM,
		ROTATE,
		BOUNCE,
		PULSE,
		COLOR_PULSE, // 색 펄스
		TEETER,
		GROW_SHRINK, // 크기 조정
		DESATURATE, // 채도 감소
		DARKEN,
		LIGHTEN,
		TRANSPARENCY,
		OBJECT_COLOR, // 도형 - 색
		COMPLEMENTARY_COLOR, // 보색
		LINE_COLOR,
		FILL_COLOR, // 채우기 색
		BRUSH_COLOR,
		FONT_COLOR, // 글꼴 색
		UNDERLINE,
		BOLD_FLASH,
		BOLD_REVEAL, // 굵게 표시
		WAVES,
		BLINK, // 깜빡임
		DISAPPEAR,
		FLY_OUT,
		FLOAT_OUT,
		SHRINK_TURN,
		LINEDOWN,
		OVALDOWN,
		ROTATEDOWN,
		REPEATHORIZONTALFIGU, // 되풀이
		BUZZSAW,
		NOT_SUPPORT,
		CIRCLE,
		BOX,
		DIAMOND,
		PLUS
	}

	/**
	 * Lists the ANIMATION_DIRECTION_TYPE names first with unchanged ordinals (FROM_TOP is 4 in
	 * both), then spoke counts 1 to 8 without NONE, then the two vanishing points. One sub type
	 * can therefore carry any of the three kinds.
	 */
	@SuppressWarnings("serial")
	public enum ANIMATION_EXT_PRESET_SUB_TYPE
	{
		NONE,
		FROM_BOTTOM,
		FROM_LEFT,
		FROM_RIGHT,
		FROM_TOP,
		FROM_BOTTOMLEFT,
		FROM_BOTTOMRIGHT,
		FROM_TOPLEFT,
		FROM_TOPRIGHT,
		TO_BOTTOM,
		LEFT,
		RIGHT,
		TO_TOP,
		TO_BOTTOMLEFT,
		TO_DOWNRIGHT,
		TO_TOPLEFT,
		TO_TOPRIGHT,
		FLOAT_UP,
		FLOAT_DOWN,
		HORIZONTAL,
		VERTICAL,
		IN,
		OUT,
		HORIZONTAL_IN,
		HORIZONTAL_OUT,
		VERTICAL_IN,
		VERTICAL_OUT,
		SPOKES_1,
		SPOKES_2,
		SPOKES_3,
		SPOKES_4,
		SPOKES_8,
		OBJECT_CENTER,
		SLIDE_CENTER;
	}

	/**
	 * Unlike most enums here it has no NONE constant, so ordinal 0 is CLICKEFFECT.
	 */
	@SuppressWarnings("serial")
	public enum ANIMATION_TRIGGER_TYPE
	{
		CLICKEFFECT,
		WITHEFFECT,
		AFTETEFFECT;

	}

	@SuppressWarnings("serial")
	public enum ANIMATION_TRANSPARENT_TYPE
	{
		NONE,
		QUARTER,
		HALF,
		THREE_QUARTER,
		FULL;

	}

	@SuppressWarnings("serial")
	public enum ANIMATION_SCALE_TYPE
	{
		NONE,
		SNIPPETY,
		SMALL,
		NORMAL,
		LARGE,
		HUGE;
	}

	@SuppressWarnings("serial")
	public enum ANIMATION_ROTATE_TYPE
	{
		NONE,
		CLOCKWISE_90,
		CLOCKWISE_180,
		CLOCKWISE_360,
		CLOCKWISE_720,
		COUNTERCLOCKWISE_90,
		COUNTERCLOCKWISE_180,
		COUNTERCLOCKWISE_360,
		COUNTERCLOCKWISE_720,
	}

	public enum ANIMATION_COUNT_TYPE
	{
		LIST,
		FRAME,
		FRAME_INDEX,
	}
}
