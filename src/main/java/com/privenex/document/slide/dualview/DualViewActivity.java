package com.privenex.document.slide.dualview;

import com.privenex.document.slide.SlideShowActivity;

/**
 * The slide show run while a second display is attached; it takes the same extras as the slide
 * show (START_PAGE_NUM, WIDTH, HEIGHT, the marker extras) and returns the same result.
 */
public class DualViewActivity extends SlideShowActivity {
}
