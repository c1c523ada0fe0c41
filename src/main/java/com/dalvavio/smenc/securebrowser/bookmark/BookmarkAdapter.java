/*
 * Binds an expandable bookmark list: each row of the group cursor passed to the constructor
 * carries a corp flag, and getChildrenCursor answers each group with its own query for corporate
 * or non-corporate bookmarks. Group rows show a header label chosen by that flag. Child rows show
 * favicon, title and url, plus a delete button that is hidden for corporate rows. The delete
 * button passes the row's title, url and id, together with this adapter, to
 * SecureBrowserActivity.handleExistenceResult and shows the returned dialog.
 */
package com.dalvavio.smenc.securebrowser.bookmark;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvavio.smenc.securebrowser.DrawableRes;
import com.dalvavio.smenc.securebrowser.LayoutRes;
import com.dalvavio.smenc.securebrowser.SecureBrowserActivity;
import com.dalvavio.smenc.securebrowser.SecureBrowserStringIds;
import com.dalvavio.smenc.securebrowser.ViewIds;
import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;

public class BookmarkAdapter extends CursorTreeAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Holds this adapter so the anonymous click listener in bindChildView can pass the adapter
     * itself, because inside the listener "this" is the listener.
     */
    private final BookmarkAdapter self;

    public BookmarkAdapter(final Cursor cursor, final Context context) {
        super(cursor, context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        self = this;
    }

    @Override
    protected void bindChildView(final View v, final Context context, final Cursor c, final boolean isLastChild) {
        final ImageView favicon = (ImageView) v.findViewById(ViewIds.bookmark_entry_favicon);
        final TextView title = (TextView) v.findViewById(ViewIds.bookmark_entry_title);
        final TextView url = (TextView) v.findViewById(ViewIds.bookmark_entry_url);
        final ImageButton deleteButton = (ImageButton) v.findViewById(ViewIds.b_bookmark_delete);

        // The child cursor must expose the _id, title, url, bitmap and corp columns.
        // getColumnIndex returns -1 for a missing column, and the getter then fails.
        final int id = c.getInt(c.getColumnIndex("_id"));
        final String bookmarkTitle = c.getString(c.getColumnIndex("title"));
        final String bookmarkUrl = c.getString(c.getColumnIndex("url"));
        final byte[] bitmap = c.getBlob(c.getColumnIndex("bitmap"));

        // Only a corp value of 1 counts as corporate. Visibility is set in both branches because
        // row views are reused, and a recycled row would otherwise keep the state from its
        // previous binding.
        final boolean isCorp = c.getInt(c.getColumnIndex("corp")) == 1;
        if (isCorp) {
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind, so it captures this row's id, title and url
        // rather than those of the row the view showed before.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SecureBrowserActivity.handleExistenceResult(context, bookmarkTitle, bookmarkUrl, id, self).show();
                // The popup is closed only when the adapter's own context, not the bind parameter,
                // is the activity, and only if the activity currently has a popup.
                if (BookmarkAdapter.this.context instanceof SecureBrowserActivity) {
                    final PopupWindow popup = ((SecureBrowserActivity)BookmarkAdapter.this.context).getPopupWindow();
                    if (popup != null) popup.dismiss();
                }
            }
        });
        // The favicon blob is decoded on every bind. A null blob falls back to the ic_empty_file
        // drawable, while bytes that BitmapFactory cannot decode give a null bitmap and an empty
        // image.
        if (bitmap != null) {
            favicon.setImageBitmap(BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length));
        } else {
            favicon.setImageDrawable(ContextCompat.getDrawable(this.context, DrawableRes.ic_empty_file));
        }
        title.setText(bookmarkTitle);
        url.setText(bookmarkUrl);
    }

    @Override
    protected void bindGroupView(final View v, final Context context, final Cursor c, final boolean isExpanded) {
        final boolean isCorp = c.getInt(c.getColumnIndex("corp")) == 1;
        // A group with corp 1 gets the crop_bookmark label; any other value gets
        // personal_bookmark.
        final int bookmarkType = (isCorp) ? SecureBrowserStringIds.crop_bookmark : SecureBrowserStringIds.personal_bookmark;
        final String bookmarkTypeString = this.context.getString(bookmarkType);
        ((TextView) v.findViewById(ViewIds.tv_header)).setText(bookmarkTypeString);
    }

    @Override
    protected Cursor getChildrenCursor(final Cursor groupCursor) {
        // The local named isCorp is true when corp is 0, so that group receives non-corporate
        // bookmarks, and a group with any nonzero corp receives corporate ones.
        final boolean isCorp = (groupCursor.getInt(groupCursor.getColumnIndex("corp")) == 0);
        if (isCorp) {
            return BrowserDatabase.getInstance(context).queryNonCorpBookmarks();
        } else {
            return BrowserDatabase.getInstance(context).queryCorpBookmarks();
        }
    }

    @Override
    protected View newChildView(final Context context, final Cursor cursor, final boolean isLastChild, final ViewGroup parent) {
        // attachToRoot is false because the list attaches the returned view itself; the parent is
        // passed only so layout params are resolved.
        return inflater.inflate(LayoutRes.bookmark_list_entry, parent, false);
    }

    @Override
    protected View newGroupView(final Context context, final Cursor cursor, final boolean isExpanded, final ViewGroup parent) {
        return inflater.inflate(LayoutRes.bookmark_header, parent, false);
    }

    @Override
    public Cursor getChild(final int groupPosition, final int childPosition) {
        return super.getChild(groupPosition, childPosition);
    }
}
