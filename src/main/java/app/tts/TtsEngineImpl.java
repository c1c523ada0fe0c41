/*
 * Reads document text aloud with Android TextToSpeech, driven by a small state machine. It asks
 * the document engine for text through IGetTextToSpeachString and speaks each string passed to
 * speak. Once an utterance tagged "documentReaderTTS" finishes, onDone posts handler message 0,
 * and continueSpeaking then requests the next text while the state is PLAY. Nothing plays until
 * onInit succeeds and sets ready. After shutdown sets released, speak and handler messages are
 * ignored. Audio focus is requested on construction, pause, resume and replay, and losing it stops
 * playback.
 */
package app.tts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import app.ui.AppLog;
import app.core.util.DisplayUtil;

import com.privenex.office.evengine.E;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

class TtsEngineImpl extends TtsEngine implements E, E.EV_EDIT_CURSOR_MODE, TextToSpeech.OnInitListener, E.EV_TTS_REQUEST_TYPE {

    // playback states
    private static final int STATE_STOP = 0;
    /**
     * Set by suspend. While in this state speak stores the text without playing it, and
     * continueSpeaking does nothing.
     */
    private static final int STATE_PAUSE = 2;
    private static final int STATE_PLAY = 3;
    // the current utterance was stopped and the stored text is to be spoken again
    private static final int STATE_RESUME = 4;
	
	private String tag = "TTSAPI";

    private TextToSpeech textToSpeech;
    private TtsListener listener;
    private AudioManager audioManager;

    /**
     * The last text accepted by speak. replay and the RESUME path speak it again.
     */
    private String text;
    /**
     * Becomes true only in a successful onInit, and speak discards its text until then.
     */
    private boolean ready;
    /**
     * Set once by shutdown. It makes later shutdowns, speak calls and handler messages no-ops.
     */
    private boolean released;
 
    /**
     * Stored 500 ms ahead of the actual onDone time, so the throttling check in onDone compares
     * against a point in the future.
     */
    private long lastDoneTime = 0;
	

    // 1 is the initial mode, 0 is set on shutdown
    private int speechMode = 1;
    /**
     * Starts at STOP, so speak only stores text until applySpeechMode, pause, resume or replay
     * switch the state to PLAY.
     */
    private int state = STATE_STOP;

	/**
	 * Runs for handler message 0. In PLAY it asks the engine for the next text through
	 * stopEngine(true); in RESUME it returns to PLAY and speaks the stored text. STOP and PAUSE
	 * fall through, which ends the reading chain.
	 */
	private void continueSpeaking() {
    	switch(state){
    	case STATE_PLAY:
    		stopEngine(true);
            break;
    	case STATE_RESUME:
    		state = STATE_PLAY;
    		speak(text);
    		break;
    	}
    }
    
