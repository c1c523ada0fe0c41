package com.privenex.document.actionbar.impl;

import android.app.Activity;

import com.privenex.document.extension.actionbar.ActionBarMenuItem;

/**
 * A menu row built from resource ids: the label is a string id and the hint, when set, becomes
 * the row's content description. The flag picks the check icon, the second icon is drawn after
 * the label.
 */
public class ActionMenuItem extends ActionBarMenuItem {

	public ActionMenuItem(Activity activity, int id, int iconId, int icon, int labelId, int hintId, boolean checkable, int flag) {
		super(activity, id, icon, labelId != 0 ? activity.getString(labelId) : null, checkable, true, flag, iconId);
		if (hintId != 0)
			setContentDescription(activity.getString(hintId));
	}

	public ActionMenuItem(Activity activity, int id, int icon, int labelId, int hintId) {
		super(activity, id, icon, labelId != 0 ? activity.getString(labelId) : null, false, true);
		if (hintId != 0)
			setContentDescription(activity.getString(hintId));
	}
}
