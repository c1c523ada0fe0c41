/*
 * Declares the text-to-speech controls and listener callbacks that the reader uses. Every instance
 * picks up the shared EvInterface at construction, and create always returns a TtsEngineImpl.
 */
package app.tts;

import android.content.Context;

import com.privenex.office.evengine.EvInterface;

public abstract class TtsEngine {
    protected EvInterface evInterface = null;
    
    /**
     * Package-private, so subclasses can only be declared in this package.
     */
    TtsEngine() {
    	evInterface = EvInterface.getInterface();
    }
    
    public static TtsEngine create(Context context) {
        return new TtsEngineImpl(context);
    }
    
	public abstract void shutdown();
	public abstract void pause();
	public abstract void suspend();
	public abstract void resume();
	public abstract void replay();
	public abstract void setListener(TtsListener listener);
	public abstract void setSpeechMode(int mode);
	public abstract void speak(String text);
	public abstract boolean stop(boolean isSuspend);


    public interface TtsListener {
        void onInitFailed();
        void onLanguageUnavailable();
        void onPlaybackStopped();
        void onShutdown();
    }
}
