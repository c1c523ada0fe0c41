/*
 * Backs a list of slide animation entries held in memory, each showing a number, icon, title and
 * checked state. Callers must call setLayoutResources before the list first asks for a row,
 * because getView inflates layoutId and reads six child ids from viewIds. In view mode 1 each row
 * shows its action icon, and any other mode shows the check area for multi-selection. Deletions go
 * to the engine with one-based indexes, and the whole list is then rebuilt from the engine's
 * animation sequences, so local positions must line up with engine order.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import app.fileutil.MediaUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SlideAnimationAdapter extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	private List<SlideAnimationItem> items = new ArrayList<SlideAnimationItem>();

	private EvInterface evInterface = null;
	private Context context = null;
	
	private int layoutId;
	private int[] viewIds;
	
	/**
	 * A value of 1 is normal mode with the action icon visible. Any other value puts rows in check
	 * mode, and getView reads it on every bind.
	 */
	private int viewMode = 1;

	/**
	 * Caches a row's child views. It is stored as the row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	static class ItemViewHolder
	{
		LinearLayout container;
		TextView numberView;
		ImageView iconView;
		TextView titleView;
		ImageView actionIcon;
		CheckBox checkBox;
		LinearLayout checkLayout;
	}
	
	public SlideAnimationAdapter(Context context) {
		this.context = context;
		
		initInflater(context);

	}
	
	private void initInflater(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}
	
	public void addItem(SlideAnimationItem item) {
		this.items.add(item);
	}

	public void clearItems() {
		this.items.clear();
	}

	@Override
	public SlideAnimationItem getItem(int position) {
		// Out-of-range positions, including negative ones, return null instead of throwing.
		if (position >= 0 && position < this.items.size())
			return this.items.get(position);
		else
			return null;
	}
	/**
	 * 체크한 Item의 갯수
	 */
	public int countChecked() {
		// A linear scan over all items, so an empty list gives 0.
		int countTrue = 0;
		
		if (this.items != null) {
			for (int i = 0; i < items.size(); i++) {
				if (this.items.get(i).isChecked()) {
					countTrue++;
				}
			}
		}
		return countTrue;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * resChildIds must hold at least six ids, in this order: container, number, icon, title,
	 * action icon, check box. The handler argument is not stored.
	 */
	public void setLayoutResources(int resLayoutId , int[] resChildIds, Handler handler){
		viewIds = resChildIds;
		layoutId = resLayoutId;
	}
	
	// Insert
	public void insertItem(int index, SlideAnimationItem item)
	{
		// The index must be between 0 and size inclusive, or ArrayList throws
		// IndexOutOfBoundsException.
		this.items.add(index, item);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemViewHolder holder	=	null;
		if ( convertView == null )
		{		
			convertView	=	this.inflater.inflate( this.layoutId, null );
			
			holder					=	new	ItemViewHolder();
			holder.container		=	(LinearLayout)	convertView.findViewById( this.viewIds[0] );
			holder.numberView		=	(TextView)		convertView.findViewById( this.viewIds[1] );
			holder.iconView			=	(ImageView)		convertView.findViewById( this.viewIds[2] );
			holder.titleView		=	(TextView)		convertView.findViewById( this.viewIds[3] );
			holder.actionIcon		=	(ImageView)		convertView.findViewById( this.viewIds[4] );
			holder.checkBox			=	(CheckBox)		convertView.findViewById( this.viewIds[5] );
			// The check area is looked up by a fixed resource id rather than through viewIds.
			holder.checkLayout		=	(LinearLayout)	convertView.findViewById( IdRes.slide_animation_list_check_layout );
			
            convertView.setTag( holder );
		}
		else
		{
			holder	=	(ItemViewHolder)	convertView.getTag();
		}
		
		SlideAnimationItem item		=	this.getItem( position );
		// When an item has no title resource (0), the row is returned as inflated or recycled,
		// without binding any fields.
		if( item.getTitleResId() == 0 ) return convertView;
		String	title		=	this.context.getString( item.getTitleResId() );

		holder.container.setBackgroundResource( DrawableRes.panel_item_bg_selector_slide );
		holder.numberView.setText( String.valueOf( item.getNumber() ) );
		if( item.isSelected() )
			holder.numberView.setBackgroundResource( DrawableRes.box_number_s );
		else
			holder.numberView.setBackgroundResource( DrawableRes.box_number_n );
		holder.iconView.setImageResource( item.getIconResId() );
		holder.titleView.setText( title);
		
		// Tags the action icon with the row position, so code reading the tag can find the item.
		holder.actionIcon.setTag( position );
		
		holder.checkBox.setChecked( item.isChecked() );
		if( this.viewMode == 1 )
		{
			holder.actionIcon.setVisibility( View.VISIBLE );
			holder.checkLayout.setVisibility( View.GONE );
		}
		else
		{
			holder.actionIcon.setVisibility( View.GONE );
			holder.checkLayout.setVisibility( View.VISIBLE );
		}
		
		return	convertView;
	}

	public void onSelectionChanged(int selectedCount) {
	}
	
	/**
	 * 모든 항목이 선택되었는지 확인
	 * @return boolean 
	 * 				true : 모두 선택됨<br/>
	 * 				false : 선택되지 않은 항목 있음
	 */
	public boolean isAllChecked()
	{
		// An empty list counts as all checked and returns true.
		if (this.items != null)
		{
			Iterator<SlideAnimationItem> i = this.items.iterator();
			while (i.hasNext()) 
			{
				if (i.next().isChecked() != true) {
					return false;
				}
			}
		}
		
		return true;
	}
	/**
	 * item의 선택됨이 하나라도 있는가?
	 */
	public boolean hasCheckedItem() {
		if (items != null) {
			Iterator<SlideAnimationItem> i = this.items.iterator();
			while (i.hasNext()) {
				if (i.next().isChecked() == true) {
					return true;
				}
			}			
		}
		return false;
	}
	/**
	 * Tap한 Item의 선택 변경
	 */
	public void toggleItem(int position) {
		// Positions past the end are ignored.
		if (items != null && items.size()-1 >= position) {
			getItem(position).toggleChecked();
		}
	}
	
	/**
	 * move index selected item
	 */
	
	public void moveItem(int startPosition, int movePosition) {
		// movePosition applies to the list after removal. For [A,B,C], moveItem(0,2) first gives
		// [B,C] and then [B,C,A].
		SlideAnimationItem item = getItem(startPosition);
		removeItemAt(startPosition);
		insertItem(movePosition, item);
	}

	/**
	 * remove index selected item
	 */
	public void removeItemAt(int position)
	{
		items.remove(position);
	}
	public void removeAndReload(int position) {
		// The engine's delete index is one-based, so local position 0 deletes engine animation 1.
		// Both branches make the same call.
		evInterface	=	EvInterface.getInterface();
		
		
		if( items != null )
		{		
			removeItemAt(position);
			if( MediaUtils.FeatureFlags.isPreviewEnabled() )
				evInterface.ISetSlideAnimationDelete(position+1);
			else
				evInterface.ISetSlideAnimationDelete(position+1);
			//////////to reload items//////////
			clearItems();
			// The local list is rebuilt from scratch with every animation in every engine
			// sequence. Null sequences are skipped.
			int animationCount = evInterface.IGetAnimationSeqCount();
			for(int i=0; i<animationCount; i++){
				EV.ANIMATION_INFO[] animationInfos = evInterface.IGetAnimationList(i);
				if (animationInfos == null) continue;
				for(EV.ANIMATION_INFO ai : animationInfos){
					addItem(new SlideAnimationItem(true, SlideAPI.getInstance().convertAnimationInfo(ai)));
				}
			}
			/////////////////////////////////////
		}		
	}
	/**
	 * 선택된 모든 항목을 삭제
	 */
	public void removeCheckedItems() {
		// i does not advance after a removal, because the next item shifts into slot i. cnt stops
		// the loop once checkedCount items have been removed. For flags [T,F,T], the first pass
		// removes index 0 and deletes engine 1, then i moves to 1, removes the former third item
		// and deletes engine 2.
		int cnt = 0;
		int i = 0;
		int checkedCount = countChecked();
		

		evInterface	=	EvInterface.getInterface();
		
		
		if( items != null )
		{			
			while(cnt<checkedCount){
				
				if(items.get(i).isChecked()){					
					cnt++;
					removeItemAt(i);
					if( MediaUtils.FeatureFlags.isPreviewEnabled() )
 						evInterface.ISetSlideAnimationDelete(i+1);
					else
						evInterface.ISetSlideAnimationDelete(i+1);
				}else{
					i++;
				}
			}
			//////////to reload items//////////
			clearItems();
			int animationCount = evInterface.IGetAnimationSeqCount();
			for(i=0; i<animationCount; i++){
				EV.ANIMATION_INFO[] animationInfos = evInterface.IGetAnimationList(i);
				if (animationInfos != null) {
					for (EV.ANIMATION_INFO ai : animationInfos) {
						addItem(new SlideAnimationItem(true, SlideAPI.getInstance().convertAnimationInfo(ai)));
					}
				}
			}
			/////////////////////////////////////
		}
	}
	
	/**
	 * 모든 항목을 선택
	 */
	public void selectAll()
	{
		if (items != null) {
			Iterator<SlideAnimationItem> i = this.items.iterator();
			while (i.hasNext()) {
				SlideAnimationItem item = i.next();
				// Only unchecked items are toggled, so items that are already checked stay
				// checked.
				if (item.isChecked() == false) {
					item.toggleChecked();
				}
			}
		}
	}
	/**
	 * 모두 선택되어 있으면 모두 해제하고, 아니면 모두 선택
	 */
	public void toggleSelectAll()
	{
		if (items != null) 
		{
			Iterator<SlideAnimationItem> i = this.items.iterator();
			// Stays true only when every item is checked, including an empty list. In that case
			// deselectAll runs.
			boolean isDeselect = true;
			while (i.hasNext()) 
			{
				if (i.next().isChecked() == false) {
					isDeselect = false;
					break;
				}
			}
			
			if (isDeselect) {
				deselectAll();
			}
			else {
				selectAll();
			}			
		}
		
	}
	/**
	 * 현재 선택된 항목을 미리보기 재생
	 */
	public void previewItem(int position){
		// position is one-based, so 1 previews the first item.
		items.get(position-1).preview();		
	}
	
	/**
	 * 현재 mode(일반, 선택) 설정
	 */
	public void setViewMode(int mode)
	{
		this.viewMode = mode;
		
		// Makes the visible rows rebind so they pick up the new mode.
		notifyDataSetChanged();
	}
	
	/**
	 * 항목 모두 선택 해제
	 */
	public void deselectAll() 
	{
		if (items != null) 
		{
			Iterator<SlideAnimationItem> i = items.iterator();
			while (i.hasNext()) {
				SlideAnimationItem item = i.next();
				// Only checked items are toggled, which leaves every item unchecked.
				if (item.isChecked()) {
					item.toggleChecked();
				}
			}			
		}
	}
	
}
