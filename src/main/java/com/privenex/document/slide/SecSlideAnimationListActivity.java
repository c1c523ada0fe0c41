package com.privenex.document.slide;

/**
 * The animation list as the container's slide editor opens it.
 */
public class SecSlideAnimationListActivity extends SlideAnimationListActivity {
}
