/*
 * Reads the editor's text aloud with Android TextToSpeech one layout line at a time, highlighting
 * each line through EditCtrl's TTS selection. start creates the engine with this object as init
 * listener; onInit picks a language, hooks utterance callbacks and after 300 ms calls speakNext.
 * Each finished utterance is routed through doneHandler either to speak the next line or, once the
 * last line was spoken, to finishReading. ttsPosition is the shared cursor that speakNext, the
 * jump methods and speakText advance, and finishReading tears the engine down and releases audio
 * focus after a delay.
 */
package com.privenex.document.editor.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.speech.tts.UtteranceProgressListener;

import app.core.util.DisplayUtil;

import com.privenex.common.message.ToastManager;
import com.privenex.document.edit.EditScreen;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.HeadsetBroadcastReceiver;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class TtsController implements OnInitListener
{
	private int startLine;
	private int currentLine;
	/**
	 * Character offset where the next spoken segment starts.
	 */
	private int ttsPosition = 0;
	/**
	 * Set once the scan reaches the end of the text, so the next finished utterance ends reading
	 * instead of continuing.
	 */
	private boolean speaking = false;
	/**
	 * Swallows one done callback, used after pause and after the percentage announcement in
	 * speakText.
	 */
	private boolean ignoreNextDone = false;

	private TextToSpeech tts = null;
	private Context context = null;
	private EditScreen editorHost = null;
	/**
	 * In start, 2 makes reading begin at the selection start; finishReading resets it to 0.
	 */
	private int mode = 0;
	private boolean ready = false;
	private HeadsetBroadcastReceiver headsetReceiver = null;
	/**
	 * Set by speakPreviousSentence around speakNext so the scan recomputes lines and clears
	 * speaking even after the end was reached.
	 */
	private boolean restarting = false;
	private AudioManager audioManager = null;

	private OnAudioFocusChangeListener audioFocusListener = new OnAudioFocusChangeListener()
	{
		public void onAudioFocusChange(int focusChange)
		{
			switch (focusChange)
			{
			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				finishReading();
				break;
			}
		}
	};

	/**
	 * Time of the last done callback plus 500 ms, used to space rapid callbacks.
	 */
	private long lastDoneTime = 0;
	/**
	 * Message 5 speaks the next line and 6 ends reading; the jump methods remove pending 5s first.
	 */
	private Handler doneHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 5: // utterance done, continue with the next line
				speakNext();

				break;
			case 6: // utterance done at the end of the text
				finishReading();
				break;
			}
		}	};

	/**
	 * start removes this release message so a release scheduled by an earlier finish does not undo
	 * the new focus request.
	 */
	private Handler delayHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1: // delayed release of the audio focus
				releaseAudioFocus();
				break;
			}
		}
	};

	private final Handler refreshHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			editorHost.initView();
		}
	};

	public TtsController(Activity activity, EditScreen editView)
	{
		context = activity;
		editorHost = editView;
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

		registerHeadsetReceiver();
	}

	private void stopSpeaking()
	{
		if (tts != null)
		{
			tts.stop();
		}
	}

	/**
	 * Narrows [current, viewEnd) past leading and trailing spaces, tabs and line breaks, e.g. "
	 * ab \n" with 0 and 6 gives [2, 4]; an index outside the text ends reading and returns null.
	 */
	private int[] findSentenceBounds(int current, int viewEnd)
	{
		String text = editorHost.getEditCtrl().getText().toString();
		int[] offset = {current, viewEnd};
		int start = current;

		try
		{
			while (start < viewEnd + 1)
			{
				if (text.charAt(start) == ' ' || text.charAt(start) == '\n' || text.charAt(start) == '\r' || text.charAt(start) == '\t')
					start++;
				else
				{
					offset[0] = start;
					break;
				}
			}

			while (viewEnd >= current && viewEnd != 0)
			{
				if (text.charAt(viewEnd - 1) == ' ' || text.charAt(viewEnd - 1) == '\n' || text.charAt(viewEnd - 1) == '\r'
						|| text.charAt(viewEnd - 1) == '\t')
					viewEnd--;
				else
				{
					offset[1] = viewEnd;
					break;
				}
			}
		}
		catch (StringIndexOutOfBoundsException exception)
		{
			finishReading();
			return null;
		}

		return offset;
	}

	/**
	 * Prefers the device locale, then the first available entry of the fixed list; from Lollipop
	 * on, availability comes from the engine's language set, and an empty set yields US.
	 */
	@SuppressLint("NewApi")
	private Locale chooseLocale()
	{
		if (tts == null)
			return null;
		
		if(isLocaleAvailable(Locale.getDefault()))
			return Locale.getDefault();

		Locale[] languagesArray = { Locale.US, Locale.KOREA, Locale.UK, Locale.GERMAN, Locale.FRANCE, Locale.ITALY, new Locale("spa", "ESP"), Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.TAIWAN, Locale.JAPAN };

		if (DisplayUtil.isLollipopOrLater())
		{
			Set<Locale> languages = tts.getAvailableLanguages();
			if (languages.isEmpty())
				return Locale.US;

			for (int i = 0; i < languagesArray.length; i++)
			{
				Locale current = languagesArray[i];
				if (languages.contains(current) == true)
					return current;
			}
		}
		else
		{
			for (int i = 0; i < languagesArray.length; i++)
			{
				Locale current = languagesArray[i];
				if (isLocaleAvailable(current) == true)
					return current;
			}
		}
		return Locale.US;
	}
	
	private boolean isLocaleAvailable(Locale l) {
		int result = tts.isLanguageAvailable(l);
		if (result == TextToSpeech.LANG_AVAILABLE ||
			result == TextToSpeech.LANG_COUNTRY_AVAILABLE ||
			result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
			return true;
		}
		return false;
	}

	/**
	 * Steps back from the TTS selection start to the previous non-blank layout line and restarts
	 * reading at its first character; running past offset 0 restarts from the text start.
	 */
	private void speakPreviousSentence()
	{
		EditCtrl editCtrl = editorHost.getEditCtrl();
		int currentLimit = editCtrl.getTTSSelectStart();
		int previousLine = editCtrl.getLayout().getLineForOffset(currentLimit);
		int save = previousLine;
		while (--currentLimit >= 0)
		{
			previousLine = editCtrl.getLayout().getLineForOffset(currentLimit);
			// save - 1 is the target line; each blank line passed lowers save so the search goes
			// one line further back.
			if (save - 1 == previousLine)
			{
				int end = currentLimit + 1;
				int start = currentLimit;
				while (previousLine == editorHost.getEditCtrl().getLayout().getLineForOffset(start))
				{
					if (--start < 0)
					{
						restarting = true;
						resetAndSpeak();
						restarting = false;
						return;
					}
				}
				int nextStart;
				nextStart = start + 1;
				int[] offset = findSentenceBounds(nextStart, end);
				if (offset == null)
				{
					return;
				}

				String lastSentence = editorHost.getEditCtrl().getText().toString().substring(offset[0], offset[1]).trim();
				if (lastSentence.equals("\r\n") || lastSentence.equals("\n\r") || lastSentence.equals("\r") || lastSentence.equals("\n")
						 || lastSentence.equals(""))
				{
					if (save > 0)
					{
						save--;
						continue;
					}
				}
				
				if (currentLimit < 0)
				{
					resetAndSpeak();
					return;
				}
				else
				{
					previousLine = editCtrl.getLayout().getLineForOffset(currentLimit);

					// Walks to the last character of the line before, so ttsPosition becomes the
					// target line's first character.
					while (previousLine == editCtrl.getLayout().getLineForOffset(currentLimit))
					{
						if (--currentLimit < 0)
						{
							resetAndSpeak();
							return;
						}
					}
					ttsPosition = currentLimit + 1;
					restarting = true;
					speakNext();
					restarting = false;
					return;
				}
			}
		}
		resetAndSpeak();
	}

	private void resetAndSpeak()
	{
		ttsPosition = 0;
		speakNext();
	}

	/**
	 * Restores the editor like finishReading, but the engine shutdown is posted to run after the
	 * current message.
	 */
	private void handleInitFailure()
	{
		ToastManager.instance.showRes(context, StringIds.toastpopup_fail_texttospeech);

		editorHost.setFontSize(1);

		editorHost.getEditCtrl().setFocusable(true);
		editorHost.getEditCtrl().setTTSSelection(0, 0);
		editorHost.getEditCtrl().invalidate();

		setReady(false);
		editorHost.setZoomEnabled(false);

		delayHandler.sendEmptyMessageDelayed(1, 500);

		new Handler().post(new Runnable()
		{
			public void run()
			{
				if (tts != null)
				{
					tts.stop();
					tts.shutdown();
					tts = null;
					speaking = false;
				}
			}
		});
	}

	/**
	 * Because lastDoneTime is stored 500 ms ahead, a callback within 1000 ms of the previous one
	 * is delayed: done at 0 then at 800 gives 800 - 500 = 300 < 500, so the next line waits 500
	 * ms; at 1200 it goes at once.
	 */
	private void onUtteranceDone(String utteranceId)
	{
		if (!ignoreNextDone)
		{
			if (!speaking)
			{
				if (System.currentTimeMillis() - lastDoneTime < 500)
					doneHandler.sendEmptyMessageDelayed(5, 500);
				else
					doneHandler.sendEmptyMessage(5);
			}
			else
				doneHandler.sendEmptyMessage(6);
		}
		else
			ignoreNextDone = false;

		lastDoneTime = System.currentTimeMillis() + 500;
	}

	private void requestAudioFocus()
	{
		audioManager.requestAudioFocus( audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	/**
	 * Returns early when already registered, so only one receiver is registered.
	 */
	private void registerHeadsetReceiver()
	{
		if (headsetReceiver != null)
		{
			return;
		}

		headsetReceiver = new HeadsetBroadcastReceiver();
		headsetReceiver.setHandler(refreshHandler);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		context.registerReceiver(headsetReceiver, filter);
	}

	private void releaseAudioFocus()
	{
		audioManager.abandonAudioFocus(audioFocusListener);
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public void setTtsPosition(int ttsPosition)
	{
		this.ttsPosition = ttsPosition;
	}

	/**
	 * Before the engine is ready it speaks the read percentage instead and ignores that
	 * utterance's done callback so reading does not advance. ttsPosition then jumps to the TTS
	 * selection end; returns true even without an engine.
	 */
	public boolean speakText(String text)
	{
		editorHost.getEditCtrl().refreshTTSSelection();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "textEditorTTS");

		editorHost.getEditCtrl().invalidate();

		if (tts != null)
		{
			if (isReady())
			{
				ignoreNextDone = false;
			}
			else
			{
				int percentage = editorHost.getEditCtrl().getReadPercentage();
				text = String.format(context.getResources().getString(StringIds.te_tts_percentage2), percentage);
				ignoreNextDone = true;
			}
			tts.speak(text.trim(), TextToSpeech.QUEUE_FLUSH, param);
			ttsPosition = editorHost.getEditCtrl().getTTSSelectEnd();
		}

		return true;
	}

	public void unregisterHeadsetReceiver()
	{
		if (headsetReceiver != null)
		{
			context.unregisterReceiver(headsetReceiver);
		}
	}

	/**
	 * Ends a session: clears the highlight, shuts the engine down, resets mode and shows the done
	 * message; audio focus is released 500 ms later.
	 */
	public void finishReading()
	{
		editorHost.resetState();
		editorHost.getEditCtrl().setFocusable(true);
		editorHost.getEditCtrl().setTTSSelection(0, 0);
		editorHost.getEditCtrl().invalidate();

		setReady(false);
		editorHost.setZoomEnabled(false);

		if (tts != null)
		{
			tts.stop();
			tts.shutdown();
			tts = null;
			speaking = false;
		}

		delayHandler.sendEmptyMessageDelayed(1, 500);
		setMode(0);
		ToastManager.instance.showRes(context, StringIds.te_tts_read_done);
	}

	/**
	 * Jumps to the TTS selection end, dropping any queued next-line message so the old chain does
	 * not also advance.
	 */
	public void speakFromSelectionEnd()
	{
		if (tts == null)
			return;

		if (ignoreNextDone)
			ignoreNextDone = false;

		doneHandler.removeMessages(5);
		ttsPosition = editorHost.getEditCtrl().getTTSSelectEnd();
		speakNext();
	}

	public int getMode()
	{
		return mode;
	}

	public boolean isReady()
	{
		return ready;
	}

	/**
	 * Returns early if the engine was already cleared; done callbacks are forwarded onto
	 * doneHandler's thread.
	 */
	public void onInit(int status)
	{
		if (status == TextToSpeech.SUCCESS)
		{
			if (tts == null)
				return;

			int result = tts.setLanguage(chooseLocale());
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
			{
				ToastManager.instance.showCenteredRes(context, StringIds.te_tts_not_found_tts_engine);
				finishReading();
				return;
			}

			tts.setOnUtteranceProgressListener(new UtteranceProgressListener()
			{
				@Override
				public void onStart(String utteranceId)
				{
				}

				@Override
				public void onDone(final String utteranceId)
				{
					doneHandler.post(new Runnable()
					{
						public void run()
						{
							onUtteranceDone(utteranceId);
						}
					});
				}

				@Override
				public void onError(String utteranceId)
				{
				}
			});

			editorHost.getEditCtrl().postDelayed(new Runnable()
			{
				public void run()
				{
					setReady(true);
					speakNext();
				}
			}, 300);
		}
		else
		{
			handleInitFailure();
		}

	}

	public void cancel()
	{
		if (tts != null)
		{
			finishReading();
			int length = editorHost.getEditCtrl().getSelectionEnd() - editorHost.getEditCtrl().getSelectionStart();
			if (length > 0)
			{
				int start = editorHost.getEditCtrl().getSelectionStart();
				int end = editorHost.getEditCtrl().getSelectionEnd();
			}
		}
	}

	/**
	 * The engine must be created here before onInit or any speak method acts. With a selection or
	 * mode 2 reading starts at the selection start, scrolling up when the cursor lies above the
	 * visible area; otherwise initTTSSelection picks the start.
	 */
	public void start()
	{
		if(DisplayUtil.isTtsBlocked(context))
			return;
		
		editorHost.setFontSize(4);
		delayHandler.removeMessages(1);
		requestAudioFocus();

		tts = new TextToSpeech(context, this);
		int length = editorHost.getEditCtrl().getSelectionEnd() - editorHost.getEditCtrl().getSelectionStart();
		if ((length > 0 || getMode() == 2))
		{
			editorHost.getEditCtrl().setTTSSelection(editorHost.getEditCtrl().getSelectionStart(), editorHost.getEditCtrl().getSelectionStart());
			ttsPosition = editorHost.getEditCtrl().getSelectionStart();
			Rect r = editorHost.getEditCtrl().getCursorRect(true);
			Rect view = new Rect();
			editorHost.getEditCtrl().getDrawingRect(view);
			if (view.top > r.top)
				editorHost.getEditCtrl().scrollTo(0, r.top);
		}
		else
		{
			editorHost.getEditCtrl().initTTSSelection();
			ttsPosition = editorHost.getEditCtrl().getTTSSelectStart();
		}
	}

	/**
	 * Marks the next done callback to be ignored so stopping does not advance reading.
	 */
	public void pause()
	{
		ignoreNextDone = true;
		stopSpeaking();
	}

	/**
	 * Speaks from the start of the layout line holding the character before the TTS selection end
	 * up to that end; end walks back until the line changes, then steps forward one to the line
	 * start.
	 */
	public void speakCurrentLine()
	{
		String text = editorHost.getEditCtrl().getText().toString();
		int end = Math.max(editorHost.getEditCtrl().getTTSSelectEnd() - 1, 0);
		int start = editorHost.getEditCtrl().getTTSSelectEnd() - 1;
		int endLine = editorHost.getEditCtrl().getLayout().getLineForOffset(end);
		int startLine = editorHost.getEditCtrl().getLayout().getLineForOffset(start);

		if (startLine == 0 && editorHost.getEditCtrl().getLineCount() == 1)
		{
			speakText(text);
		}
		else
		{
			while (endLine == startLine && end > 0)
			{
				endLine = editorHost.getEditCtrl().getLayout().getLineForOffset(--end);
			}

			if (endLine != startLine)
				end++;
			speakText(text.substring(end, start + 1));
		}
	}

	public void speakFromCursor()
	{
		if (tts == null)
			return;

		if (ignoreNextDone)
			ignoreNextDone = false;

		doneHandler.removeMessages(5);
		speakPreviousSentence();
	}

	/**
	 * end grows one character at a time while on startLine, then text[start, end) is spoken unless
	 * blank; reaching the text end sets speaking so that segment is the last.
	 */
	protected void speakNext()
	{
		if (tts == null)
			return;

		String text = editorHost.getEditCtrl().getText().toString();

		if (text.length() <= ttsPosition)
		{
			ignoreNextDone = false;
			finishReading();
			return;
		}

		int start = ttsPosition;
		int end = ttsPosition;
		startLine = editorHost.getEditCtrl().getLayout().getLineForOffset(ttsPosition);
		currentLine = editorHost.getEditCtrl().getLayout().getLineForOffset(ttsPosition);

		String lastSentence;

		while (true)
		{
			if (!speaking || restarting)
			{
				currentLine = editorHost.getEditCtrl().getLayout().getLineForOffset(end);
				if (end >= text.length())
				{
					if (restarting)
					{
						finishReading();
						return;
					}
					speaking = true;
				}
				else if (speaking && restarting)
				{
					speaking = false;
				}
			}
			if ((startLine == currentLine && !speaking))
				++end;
			else if (start >= end)
			{
				finishReading();
				return;
			}
			else if (text.length() < end)
			{
				ignoreNextDone = false;
				finishReading();
				return;
			}
			else
			{
				lastSentence = text.substring(start, end);
				String rstrip = lastSentence.trim();
				if (rstrip.equals(""))
				{

					// A blank line moves the scan to the next line, with start and ttsPosition at
					// its first offset.
					startLine = editorHost.getEditCtrl().getLayout().getLineForOffset(end + 1);
					currentLine = editorHost.getEditCtrl().getLayout().getLineForOffset(end + 1);
					ttsPosition = end;
					end++;
					start = ttsPosition;
				}
				else
				{
					break;
				}
			}
		}

		int[] offset = findSentenceBounds(start, end);

		if (offset == null)
		{
			return;
		}

		ttsPosition = end;

		HashMap<String, String> param = new HashMap<String, String>();
		param.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "textEditorTTS");

		if (tts != null)
		{
			// A blank segment counts as done at once so the chain moves on without speaking.
			if (lastSentence.equals("\r\n") || lastSentence.equals("\n\r") || lastSentence.equals("\n") || lastSentence.equals("\r")
					|| lastSentence.trim().equals(""))
				onUtteranceDone("textEditorTTS");
			else
			{
				editorHost.getEditCtrl().setTTSSelection(offset[0], offset[1]);
				// QUEUE_FLUSH replaces any running utterance; an ERROR result ends reading.
				if (tts.speak(lastSentence.trim(), TextToSpeech.QUEUE_FLUSH, param) == TextToSpeech.ERROR)
				{
					finishReading();
				}
				if (!editorHost.isSaveEnabled())
				{
					editorHost.setNavigationEnabled(true);
				}
				editorHost.getToolbarView().invalidate();
				editorHost.getEditCtrl().invalidate();
			}
		}
	}

	public void setReady(boolean ready)
	{
		this.ready = ready;
	}

}
