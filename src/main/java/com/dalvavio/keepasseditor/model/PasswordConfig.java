/*
 * Holds password generator settings, a length and eight character-class flags, and persists them
 * as Gson JSON under the config key of the private generator_prefs SharedPreferences file.
 * storeConfiguration writes the whole object and getConfiguration reads it back, so the settings
 * survive restarts. The class is also Serializable. No value is checked, so any length or flag mix
 * is stored as given.
 */
package com.dalvavio.keepasseditor.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

public class PasswordConfig implements Serializable {

    private static final long serialVersionUID = 7046751609698656914L;

    /**
     * Default length for the no-argument constructor; Gson builds through that constructor, so
     * keys missing from stored JSON keep these defaults.
     */
    private int mLength = 8;

    private boolean mUpper = false;

    private boolean mLower = false;

    private boolean mDigits = false;

    private boolean mMinus = false;

    private boolean mUnderscore = false;

    private boolean mSpace = false;

    private boolean mSpecial = false;

    private boolean mBrackets = false;

    public PasswordConfig() {
        
    }

    public PasswordConfig(int length, boolean upper, boolean lower, boolean digits, boolean minus, boolean underscore, boolean space, boolean special,
            boolean brackets) {
        mLength = length;
        mUpper = upper;
        mLower = lower;
        mDigits = digits;
        mMinus = minus;
        mUnderscore = underscore;
        mSpace = space;
        mSpecial = special;
        mBrackets = brackets;
    }

    /**
     * When nothing has been stored yet the lookup gives null, and Gson turns a null string into a
     * null result, so callers must handle null.
     */
    public static PasswordConfig getConfiguration(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("generator_prefs", Context.MODE_PRIVATE);

        String configString = prefs.getString("config", null);

        Gson gson = new Gson();
        return gson.fromJson(configString, PasswordConfig.class);
    }

    public int getLength() {
        return mLength;
    }

    public boolean hasBrackets() {
        return mBrackets;
    }

    public boolean hasDigits() {
        return mDigits;
    }

    public boolean hasLower() {
        return mLower;
    }

    public boolean hasMinus() {
        return mMinus;
    }

    public boolean hasSpace() {
        return mSpace;
    }

    public boolean hasSpecial() {
        return mSpecial;
    }

    public boolean hasUnderscore() {
        return mUnderscore;
    }

    public boolean hasUpper() {
        return mUpper;
    }

    public void setBrackets(boolean brackets) {
        mBrackets = brackets;
    }

    public void setDigits(boolean digits) {
        mDigits = digits;
    }

    public void setLength(int length) {
        mLength = length;
    }

    public void setLower(boolean lower) {
        mLower = lower;
    }

    public void setMinus(boolean minus) {
        mMinus = minus;
    }

    public void setSpace(boolean space) {
        mSpace = space;
    }

    public void setSpecial(boolean special) {
        mSpecial = special;
    }

    public void setUnderscore(boolean underscore) {
        mUnderscore = underscore;
    }

    public void setUpper(boolean upper) {
        mUpper = upper;
    }

    /**
     * Gson uses the field names, m prefix included, as JSON keys, so renaming a field loses that
     * value from configs stored earlier. apply() writes in the background and reports no failure.
     */
    public void storeConfiguration(Context ctx) {
        Gson gson = new Gson();
        String serializedItem = gson.toJson(this);

        SharedPreferences prefs = ctx.getSharedPreferences("generator_prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("config", serializedItem).apply();
    }
}
