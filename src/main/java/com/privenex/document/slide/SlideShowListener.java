/*
 * Lets callers ask for the slide show's playback state and stop it.
 */
package com.privenex.document.slide;

import com.privenex.office.docview.DocumentViewListener;

public interface SlideShowListener extends DocumentViewListener {
	
	boolean isFinished();	
	boolean isPaused();
	boolean isLastSlide();
	boolean isPlaying();
	
	void stopSlideShow();
}
