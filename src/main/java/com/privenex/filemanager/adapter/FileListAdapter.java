package com.privenex.filemanager.adapter;

import android.widget.BaseAdapter;

/** The rows of a file-manager popup list; a home screen subclass supplies the views. */
public abstract class FileListAdapter extends BaseAdapter {
}
