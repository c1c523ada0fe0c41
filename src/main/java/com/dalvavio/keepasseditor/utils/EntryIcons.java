/*
 * Returns raw image bytes for an entry's or group's icon and can decode them into a Bitmap. For a
 * Group or Entry the lookup tries, in order: the element's own icon data, the custom icon with its
 * UUID in the open database's meta data, the standard icon for its icon id, and finally standard
 * icon 0. Such elements therefore get bytes unless icon 0 yields none.
 */
package com.dalvavio.keepasseditor.utils;

import keepass.icons.standard.data.StandardIcons;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalvavio.keepasseditor.SessionState;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.KeePassFileElement;

import java.util.UUID;

public class EntryIcons
{
	public static byte [] getEntryIcon(final Entry entry)
	{
		return resolveIcon(entry);				
	}

	public static byte [] getGroupIcon(final Group group)
	{
		return resolveIcon(group);
	}

	private static byte [] resolveIcon(final KeePassFileElement element)
	{
		byte[] imageData = null;
		int iconId = -1;
		
		// A null element, and any element that is neither a Group nor an Entry, yields null rather
		// than a fallback icon.
		if (element == null) {
			return imageData;
		}
		
		UUID customIconId = null;
		if (element instanceof Group) {
			Group group = (Group) element;
			imageData = group.getIconData();
			customIconId = group.getCustomIconUuid();
			iconId = group.getIconId();
		}
		else if (element instanceof Entry) {
			Entry entry = (Entry) element;
			imageData = entry.getIconData();
			customIconId = entry.getCustomIconUuid();
			iconId = entry.getIconId();
		}
		else {
			return imageData;
		}
		
		// The custom icon is read from SessionState's database. Each link of the chain is checked,
		// so a missing database, meta, icon list or icon simply falls through to the standard
		// icons.
		if (customIconId != null && imageData == null) {
			if (SessionState.getDatabase() != null && SessionState.getDatabase().getMeta() != null && 
					SessionState.getDatabase().getMeta().getCustomIcons() != null &&
					SessionState.getDatabase().getMeta().getCustomIcons().getIconByUuid(customIconId) != null) {
				imageData = SessionState.getDatabase().getMeta().getCustomIcons().getIconByUuid(customIconId).getData();
			}
		}

		// Next comes the standard icon of the element's icon id, then icon 0 if that also gave
		// nothing.
		if (imageData == null && iconId > -1) {
			imageData = StandardIcons.getIconData(iconId);
		}
		if (imageData == null) {
			imageData = StandardIcons.getIconData(0);
		}

		return imageData;
	}

	/**
	 * imageData must not be null; BitmapFactory returns null for bytes it cannot decode.
	 */
	public static Bitmap decodeIcon(final byte [] imageData)
	{
		return BitmapFactory.decodeByteArray(imageData, 0,imageData.length);
	}
	
}
