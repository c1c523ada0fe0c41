/*
 * Hooks created per HomeListFragment by its factory: creation, start, stub inflation, saving,
 * detach.
 */
package com.dalvavio.smenc.ui;

import android.os.Bundle;
import android.view.ViewStub;

public interface HomeListCallbacks {
		void onCreate(Bundle savedInstanceState);

		void onStart();

		void onInflate(ViewStub stub);

		void onSaveState(Bundle outState);

		void onDetach();
}
