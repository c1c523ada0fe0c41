/*
 * Keeps the base transition activity's layout preparation unchanged.
 */
package com.privenex.document.slide;

public class SecSlideTransitionActivity extends SlideTransitionActivity
{
    @Override
    protected void prepareLayout()
    {
        super.prepareLayout();
    }
}
