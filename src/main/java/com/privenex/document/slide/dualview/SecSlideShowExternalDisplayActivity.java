package com.privenex.document.slide.dualview;

import com.privenex.document.slide.SecSlideShowActivity;

/**
 * The container's slide show on a second display.
 */
public class SecSlideShowExternalDisplayActivity extends SecSlideShowActivity {
}
