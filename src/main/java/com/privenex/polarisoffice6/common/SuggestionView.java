package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Collects the words the engine reports while it draws a page and has them spell-checked
 * together (SpellCheckHelper); the misspelled ones go back to the engine to be underlined.
 */
public class SuggestionView {

    private static SuggestionView instance;

    private final ArrayList<SpellChecker.WordInfo> words = new ArrayList<SpellChecker.WordInfo>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };
    private Activity activity;
    private SpellCheckHelper helper;

    public static synchronized SuggestionView getInstance() {
        if (instance == null)
            instance = new SuggestionView();
        return instance;
    }

    public void init(Activity activity) {
        if (this.activity != activity || helper == null) {
            this.activity = activity;
            helper = new SpellCheckHelper(activity);
        }
    }

    /** Queues one word; the words queued in one pass are checked together right after it. */
    public void showSuggestions(String word, int offset, int length, int leftTopX, int leftTopY,
                                int rightBottomX, int rightBottomY, int errorLocation, int mode) {
        SpellChecker.WordInfo info = new SpellChecker.WordInfo();
        info.word = word;
        info.offset = offset;
        info.length = length;
        info.leftTopPosX = leftTopX;
        info.leftTopPosY = leftTopY;
        info.rightBottomPosX = rightBottomX;
        info.rightBottomPosY = rightBottomY;
        info.errorLocation = errorLocation;
        words.add(info);
        handler.removeCallbacks(checkRunnable);
        handler.post(checkRunnable);
    }

    /** Sends the queued words to the spell checker. */
    public void refresh() {
        if (helper == null || words.isEmpty())
            return;
        helper.checkSpelling(new ArrayList<SpellChecker.WordInfo>(words), 0);
        words.clear();
    }
}
