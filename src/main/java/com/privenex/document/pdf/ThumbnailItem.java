package com.privenex.document.pdf;

import android.graphics.Bitmap;

/**
 * One page of the PDF thumbnail list: its bitmap, whether it is loaded and whether it is still
 * valid for the page it shows.
 */
public class ThumbnailItem {
	private boolean loaded;
	private Bitmap bitmap;
	private Boolean valid = Boolean.TRUE;

	public ThumbnailItem(boolean loaded, Bitmap bitmap) {
		this.loaded = loaded;
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.loaded = bitmap != null;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setValid(Boolean valid) {
		this.valid = valid;
	}

	public Boolean isValid() {
		return valid;
	}
}
