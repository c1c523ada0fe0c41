/*
 * A bottom panel holding a text box, previous and next buttons and a title, inflated into this
 * LinearLayout from a memo layout. initLayout must run first. It stores the editor fragment and
 * its activity, reads the document type and looks up the child views. show, hide, getText, setText
 * and setTitleResource all use those views later. Showing and hiding the panel also changes the
 * fragment's action bar, but only in landscape.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.util.DisplayUtil;

import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

public class BasePanelBottomView extends LinearLayout
{
	protected ImageButton prevButton = null;
	protected ImageButton nextButton = null;
	protected EditText contentText = null;
	private TextView titleView = null;
	
	/**
	 * Set by initLayout. show and hide read the action bar through it, so they need initLayout to
	 * have run first.
	 */
	protected EvBaseEditorFragment baseFrame = null;
	protected Activity activity = null;
	protected int docType;
	private int titleResId;
	
	public BasePanelBottomView( Context context, AttributeSet attrs, int defStyle)
	{ 
		super(context, attrs, defStyle);
	}
	
	public BasePanelBottomView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void initLayout(EvBaseEditorFragment baseFrame)
	{
		this.baseFrame = baseFrame;
        this.activity = baseFrame.getActivity();
        docType = this.baseFrame.getDocInfo().getDocType();
        LayoutInflater inflater = this.activity.getLayoutInflater();
        // The memo layout is inflated with this view as parent, so its children become direct
        // content of the panel.
        inflater.inflate(LayoutIds.memo_layout, this);
        
        this.prevButton = (ImageButton)findViewById(IdRes.prev_btn);
        this.nextButton = (ImageButton)findViewById(IdRes.next_btn);
        this.contentText = (EditText)findViewById(IdRes.content_text);
        // In a right-to-left locale the memo text is aligned to the top right instead of the
        // layout's own alignment.
        if(DisplayUtil.isRtlLocale(getResources().getConfiguration().locale)){
            this.contentText.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
        this.titleView = (TextView)findViewById(IdRes.title);
	}
	
	public void show()
	{
		setVisibility(View.VISIBLE);
		
		DocumentActionBar actionBar = baseFrame.getActionBarCtrl();
		if(actionBar != null)
		{
			// In landscape the action bar is dimmed while the panel is open; in portrait it is
			// left untouched.
			boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
			if(!isPortrait)
			{
				actionBar.setDimmed(true);
			}
		}
	}

	/**
	 * @brief : Memo Text 반환
	 */
	public String getText()
	{
		return this.contentText.getText().toString();
	}

	@Override
	public boolean isShown()
	{
		return getVisibility() == View.VISIBLE;
	}
	/**
	 * @brief : Memo Text 설정 
	 */
	public void setText(String text)
	{
		this.contentText.setText(text);
	}
	
	public void setTitleResource(int resId)
	{
		// The id is kept in a field as well as being applied to the title view at once.
		titleResId = resId;
		this.titleView.setText(titleResId);
	}

	public void hide()
	{
		setVisibility(View.GONE);
		
		DocumentActionBar actionBar = baseFrame.getActionBarCtrl();
		if(actionBar != null)
		{
			// As in show, the action bar is only touched in landscape; hide is called on it only
			// when isShowing reports false.
			boolean isPortrait = this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
			if(!isPortrait)
			{
				if(!actionBar.isShowing())
					actionBar.hide();
			}
		}
	}
}
