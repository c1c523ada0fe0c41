package com.privenex.document.word.trace;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;

import com.privenex.office.PhBaseDefine;

/**
 * Reads document text aloud for the Word and HWP editors. The editor hands it the text to read;
 * when an utterance ends the callback is told, so the editor can hand over the next piece. The
 * read-aloud bar is shown while reading and hidden on stop.
 */
public class TtsController {

	public interface TtsCallback {
		PhBaseDefine.PhActionMode getActionMode();

		void onClose();

		void requestActionBarFocus();

		void onComplete();
	}

	private final View ttsBar;
	private final TtsCallback callback;
	private TextToSpeech tts;
	private boolean ready;
	private boolean selectionMode;
	private boolean paused;
	private String pending;

	public TtsController(Context context, View ttsBar, TtsCallback callback) {
		this.ttsBar = ttsBar;
		this.callback = callback;
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				ready = status == TextToSpeech.SUCCESS;
				if (ready && pending != null) {
					speak(pending);
					pending = null;
				}
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
			}

			@Override
			public void onDone(String utteranceId) {
				if (!paused && TtsController.this.callback != null)
					TtsController.this.callback.onComplete();
			}

			@Override
			public void onError(String utteranceId) {
			}
		});
	}

	/** Reading a selection (true) or the document from the caret (false); shows the bar. */
	public void setSelectionMode(boolean selection) {
		selectionMode = selection;
		if (ttsBar != null)
			ttsBar.setVisibility(View.VISIBLE);
		if (callback != null)
			callback.requestActionBarFocus();
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	public void speak(String text) {
		if (text == null || text.length() == 0)
			return;
		paused = false;
		if (!ready) {
			pending = text;
			return;
		}
		tts.speak(text, TextToSpeech.QUEUE_ADD, null, "tts" + text.hashCode());
	}

	public void pause() {
		paused = true;
		if (tts != null)
			tts.stop();
	}

	/** Stops reading, hides the bar and tells the editor to leave read-aloud mode. */
	public void stop() {
		pause();
		pending = null;
		if (ttsBar != null)
			ttsBar.setVisibility(View.GONE);
		if (callback != null)
			callback.onClose();
	}

	public void release() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}
		ready = false;
	}
}
