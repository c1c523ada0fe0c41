/*
 * Shows the animations of the current slide as a list the user can reorder by drag, delete in a
 * checkbox mode, or open one by one in SlideAnimationAddActivity. Rows come from the engine
 * through EvInterface and are converted by SlideAPI into SlideAnimationItem entries held by
 * SlideAnimationAdapter. Every change (a move, an edit result, a reset) is written to the engine
 * first, and then loadAnimations rebuilds the adapter from the engine. The editMode field decides
 * whether a tap opens the editor or toggles a checkbox, and it also drives the action-bar button,
 * the title and the delete button. The activity closes itself once no animations remain.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.fileutil.MediaUtils.FeatureFlags;
import app.core.util.DisplayUtil;
import app.ui.BaseActionBarActivity;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;

/**
 * Registers as the engine's PPT editor listener and as the scroll, key and action-bar listener;
 * many of those callbacks have empty bodies.
 */
public class SlideAnimationListActivity extends BaseActionBarActivity implements EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE,
																			ActionBarView.ActionBarListener, View.OnKeyListener
{
	// The instance is not kept
	{
		// This initializer runs on every construction, before the field initializers declared
		// below it.
		new SlideEffectManager();
	}
	/**
	 * Set in onCreate from EvInterface.getInterface(); used both to re-register this activity as
	 * the listener and to read animation sequences.
	 */
	private EvInterface evInterface = null;
	private SlideAnimationAdapter adapter = null;
	private ListView listView = null;
	private LinearLayout animationLayout;
	// 1: viewer mode, 2: editor mode
	private int editMode = 1;
	private TextView deleteButton = null;
	
	// Dragging Feature
	private Handler dragHandler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			super.handleMessage( msg );
			((SlideAnimationDragNDropListView)listView).setMove( msg.what );
		}
	};
	/**
	 * Handles drag-list events; positions are 0-based adapter rows.
	 */
	private SlideAnimationDragNDropListView.SlideAnimationDragListener dragListener = new SlideAnimationDragNDropListView.SlideAnimationDragListener()
	{
		@Override
		public void onItemClicked(View v, int position)
		{
			// Rows whose icon is the unknown-animation icon cannot be edited, so a toast is shown
			// instead of opening the editor.
			if (adapter.getItem(position).getIconResId() == R.drawable.ico_ani_unknown)
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.slide_ani_unknown), Toast.LENGTH_SHORT).show();
			}
			else
			{
				openAnimationEditor(position);
			}
		}

		@Override
		public void onItemSelected(int position)
		{
			if( adapter instanceof SlideAnimationAdapter)
			{
				adapter.onSelectionChanged(position);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onItemMoved(int animationIndex, int triggerIndex)
		{
			if( adapter instanceof SlideAnimationAdapter)
			{
				// The adapter is reordered first so the list redraws at once, and then the engine
				// is told about the move using 1-based indices; for example, dragging row 2 onto
				// row 0 sends (3, 1).
				adapter.moveItem(animationIndex, triggerIndex);
	            listView.invalidateViews();
				
				if(FeatureFlags.isPreviewEnabled())
	            	evInterface.ISetSlideAnimationMove(animationIndex + 1, triggerIndex + 1);
				else
					evInterface.ISetSlideAnimationMove(animationIndex + 1, triggerIndex + 1);
				
				// Reload the animation list
				loadAnimations();
				
				adapter.onSelectionChanged(triggerIndex);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onDragEnded(View view)
		{
			if (view != null)
			{
				adapter.notifyDataSetChanged();
			}
		}
		
	};
	
	/**
	 * Rebuilds the adapter from scratch: sequences are walked in order, each sequence's animations
	 * are appended in the order the engine returns them, and a null list for a sequence is
	 * skipped.
	 */
	private void loadAnimations()
	{
		// Clear the animation list
		adapter.clearItems();
		
		// Add new animation entries
		int animationSequenceCount = evInterface.IGetAnimationSeqCount();
        for (int i = 0; i < animationSequenceCount; i++)
        {
    		EV.ANIMATION_INFO[] animations = evInterface.IGetAnimationList(i);
    		if (animations != null)
    		{
    			for (EV.ANIMATION_INFO info : animations)
    				adapter.addItem(new SlideAnimationItem(true, SlideAPI.getInstance().convertAnimationInfo(info)));
    		}
        }
        
        // Load frame marks
        loadFrameMarks();
	}
	
	/**
	 * Switches between view mode (1) and checkbox mode (2); both branches update the action-bar
	 * icon, title and tooltip together with the adapter's and list's mode so all of them stay in
	 * step.
	 */
	private void toggleEditMode()
	{
		if (editMode == 1)
		{
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_uncheck_n);
			// Entering checkbox mode always starts with nothing checked, so the title is formatted
			// with a count of 0.
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, String.format(getString(R.string.fm_msg_item_select_plural), 0));
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.dm_select_all);
			
			editMode = 2;
			adapter.setViewMode(2);
			deleteButton.setVisibility(View.VISIBLE);
			adapter.setViewMode(editMode);
			((SlideAnimationDragNDropListView)listView).setListManagerMode(editMode);
			updateDeleteButton();
		}
		else
		{
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_delete_n);
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, getString(R.string.dm_animation_manage_title));
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.cm_btn_delete);
			
			editMode = 1;
			adapter.setViewMode(1);
			deleteButton.setVisibility(View.GONE);
			adapter.setViewMode(editMode);

			((SlideAnimationDragNDropListView)listView).setListManagerMode(editMode);
			// Leaving checkbox mode clears all checks, so the next entry starts empty again.
			adapter.deselectAll();
		}
	}

	/**
	 * Removes a single row and then asks SlideAPI how many list animations remain; a count of zero
	 * closes the activity because there is nothing left to manage.
	 */
	private void deleteAnimation(final int position)
	{
		adapter.removeAndReload(position);
		adapter.notifyDataSetChanged();
		
		int count = SlideAPI.getInstance().getAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.LIST, 0);
		if (count == 0)
			finish();
	}
	
    /**
     * SlideAPI reports the FRAME count, and each FRAME_INDEX query for 1..count returns a row
     * index to mark; only indices above 0 are passed to previewItem, so 0 or a negative value
     * leaves the rows unchanged.
     */
    private void loadFrameMarks()
    {
        int count = SlideAPI.getInstance().getAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME, 0);    
        for (int i = 1; i <= count; i ++)
        {
        	int index = SlideAPI.getInstance().getAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME_INDEX, i);
        	if (index > 0)
        		adapter.previewItem(index);
        }
    }

	private void moveSelectionUp()
	{
	}
	
	private void moveSelectionDown()
	{
	}
	
	/**
	 * The title shows the number of checked rows; when all rows are checked, the button switches
	 * to the checked icon with a deselect-all tooltip, and otherwise it offers select-all.
	 */
	private void updateActionBarState()
	{
		actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, String.format(getString(R.string.fm_msg_item_select_plural), adapter.countChecked()));
		
		if (adapter.isAllChecked())
		{
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_check_n);
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.fm_msg_deselect_all);
		}
		else
		{
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_uncheck_n);
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.dm_select_all);
		}
	}
	
	/**
	 * The delete button is enabled only while at least one row is checked.
	 */
	private void updateDeleteButton()
	{
		if (adapter.hasCheckedItem())
			deleteButton.setEnabled(true);
		else
			deleteButton.setEnabled(false);
	}
	
	@Override
	protected void onLocaleChanged(int locale)
	{
		setTitle(R.string.dm_animation_manage_title);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode != Activity.RESULT_OK)
			return;
		
		// Re-registers this activity as the engine listener, writes fixed slide-show settings (all
		// page and count fields 0, startDelay 2, loop on), and then rebuilds the list.
		if (requestCode == 42)
		{
			evInterface.ISetListener(null, this, null);
			
			// Reset the slide show settings
			SlideAPI.SlideShowSettings settings = SlideAPI.getInstance().getSlideShowSettings();
			settings.startPage = 0;
			settings.endPage = 0;
			settings.pageCount = 0;
			settings.repeatCount = 0;
			settings.timeout = 0;
			settings.startDelay = 2;
			settings.loopEnabled = true;
			SlideAPI.getInstance().setSlideShowSettings(settings);
			
			//리스트 갱신
			loadAnimations();
			adapter.notifyDataSetChanged();
		}
		// Animation Editor
		else if (requestCode == 43)
		{			
			// Returning from the editor re-registers this activity as the engine listener before
			// any engine call is made.
			evInterface.ISetListener(null, this, null);
			
			// The expected array layout depends on the preview flag: 12 values with preview, 15
			// without; any other length, or a missing extra, skips the apply step, but the list is
			// still reloaded.
			int [] animation_effect = data.getIntArrayExtra("animation_effect");
			
			if(FeatureFlags.isPreviewEnabled())
			{
				if(animation_effect != null && animation_effect.length == 12)
				{
					SlideAPI.AnimationInfo animationInfo = SlideAPI.getInstance().getAnimation(0);
					
					animationInfo.effectId = animation_effect[0];
					// Each enum field is read by ordinal through values()[n], so every array entry
					// must be a valid ordinal for its enum, or an ArrayIndexOutOfBoundsException
					// is thrown.
					animationInfo.extPresetClass = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.values()[animation_effect[1]];
					animationInfo.extPresetId = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[animation_effect[2]];
					animationInfo.extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[animation_effect[3]];
					animationInfo.trigger = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[animation_effect[4]];
					animationInfo.delay = animation_effect[5];
					animationInfo.duration = animation_effect[6];
					animationInfo.repeatCount = animation_effect[7];
					animationInfo.transparency = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[animation_effect[8]];
					animationInfo.startScale = SlideAPI.ANIMATION_SCALE_TYPE.values()[animation_effect[9]];
					animationInfo.endScale = SlideAPI.ANIMATION_SCALE_TYPE.values()[animation_effect[10]];					
					animationInfo.rotate = SlideAPI.ANIMATION_ROTATE_TYPE.values()[animation_effect[11]];
					
					SlideAPI.getInstance().applyAnimation(animationInfo, false);
				}
			}
			else
			{
				
				// In this 15-value layout, indices 1 to 6 carry type, direction, shape, spokes,
				// vanishing point and preset, and the remaining values shift to positions 7 to 14.
				if(animation_effect != null && animation_effect.length == 15)
				{			
					SlideAPI.AnimationInfo animationInfo = SlideAPI.getInstance().getAnimation(0);
					
					animationInfo.effectId = animation_effect[0];
					animationInfo.animationType = SlideAPI.ANIMATION_TYPE.values()[animation_effect[1]];
					animationInfo.direction = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[animation_effect[2]];
					animationInfo.shape = SlideAPI.ANIMATION_SHAPE_TYPE.values()[animation_effect[3]];
					animationInfo.spokes = SlideAPI.ANIMATION_SPOKES_TYPE.values()[animation_effect[4]];
					animationInfo.vanishingPoint = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[animation_effect[5]];
					animationInfo.presetType = SlideAPI.ANIMATION_PRESET_TYPE.values()[animation_effect[6]];
					animationInfo.trigger = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[animation_effect[7]];
					animationInfo.delay = animation_effect[8];
					animationInfo.duration = animation_effect[9];
					animationInfo.repeatCount = animation_effect[10];
					animationInfo.transparency = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[animation_effect[11]];
					animationInfo.startScale = SlideAPI.ANIMATION_SCALE_TYPE.values()[animation_effect[12]];
					animationInfo.endScale = SlideAPI.ANIMATION_SCALE_TYPE.values()[animation_effect[13]];					
					animationInfo.rotate = SlideAPI.ANIMATION_ROTATE_TYPE.values()[animation_effect[14]];
					
					// The edited values are written onto the object returned by getAnimation(0)
					// and then applied with false as the second argument.
					SlideAPI.getInstance().applyAnimation(animationInfo, false);					
				}	
			}
			
			//리스트 갱신
			loadAnimations();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed()
	{
		// 편집 모드 일때는 보기 모드로 전환 한다
		if ( editMode == 2 )
		{
			toggleEditMode();
			return;
		}
		
		// Leaving from view mode always reports RESULT_OK with an empty intent.
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Any drag state in the list is dropped before the configuration change is handled.
		if (listView instanceof SlideAnimationDragNDropListView)
			((SlideAnimationDragNDropListView)listView).resetDrag();
		
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_animation_list);

		// The delete handler reads isAllChecked before removing rows, because after removal that
		// state no longer reflects the selection; if everything was checked, the activity closes.
		deleteButton = (TextView)findViewById(R.id.annot_btn_delete_text);
		deleteButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				boolean isAllChecked = adapter.isAllChecked();
				
				adapter.removeCheckedItems();
				adapter.notifyDataSetChanged();
				updateDeleteButton();
				updateActionBarState();
				
				if (isAllChecked)
					finish();
			}
		});
		deleteButton.setVisibility(View.GONE);
		
		animationLayout = (LinearLayout) findViewById(R.id.slideanimationlist_layout);
		
		// actionBarHelper has to exist before any toggleEditMode or updateActionBarState call,
		// since both send commands through it.
		actionBarHelper = new DocumentActionBar3(this, this, ActionBarDefine.ActionBarType.SLIDE_ANIMATION_LIST, GUIStyleInfo.StyleType.eSlide);
		actionBarHelper.show();
		
		evInterface = EvInterface.getInterface();
		// The null arguments leave the other listener slots unset, and this activity is registered
		// as the PPT editor listener.
		evInterface.ISetListener(null, this, null);
		
		adapter = new SlideAnimationAdapter(this);
		adapter.setLayoutResources(	R.layout.slide_animation_list_item,
									new int[] { R.id.slide_animation_list_item,
												R.id.slide_animation_list_number,
												R.id.slide_animation_list_ico,
												R.id.slide_animation_list_name,
												R.id.slide_animation_list_move,
												R.id.slide_animation_list_check },
									dragHandler );
		
        // This fills the adapter before the list view is attached; it is the same loop as
        // loadAnimations, without the clearItems call.
        int animationSequenceCount = evInterface.IGetAnimationSeqCount();
        for (int i = 0; i < animationSequenceCount; i++)
        {
    		EV.ANIMATION_INFO[] animations = evInterface.IGetAnimationList(i);

    		if (animations != null)
    		{
        		for (EV.ANIMATION_INFO info : animations)
        			adapter.addItem(new SlideAnimationItem(true, SlideAPI.getInstance().convertAnimationInfo(info)));
    		}
        }
        
        // Load frame marks
        loadFrameMarks();
        // Row 0 starts out selected, even when the list is empty.
        adapter.onSelectionChanged(0);
		
		listView = (ListView) findViewById(android.R.id.list);
		((SlideAnimationDragNDropListView)listView).setSlideAnimationDragNDropListener(dragListener);
		listView.setAdapter(adapter);
		
		listView.setOnScrollListener(this);
		listView.setOnKeyListener(this);
		listView.setSelector(R.drawable.panel_item_bg_selector_slide);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Taps only toggle checkboxes in mode 2; in view mode, opening the editor comes
				// through the drag listener's onItemClicked.
				if (editMode == 2)
				{
					adapter.toggleItem(position);
					updateDeleteButton();
					adapter.notifyDataSetChanged();
					
					updateActionBarState();
				}
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		// listView is null if onCreate never reached its assignment, and in that case unbinding is
		// skipped.
		if(listView != null)
			DisplayUtil.unbindDrawables( listView.getRootView() );
		super.onDestroy();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Only key-down events act, and the method always returns false, so the list's own key
		// handling still runs afterwards.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return false;
		
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_UP:
				moveSelectionUp();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				moveSelectionDown();
				break;				
			case KeyEvent.KEYCODE_FORWARD_DEL:
				// Forward-delete removes a row only when the event comes from the list itself and
				// a row is selected.
				if ( v == listView && listView.getSelectedItemPosition() != AdapterView.INVALID_POSITION )
					deleteAnimation( listView.getSelectedItemPosition() );
				break;
		}

		return false;
	}
	
	/**
	 * These editor-listener callbacks report no pages and produce no bitmaps or drawing in this
	 * screen.
	 */
	@Override
	public int GetPageListCount() {return 0;}

	@Override
	public int[] GetPageList() { return new int[0];}

	@Override
	public void OnPptSlideAnimationPreview() {}
	
	/**
	 * Adapter rows are 0-based while engine animation indices are 1-based, so position 0 opens
	 * animation 1; a linked animation, when linkedIndex is above 0, is removed before the editor
	 * opens, and the result comes back under request code 43.
	 */
	protected void openAnimationEditor(int position)
	{
		SlideAPI api = SlideAPI.getInstance();
		int animationIndex = position + 1;
		
		SlideAPI.AnimationInfo curAnimInfo = api.getAnimation( animationIndex );
		if( curAnimInfo != null && curAnimInfo.linkedIndex > 0 )
			SlideAPI.getInstance().removeAnimation( curAnimInfo.linkedIndex );
		
		Intent intent = new Intent(this, SlideAnimationAddActivity.class);
		intent.putExtra("CREATE_MODE", false);
		intent.putExtra("ANIMATION_INDEX", animationIndex);
		startActivityForResult(intent, 43);
	}
	
	/**
	 * Scroll events are accepted but ignored.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void OnPPTSlideHideCheck(boolean isHide) {}

	@Override
	public void OnPPTPreviewTimerStop() {}

	@Override
	public void OnPPTMasterFuncEvent(int _msg, boolean _isOn) {}

	@Override
	public void OnPptDrawSlidesBitmap(int _width, int _height) {}

	@Override
	public void OnPptDrawMasterLayoutBitmap(int _width, int _height) {}

	/**
	 * Returning null here means this screen supplies no slide bitmap to the engine.
	 */
	@Override
	public Bitmap OnPptGetSlidesBitmap(int _index, int _width, int _height, int _sheetIndex, boolean no_grid, String bookmark){return null;}
	
	@Override
	public void OnPptSlideShowDrawBitmap() {}

	@Override
	public Bitmap OnPptSlideShowGetBitmap( int _width, int _height ){return null;}
	
	@Override
	public void OnPptSlideShowEffectEnd( int _index ) {}
	
	@Override
	@Deprecated
	public Bitmap OnPptGetSlidenoteBitmap( int _width, int _height ){return null;}
	
	@Override
	@Deprecated
	public void OnPptOnDrawSlidenote( int _headHeight ) {}

	
	@Override
	public void OnPptInsertchart(int edittype){}
	
	/**
	 * No master-layout bitmap is supplied either, for any of the requested parameters.
	 */
	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean isOutliner, int type, int mode, int width, int height, int sheetindex, boolean notgrid, String bookmark){return null;}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// SPUIT 컬러 얻기.
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void OnSpuitColor(int _nSpuitColor, long _hDevice) {}
	
	@Override
	public void OnSpellCheck(String strSource, int nLength, int start, int end,
			int font, int style, int color, int bkColor, int edCase) {}

	@Override
	@Deprecated
	public void OnPptSlideMoveNext() {}

	@Override
	@Deprecated
	public void OnPptSlideMovePrev() {}

	@Override
	@Deprecated
	public void OnPptSlideexInsert() {}

	@Override
	@Deprecated
	public void OnPptSlideDelete() {}

	@Override
	@Deprecated
	public void OnPptSlidenoteStart() {}
	
	/**
	 * The single action-bar button enters checkbox mode from view mode; while in checkbox mode it
	 * toggles select-all and refreshes the delete button, the rows and the title count.
	 */
	@Override
	public void onAction(int actionId)
	{
		if (editMode == 1)	
		{
			toggleEditMode();
		}
		else 
		{
			adapter.toggleSelectAll();
			updateDeleteButton();
			adapter.notifyDataSetChanged();
			updateActionBarState();
		}	
	}

}
