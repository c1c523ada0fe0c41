package com.privenex.base.file;

import android.content.Context;

import com.privenex.polarisoffice6.StringIds;

/** The message for a file operation's error code; -3: a file of that name exists. */
public class FileErrorUtil {
	public static String getErrorMessage(Context context, int code) {
		return context.getString(code == -3 ? StringIds.filemanager_file_exist_error_msg : StringIds.string_filemanager_copy_fail_msg);
	}
}
