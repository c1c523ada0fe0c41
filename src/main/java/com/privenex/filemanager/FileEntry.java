/*
 * Holds a file's path, name and modification time, and formats that time once into a cached
 * two-line date and time string.
 */
package com.privenex.filemanager;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

public class FileEntry
{
	public String		path;
	public String		name;
	public String		displayDateCache;
	public long			modifiedTime;
	
	
	public String getDisplayDate(Context context)
	{
		// Once cached, the text is returned even if modifiedTime changes; a zero time gives the
		// placeholder without caching it.
		if( displayDateCache != null )
			return displayDateCache;
		
		if( modifiedTime == 0 )
			return "----/--/--";

		DateFormat dformat = android.text.format.DateFormat.getDateFormat(context);
		DateFormat tformat = android.text.format.DateFormat.getTimeFormat(context);
		Date dateTime = new Date(modifiedTime);
		displayDateCache = dformat.format(dateTime) + "\n" + tformat.format(dateTime);
		
		return displayDateCache;
	}
	
	public String getName()
	{
		return name;
	}
}
