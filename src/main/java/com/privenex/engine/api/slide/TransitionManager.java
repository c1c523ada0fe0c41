package com.privenex.engine.api.slide;

import java.util.HashMap;
import java.util.Map;

/**
 * The transition of each slide, kept as the transition screen sets it.
 */
public class TransitionManager {

    private final Map<Integer, SlideAPI.TransitionInfo> transitions = new HashMap<>();

    public void setTransition(int page, SlideAPI.TransitionInfo info) {
        transitions.put(page, info);
    }

    /** Copies the slide's transition into info; a slide without one leaves info as it is. */
    public void getTransition(int page, SlideAPI.TransitionInfo info) {
        SlideAPI.TransitionInfo t = transitions.get(page);
        if (t == null) return;
        info.effectType = t.effectType; info.optionType = t.optionType; info.speed = t.speed;
        info.duration = t.duration; info.advanceTime = t.advanceTime; info.applyType = t.applyType;
    }
}
