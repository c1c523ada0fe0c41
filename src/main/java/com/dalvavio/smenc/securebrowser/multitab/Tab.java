/*
 * Holds one browser tab's title, URL, favicon, ordering index and screenshot so that a list of
 * tabs can be passed between components in a Bundle.
 */
package com.dalvavio.smenc.securebrowser.multitab;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Tab implements Parcelable
{
    private Bitmap favicon;
    private String title;
    private String url;
    private int order;
    private Bitmap screenshot;

    public Bitmap getScreenshot() {
        return screenshot;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order here must match the private Parcel constructor: title, url, favicon, order,
        // screenshot.
        parcel.writeString( this.title );
        parcel.writeString( this.url);
        // writeParcelable accepts a null Bitmap, and the reader then returns null for it.
        parcel.writeParcelable( this.favicon, i);
        parcel.writeInt( this.order);
        parcel.writeParcelable( this.screenshot, i);

    }

    public static final Parcelable.Creator<Tab> CREATOR = new Parcelable.Creator<Tab>()
    {
        public Tab createFromParcel(Parcel in)
        {
            return new Tab( in);
        }

        public Tab[] newArray(int size)
        {
            return new Tab[size];
        }
    };

    public Tab( String url, String title, Bitmap favicon, Bitmap screenshot, int order) {
        this.url = url;
        this.title = title;
        this.favicon = favicon;
        this.order = order;
        this.screenshot = screenshot;
    }

    /**
     * Used only by CREATOR; the class loader lets readParcelable find the Bitmap class.
     */
    private Tab( Parcel parcel) {
        this.title = parcel.readString();
        this.url = parcel.readString();
        this.favicon = parcel.readParcelable( Tab.class.getClassLoader());
        this.order = parcel.readInt();
        this.screenshot = parcel.readParcelable( Tab.class.getClassLoader());

    }
}
