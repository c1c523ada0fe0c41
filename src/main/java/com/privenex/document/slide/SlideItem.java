package com.privenex.document.slide;

import android.graphics.Bitmap;

/**
 * Per-row state for the slide list. visible and pageNumber are used only in master mode;
 * pageNumber starts at 0.
 */
public class SlideItem
{
	private boolean		selected		= false;
	private Bitmap		bitmap			= null;
	private boolean		hidden			= false;
	private boolean		transition		= false;
	private boolean		flagged			= false;
	
	private boolean		visible			= true;
	private int			pageNumber		= 0;

	public SlideItem(boolean selected, Bitmap bitmap)
	{
		this.selected = selected;
		this.bitmap = bitmap;
	}

	/**
	 * isSelected: 선택여부를 전달한다.
	 * 
	 * @return return value
	 */
	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * isHidden: 은닉여부를 전달한다.
	 * 
	 * @return return value
	 */
	public boolean isHidden()
	{
		return hidden;
	}
	
	/**
	 * isVisible: 가시성여부를 전달한다.
	 * 
	 * @return return value
	 */
	public boolean isVisible()
	{
		return visible;
	}
	
	public boolean isFlagged()
	{
		return flagged;
	}

	/**
	 * Set from the effect manager on each bind in thumbnail mode.
	 */
	public boolean isTransition()
	{
		return transition;
	}


	/**
	 * getBitmap: 슬라이드 썸네일을 전달한다.
	 * 
	 * @return return value
	 */
	public boolean isThumbnailLoaded()
	{
		return bitmap != null;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	/**
	 * getPageNumber: 슬라이드 번호를 전달한다.
	 * 
	 * @return return value
	 */
	public int getPageNumber()
	{
		return pageNumber;
	}	
	
	/**
	 * setSelected: 슬라이드 선택 여부를 설정한다.
	 * 
	 * @param selected parameter
	 */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * setBitmap: 슬라이드 이미지를 설정한다.
	 * 
	 * @param bitmap parameter
	 */
	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	/**
	 * setPageNumber: 슬라이드 번호를 설정한다.
	 * 
	 * @param pageNumber parameter
	 */
	public void setPageNumber(int pageNumber)
	{
		this.pageNumber = pageNumber;
	}
	
	/**
	 * setFlagged: 슬라이드 플래그 여부를 설정한다.
	 * 
	 * @param flagged parameter
	 */
	public void setFlagged(boolean flagged)
	{
		this.flagged = flagged;
	}
	
	/**
	 * setHidden: 슬라이드 은닉 여부를 설정한다.
	 * 
	 * @param hidden parameter
	 */
	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}
	
	/**
	 * setVisible: 슬라이드 가시성 여부를 설정한다.
	 * 
	 * @param visible parameter
	 */
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	/**
	 * setTransition: 슬라이드 전환효과 여부를 설정한다.
	 * 
	 * @param transition parameter
	 */
	public void setTransition(boolean transition)
	{
		this.transition = transition;
	}
}
