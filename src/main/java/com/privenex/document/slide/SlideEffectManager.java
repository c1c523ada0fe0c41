/*
 * Reads slide show effect and media settings from the engine interface on each call. It also
 * counts how often each animation id appears in the animation order. recordAnimationOrder fills
 * the counter, and getPlayCount, getAnimationId and hasMultiplePlays read it by the position where
 * an id first appeared.
 */
package com.privenex.document.slide;

import android.webkit.URLUtil;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;

public class SlideEffectManager {

	public class PlayCounter {

		private class PlayEntry {

			private int id = 0;
			private int count = 0;

			public int getCount() {

				return count;
			}

			public int getId() {

				return id;
			}

			public void increment() {

				count++;
			}

			public void initialize(int id) {

				this.id = id;
				increment();
			}
		}

		/**
		 * Holds one entry per distinct id, in order of first appearance.
		 */
		private ArrayList<PlayEntry> entries;

		PlayCounter() {

			entries = new ArrayList<PlayCounter.PlayEntry>();
		}

		public int getCount(int id) {

			if (entries != null) {

				// The argument is used as a list position, not matched against ids. Positions past
				// the end give 0.
				if (entries.size() > id) {

					return entries.get(id).getCount();
				}
			}
			return 0;
		}

		public int getId(int index) {

			if (entries != null) {

				if (entries.size() > index) {

					return entries.get(index).getId();
				}
			}
			return -1;
		}

		/**
		 * Searches linearly for the id. An unseen id is appended with count 1 through initialize.
		 * For the order [7,3,7], the entries become (7,2) and (3,1).
		 */
		public void record(int id) {

			for (int i = 0; i < entries.size(); i++) {

				if (entries.get(i).getId() == id) {

					entries.get(i).increment();

					return;
				}
			}

			PlayEntry entry = new PlayEntry();

			entry.initialize(id);

			entries.add(entry);
		}
	}

	private PlayCounter playCounter = new PlayCounter();

	private EvInterface getEvInterface() {

			return EvInterface.getInterface();
	}

	public int getPlayCount(int index) {

		if (playCounter != null) {

			// A count of 0, which a position past the end produces, is reported as one play.
			if (playCounter.getCount(index) == 0) {	// 0은 1로 처리함.
				return 1;
			}
			return playCounter.getCount(index);
		}
		return 0;
	}

	public int getAnimationId(int index) {

		if (playCounter != null) {

			return playCounter.getId(index);
		}
		return -1;
	}

	public boolean isLoop() {

		return getEvInterface().IGetMediaInfo().bLoop;
	}

	public boolean hasMultiplePlays(int index) {

		if (playCounter != null) {

			return (playCounter.getCount(index) > 1);
		}
		return false;
	}

	public boolean isVideoUrl() {

		String source = getEvInterface().IGetVideoPath(B2BConfig.isAirwatchOrMaasFlag());

		return URLUtil.isNetworkUrl(source);
	}

	public boolean isNetworkUrl(String url) {
		
		// A null url gives false.
		return url != null && URLUtil.isNetworkUrl(url);
	}
	
	public boolean isAdvanceOnClick(int index) {

		return getEvInterface().IGetSlideShowEffect(index).bAdvClick == 1;
	}

	public boolean isSlideAnimation(int index) {

		return getEvInterface().IIsSlideAnimation(index) != 0;
	}

	public boolean hasEffect(int index) {

		return getEvInterface().IGetSlideShowEffect(index).nEffectType != 0;
	}

	public void recordAnimationOrder(EV.ANIMATION_OBJECT object) {

		// Reads the first nAnimationOrderCnt ids. Repeated calls add to the existing counts.
		for (int i = 0; i < object.nAnimationOrderCnt; i++) {
			playCounter.record(object.ptAnimationOrder[i]);
		}
	}
}
