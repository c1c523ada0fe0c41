/*
 * Backs a slide list with SlideItem entries and binds each row in getView, either as a thumbnail
 * row or as a slide-master tree row, depending on thumbnailMode. One static slot recycles a single
 * adapter: obtain takes it, or builds a new one, and rebinds the context and inflater, while
 * recycle stores it. getView expects setViewConfig to have supplied layoutRes and viewIds first,
 * because it inflates that layout and looks views up by index. The edit methods (delete, move,
 * insert, hide) change items and selectedPosition, then call notifyDataSetChanged so that getView
 * redraws every row, painting the selected background on the row at selectedPosition.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;

import app.ui.AppLog;

import java.util.ArrayList;
import java.util.List;

public final class SlideDragNDropAdapter extends BaseAdapter
{
	/**
	 * Holds at most one adapter between recycle and the next obtain, and is static so that it
	 * outlives the list that used it.
	 */
	private static SlideDragNDropAdapter	recycledInstance	= null;

	/**
	 * obtain: 보관된 어댑터가 있으면 재사용하고, 없으면 새로 생성한다.
	 * 
	 * @param context parameter
	 * @return return value
	 */
	public static SlideDragNDropAdapter obtain(Context context)
	{
		// A reused adapter keeps its items, selection, modes and view config, and only the context
		// and inflater are replaced below.
		SlideDragNDropAdapter adapter = null;
		if (recycledInstance == null)
			adapter = new SlideDragNDropAdapter();
		else
		{
			adapter = recycledInstance;
			// Clearing the slot hands the stored instance to one caller only, so a second obtain
			// builds a fresh adapter.
			recycledInstance = null;
		}
		// The context is reset on each obtain because a recycled adapter may still hold an earlier
		// one, and clear() later casts it to Activity.
		adapter.context = context;
		adapter.inflater = LayoutInflater.from(context);

		return adapter;
	}

	/**
	 * recycle: 어댑터를 재사용하기 위해 보관한다.
	 * 
	 * @param adapter parameter
	 */
	public static void recycle(SlideDragNDropAdapter adapter)
	{
		// Overwrites any adapter already stored, and passing null empties the slot.
		recycledInstance = adapter;
	}

	private Context					context			= null;
	private LayoutInflater			inflater		= null;
	private List< SlideItem >		items			= new ArrayList< SlideItem >();
	/**
	 * Index of the row drawn as selected. It can become -1 when deleteSelected, deleteAt or
	 * deleteMasterSlides empties the list.
	 */
	private int						selectedPosition= 0;
	private boolean					selectionVisible= true;
	/**
	 * Queried with 1-based slide numbers (position + 1) to decide a row's transition and animation
	 * flags.
	 */
	private SlideEffectManager		slideChecker	= new SlideEffectManager();

	private boolean					landscape		= true;
	/**
	 * Fixed at inflation time for each row view: true looks up four viewIds entries for a
	 * thumbnail row, and false looks up five for a master/sub tree row.
	 */
	private boolean					thumbnailMode	= true;
	
	private SlideDragNDropAdapter()
	{
	}

	/**
	 * setThumbnailMode: 썸네일 모드 여부를 설정한다.
	 * 
	 * @param thumbnailMode parameter
	 */
	public void setThumbnailMode(boolean thumbnailMode)
	{
		this.thumbnailMode = thumbnailMode;
	}
	
	/**
	 * setItemState: 슬라이드 항목의 선택, 이미지 상태를 설정한다.
	 * 
	 * @param index parameter
	 * @param selected parameter
	 * @param bitmap parameter
	 */
	public void setItemState(int index, Boolean selected, Bitmap bitmap)
	{
		SlideItem item = getItem(index);
		if (item == null)
			return;

		// selected is a boxed Boolean and is unboxed for setSelected, so a null value throws
		// NullPointerException. An out-of-range index is ignored silently.
		item.setSelected(selected);
		item.setBitmap(bitmap);
	}

    public void setItemStateWithHidden(int position, Boolean selected, Bitmap bitmap, boolean isHidden)
    {
        SlideItem item = getItem(position);
        if (item == null)
            return;

        item.setSelected(selected);
        item.setBitmap(bitmap);
        item.setHidden(isHidden);
    }
	
	public void clearSelection()
	{
	    // Resets only the per-item flags. selectedPosition is unchanged and no redraw is
	    // requested.
	    if ( this.items != null )
	    {
    		for ( SlideItem listItem : this.items )
    		{
    			listItem.setSelected( false );
    		}
	    }
	}
	/**
	 * getItem: 인덱스에 맞는 슬라이드 항목을 조회해서 전달한다.
	 * 
	 * @param index parameter
	 * @return return value
	 */
	@Override
	public SlideItem getItem(int index)
	{
		// Returns null for any out-of-range index, and the other methods treat this as the "no
		// such slide" result.
		if (index < 0 || index >= items.size())
			return null;

		return items.get(index);
	}

	/**
	 * getThumbnail: 인덱스에 맞는 슬라이드 썸네일을 조회해서 전달한다.
	 * 
	 * @param index parameter
	 * @return return value
	 */
	public Bitmap getThumbnail(int index)
	{
		SlideItem item = getItem(index);
		// Returns null both for an index that is out of range and for a slide whose thumbnail has
		// not been set yet.
		if (item == null)
			return null;

		return item.getBitmap();
	}

	public int getSelectedPosition()
	{
		return selectedPosition;
	}

	/**
	 * getCount: 슬라이드 셀 항목 갯수를 전달한다.
	 * 
	 * @return return value
	 */
	@Override
	public int getCount()
	{
		return items.size();
	}

	/**
	 * getItemId: 해당 인덱스를 전달한다.
	 * 
	 * @param index parameter
	 * @return return value
	 */
	@Override
	public long getItemId(int index)
	{
		// The position is the id, so an item's id changes when it is moved, inserted before or
		// deleted before.
		return index;
	}

	/**
	 * getView : 해당 position에 맞는 Item을 반환한다.
	 * @param position = 슬라이드 index
	 * @param convertView = null이면 다시 생성함, 내부 view가 replace된다.
	 * @param parent = 부모 뷰
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		
	    // Uses the ViewHolder pattern: views are looked up once per inflated row and cached in the
	    // tag, and recycled rows reuse the holder.
	    if (convertView == null) 
	    {
	        convertView = inflater.inflate(layoutRes, null);

	        holder = new ViewHolder();
	        
	        // Only the fields for the current mode are filled. A row inflated in the other mode
	        // leaves them null, and the checks on thumbnailLayout and masterLayout below then skip
	        // binding.
	        if(thumbnailMode)
	        {
	        	holder.thumbnailLayout	= (RelativeLayout)convertView.findViewById(viewIds[0]);
	        	holder.thumbnailImage	= (ImageView)convertView.findViewById(viewIds[1]);
		        holder.pageNumber		= (TextView)convertView.findViewById(viewIds[2]);
		        holder.hiddenIcon		= (ImageView)convertView.findViewById(viewIds[3]);
		        
		        // The animation icon uses a fixed id rather than a viewIds entry.
		        holder.animationIcon	= (ImageView)convertView.findViewById(R.id.slide_listitem_animation);
	        }
	        else
	        {
	        	holder.masterLayout		= (RelativeLayout)convertView.findViewById(viewIds[0]);
	        	holder.subLayout		= (RelativeLayout)convertView.findViewById(viewIds[1]);
	        	holder.masterImage		= (ImageView)convertView.findViewById(viewIds[2]);
	        	holder.subImage			= (ImageView)convertView.findViewById(viewIds[3]);
	        	holder.pageNumber		= (TextView)convertView.findViewById(viewIds[4]);
		        
	        	holder.masterSubLayout	= (LinearLayout)convertView.findViewById(R.id.slide_listitem_master_sub_layout);
	        	holder.treeLine			= (ImageView)convertView.findViewById(R.id.tree_line_hide);
	        }
	        convertView.setTag(holder);
	    }
	    else 
	    {
	        holder = (ViewHolder) convertView.getTag();
	    }

	    SlideItem item = getItem(position);
		if(thumbnailMode)
		{
	    	if(holder.thumbnailLayout != null)
	    	{
		        // The layout decides between portrait and landscape drawables, and the landscape
		        // flag decides between the plain and "_01" variants. For example, with
		        // slide_listitem, landscape false and the row selected, the result is
		        // slide_thumbnail_portrait_01_s.
		        if(position == selectedPosition) 
		        {
					if(layoutRes == R.layout.slide_listitem || layoutRes == R.layout.slide_listitem_paper_port)
					{
						if(landscape)
						{
							holder.thumbnailLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_s);
						}
						else
						{
							holder.thumbnailLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_s);
						}
					}
					else
					{
						if(landscape)
						{
					        holder.thumbnailLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_s);
						}
						else
						{
					        holder.thumbnailLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_s);
						}
					}
			        selectionVisible = true;
		        }
		        else 
		        {
	    			if(layoutRes == R.layout.slide_listitem || layoutRes == R.layout.slide_listitem_paper_port)
					{
						if(landscape)
						{
							holder.thumbnailLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_n);
						}
						else
						{
							holder.thumbnailLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_n);
						}
					}
	    			else
	    			{
	    				if(landscape)
	    				{
	    					holder.thumbnailLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_n);
	    				}
	    				else
	    				{
	    					holder.thumbnailLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_n);
	    				}
	    			}
		        }
		        // The label is the 1-based position, so row 0 shows "1".
		        holder.pageNumber.setText(Integer.toString(position+1));
		        
		        if(item != null)
		        {
		        	holder.thumbnailImage.setImageBitmap(item.getBitmap());
		            holder.hiddenIcon.setVisibility(item.isHidden() ? View.VISIBLE : View.INVISIBLE);
		        }
		        	
		        // Transition, flag 상태 추가
		        if(item != null)
		        {
		        	// Both flags are recomputed on every bind. An item without a bitmap always
		        	// gets false for both, so its animation icon stays GONE until a thumbnail is
		        	// set.
		        	if(item.getBitmap() != null && slideChecker.hasEffect( position+1 ) )
		                item.setTransition(true);
		            else
		            	item.setTransition(false);
		            
		        	if(item.getBitmap() != null && slideChecker.isSlideAnimation( position+1 ) )
		                item.setFlagged(true);
		            else
		            	item.setFlagged(false);
		            
		            if( item.isTransition() || item.isFlagged() )
		            {
		                holder.animationIcon.setVisibility(View.VISIBLE);
		            }
		            else
		            {
		            	holder.animationIcon.setVisibility(View.GONE);
		            }
		        }
	    	}
		}
		else
		{
			if(holder.masterLayout != null)
			{
				// isVisible chooses between a master row and an indented sub row. Only one of the
				// two layouts is shown.
				if(item.isVisible() )
				{
					holder.masterLayout.setVisibility(View.VISIBLE);
					holder.subLayout.setVisibility(View.GONE);
				}
				else
				{
					holder.masterLayout.setVisibility(View.GONE);
					holder.subLayout.setVisibility(View.VISIBLE);
				}
				
				// Tree 하단 선 처리.
				if(position == getCount()-1)
				{
					holder.treeLine.setVisibility(View.INVISIBLE);
				}
				else
				{
					holder.treeLine.setVisibility(View.VISIBLE);
				}
				
				if(position == selectedPosition) 
				{
					// In master mode the background goes on masterLayout for visible rows and on
					// masterSubLayout for sub rows, using the same layout and landscape pattern as
					// thumbnail mode.
					if(layoutRes == R.layout.slidemaster_listitem || layoutRes == R.layout.slidemaster_listitem_paper_port)
					{
						if(item.isVisible() )
						{
							if(landscape)
							{
								holder.masterLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_s);
							}
							else
							{
								holder.masterLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_s);
							}
						}
						else
						{
							if(landscape)
							{
								holder.masterSubLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_portrait_s);
							}
							else
							{
								holder.masterSubLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_portrait_01_s);
							}
						}
					}
					else
					{
						if(item.isVisible() )
						{
							if(landscape)
							{
								holder.masterLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_s);
							}
							else
							{
								holder.masterLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_s);
							}
						}
						else
						{
							if(landscape)
							{
								holder.masterSubLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_landscape_s);
							}
							else
							{
								holder.masterSubLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_landscape_01_s);
							}
						}
					}
					selectionVisible = true;
				}
				else 
				{
					if(layoutRes == R.layout.slidemaster_listitem || layoutRes == R.layout.slidemaster_listitem_paper_port)
					{
						if(item.isVisible() )
						{
							if(landscape)
							{
								holder.masterLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_n);
							}
							else
							{
								holder.masterLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_n);
							}
						}
						else
						{
							if(landscape)
							{
								holder.masterSubLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_portrait_n);
							}
							else
							{
								holder.masterSubLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_portrait_01_n);
							}
						}
					}
					else
					{
						if(item.isVisible() )
						{
							if(landscape)
							{
								holder.masterLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_n);
							}
							else
							{
								holder.masterLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_n);
							}
						}
						else
						{
							if(landscape)
							{
								holder.masterSubLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_landscape_n);
							}
							else
							{
								holder.masterSubLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_landscape_01_n);
							}
						}
					}
		        }
				
				if(item != null)
				{
					if(item.isVisible() )
					{
						holder.masterImage.setImageBitmap(item.getBitmap());
						// Master rows show the item's stored page number rather than the position,
						// and sub rows get no number text.
						holder.pageNumber.setText(Integer.toString(item.getPageNumber()));
					}
					else
					{
						holder.subImage.setImageBitmap(item.getBitmap());
					}
				}
			}
		}

		return convertView;
	}
	
	/**
	 * Caches a row's child views. Which fields are non-null depends on thumbnailMode when the row
	 * was inflated.
	 */
	static class ViewHolder
	{
		RelativeLayout		thumbnailLayout;
		RelativeLayout		masterLayout;
		RelativeLayout		subLayout;
		ImageView			masterImage;
		ImageView			subImage;
		ImageView			thumbnailImage;
		TextView			pageNumber;
		ImageView			hiddenIcon;
		ImageView			animationIcon;
		LinearLayout		masterSubLayout;	
		ImageView			treeLine;
		
	}

	private int				layoutRes;
	private int[]			viewIds;
	
	/**
	 * setViewConfig: 목록 아이템 아이디 설정
	 * 
	 * @param templateRes parameter
	 * @param layoutRes parameter
	 * @param viewIds parameter
	 */
	public void setViewConfig(long templateRes, int layoutRes, int[] viewIds)
	{
		// templateRes is not used. viewIds is kept by reference, and its order must match the
		// mode: thumbnail expects [layout, image, number, hidden icon], and master expects [master
		// layout, sub layout, master image, sub image, number].
		this.viewIds = viewIds;
		this.layoutRes = layoutRes;
	}

	/**
	 * hasSelection: 선택된 항목 레이아웃 여부를 전달한다.
	 * 
	 * @return return value
	 */
	public boolean hasSelection()
	{
		// True only when selectedPosition indexes an existing item, because selectionVisible is
		// only ever assigned true in this class.
		return selectionVisible && getItem(selectedPosition) != null;
	}

	/**
	 * addItem: 새로운 항목을 슬라이드 목록에 추가하고 화면을 갱신 한다.
	 * 
	 * @param item parameter
	 */
	public void addItem(SlideItem item)
	{
		// Appends the item without moving the selection.
		items.add(item);
		notifyDataSetChanged();
	}

	/**
	 * clear: 슬라이드 항목을 모두 삭제하고 화면을 갱신 한다.
	 */
	public void clear()
	{
		items.clear();
		// The cast requires that obtain was given an Activity context, otherwise this throws
		// ClassCastException. Items are always cleared, but the redraw is skipped while the
		// activity is finishing.
		if( ((Activity) context).isFinishing() == false )
		{
			notifyDataSetChanged();
			AppLog.logDebug("SlideDragNDropAdapter", "onClear - notifyDataSetChanged");				
		}
	}

	/**
	 * deleteSelected: 선택된 슬라이드를 삭제하고 화면을 갱신 한다.
	 * 
	 * @return return value
	 */
	public int deleteSelected()
	{
		AppLog.logDebug("SlideDragNDropAdapter", "[onDelete]");
		// Returns -1 and changes nothing when the selection is out of range.
		if (selectedPosition < 0 || selectedPosition >= items.size())
			return -1;

		int pos = selectedPosition;
		items.remove(pos);
		// The selection moves only when the last item was removed. With 5 items and selection 4,
		// selection becomes 3. With selection 2, it stays 2 and so now points to the former item
		// 3. Deleting the only item leaves -1.
		if (pos >= items.size())
			selectedPosition = pos - 1;

		notifyDataSetChanged();
		return pos;
	}

	/**
	 * Method Name : deleteAt Method Description : 지정한 위치의 슬라이드를 삭제하고 화면을 갱신한다.
	 * 
	 * @param position
	 * @return 삭제한 위치, 범위를 벗어나면 -1
	 */
	public int deleteAt(int position)
	{
		if (position < 0 || position >= items.size())
			return -1;

		items.remove(position);
		// The same rule applies, but it is keyed to position: removing the last row sets
		// selectedPosition to position - 1 even if another row was selected. Otherwise the
		// selection index stays numerically the same.
		if (position >= items.size())
			selectedPosition = position - 1;

		notifyDataSetChanged();
		AppLog.logDebug("SlideDragNDropAdapter", "onDeleteAtLocation - notifyDataSetChanged");
		return position;
	}

	/**
	 * Method Name : moveItem Method Description : 슬라이드 순서를 이동시킨다. 지정한 위치에
	 * 적용하고 항목을 갱신한다.
	 * 
	 * @param fromIndex
	 * @param toIndex
	 */
	public void moveItem(int fromIndex, int toIndex)
	{
		SlideItem item = getItem(fromIndex);
		// There is no bounds check, so a bad fromIndex or toIndex throws from the list. The item
		// is removed before it is inserted, so toIndex counts in the shortened list. For example,
		// A B C D with move(0, 2) gives B C A D.
		items.remove(fromIndex);
		items.add(toIndex, item);

		// The selection follows the moved item to its new index.
		selectedPosition = toIndex;

		notifyDataSetChanged();
		AppLog.logDebug("SlideDragNDropAdapter", "onDrop - notifyDataSetChanged");
	}

	/**
	 * Method Name : getCurrentPosition Method Description : 현재 선택된 슬라이드 위치를 가져온다.
	 * 
	 * @return
	 */
	public int getCurrentPosition()
	{
		AppLog.logDebug("SlideDragNDropAdapter", "onDuplicate");
		return selectedPosition;
	}

	/**
	 * Method Name : toggleHideSelected Method Description : 선택된 슬라이드의 숨기기 상태를
	 * 전환한다.
	 * 
	 * @return
	 */
	public int toggleHideSelected()
	{
		// There is no null check, so with selectedPosition out of range getItem returns null and
		// isHidden throws NullPointerException.
		SlideItem Item = getItem(selectedPosition);
		if (Item.isHidden() == false)
		{
			Item.setHidden(true);
		}
		else
		{
			Item.setHidden(false);
		}

		notifyDataSetChanged();
		AppLog.logDebug("SlideDragNDropAdapter", "onHide - notifyDataSetChanged");

		return selectedPosition;
	}

	/**
	 * Method Name : insertAfterSelected Method Description : 현재 선택된 슬라이드 뒤에
	 * 빈 슬라이드 항목을 추가한다.
	 */
	public void insertAfterSelected()
	{
		// Inserts an empty placeholder with no bitmap right after the selection, without moving
		// the selection. When selectedPosition is -1, the placeholder goes in at index 0.
		items.add(selectedPosition + 1, new SlideItem(false, null));
		notifyDataSetChanged();
		AppLog.logDebug("SlideDragNDropAdapter", "onInsert - notifyDataSetChanged");
	}

	/**
	 * Method Name : insertAt Method Description : 지정한 위치에 빈 슬라이드 항목을 추가하고
	 * 그 위치를 선택한다.
	 */
	public void insertAt(int position)
	{
		items.add(position, new SlideItem(false, null));
		// Unlike insertAfterSelected, this moves the selection to the new placeholder.
		selectedPosition = position;
		notifyDataSetChanged();
		AppLog.logDebug("SlideDragNDropAdapter", "onInsertAtLocation - notifyDataSetChanged");
	}

	/**
	 * Method Name : clearAll - 조건 없이 무조건 비운다.
	 */
	public void clearAll()
	{
		// Unlike clear(), this always redraws and does not touch the context.
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * deleteMasterSlides: 선택된 항목과 같은 마스터 번호의 항목을 삭제하고, 뒤쪽 번호를 하나씩
	 * 당긴 뒤 화면을 갱신 한다.
	 */
	public void deleteMasterSlides()
	{
		AppLog.logDebug("SlideDragNDropAdapter", "[onSlideMasterDelete]");
		if ((selectedPosition < 0) || (selectedPosition >= items.size()))
			return;

		int pos = selectedPosition;
		// The selected item's page number is the master group key, and every item carrying that
		// number is removed, whether or not the items are adjacent.
		int nPageNumber = items.get(pos).getPageNumber();
		int removedBefore = 0;

		// Walks backward so that each removal only shifts indexes that have already been visited.
		// Worked example: numbers [1,1,2,2,3] with selection 2. Index 4 becomes 2, indexes 3 and 2
		// are removed, and the result is [1,1,2] with removedBefore 0.
		for (int i = items.size() - 1; i >= 0; i--)
		{
			int nItemMasterPageNumber = items.get(i).getPageNumber();
			if (nItemMasterPageNumber == nPageNumber)
			{
				items.remove(i);
				if (i < pos)
					removedBefore++;
			}
			else if (nItemMasterPageNumber > nPageNumber)
			{
				SlideItem slideItem = items.get(i);
				slideItem.setPageNumber(nItemMasterPageNumber - 1);
			}
		}

		// Shifts the selection back by the rows removed ahead of it, then clamps it to the last
		// row. In the example above the selection stays 2, now the renumbered former page 3. An
		// emptied list gives -1.
		selectedPosition = pos - removedBefore;
		if (selectedPosition >= items.size())
			selectedPosition = items.size() - 1;

		notifyDataSetChanged();
	}

	public void toggleHide(int position)
	{
		// An out-of-range position is ignored, and the list is redrawn only when an item was
		// found.
		SlideItem Item = getItem(position);
		if (Item != null)
		{
			if (Item.isHidden() == false)
			{
				Item.setHidden(true);
			}
			else
			{
				Item.setHidden(false);
			}

			notifyDataSetChanged();
			AppLog.logDebug("SlideDragNDropAdapter", "onHide - notifyDataSetChanged");
		}
	}
	
	public void toggleTransition(int position)
	{
		SlideItem item = getItem(position);
        if ( item != null )
		{
        	// The flag is set to the opposite of what slideChecker reports for slide position + 1.
        	// The redraw below runs even when no item was found.
        	if(slideChecker.hasEffect( position+1 ) )
        		item.setTransition(false);
        	else
        		item.setTransition(true);
		}

		notifyDataSetChanged();
		AppLog.logDebug("SlideDragNDropAdapter", "onTransition - notifyDataSetChanged");
	}

	public void setItemInfo(int Index, boolean bVisible, int nPageNumber)
	{
		SlideItem Item = getItem(Index);

		if (Item != null)
		{
			// visible chooses a master or sub row in getView. The page number is shown on master
			// rows and is the group key used by deleteMasterSlides.
			Item.setVisible(bVisible);
			Item.setPageNumber(nPageNumber);
		}
	}

	public void setLandscape(boolean bLandscape)
	{
		// No redraw is requested here. The new orientation takes effect the next time rows are
		// bound.
		landscape = bLandscape;
	}
	
	public void setSelectedPosition(int position, boolean selected)
	{
		// selectedPosition always ends up equal to position. The flag only decides whether an
		// actual change triggers notifyDataSetChanged.
		if(selected)
		{
			if(selectedPosition != position)
			{
				selectedPosition = position;
				notifyDataSetChanged();
				AppLog.logDebug("SlideDragNDropAdapter", "setSelectedPosition - notifyDataSetChanged");
			}
		}

		selectedPosition = position;
	}	
}
