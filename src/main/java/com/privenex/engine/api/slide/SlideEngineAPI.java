/*
 * Exposes slide animation, transition and slideshow operations over the native engine: most
 * animation and slideshow calls go to an AnimationManager, transition calls go to a
 * TransitionManager, and title and play checks go straight to the inherited evInterface. Getters
 * allocate a fresh result object and let a manager fill it, so callers get a new instance on each
 * call.
 */
package com.privenex.engine.api.slide;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;

class SlideEngineAPI extends com.privenex.engine.api.slide.SlideAPI implements EvConstants {

    /**
     * Both managers are created once per instance, and every animation and slideshow method below
     * shares this same AnimationManager.
     */
    private AnimationManager animationApi = new AnimationManager();
    private TransitionManager transitionApi = new TransitionManager();

    @Override
    public void applyAnimation(AnimationInfo animation, boolean isSlideShow) {
        animationApi.applyAnimation(animation, isSlideShow);
    }

    @Override
    public void clearAnimations() {
        animationApi.clearAnimations();
    }

    @Override
    public AnimationInfo getAnimation(int index) {
        // Index 0 returns an empty AnimationInfo without asking the manager; any other index is
        // filled in by animationApi.getAnimation.
        if (index == 0) {
            return new AnimationInfo();
        }

        AnimationInfo info = new AnimationInfo();
        animationApi.getAnimation(index, info);

        return info;
    }

    @Override
    public SlideShowSettings getSlideShowSettings() {
        // Builds default-constructed settings on each call rather than reading them from
        // animationApi.
        return new SlideShowSettings();
    }

    @Override
    public int getAnimationCount(ANIMATION_COUNT_TYPE type, int page) {
        return animationApi.getAnimationCount(type, page);
    }

    @Override
    public String getSlideTitle(int page) {
        // Page 0 stands for the current page, taken from the engine config's nCurPage; for
        // example, getSlideTitle(0) while on page 4 reads page 4.
        if (page == 0) {
            page = evInterface.IGetConfig().nCurPage;
        }

        return evInterface.IGetSlideNoteString_Editor(page);
    }

    @Override
    public TransitionInfo getTransition(int page) {
        TransitionInfo info = new TransitionInfo();
        transitionApi.getTransition(page, info);

        return info;
    }

    @Override
    public boolean canPlaySlideShow(SLIDE_SHOW_PLAY_TYPE playType, int page) {
        // engine move code for the requested play type
        int moveType = 0;

        // Maps the play type to a move code in the sentence order PREV 1, NEXT 2, FIRST 3, LAST 4
        // and PAGE 5, and an unmatched type keeps 0.
        switch (playType) {
            case FIRST:
                moveType = 3;
                break;
            case LAST:
                moveType = 4;
                break;
            case NEXT:
                moveType = 2;
                break;
            case PAGE:
                moveType = 5;
                break;
            case PREV:
                moveType = 1;
                break;
            default:
                break;
        }

        // The engine's IIsNoneEffect answer for that move code and page is returned unchanged.
        return evInterface.IIsNoneEffect(moveType, page);
    }

    @Override
    public boolean toggleSlideShowLoop(boolean useLoop) {
        return animationApi.toggleSlideShowLoop(useLoop);
    }

    @Override
    public void setSlideTiming(int page, int animation, int time, boolean isRemove) {
        animationApi.setSlideTiming(page, animation, time, isRemove);
    }

    @Override
    public void setSlideTimingRange(int page, int startAnimation, int endAnimation, boolean isRemove) {
        animationApi.setSlideTimingRange(page, startAnimation, endAnimation, isRemove);
    }

    @Override
    public void addAnimation(AnimationInfo info) {
        animationApi.addAnimation(info);
    }

    @Override
    public AnimationInfo convertAnimationInfo(EV.ANIMATION_INFO info) {
        AnimationInfo convertedInfo = new AnimationInfo();
        animationApi.convertAnimationInfo(info, convertedInfo);

        return convertedInfo;
    }

    @Override
    public void removeAnimation(int curIndex) {
        animationApi.removeAnimation(curIndex);
    }

    @Override
    public void setSlideTitle(String title) {
        // A null or empty title is sent as an empty string with length argument 1, and the early
        // return keeps title.length() from running on null.
        if (title == null || title.equals("")) {
            EvInterface engine = this.evInterface;
            engine.ISlideNoteInput(engine.IGetConfig().nCurPage, "", 1);
            return;
        }

        EvInterface engine = this.evInterface;
        // Any other title goes to the current page with its UTF-16 char count as the length
        // argument.
        engine.ISlideNoteInput(engine.IGetConfig().nCurPage, title, title.length());
    }

    @Override
    public void setTransition(int page, TransitionInfo transitionInfo) {
        transitionApi.setTransition(page, transitionInfo);
    }

    @Override
    public void setSlideShowSettings(SlideShowSettings settings) {
        animationApi.setSlideShowSettings(settings);
    }

    @Override
    public void applySlideShowSettings(SlideShowSettings settings) {
        animationApi.applySlideShowSettings(settings);
    }

    @Override
    public void stopSlideEffect(SLIDE_EFFECT_STOP_TYPE stopType) {
        animationApi.stopSlideEffect(stopType);
    }
}
