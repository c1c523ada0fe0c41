package com.privenex.filemanager.home;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** One cell of the home grid: the file's thumbnail (or placeholder), label, type icon and marks. */
public class AppIdentity {
	public Drawable dummyImage;
	public Bitmap thumbnail;
	public String name;
	public boolean portrait;
	public boolean favorite;
	public int iconResId;
}
