package com.privenex.document.word.trace;

import android.content.Context;
import android.view.View;

import com.privenex.office.PhBaseDefine;

import app.tts.TtsEngine;

/**
 * Reads document text aloud for the Word and HWP editors through the app's speech engine
 * (app.tts.TtsEngine): the engine asks the document engine for each piece of text, the editor hands
 * it on here (speak), and the next piece is asked for when an utterance ends. An empty piece ends the
 * reading. The read-aloud bar is shown while reading and hidden on stop.
 */
public class TtsController implements TtsEngine.TtsListener {

	public interface TtsCallback {
		PhBaseDefine.PhActionMode getActionMode();

		void onClose();

		void requestActionBarFocus();

		void onComplete();
	}

	private final Context context;
	private final View ttsBar;
	private final TtsCallback callback;
	private TtsEngine engine;
	private boolean selectionMode;

	public TtsController(Context context, View ttsBar, TtsCallback callback) {
		this.context = context;
		this.ttsBar = ttsBar;
		this.callback = callback;
	}

	/** Starts reading a selection (true) or the document from the caret (false); shows the bar. */
	public void setSelectionMode(boolean selection) {
		selectionMode = selection;
		if (ttsBar != null)
			ttsBar.setVisibility(View.VISIBLE);
		if (callback != null)
			callback.requestActionBarFocus();
		shutdown();
		engine = TtsEngine.create(context);
		engine.setListener(this);
		engine.setSpeechMode(selection ? 2 : 1);
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	public void speak(String text) {
		if (text == null || text.length() == 0) {
			if (callback != null)
				callback.onComplete();
			return;
		}
		if (engine != null)
			engine.speak(text);
	}

	public void pause() {
		if (engine != null)
			engine.stop(true);
	}

	/** Stops reading, hides the bar and tells the editor to leave read-aloud mode. */
	public void stop() {
		shutdown();
		if (ttsBar != null)
			ttsBar.setVisibility(View.GONE);
		if (callback != null)
			callback.onClose();
	}

	/** Frees the speech engine; a reading still going ends as on stop. */
	public void release() {
		if (engine != null)
			stop();
	}

	private void shutdown() {
		if (engine != null)
			engine.shutdown();
		engine = null;
	}

	@Override
	public void onInitFailed() {
		stop();
	}

	@Override
	public void onLanguageUnavailable() {
		stop();
	}

	@Override
	public void onPlaybackStopped() {
	}

	@Override
	public void onShutdown() {
	}
}
