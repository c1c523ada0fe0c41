package com.privenex.engine.api.slide;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The current slide's animations and the slide-show settings, kept as the animation screens
 * set them. Animation indexes given by the screens start at 1.
 */
public class AnimationManager {

    private final List<SlideAPI.AnimationInfo> animations = new ArrayList<>();
    private final Map<Integer, Integer> timings = new HashMap<>();
    private SlideAPI.SlideShowSettings settings;
    private boolean loop;
    private SlideAPI.SLIDE_EFFECT_STOP_TYPE stopType;

    public void addAnimation(SlideAPI.AnimationInfo info) {
        info.order = animations.size() + 1;
        animations.add(info);
        publish();
    }

    /** The engine's animation list mirrors this one, entry i carrying order i + 1. */
    private void publish() {
        EV.ANIMATION_INFO[] list = new EV.ANIMATION_INFO[animations.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = new EV.ANIMATION_INFO();
            list[i].nOrder = i + 1;
        }
        EvInterface.getInterface().ISetAnimationList(list);
    }

    /** Replaces the animation of the same order, or adds it. */
    public void applyAnimation(SlideAPI.AnimationInfo info, boolean slideShow) {
        if (info.order >= 1 && info.order <= animations.size()) animations.set(info.order - 1, info);
        else addAnimation(info);
        publish();
    }

    public void removeAnimation(int index) {
        if (index >= 1 && index <= animations.size()) animations.remove(index - 1);
        for (int i = 0; i < animations.size(); i++) animations.get(i).order = i + 1;
        publish();
    }

    public void clearAnimations() { animations.clear(); publish(); }

    /** Copies the stored animation into info; info is left as it is for an unknown index. */
    public void getAnimation(int index, SlideAPI.AnimationInfo info) {
        if (index < 1 || index > animations.size()) return;
        SlideAPI.AnimationInfo a = animations.get(index - 1);
        info.animationType = a.animationType; info.presetType = a.presetType; info.direction = a.direction;
        info.startTime = a.startTime; info.duration = a.duration; info.delay = a.delay; info.trigger = a.trigger;
        info.repeatCount = a.repeatCount; info.speed = a.speed; info.order = a.order; info.objectId = a.objectId;
        info.extPresetClass = a.extPresetClass; info.extPresetId = a.extPresetId; info.extPresetSubType = a.extPresetSubType;
    }

    public int getAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE type, int page) { return animations.size(); }

    /** An entry of the engine's list gives the stored animation of its order; another gets the next order. */
    public void convertAnimationInfo(EV.ANIMATION_INFO source, SlideAPI.AnimationInfo target) {
        if (source != null && source.nOrder >= 1 && source.nOrder <= animations.size()) getAnimation(source.nOrder, target);
        else target.order = animations.size() + 1;
    }

    public void setSlideTiming(int page, int animation, int time, boolean remove) {
        if (remove) timings.remove(page * 1000 + animation);
        else timings.put(page * 1000 + animation, time);
    }

    public void setSlideTimingRange(int page, int start, int end, boolean remove) {
        for (int a = start; a <= end; a++) setSlideTiming(page, a, 0, remove);
    }

    public boolean toggleSlideShowLoop(boolean useLoop) {
        loop = useLoop;
        return loop;
    }

    public void setSlideShowSettings(SlideAPI.SlideShowSettings settings) { this.settings = settings; }
    public void applySlideShowSettings(SlideAPI.SlideShowSettings settings) { this.settings = settings; loop = settings.loopEnabled; }
    public void stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE type) { stopType = type; }
}
