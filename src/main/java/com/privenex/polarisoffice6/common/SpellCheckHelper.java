/*
 * Sends a list of words, or a single word, to the platform spell checker on a background thread
 * and turns the answers into either a list of misspelled words or a list of suggested
 * replacements. checkSpelling copies the words into pendingWords, numbers the request and starts a
 * thread that submits them; the session later calls onGetSentenceSuggestions, which maps result
 * index k back to pendingWords element k. Four counters tie the threads together: a result is used
 * only when it answers the most recently sent request and that request is still the latest one
 * started, so cancelSuggestions or a newer checkSpelling makes earlier answers be dropped. In mode
 * 0 the misspelled words are unpacked into parallel arrays and passed to ISpellCheckWrongList
 * through a Handler; in mode 1 the suggestions go to the SpellSuggestionHandler callback.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import com.privenex.office.docview.SpellSuggestionHandler;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.Locale;

public class SpellCheckHelper implements SpellCheckerSession.SpellCheckerSessionListener {

    private Activity activity;
    private SpellCheckerSession spellCheckerSession;
    private TextServicesManager textServicesManager;
    /**
     * Upper limit on suggestions per word requested from the session; also passed as an argument
     * to ISpellCheckWrongList.
     */
    private int maxSuggestions = 5;
    /**
     * Read by the callbacks when results arrive, not when they were requested, so it always
     * reflects the mode of the last checkSpelling call.
     */
    private int mode = 0; //0 : spell wrong list, 1 : spell suggestion list;
    private String[] suggestions = null;
    /**
     * Set only by the three-argument constructor and passed unchanged to the callback in mode 1.
     */
    private Rect bounds = null;
    private SpellSuggestionHandler callback;
    /**
     * Words of the current request in submission order; replaced by each checkSpelling call and
     * cleared once a result has been consumed.
     */
    private ArrayList<SpellChecker.WordInfo> pendingWords = null;
    private Thread checkThread;
    /**
     * Id of the newest request started or cancelled; the ones below count submissions, record the
     * id of the last submitted request and count callbacks.
     */
    private int latestRequest = 0;
    private int requestsSent = 0;
    private int lastSentRequest = 0;
    private int resultsReceived = 0;

    public SpellCheckHelper(Activity _activity){
        activity = _activity;
        pendingWords = new ArrayList<SpellChecker.WordInfo>();
        textServicesManager = (TextServicesManager)activity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);

        // The locale is fixed to English, and false means the user's spell checker language
        // setting is not consulted; the platform returns null when no spell checker is available,
        // which checkSpelling guards against.
        spellCheckerSession = textServicesManager.newSpellCheckerSession(null, Locale.ENGLISH, this, false);
    }

    /**
     * Mode 1 results are delivered to callback, which only this constructor sets.
     */
    public SpellCheckHelper(Activity _activity, SpellSuggestionHandler _callback, Rect _bounds){
        this(_activity);
        callback = _callback;
        bounds = _bounds;
    }

    /**
     * Discards the results of every check started so far and interrupts the thread from the
     * latest checkSpelling call. Does nothing if no check was ever started.
     */
    public void cancelSuggestions(){
        // Raising latestRequest makes it differ from lastSentRequest, so the filter in
        // onGetSentenceSuggestions drops the next results of earlier requests.
        latestRequest++;
        if(checkThread != null)
            checkThread.interrupt();
    }

    /**
     * Returns at once; results come back through the session callbacks. Mode 0 checks every word,
     * any other mode sends only the first word, so the list must not be empty then.
     */
    public void checkSpelling(ArrayList<SpellChecker.WordInfo> list, int _mode){
        if(spellCheckerSession == null)
            return;

        mode = _mode;
        // Captured by the thread so the submission records which request it belongs to.
        final int request = ++latestRequest;
        // A shallow copy: later changes to the caller's list cannot shift the indices that results
        // are matched against, though the WordInfo objects stay shared.
        pendingWords = (ArrayList<SpellChecker.WordInfo>) list.clone();

        if(mode == 0){
            final TextInfo[] words = new TextInfo[pendingWords.size()];
            for (int k = 0; k < pendingWords.size(); k++) {
                words[k] = new TextInfo(pendingWords.get(k).word);
            }
            checkThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Holding the lock across the submission and the counter update means a
                    // callback cannot compare the counters before this request has been counted.
                    synchronized (SpellCheckHelper.this) {
                        spellCheckerSession.getSentenceSuggestions(words, maxSuggestions);
                        requestsSent++;
                        lastSentRequest = request;
                    }
                }
            });
        }else{
            final String word = pendingWords.get(0).word;
            checkThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (SpellCheckHelper.this) {
                        spellCheckerSession.getSentenceSuggestions(new TextInfo[]{new TextInfo(word)}, maxSuggestions);
                        requestsSent++;
                        lastSentRequest = request;
                    }
                }
            });
        }
        checkThread.start();
    }

    @Deprecated
    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
        // Handles the per-word callback form; the request counters are not consulted here, and
        // results are matched to pendingWords by index.
        if(mode == 0){ //spell check list
            final ArrayList<SpellChecker.WordInfo> wrongWords = new ArrayList<SpellChecker.WordInfo>();
            if(results.length > 0){
                for (int k = 0; k < results.length; k++) {
                    int flag = results[k].getSuggestionsAttributes();
                    final boolean isTypo = (flag & SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) == SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO;
                    if (isTypo) {
                        wrongWords.add(pendingWords.get(k));
                    }
                }
            }
            // Cleared before posting, since the arrays below already hold every value the posted
            // call needs.
            pendingWords.clear();

            if(wrongWords.size() > 0){
                //spellCheckWrongList
                final String[] words = new String[wrongWords.size()];
                final int[] offsets = new int[wrongWords.size()];
                final int[] lengths = new int[wrongWords.size()];
                final int[] leftTopPosX = new int[wrongWords.size()];
                final int[] leftTopPosY = new int[wrongWords.size()];
                final int[] rightBottomPosX = new int[wrongWords.size()];
                final int[] rightBottomPosY = new int[wrongWords.size()];
                final int[] error_location = new int[wrongWords.size()];
                for(int k=0; k< wrongWords.size(); k++){
                    words[k] = wrongWords.get(k).word;
                    offsets[k] = wrongWords.get(k).offset;
                    lengths[k] = wrongWords.get(k).length;
                    leftTopPosX[k] = wrongWords.get(k).leftTopPosX;
                    leftTopPosY[k] = wrongWords.get(k).leftTopPosY;
                    rightBottomPosX[k] = wrongWords.get(k).rightBottomPosX;
                    rightBottomPosY[k] = wrongWords.get(k).rightBottomPosY;
                    error_location[k] = wrongWords.get(k).errorLocation;
                }

                // The Handler binds to the looper of the thread running this callback, and the
                // call runs 200 ms later.
                Handler handler = new Handler();
                handler.postDelayed( new Runnable(){
                    public void run(){
                        EvInterface.getInterface().ISpellCheckWrongList(words, offsets, lengths, leftTopPosX, leftTopPosY, rightBottomPosX, rightBottomPosY, error_location, maxSuggestions, words.length);
                    }
                }, 200 );
            }
        }else if(mode == 1){ //spell suggestion list
            // Only results[0] is read; when it has no recommended suggestions nothing is shown and
            // pendingWords is kept.
            if((results[0].getSuggestionsAttributes() & SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS) == SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS){
                suggestions = new String[results[0].getSuggestionsCount()];
                for(int k = 0; k < results[0].getSuggestionsCount(); k++){
                    suggestions[k] = results[0].getSuggestionAt(k);
                }
                if(bounds != null || suggestions != null)
                    callback.showSuggestions(bounds, pendingWords.get(0).word, suggestions);
                pendingWords.clear();
            }
        }
    }

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        // Results arrive in the order the requests were sent; only those of the latest request count.
        synchronized (this) {
            // Example: requests 1 and 2 are both sent, so requestsSent is 2 and lastSentRequest is
            // 2; the first callback makes resultsReceived 1 and is dropped, and the second makes
            // it 2 and, with latestRequest still 2, is used.
            if(++resultsReceived != requestsSent || lastSentRequest != latestRequest)
                return;
        }
        if(mode == 0){ //spell check list
            if(results.length > 0){
                final ArrayList<SpellChecker.WordInfo> wrongWords = new ArrayList<SpellChecker.WordInfo>();
                for (int k = 0; k < results.length; k++) {

                    // Each SentenceSuggestionsInfo k matches TextInfo k; a word is added once per
                    // typo-flagged entry, so a word split into several flagged pieces is listed
                    // more than once.
                    for(int s = 0; s< results[k].getSuggestionsCount(); s++){
                        int flag = results[k].getSuggestionsInfoAt(s).getSuggestionsAttributes();
                        final boolean isTypo = (flag & SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO) == SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO;
                        if (isTypo) {
                            wrongWords.add(pendingWords.get(k));
                        }
                    }
                }
                pendingWords.clear();

                if(wrongWords.size() > 0){
                    //spellCheckWrongList
                    final String[] words = new String[wrongWords.size()];
                    final int[] offsets = new int[wrongWords.size()];
                    final int[] lengths = new int[wrongWords.size()];
                    final int[] leftTopPosX = new int[wrongWords.size()];
                    final int[] leftTopPosY = new int[wrongWords.size()];
                    final int[] rightBottomPosX = new int[wrongWords.size()];
                    final int[] rightBottomPosY = new int[wrongWords.size()];
                    final int[] error_location = new int[wrongWords.size()];
                    for(int k=0; k< wrongWords.size(); k++){
                        words[k] = wrongWords.get(k).word;
                        offsets[k] = wrongWords.get(k).offset;
                        lengths[k] = wrongWords.get(k).length;
                        leftTopPosX[k] = wrongWords.get(k).leftTopPosX;
                        leftTopPosY[k] = wrongWords.get(k).leftTopPosY;
                        rightBottomPosX[k] = wrongWords.get(k).rightBottomPosX;
                        rightBottomPosY[k] = wrongWords.get(k).rightBottomPosY;
                        error_location[k] = wrongWords.get(k).errorLocation;
                    }

                    Handler handler = new Handler();
                    // Posted with no delay to the looper of the thread running this callback.
                    handler.post(new Runnable() {
                        public void run() {
                            EvInterface.getInterface().ISpellCheckWrongList(words, offsets, lengths, leftTopPosX, leftTopPosY, rightBottomPosX, rightBottomPosY, error_location, maxSuggestions, words.length);
                        }
                    });
                }
            }
        }else if(mode == 1){ //spell suggestion list
            if(results.length > 0){
                SentenceSuggestionsInfo info = results[0];
                // Reset so that a word with no recommended suggestions reaches the callback with
                // null rather than an older list.
                suggestions = null;
                // take the suggestions of the first entry that has recommended ones
                for(int s = 0; s < info.getSuggestionsCount(); s++){
                    int flag = info.getSuggestionsInfoAt(s).getSuggestionsAttributes();
                    final boolean hasSuggestions = (flag & SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS) == SuggestionsInfo.RESULT_ATTR_HAS_RECOMMENDED_SUGGESTIONS;
                    if(hasSuggestions){
                        suggestions = new String[info.getSuggestionsInfoAt(s).getSuggestionsCount()];
                        for(int t = 0; t < info.getSuggestionsInfoAt(s).getSuggestionsCount(); t++){
                            suggestions[t] = info.getSuggestionsInfoAt(s).getSuggestionAt(t);
                        }
                        break;
                    }
                }
                // The callback receives the first pending word together with its suggestions, or
                // null when none were recommended.
                if(bounds != null || suggestions != null)
                    callback.showSuggestions(bounds, pendingWords.get(0).word, suggestions);
                pendingWords.clear();
            }
        }
    }

}
