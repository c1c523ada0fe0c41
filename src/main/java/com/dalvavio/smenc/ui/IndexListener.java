/*
 * Callback that receives the position of a selected index entry.
 */
package com.dalvavio.smenc.ui;

public interface IndexListener {
		void onIndexSelected(int position);

}
