/*
 * Carries one conditional-format rule between screens as a Parcelable. The rule screens fill it
 * through setters, several of which are aliases for the same field. The receiving side reads it
 * back through differently named getters, so index doubles as the compare type, value as the first
 * value and option as the second. writeToParcel and CREATOR must keep the same field order for a
 * parcel to round-trip.
 */
package com.privenex.engine.api.conditionalfomat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A conditional-format rule as the rule screens pass it on: its category (type), the option
 * within the category (index, the compare type), two values and a text.
 */
public class SheetCFData implements Parcelable {

    /**
     * The zoom ratios have setters but no getters, so they only travel through the parcel.
     */
    private int type, index, value, option, zoomRatioX, zoomRatioY;
    /**
     * Starts empty rather than null, so getText gives "" until a text is set.
     */
    private String text = "";

    public SheetCFData() { }

    public void setType(int type) { this.type = type; }
    public void setRuleType(int type) { this.type = type; }
    public int getRuleType() { return type; }

    public void setIndex(int index) { this.index = index; }
    public void setRuleIndex(int index) { this.index = index; }
    public int getRuleIndex() { return index; }
    /**
     * Same field as getRuleIndex: the option within the category is the compare type.
     */
    public int getCompareType() { return index; }

    public void setValue(int value) { this.value = value; }
    public void setRuleValue(int value) { this.value = value; }
    public int getRuleValue() { return value; }
    public int getFirstValue() { return value; }

    public void setRuleOption(int option) { this.option = option; }
    public int getRuleOption() { return option; }
    /**
     * The second value is stored in option, so setRuleOption is how a second value is set.
     */
    public int getSecondValue() { return option; }

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }

    public void setZoomRatioX(int ratio) { this.zoomRatioX = ratio; }
    public void setZoomRatioY(int ratio) { this.zoomRatioY = ratio; }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // All six ints go into one array ahead of the text, and createFromParcel depends on this
        // order.
        out.writeIntArray(new int[] { type, index, value, option, zoomRatioX, zoomRatioY });
        out.writeString(text);
    }

    public static final Creator<SheetCFData> CREATOR = new Creator<SheetCFData>() {
        @Override
        public SheetCFData createFromParcel(Parcel in) {
            SheetCFData d = new SheetCFData();
            int[] v = in.createIntArray();
            // Positions 0 to 5 must match the array order in writeToParcel, or fields land in the
            // wrong members.
            d.type = v[0]; d.index = v[1]; d.value = v[2]; d.option = v[3]; d.zoomRatioX = v[4]; d.zoomRatioY = v[5];
            d.text = in.readString();
            return d;
        }

        @Override
        public SheetCFData[] newArray(int size) { return new SheetCFData[size]; }
    };
}