    /**
     * Prefers the device default locale. Otherwise, on Lollipop or later it takes the first listed
     * locale found in getAvailableLanguages, returning US when that set is empty, and earlier
     * versions check each listed locale with isLocaleAvailable. US is the final fallback.
     */
    @SuppressLint("NewApi")
    private Locale pickLocale() {
        if (textToSpeech == null) {
            return null;
        }

        if (isLocaleAvailable(Locale.getDefault())) {
            return Locale.getDefault();
        }

        Locale[] locales = new Locale[] {
                Locale.US, Locale.KOREA, Locale.UK, Locale.GERMAN, Locale.FRANCE,
                Locale.ITALY, new Locale( "spa", "ESP" ),
                Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE,
                Locale.TAIWAN, Locale.JAPAN };
        if (DisplayUtil.isLollipopOrLater()) {
            Set<Locale> availableLocales = textToSpeech.getAvailableLanguages();
            if (availableLocales.isEmpty()) {
                return Locale.US;
            }
            for (Locale locale : locales) {
                if (availableLocales.contains(locale)) {
                    return locale;
                }
            }
        } else {
            for (Locale locale : locales) {
                if (isLocaleAvailable(locale)) {
                    return locale;
                }
            }
        }

        return Locale.US;
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the engine. Only message 0 is acted on, and nothing is acted on after release.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if (released) {
        		return;
        	}
            switch (msg.what) {
            case 0:
                continueSpeaking();
                break;
            }
        }
    };

    /**
     * Audio focus is requested before TextToSpeech is created. Creating it starts initialisation,
     * which reports back through onInit on this object, and ready stays false until then.
     */
    TtsEngineImpl(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        requestAudioFocus();
        textToSpeech = new TextToSpeech(context, this);
        text = null;
        ready = false;
        released = false;
    }

    @Override
    public void shutdown() {
    	if (released) {
    		return;
    	}
    	released = true;
        abandonAudioFocus();

        speechMode = 0;
        state = STATE_PLAY;

        if (ready) {
            if (textToSpeech.isSpeaking()) {
                applySpeechMode();
            }

            textToSpeech.stop();
            textToSpeech.shutdown();
            listener.onShutdown();
        } else {
            textToSpeech.shutdown();
        }
    }

    @Override
    public void pause() {
        requestAudioFocus();
        stopEngine(true);
    }

    @Override
    public void suspend() {
        // Only the state changes. The current utterance plays to its end, but the continuation
        // that follows does nothing.
        state = STATE_PAUSE;
    }

    @Override
    public void resume() {
        requestAudioFocus();
        stopEngine(false);
    }

    @Override
    public void replay() {
        requestAudioFocus();

        state = STATE_PLAY;
        if (text != null) {
            speak(text);
        }
    }

    @Override
    public void setListener(TtsListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSpeechMode(int mode) {
        this.speechMode = mode;
    }

    @Override
    public void speak(String text) {
        if (!ready || released) {
                return;
        }

        this.text = text;

        if (state != STATE_PLAY) {
                return;
        }

        if (textToSpeech.isSpeaking()) {
            // stop the current utterance first, the handler then speaks the new text
            textToSpeech.stop();
            // Removing pending messages first leaves exactly one queued continuation, replacing
            // any delayed one that onDone had posted.
            handler.removeMessages(0);
            state = STATE_RESUME;
            handler.sendEmptyMessage(0);
        }
        else {
        	speakText();
        }
    }

    @Override
    public boolean stop(boolean notifyListener) {
        boolean speaking = false;
        state = STATE_STOP;

        if (!notifyListener) {
        	listener.onPlaybackStopped();
        }

        if (textToSpeech.stop() == TextToSpeech.SUCCESS) {
            speaking = true;
        }

        return speaking;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            ready = true;

            int result = textToSpeech.setLanguage(pickLocale());
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
               	listener.onLanguageUnavailable();
            }
            else {
       			textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
		            @Override
		            public void onDone(String utteranceId) {
		                AppLog.logInfo(tag, "[onDone] utteranceId : " + utteranceId);
		                // Only utterances carrying the ID that speakText assigns trigger the next
		                // continuation.
		                if (utteranceId.equals("documentReaderTTS")) {
		                    handler.removeMessages(0);
		                    // Example: onDone at t=1000 stores 1500. A next onDone at t=1800 gives
		                    // 300, which is under 500, so the continuation is delayed 500 ms. One
		                    // at t=2100 gives 600, so it runs at once.
		                    if (System.currentTimeMillis() - lastDoneTime < 500) {
		                        handler.sendEmptyMessageDelayed(0, 500);
		                    } else {
		                        handler.sendEmptyMessage(0);
		                    }
		                    lastDoneTime = System.currentTimeMillis() + 500;
		                }
		            }

		            @Override
		            public void onError(String utteranceId) {
		                AppLog.logError(tag, "[onError] utteranceId : " + utteranceId);
		            }

		            @Override
		            public void onStart(String utteranceId) {
		                AppLog.logDebug(tag, "[onStart] utteranceId : " + utteranceId);
		            }
		        });
           		applySpeechMode();
            }
       }
       else {
                ready = false;
                listener.onInitFailed();
       }
    }

    private void stopEngine(boolean isSuspend) {
    	// Despite the name, this sets PLAY, drops any pending continuation and requests more text:
    	// 0 when isSuspend is true, 512 when false.
    	state = STATE_PLAY;
        handler.removeMessages(0);
        evInterface.IGetTextToSpeachString(isSuspend ? 0 : 512);
    }

    private void applySpeechMode() {
    	// Sets PLAY, then maps the mode to a request: 1 gives 0, 2 or 3 give 256, and anything
    	// else, including the 0 set by shutdown, gives 0xffff.
    	state = STATE_PLAY;
        switch(this.speechMode) {
        case 1:
        	evInterface.IGetTextToSpeachString(0);
            break;
        case 2:
        case 3:
        	evInterface.IGetTextToSpeachString(256);
        	break;
        default:
        	evInterface.IGetTextToSpeachString(0xffff);
        	break;
        }
    }

    private boolean isLocaleAvailable(Locale locale) {
        // Any of the three availability levels counts as available; missing data or an unsupported
        // language returns false.
        int lang = textToSpeech.isLanguageAvailable(locale);
        switch (lang) {
        case TextToSpeech.LANG_AVAILABLE:
        case TextToSpeech.LANG_COUNTRY_AVAILABLE:
        case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
                return true;
        default:
                return false;
        }
    }

    private void requestAudioFocus() {
        // The same listener object is passed to abandonAudioFocus, which is how the focus request
        // is matched when it is released.
        audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void abandonAudioFocus() {
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor calls requestAudioFocus. Transient or permanent focus loss stops playback and
     * notifies the listener, while other focus changes are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                stop(false);
            }
        }
    };

    @SuppressLint("NewApi")
    private void speakText() {
    	if(DisplayUtil.isLollipopOrLater()) {
    		textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "documentReaderTTS");
    	} else {
        	HashMap<String, String> tTtsParam = new HashMap<String, String>();
        	tTtsParam.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "documentReaderTTS");
    		textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, tTtsParam);
    	}
    }
}
