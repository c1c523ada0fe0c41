package com.dalvavio.smenc.ui;

/**
 * A Factory for creating the {@link HomeListCallbacks} of a {@link HomeListFragment}
 */
public interface HomeListCallbacksFactory {
		/**
		 * The returned callbacks belong to the given fragment.
		 */
		HomeListCallbacks createCallbacks(HomeListFragment gridFragment);
}
