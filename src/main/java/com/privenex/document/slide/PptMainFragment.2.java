package com.privenex.document.slide;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import app.fileutil.MediaUtils;
import app.ui.AppLog;
import app.core.util.DisplayUtil;
import com.privenex.common.dialog.DialogActivity;
import com.privenex.common.dialog.DialogThemes;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.EventManager;
import com.privenex.common.message.ToastManager;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.slide.viewer.SlideViewController;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.helper.TouchTextHelper;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.SelectionDialog;
import com.privenex.porting.B2BConfig;
import java.util.ArrayList;
import java.util.List;

public class PptMainFragment extends EvBaseEditorFragment implements ActionBarManager.SwipeListener, EvListener.PptEditorListener, AbsListView.OnScrollListener
																	, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, EventManager.KeyEventListener
																	, View.OnLongClickListener, SlideShowListener, View.OnClickListener {
	
	private boolean isMasterMode = false;
	
	private View bottomLayout = null;
	private LinearLayout addSlideLayout = null;
	private LinearLayout leftLayout = null;
	private LinearLayout addMasterLayout = null;
	private View mHeaderButton = null;	
	private HorizontalListView mCdListView = null;
	private ListView mSideListView = null;
	
	private ArrayList<SlideItem> mSlideItemList;
	private SlideDragNDropAdapter mListAdapter = null;	
	
	private PopupWindow mSlideMenuPopupWindow = null;
	private PopupWindow mSlideListPopupWindow = null;
	
	private View mSlideMenuAnchor = null;
	private View memoBarLayout = null;
	private ExEditText memoEdit = null;
	private String strMemo = null;
	
	private int nThumbWidth = 0;
	private int nThumbHeight = 0;	
	private int nFirstVisiblePos 	= 0;
	
	private boolean bIsDismiss = false;
	private boolean bIsAnimating = false;
	private boolean bSmartGuide = true;
	
	private ImageView mAddSlideBtn = null;
	private boolean bPasteSlide = false;
	private int nPasteSlideIdx = -1;
	
	private SlideLayoutImageView mLayoutImageView = null;
	public SlideViewController pageViewController = null;
	private TextContentPanel textContentPanel = null;
	
	private MasterThumbnailHandler mMasterThumbnailHandler = new MasterThumbnailHandler();
	private AutoHideHandler mAutoHideHandler = new AutoHideHandler();
	NoteTextWatcher mTextWatcher = new NoteTextWatcher();	
	
	private ControlMessageHandler mMsgHandler = new ControlMessageHandler(this);
	
	private int mMemoId = -1;
	
	protected SlideMessageHandler mMessageHandler2 = new SlideMessageHandler(this);
	
	private List<LayoutAdapter> mOutAdapterList = new ArrayList<>();
	
	private boolean isSlideVisible = true;

	/**
	 * index is not set by the constructor and stays 0 until assigned directly.
	 */
	public static class SlideItem
	{
		public int index;
		public Bitmap thumbnail;
		public boolean hidden = false;
		public int masterIndex;
		public int pageIndex;

		public SlideItem(int masterIndex, int pageIndex, boolean hidden)
		{
			this.masterIndex = masterIndex;
			this.pageIndex = pageIndex;
			this.hidden = hidden;
		}

		public int getPageIndex()
		{
			return pageIndex;
		}

		public int getIndex()
		{
			return index;
		}

		public Bitmap getThumbnail()
		{
			return thumbnail;
		}

		public boolean isHidden()
		{
			return hidden;
		}

		public void setThumbnail(Bitmap thumbnail)
		{
			this.thumbnail = thumbnail;
		}
	}
	
	private class AutoHideTimer {

		private Handler handler = new Handler();

		private Runnable hideRunnable = new Runnable() {
			@Override
			public void run() {
				if (mAutoHideHandler != null) {
					mAutoHideHandler.setRequestActive(false);
				}
			}
		};

		public void cancel() {
			this.handler.removeCallbacks(this.hideRunnable);
		}

		public void schedule() {
			// Removing before posting keeps at most one hide pending, so each schedule restarts
			// the 5 second wait.
			this.handler.removeCallbacks(this.hideRunnable);
			this.handler.postDelayed(this.hideRunnable, 5000L);
		}
	}
	
	private void applyPaperLayout()
	{
		mListAdapter.setLandscape(isSlideVisible);
		((SlideDragNDropHorizontalListView)mCdListView).setPaperDirection(isSlideVisible);
		((SlideDragNDropListView)mSideListView).setPaperDirection(isSlideVisible);
		mCdListView.updateLayout(false, isSlideVisible, false);
		
		int bottomPanelWidth = 0;
		int bottomPanelHeight = 0;
		int slideManageWidth = 0;
		int slideManageHeight = 0;
		int headerButtonWidth = 0;
		int headerButtonHeight = 0;
		
		// Sizes are only overridden when isSlideVisible is false. Otherwise the layout params are
		// left as they are.
		if(!isSlideVisible)
		{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)bottomLayout.getLayoutParams();
			
			bottomPanelWidth = LinearLayout.LayoutParams.MATCH_PARENT;
			bottomPanelHeight = DisplayUtil.dpToPx(this, 126.66f);
			
			params.width = bottomPanelWidth;
			params.height = bottomPanelHeight;
			bottomLayout.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams)leftLayout.getLayoutParams();
			
			slideManageWidth = DisplayUtil.dpToPx(this, 40.0f);
			slideManageHeight = DisplayUtil.dpToPx(this, 126.66f);
			
			params.width = slideManageWidth;
			params.height = slideManageHeight;
			leftLayout.setLayoutParams(params);
			
			RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams)mHeaderButton.getLayoutParams();
						
			headerButtonWidth = DisplayUtil.dpToPx(this, 106.0f);
			headerButtonHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
			
			headerParams.width = headerButtonWidth;
			headerParams.height = headerButtonHeight;
			mHeaderButton.setLayoutParams(headerParams);
			
			params = (LinearLayout.LayoutParams)addMasterLayout.getLayoutParams();
			params.width = DisplayUtil.dpToPx(this, 106.0f);
			params.height = DisplayUtil.dpToPx(this, 39.5f);
			addMasterLayout.setLayoutParams(params);
		}
	}
	
	private void setupMemoEditor() {
		if (!canModifyDocumentAlias()) {
			memoEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3001) });
			if (strMemo != null)
				memoEdit.setText(strMemo);
			int inputType = memoEdit.getInputType();

			memoEdit.setInputType(inputType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

			memoEdit.setFilters(new InputFilter[] { DisplayUtil.getContentFilter() });
		} else {
			// The limit is 3000 characters unless the stored memo is already longer, so setText
			// below is not cut off by the filter. Example: a 3500-character memo gets a 3500
			// limit.
			int nMemoLength = 3000;
			if (strMemo != null && strMemo.length() > 3000)
				nMemoLength = strMemo.length();

			memoEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(nMemoLength), DisplayUtil.getContentFilter() });
			// With no key listener, typing into this field has no effect in this branch.
			memoEdit.setKeyListener(null);
			memoEdit.setText(strMemo);
		}
	}

	private void setHidden(boolean bFlag)
	{
		// bPasteSlide is always the inverse of the flag passed in.
		this.bPasteSlide = !bFlag;
		
	}
	
	/**
	 * Removes every item that shares the page index of the item at nPagePos, not just that one
	 * item, then shifts later page indices down by one. It walks backwards so removals don't skip
	 * entries. Example: page indices [0,1,1,2] with nPagePos 1 become [0,1].
	 */
	private void removeSlideItemsAt(int nPagePos) 
	{
		if (nPagePos < 0 || nPagePos >= mSlideItemList.size())
			return;
		
		int nPageNum = mSlideItemList.get(nPagePos).getPageIndex();
		for (int i = mSlideItemList.size() - 1; i >= 0; i--) 
		{			
			int curPageNum = mSlideItemList.get(i).getPageIndex();
			if (curPageNum == nPageNum) 
			{
				mSlideItemList.remove(i);
			} 
			else if (curPageNum > nPageNum) 
			{
				mSlideItemList.get(i).pageIndex--;
			}
		}
	}
	
	private void removeSlideItemAt(int nPagePos) 
	{
		// Removes only this one item and, unlike removeSlideItemsAt, leaves other page indices
		// unchanged.
		if (nPagePos < 0 || nPagePos >= mSlideItemList.size())
			return;		
		
		mSlideItemList.remove(nPagePos);
	}
	
	
	private void updateBottomVisibility() 
	{			
		if(isMasterMode)
		{
			leftLayout.setVisibility(View.GONE);
			addMasterLayout.setVisibility(View.VISIBLE);			
		}
		else
		{
			leftLayout.setVisibility(View.VISIBLE);
			addMasterLayout.setVisibility(View.GONE);
		}		
	}
	
	private int indexOfAdapter(LayoutAdapter pAdapter)
	{
		// Matches by identity, not equals(). Returns -1 when the adapter is absent.
		if(mOutAdapterList != null)
		{
			for(int idx = 0; idx < mOutAdapterList.size(); ++idx)
				if(mOutAdapterList.get(idx) == pAdapter)
					return idx;
		}
		
		return -1;
	}
	
	private void setMemoLayoutHeight(int nViewMode) 
	{
		LinearLayout.LayoutParams memoBarParam = (LinearLayout.LayoutParams)memoBarLayout.getLayoutParams();
		memoBarParam.height = getResources().getDimensionPixelSize(DimenIds.memo_layout_height);
	}
	
	private void saveMemoText() {

		String strMemo = memoEdit.getText().toString();
		// A null stored memo counts as empty, so compareTo has a non-null receiver and any
		// non-empty text counts as changed.
		if (this.strMemo == null)
			this.strMemo = "";
		if (this.strMemo.compareTo(strMemo) != 0) 
		{
			// The engine is only called when the text differs from the stored memo.
			SlideAPI.getInstance().setSlideTitle(strMemo);		
		}
		if(!TextUtils.isEmpty(strMemo)){
			memoEdit.setSelection(strMemo.length());
		}
	}
		
	
	private int findNextModifiedPosition() 
	{
		AdapterView<ListAdapter> list = getActiveListView();

		if (list == null)
		{
			nFirstVisiblePos = 0;
			return 0;
		}
	
		// The scan resumes from nFirstVisiblePos, which is cached so the next call continues where
		// this one stopped. It returns a 1-based page number, or 0 when nothing needs work, and
		// then resets the cache to 0.
		for (int idx = nFirstVisiblePos; idx < list.getCount(); idx++) 
		{
			SlideListItem data = (SlideListItem) list.getItemAtPosition(idx);
			if (data == null)
				continue;
		
			// The engine takes page numbers starting at 1, so list row idx is page idx + 1.
			if (!data.isThumbnailLoaded() || evInterface.IPageModified_Editor(idx + 1)) 
			{
				nFirstVisiblePos = idx;
				
				return idx + 1;
			}
		}
		
		nFirstVisiblePos = 0;
		
		return 0;		
	}	
	
	private int findVisibleModifiedPosition() 
	{
		AdapterView<ListAdapter> list = getActiveListView();
		
		if (list == null)
		{
			return 0;
		}
	
		for (int idx = list.getFirstVisiblePosition(); idx <= list.getLastVisiblePosition(); idx++) 
		{
			SlideListItem data = (SlideListItem) list.getItemAtPosition(idx);
                        	
			// The master-layout check sits outside the null check on data, so in master mode a
			// modified master layout counts even for a row with no item. Returns the 1-based page
			// number, or 0 when none is found.
			if (data != null && (!data.isThumbnailLoaded() || (isMasterMode == false && evInterface.IPageModified_Editor(idx + 1)))
				|| (isMasterMode) && evInterface.IIsMasterLayoutPageModified(getMasterIndexAt(idx), getLayoutNumberAt(idx)))
			{
				return idx + 1;
			}
		}
	
		return 0;
	}
	
	private void applySmartGuide()
	{
		evInterface.ISetGuides(bSmartGuide);
	}
	
	private void saveSmartGuidePref()
	{
		SharedPreferences preferences = getSharedPreferences("viewsetting_preferences", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("preferences_smartguide", bSmartGuide);
		editor.apply();
	}	
	
	/**
	 * Collects the slides of the given page depending on the screen view type
	 * 
	 */
	private void collectSlides(int masterIdx, ArrayList<SlideItem> out) 
	{
		if(mSlideItemList == null) 
		{
			return;
		}
		
		// In screen mode 5 only items that are not hidden are collected. In every other mode only
		// hidden items are collected.
		if(E.getScreenMode() == 5) 
		{
			for(SlideItem item : mSlideItemList) 
			{
				if(item.pageIndex == masterIdx && !item.hidden) 
				{
					out.add(item);
				}
			}		
		}
		else 
		{
			for(SlideItem item : mSlideItemList) 
			{
				if(item.pageIndex == masterIdx && item.hidden) 
				{
					out.add(item);
				}
			}
		}
	}	
	
	private void setupSlideList() 
	{
		if(mListAdapter instanceof SlideDragNDropAdapter)
		{
			mListAdapter.clearAll();
			mListAdapter.setThumbnailMode( true );
			
			long jniHandle = 0;
			if(evInterface != null)
				jniHandle = evInterface.getJNIInterfaceHandleValue();
			
			final int resIdList[] = {
										IdRes.slide_listitem_view
										, IdRes.slide_listitem_image
										, IdRes.slide_listitem_pagenum
										, IdRes.slide_listitem_ishidepage
									};
			
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				if(isSlideVisible)
					mListAdapter.setViewConfig(jniHandle, LayoutIds.slide_listitem, resIdList);
				else
					mListAdapter.setViewConfig(jniHandle, LayoutIds.slide_listitem_paper_port, resIdList);
			}
			else 
			{
				if(isSlideVisible)
					mListAdapter.setViewConfig(jniHandle, LayoutIds.slide_listitem_land, resIdList);
				else
					mListAdapter.setViewConfig(jniHandle, LayoutIds.slide_listitem_land_paper_port, resIdList);
			}
			
			// Adds one placeholder item with no thumbnail per page. Thumbnails are filled in
			// later.
			for (int i = 0; i < evInterface.IGetConfig().nTotalPages; i++)
			{
				mListAdapter.addItem( new SlideListItem( false, null ));
			}
			
			// The side list is used in landscape and the horizontal strip in portrait, matching
			// getActiveListView.
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				refreshListAdapter( mSideListView );
			}
			else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				refreshListAdapter( mCdListView );
			}
		}
	}
	
	private void clearSlideAdapter() 
	{
		mListAdapter.clearSelection();
	}
	
	/**
	 * Hidden items are not counted, so hasMultipleSlides also ignores them.
	 */
	private int countVisibleSlides() 
	{
		int count = 0;
		if(mSlideItemList != null) 
		{		
			for(SlideItem item : mSlideItemList) 
			{
				if(!item.hidden) 
				{
					++count;
				}
			}
		}
		
		return count;
	}
	
	private void setupMasterList() 
	{
		AppLog.logDebug("PPTMainFragment", "[onCreateSlideMasterList]");
		
		if(mListAdapter == null) 
			return;
		
		mListAdapter.clearAll();
		mListAdapter.setThumbnailMode( false );
		
		long jniHandle = 0;
		if(evInterface != null)
			jniHandle = evInterface.getJNIInterfaceHandleValue();	   						
		
		final int resIdList[] = {
								IdRes.slide_listitem_master_view
								, IdRes.slide_listitem_master_layout_view
								, IdRes.slide_listitem_image
								, IdRes.slide_listitem_layoutimage
								, IdRes.slide_listitem_pagenum
							};
		
		final boolean bPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		
		if(bPortrait)
			if(isSlideVisible)
				mListAdapter.setViewConfig( jniHandle, LayoutIds.slidemaster_listitem, resIdList );
			else
				mListAdapter.setViewConfig( jniHandle, LayoutIds.slidemaster_listitem_paper_port, resIdList );
		else
			if(isSlideVisible)
				mListAdapter.setViewConfig( jniHandle, LayoutIds.slidemaster_listitem_land, resIdList );
			else
				mListAdapter.setViewConfig( jniHandle, LayoutIds.slidemaster_listitem_land_paper_port, resIdList );
		
		// The row count must match the row order countMasterPages assumes.
		final int nPageCount = countMasterPages() ;
		for (int i = 0; i < nPageCount; i++)
		{
			mListAdapter.addItem(new SlideListItem( false, null ));
		}
		
		if(bPortrait)
			refreshAdapter( mCdListView );
		else
			refreshAdapter( mSideListView );
	}
	
	private void updateThumbnailSize()
	{		
		// Thumbnails are 120 dp wide when isSlideVisible is true and 75 dp otherwise. Height is
		// always 90 dp.
		nThumbWidth = DisplayUtil.dpToPx(this, isSlideVisible ? 120.0f : 75.0f);
		nThumbHeight = DisplayUtil.dpToPx(this, 90.0f);
	}

	private boolean hasMultipleSlides()
	{
		if ( countVisibleSlides() < 2 )
			return false;
		
		return true;
	}
	
	private void applySmartGuideSetting()
	{
		applySmartGuide();
	}
	
	private boolean closeFloatingPanel()
	{
		if(pageViewController != null && pageViewController.isFloatingPanelOpen())
		{
			pageViewController.dismissFloatingPanel();
			return true;
		}
		
		return false;
	}
	
	private void showMasterElementDialog()
	{
    	CharSequence[] items = new CharSequence[5];
    	
    	items[0] = getString(StringIds.fm_property_item_title);
    	items[1] = getString(StringIds.dm_text);
    	items[2] = getString(StringIds.po_menu_item_sort_date);
    	items[3] = getString(StringIds.dm_slide_number);
    	items[4] = getString(StringIds.dm_page_footer);
    	
    	int nMasterElement = evInterface.IGetPPTMasterPageElement();
    	final boolean[] bSelect = new boolean[5];
    	
        // Bits 0x01 to 0x10 map to items 0 to 4 in order.
        if((nMasterElement & 0x01) == 1)
        	bSelect[0] = true;
        
        if((nMasterElement & 0x02) == 2)
        	bSelect[1] = true;
        
        if((nMasterElement & 0x04) == 4)
        	bSelect[2] = true;
        
        if((nMasterElement & 0x08) == 8)
        	bSelect[3] = true;
        
        if((nMasterElement & 0x10) == 16)
        	bSelect[4] = true;
        	
        DialogThemes.ThemedDialogBuilder dialogBuilder = new DialogThemes.ThemedDialogBuilder(getActivity(), DialogThemes.getDefaultTheme() );
        dialogBuilder.setHeaderTitle(StringIds.dm_slide_master_layout);
        dialogBuilder.setMultiChoiceItems(items, bSelect, new DialogInterface.OnMultiChoiceClickListener() 
        {
			@Override
			public void onClick(DialogInterface dialog, int selectId, boolean isSelect) 
			{
				// Each toggle rebuilds the full mask and sends it to the engine right away. OK and
				// Cancel have no listener, so Cancel does not undo toggles already sent. Example:
				// title and slide number checked gives 0x01 | 0x08 = 0x09.
				bSelect[selectId] = isSelect;
				
				int	nSelectElement = 0;
				
				if( bSelect[0] == true) {
					nSelectElement |= 0x01;
				}
				
				if( bSelect[1] == true) {
					nSelectElement |= 0x02;
				}
				
				if( bSelect[2] == true) {
					nSelectElement |= 0x04;
				}
				
				if( bSelect[3] == true) {
					nSelectElement |= 0x08;
				}
				
				if( bSelect[4] == true) {
					nSelectElement |= 0x10;
				}
				
				// "슬라이드 마스터 레이아웃 - 설정할 항목 선택" 대화상자
				SlideManagerAPI.getInstance().selectSlide(nSelectElement);
			}
		});
        
        dialogBuilder.setPositiveButton(StringIds.cm_btn_ok, null);
        dialogBuilder.setNegativeButton(StringIds.cm_btn_cancel, null);
        
        dialogBuilder.show();
	}
	
	private void showInsertObjectDialog()
	{
		final CharSequence[] objectTypes = new CharSequence[5];
		objectTypes[0] = getString(StringIds.dm_content);
		objectTypes[1] = getString(StringIds.dm_content_port);
		objectTypes[2] = getString(StringIds.dm_text);
		objectTypes[3] = getString(StringIds.dm_text_port);
		objectTypes[4] = getString(StringIds.slide_ani_frame_picture);
				
        DialogThemes.ThemedDialogBuilder dialogBuilder = new DialogThemes.ThemedDialogBuilder(getActivity(), DialogThemes.getDefaultTheme() );
        dialogBuilder.setHeaderTitle(StringIds.dm_slide_master_object_insert);
		dialogBuilder.setItems(objectTypes, new DialogInterface.OnClickListener()  
    	{
    		@Override
    		public void onClick(DialogInterface dialog, int which) 
    		{   	
    			mMessageHandler2.sendEmptyMessage(which);
    		}
    	});     
		
		dialogBuilder.show();
	}
	
	private int slidePositionFor(int pageNum, int layoutNum) 
	{
		if(mSlideItemList != null) 
		{
			for(SlideItem item : mSlideItemList) 
			{
				if(item.getPageIndex() == pageNum) 
				{
					// Uses the first item whose page index matches. Example: masterIndex 4 and
					// layoutNum 2 give position 5. Returns -1 when there is no match or no list.
					return item.masterIndex + layoutNum - 1;
				}
			}
		}
		
		return -1;
	}
	
	private int countSlides() 
	{
		if(mSlideItemList != null) 
		{		
			return mSlideItemList.size();
		}
		
		return 0;
	}
	
	private void loadPaperDirection()
	{
		// True only when the engine reports page direction 1.
		isSlideVisible = (EvInterface.getInterface().IGetPPTPaperInfo().nPageDirection == 1);
	}

	private boolean hideMemoView()
	{
		// Saving the memo and showing the slide menu start while the slide-out animation is still
		// running. bIsAnimating marks that window.
		if(memoBarLayout.getVisibility() == View.VISIBLE) 
		{
			bIsAnimating = true;
			slideOutAnimation.setAnimationListener(overlayAnimationListener);
			memoBarLayout.startAnimation(slideOutAnimation);
			
			saveMemoText();

			showSlideMenu();
			
			
			return true;
		}
		
		return false;
	}	
	
	private void notifyAdapterChanged(int idx)
	{
		if (mOutAdapterList != null && mOutAdapterList.size() > idx)
			mOutAdapterList.get(idx).notifyDataSetChanged();		
	}

	private void insertOnlineVideo()
	{
		if(DisplayUtil.isPhone(getAppContext()))
		{
			Intent intent = new Intent(getActivity(), InsertOnlineVideoActivity.class);
	
			// Both paths use request code 65, so the result arrives under the same code either
			// way.
			startActivityForResult(intent, 65);
		}
		else
		{
			Intent intent = new Intent(getActivity(), DialogActivity.class);
			
			DocumentFragment oFragment = (DocumentFragment)(getActivity().getFragmentManager().findFragmentById( IdRes.fragment ));
			oFragment.h1(DialogViewType.INSERT_ONLINEVIDEO, intent, 65, "insert_online_video");
		}
	}
	
	private void scheduleHide(int nIndex)
	{
		// Cancelling and clearing the pending flag before the 250 ms request means rapid calls end
		// in a single request for the last index.
		mMasterThumbnailHandler.cancelRequests();
		mMasterThumbnailHandler.setRequestPending(false);
		
		mMasterThumbnailHandler.setMasterPage( nIndex );
		mMasterThumbnailHandler.requestDelayed( 250 );		
	}	
	
	private void onLoadComplete(int nPageCount ) 
	{
		AppLog.logDebug("PPTMainFragment", "[onLoadComplete]");
						
		if (B2BConfig.useSmallMemoIcon())
		{
			evInterface.ISetMemoIconSize(35);
		}
					
		// isSlideVisible is read by the next three calls, so the paper direction must be loaded
		// first.
		loadPaperDirection();
		
		updateThumbnailSize();
		
		applyPaperLayout();
				
		setupSlideList();
		
		if(MediaUtils.FeatureFlags.isAutoSaveEnabled())
		{
			loadSlideMasterData();
		}
		
		// cancel auto hide
		if (mAutoHideHandler != null && mAutoHideHandler.requestActive) {
			mAutoHideHandler.setRequestActive(false);
		}
		
		AppLog.logTraceEnd("onLoadComplete", openStartTime);
	}

	private void cancelAutoHide() 
	{
		mAutoHideHandler.cancelRequests();
		mAutoHideHandler.setRequestActive(false);
		// Clears any pending request and the active flag, then posts a new request with no delay.
		mAutoHideHandler.requestDelayed(0);
	}
	
	private void showMemoDialog()
	{
		SelectionDialog dialog = DialogFactory.getInstance().createSelectionDialog( this, 48 );
		dialog.setValue( "MEMO", MemoAPI.getInstance().isMemoVisible() );
		dialog.setValue( "SMART_GUIDE", bSmartGuide );
		dialog.setValue( "SPELL_CHECK", spellCheckEnabled);		
		dialog.setHandler( mMsgHandler );
		dialog.show();
	}
	
	private void dismissPopupWindows()
	{
		if(mSlideListPopupWindow != null && mSlideListPopupWindow.isShowing())
			mSlideListPopupWindow.dismiss();
		
		if(mSlideMenuPopupWindow != null && mSlideMenuPopupWindow.isShowing())
			mSlideMenuPopupWindow.dismiss();
		
		// The flag is cleared even when neither popup was showing.
		bIsDismiss = false;
	}
	
	private void loadMemoText()
	{
		strMemo = SlideAPI.getInstance().getSlideTitle(0);

		int inputType = memoEdit.getInputType();

		memoEdit.setInputType(inputType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		// The watcher is disabled only around this programmatic setText and turned back on right
		// after.
		mTextWatcher.enabled = false;
		// Text over 3000 characters is cut to 3000. When canModifyDocumentAlias() is true, "..."
		// is added, giving 3003 characters.
		if(strMemo != null && strMemo.length() > 3000 ) {
			strMemo = strMemo.substring(0, 3000);
			if( canModifyDocumentAlias())
				strMemo = strMemo + "...";
		}
		memoEdit.setText(strMemo);
		mTextWatcher.enabled = true;
		if(!TextUtils.isEmpty(strMemo)){
			memoEdit.setSelection(strMemo.length());
		}
	}

	private void playVideo(String videoFullName)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(videoFullName), "video/*");

		PackageManager packageManager = getAppContext().getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		// Checking for a handler first avoids an ActivityNotFoundException when no app can play
		// the video.
		if (list.size() > 0)
			startActivity(intent);
		else
			ToastManager.ToastHelper.showRes(getActivity(), StringIds.toastpopup_cannot_video_import);
	}
	
	private void loadSmartGuidePref()
	{
		SharedPreferences preferences = getSharedPreferences("viewsetting_preferences", 0);
		// Smart guides default to on when no preference has been saved.
		bSmartGuide = preferences.getBoolean("preferences_smartguide", true);	
	}
	
	/**
	 * Returns the number of master and layout pages shown in the master list
	 */
	private int countMasterPages()
	{
		// Each master adds its own entry plus its layout count minus one. Example: two masters
		// with 3 and 4 layouts give 2 + 2 + 3 = 7 list rows.
		int nMasterCount = evInterface.IGetPPTMasterCount();
		int nCount = nMasterCount;
		for (int i = 0; i < nMasterCount; i++)
		{
			nCount += evInterface.IGetPPTLayoutCount(i) - 1;
		}
		
		return nCount;
	}
	
	private void refreshMemo() 
	{
		// Memo List 갱신
		MemoAPI.getInstance().refreshMemoList( );
	}
	
	private void loadPreferences()
	{
		loadSmartGuidePref();
	}
	
	private void showMemoPanel(final int nMode)
	{
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			updateSlideListVisibility(false, false);
		}
		
		isEditingMasterSlides();
		
		// mMemoId is assigned inside the condition. A value of -1 means there is no current memo,
		// and no panel opens.
		if((mMemoId = MemoAPI.getInstance().getCurrentMemoId()) != -1)
		{
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				TouchTextHelper.hideKeyboard(getActivity(), mMainView.getWindowToken());
				
				// wait for the keyboard to close before opening the memo panel
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pageViewController.prepare();
						pageViewController.loadMemo(mMemoId, nMode);
						pageViewController.setEditMode(!canModifyDocumentAlias(), nMode);
						if(!canModifyDocumentAlias())
						{
							TouchTextHelper.showKeyboard(textContentPanel, getInputContext());
						}
					}
				}, 300L);
			}
			else
			{
				pageViewController.prepare();
				pageViewController.loadMemo(mMemoId, nMode);
				pageViewController.setEditMode(!canModifyDocumentAlias(), nMode);
				if(!canModifyDocumentAlias())
				{
					TouchTextHelper.showKeyboard(textContentPanel, getInputContext());
				}
			}
		}
	}
	
	private AdapterView<ListAdapter> getActiveListView()
	{
		// The horizontal strip wins whenever addSlideLayout is visible. Callers treat null as no
		// list and find nothing.
		if(addSlideLayout.getVisibility() == View.VISIBLE)
		{
			return mCdListView;
		}
		
		if(mHeaderButton.getVisibility() == View.VISIBLE)
		{
			if(mSideListView instanceof SlideDragNDropListView)
			{
				return mSideListView;
			}
		}
		
		return null;
	}
}
