/*
 * Shows the PDF's bookmark tree as a flat list in a fragment with its own action bar, reading
 * bookmarks from the engine. Root bookmarks are fetched first, and each one's children are
 * inserted right under it with a level one deeper, recursively, so bookmarkItems is in depth-first
 * order before it is passed to the adapter. In normal mode a tap opens a link bookmark or jumps to
 * a document bookmark and then finishes the activity. In edit mode a tap opens the rename dialog
 * and checks build a selection that the action bar counts. A broadcast receiver finishes the
 * activity when a close broadcast carries the same command id as the launching intent.
 */
package com.privenex.document.pdf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ui.BaseFragment;
import app.fileutil.MediaUtils.FeatureFlags;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.document.baseframe.TextInputDialog;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;
import java.util.List;

public class PdfBookmarkFragment extends BaseFragment implements ActionBarView.ActionBarListener
{

	protected int commandId = 0;
	private CloseActionReceiver closeReceiver = null;

	private PdfBookmarkAdapter bookmarkAdapter;
	private PdfBookmarkDragNDropListView listView;
	protected DocumentActionBar3 actionBarController;
	private ArrayList<BookmarkItem> bookmarkItems = new ArrayList<BookmarkItem>();

	// 1 = normal mode, 2 = edit mode
	private int listMode = 1;

	protected Intent intent;

	public PdfBookmarkFragment()
	{
		super();
	}

	/**
	 * The row position goes to the dialog along with the current title, so renameListener later
	 * gets the same position back and renames that row.
	 */
	private void showRenameDialog(int position)
	{
		BookmarkItem item = bookmarkAdapter.getItem(position);
		showDialog2(DialogViewType.PDF_BOOKMARK_RENAME, position, item.getTitle(), this.renameListener);
	}

