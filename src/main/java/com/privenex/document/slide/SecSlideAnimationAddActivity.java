package com.privenex.document.slide;

/**
 * The animation editor as the container's slide editor opens it (request 43).
 */
public class SecSlideAnimationAddActivity extends SlideAnimationAddActivity {
}