	private PdfBookmarkDragNDropListView.DragListener dragListener = new PdfBookmarkDragNDropListView.DragListener()
	{

		@Override
		public void onItemClick(View viewContent, int position)
		{
			// In edit mode a tap renames the row instead of navigating.
			if (listMode == 2)
			{
				showRenameDialog(position);

			}
			else
			{
				BookmarkItem item = bookmarkAdapter.getItem(position);

				// Type 3 items with a URL open in an outside viewer through ACTION_VIEW, and type
				// 0 items make the engine go to that bookmark. Any other type does nothing here.
				if (item.getType() == 3 && item.getUrl() != null)
				{
					String url = item.getUrl();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
				else if (item.getType() == 0)
				{
					EvInterface.getInterface().IGotoPDFBookmark(item.getId());
				}

				// Every normal-mode tap closes the screen, even one whose type did nothing.
				getActivity().finish();
			}
		}

		@Override
		public void onItemDown(View downView)
		{
			if (downView != null)
				bookmarkAdapter.notifyDataSetChanged();
		}

		@Override
		public void onItemMoved(int deleteRow, int moveStartRow, boolean side)
		{
			// instanceof is also false while the adapter is still null, so a move before setup is
			// skipped.
			if (bookmarkAdapter instanceof PdfBookmarkAdapter)
			{
				bookmarkAdapter.moveItem(deleteRow, moveStartRow, side);
				// After the move the list is rebuilt by reading the bookmark tree from the engine
				// again, rather than by patching the rows in place.
				reloadBookmarks();
				bookmarkAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onExpandToggle(View viewContent, int position)
		{
			BookmarkItem item = bookmarkAdapter.getItem(position);

			// Collapsing removes the descendant rows, while expanding reads the children from the
			// engine again.
			if (item.isExpanded())
				collapseChildren(item);
			else
				expandChildren(item);

			bookmarkAdapter.notifyDataSetChanged();
		}

		@Override
		public void onItemCheck(View viewContent, int position)
		{
			// Checks are ignored outside edit mode.
			if (listMode == 2)
			{
				bookmarkAdapter.toggleSelection(position);
				bookmarkAdapter.notifyDataSetChanged();
				updateSelectionActionBar();
			}
		}

		@Override
		public void onDragPositionChanged(int position)
		{
			if (bookmarkAdapter instanceof PdfBookmarkAdapter)
			{
				bookmarkAdapter.setDragPosition(position);
				bookmarkAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Called by the rename dialog with the row position given in showRenameDialog and the text the
	 * user entered.
	 */
	TextInputDialog.RenameListener renameListener = new TextInputDialog.RenameListener()
	{

		@Override
		public void onRename(int listPos, String input)
		{
			bookmarkAdapter.renameItem(listPos, input);
			bookmarkAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Puts the selected count into the title and swaps select-all for deselect-all once every item
	 * is selected. For example, 3 of 3 selected shows the checked icon with the deselect-all
	 * tooltip, and 2 of 3 shows the unchecked icon with select-all.
	 */
	private void updateSelectionActionBar()
	{
		actionBarController.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE,
				String.format(getString(StringIds.fm_msg_item_select_plural), bookmarkAdapter.getSelectedCount()));

		if (bookmarkAdapter.isAllSelected())
		{
			actionBarController.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_BTN, DrawableRes.title_ico_check_n, true);
			actionBarController.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, StringIds.fm_msg_deselect_all);
		}
		else
		{
			actionBarController.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_BTN, DrawableRes.title_ico_uncheck_n, true);
			actionBarController.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, StringIds.dm_select_all);
		}
	}

	/**
	 * Empties the adapter, then loads from the root (parent id 0) only if the document still has
	 * root bookmarks.
	 */
	private void reloadBookmarks()
	{
		bookmarkAdapter.clearItems();
		int size = EvInterface.getInterface().IGetPDFBookmarkCount(0);
		if (size > 0)
			loadTopLevelBookmarks(size);
	}

	/**
	 * Removes every row after the parent that has a deeper level, stopping at the first row whose
	 * level is equal or lower. In the depth-first order built by expandChildren those rows are its
	 * descendants. Example: a level-1 parent followed by levels 2, 3, 2, 1 loses the three deeper
	 * rows.
	 */
	private void collapseChildren(BookmarkItem parentItem)
	{

		parentItem.setExpanded(false);

		int index = bookmarkItems.indexOf(parentItem);
		List<BookmarkItem> children = new ArrayList<BookmarkItem>();

		while (((index + 1) < bookmarkItems.size())
				&& (parentItem.getLevel() < bookmarkItems.get(index + 1).getLevel()))
		{
			children.add(bookmarkItems.get(index + 1));
			index++;
		}

		bookmarkItems.removeAll(children);
	}

	/**
	 * Asks the engine how many children the parent id has, fetches them into engine-supplied item
	 * structures, and inserts them under the parent at the parent's level plus one.
	 */
	private void expandChildren(BookmarkItem parentItem)
	{

		parentItem.setExpanded(true);
		int level = parentItem.getLevel() + 1;
		int parentIndex = bookmarkItems.indexOf(parentItem);
		long nItemID = parentItem.getId();

		int bookmarkCount = EvInterface.getInterface().IGetPDFBookmarkCount(nItemID);

		// With a count of zero nothing is fetched or inserted, but the parent is still marked
		// expanded.
		EV.PDF_BOOKMARK_LIST_ITEM[] docBookmarks = new EV.PDF_BOOKMARK_LIST_ITEM[bookmarkCount];

		for (int i = 0; i < bookmarkCount; i++)
			docBookmarks[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();

		/*
		 * Children are inserted from the last one at the same position, which keeps
		 * them in list order right below the parent
		 */
		EvInterface.getInterface().IGetPDFBookmarkList(nItemID, bookmarkCount, docBookmarks);

		for (int index = bookmarkCount - 1; index >= 0; index--)
		{
			if (docBookmarks[index] != null)
			{
				BookmarkItem childItem = new BookmarkItem(docBookmarks[index]);

				// A child with id 0 ends the whole method, so the children before it in the
				// engine's order are not inserted.
				if (childItem.getId() == 0)
					return;

				childItem.setLevel(level);
				childItem.setExpanded(false);
				// Each child's subtree is inserted right after that child before the next earlier
				// sibling goes in at parentIndex + 1. The result is parent, A, A's children, B,
				// B's children.
				bookmarkItems.add(parentIndex + 1, childItem);

				// A child with children of its own is expanded at once, which overrides the
				// setExpanded(false) above. The whole subtree therefore loads expanded.
				if (EvInterface.getInterface().IGetPDFBookmarkCount(childItem.getId()) > 0)
					expandChildren(childItem);
			}
		}
	}

	/**
	 * Fetches bookmarkCount root items (parent id 0), appends them to bookmarkItems in engine
	 * order and expands each one. It appends without clearing bookmarkItems.
	 */
	private void loadTopLevelBookmarks(int bookmarkCount)
	{
		EV.PDF_BOOKMARK_LIST_ITEM[] docBookmarks = new EV.PDF_BOOKMARK_LIST_ITEM[bookmarkCount];
		for (int i = 0; i < bookmarkCount; i++)
			docBookmarks[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();

		EvInterface.getInterface().IGetPDFBookmarkList(0, bookmarkCount, docBookmarks);

		for (int index = 0; index < bookmarkCount; index++)
		{
			if (docBookmarks[index] != null)
			{
				BookmarkItem item = new BookmarkItem(docBookmarks[index]);
				bookmarkItems.add(item);
				// The item was just appended at the end, so its subtree lands directly after it,
				// before the next root is added.
				expandChildren(item);
			}
		}
	}

	/** Editing is not allowed to close the list, so its empty state stays shown. */
	private void showRestrictedMessage()
	{
		getView().findViewById(IdRes.pdf_toc_list_layout).setVisibility(View.GONE);
		getView().findViewById(IdRes.pdf_toc_empty_layout).setVisibility(View.VISIBLE);
	}

	public boolean isEditMode()
	{
		return listMode == 2;
	}


	public void setIntent(Intent intent)
	{
		this.intent = intent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(LayoutIds.pdf_tableofcontent_listview_fragment, container, false);
	}

	@Override
	public void onDestroy()
	{
		// Unregisters the receiver that initViews registered.
		getActivity().unregisterReceiver(closeReceiver);
		super.onDestroy();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// initViews runs on every start, and its null-adapter guard keeps the list from being
		// loaded a second time.
		this.initViews();
	}

	@Override
	public void onAction(int id)
	{
		// In normal mode any action id switches to edit mode. In edit mode only the two ids below
		// do anything.
		if (listMode == 2)
		{
			// 8229: delete selected bookmarks
			if (id == 8229)
			{
				bookmarkAdapter.deleteSelected();

				// If no root bookmarks are left, the screen closes when editing is allowed and
				// shows the empty layout otherwise. If some remain, the list is rebuilt and the
				// selection count refreshed.
				if (EvInterface.getInterface().IGetPDFBookmarkCount(0) == 0)
				{
					if (FeatureFlags.isEditionAllowed())
					{
						if (getActivity() != null)
							getActivity().finish();
					}
					else showRestrictedMessage();
				}
				else
				{
					reloadBookmarks();
					bookmarkAdapter.notifyDataSetChanged();
					updateSelectionActionBar();
				}
			}
			// 8230: select all bookmarks
			else if (id == 8230)
			{
				bookmarkAdapter.selectAll();
				bookmarkAdapter.notifyDataSetChanged();
				updateSelectionActionBar();
			}
		}
		else
			toggleEditMode();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{}

	/**
	 * Reconfigures the action bar first, then passes the new mode to the adapter and the list
	 * view. Entering edit mode shows a delete button and a zero count. Leaving it restores the
	 * edit button, enabled only when the engine says the PDF can be saved and annotated and
	 * B2BConfig.isAllowedByFlagG() is false, and then clears the selection.
	 */
	public void toggleEditMode()
	{
		if (listMode == 1)
		{
			actionBarController.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_DONE_BTN, DrawableRes.title_ico_delete_n);
			actionBarController.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_BTN, DrawableRes.title_ico_uncheck_n, true);
			actionBarController.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE,
					String.format(getString(StringIds.fm_msg_item_select_plural), 0));
			actionBarController.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, StringIds.dm_select_all);

			listMode = 2;
			bookmarkAdapter.setMode(2);
			bookmarkAdapter.setMode(listMode);
			listView.setListManagerMode(listMode);
		}
		else
		{
			actionBarController.executeCommand(ActionBarCmd.SET_DONE_BTN_GONE, DrawableRes.title_ico_edit);
			actionBarController.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_BTN, DrawableRes.title_ico_edit, (EvInterface.getInterface().IIsPDFSaveAble() && EvInterface.getInterface().IIsPDFAddnoteAble() && !B2BConfig.isAllowedByFlagG()));
			actionBarController.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE,
					getString(StringIds.dm_bookmark));
			actionBarController.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, StringIds.cm_btn_delete);

			listMode = 1;
			bookmarkAdapter.setMode(1);
			bookmarkAdapter.setMode(listMode);
			listView.setListManagerMode(listMode);
			bookmarkAdapter.clearSelection();
		}
	}

	/**
	 * Creates the action bar once, then chooses the list or the empty layout from the engine's
	 * root bookmark count. The list, adapter and listeners are built only on the first call that
	 * finds bookmarks; later calls just refresh the edit button.
	 */
	public void initViews()
	{
		if (actionBarController == null)
		{
			actionBarController = new DocumentActionBar3(this.getActivity(), this,
					ActionBarType.BOOKMARK, GUIStyleInfo.StyleType.ePDF);
			actionBarController.show();
		}

		LinearLayout bookmarkListLayout = (LinearLayout) getView().findViewById(IdRes.pdf_toc_list_layout);
		FrameLayout bookmarkEmptyLayout = (FrameLayout) getView().findViewById(IdRes.pdf_toc_empty_layout);

		int size = EvInterface.getInterface().IGetPDFBookmarkCount(0);

		if (size > 0)
		{
			bookmarkListLayout.setVisibility(View.VISIBLE);
			bookmarkEmptyLayout.setVisibility(View.GONE);

			listView = (PdfBookmarkDragNDropListView) getView().findViewById(IdRes.toc_list_view);

			if (bookmarkAdapter == null)
			{
				// bookmarkItems is filled before the adapter is given that list.
				loadTopLevelBookmarks(size);
				bookmarkAdapter = new PdfBookmarkAdapter(getActivity());
				bookmarkAdapter.setItemLayout(LayoutIds.pdf_tableofcontent_item);
				bookmarkAdapter.setItems(bookmarkItems);
				bookmarkAdapter.setDragPosition(0);
				listView.setPdfBookmarkDragNDropListener(dragListener);
				listView.setIndicatorView(getView().findViewById(IdRes.pdf_list_indicator));
				listView.setAdapter(bookmarkAdapter);
				listView.setDividerHeight(0);
				listView.setSelector(DrawableRes.list_item_pressed_selector_pdf);
			}

			actionBarController.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_BTN, DrawableRes.title_ico_edit, (EvInterface.getInterface().IIsPDFSaveAble() && EvInterface.getInterface().IIsPDFAddnoteAble() && !B2BConfig.isAllowedByFlagG()));
		}
		else
		{
			bookmarkListLayout.setVisibility(View.GONE);
			bookmarkEmptyLayout.setVisibility(View.VISIBLE);
		}

		/*register command receiver*/
		commandId = getActivity().getIntent().getIntExtra("INTCMD", -1);
		// This method runs again on each start, so the previous receiver is dropped first and only
		// one stays registered.
		if (closeReceiver != null)
			getActivity().unregisterReceiver(closeReceiver);
		closeReceiver = new CloseActionReceiver();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.privenex.polarisoffice7.CLOSE");
		getActivity().registerReceiver(closeReceiver, intentfilter);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return false;
	}

	/**
	 * Finishes the activity only for the close action whose INTCMD matches commandId. For example,
	 * a broadcast with INTCMD 5 closes only a screen opened with 5. Both sides default to -1, so a
	 * broadcast without the extra also closes a screen launched without one.
	 */
	public class CloseActionReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if(action == null || false == action.equals("com.privenex.polarisoffice7.CLOSE"))
			{
				return;
			}
			int commandid = -1;
			commandid = intent.getIntExtra("INTCMD", -1);

			if (commandid == commandId)
			{
				getActivity().finish();
			}
		}
	}
}
