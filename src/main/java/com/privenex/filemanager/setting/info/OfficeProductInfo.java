/*
 * Shows the information screen: a title, an about text, a logo that opens the homepage, and a
 * version line built from a string resource plus the app version name. adjustLayout sets the title
 * bar height and several margins from one of two dp sets, chosen by the result of stopSlideShow().
 * It runs once at creation and again on each orientation change. Key handling remembers the last
 * key-down so that onKeyUp only passes on key-ups that match it, and the Escape key closes the
 * screen.
 */
package com.privenex.filemanager.setting.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.util.DisplayUtil;
import app.ui.BaseActivity;

import com.privenex.polarisoffice6.DrawableIds;
import com.privenex.polarisoffice6.ViewIds;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;

public class OfficeProductInfo extends BaseActivity {

	// key code of the last key-down event
	private int lastKeyCode = -1;
	private ImageView logoView;
	private ScrollView scrollView;
	private TextView versionView;
	private LinearLayout titleBar;
	private TextView titleText;
	private TextView aboutInfoView;
	
	/**
	 * Must run after onCreate has found all five views it reads. The title text margin is always
	 * 13 dp; every other size comes from one of the two sets below.
	 */
	private void adjustLayout()
	{
		LinearLayout.LayoutParams lpTitleText = (LinearLayout.LayoutParams) titleText.getLayoutParams();
		lpTitleText.leftMargin = (int)DisplayUtil.dpToPxFloat(this, 13f);
		titleText.setLayoutParams(lpTitleText);
		
		LinearLayout.LayoutParams lpTitlebar = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
		LinearLayout.LayoutParams lpVersionView = (LinearLayout.LayoutParams) versionView.getLayoutParams();
		LinearLayout.LayoutParams lpLogoView = (LinearLayout.LayoutParams) logoView.getLayoutParams();
		LinearLayout.LayoutParams lpScrollView = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
		
		// A result of 1 selects the 48 dp title bar and its margins; any other value selects the
		// 40 dp bar and a different set of margins.
		if(stopSlideShow() == 1)
		{
			lpTitlebar.height = DisplayUtil.dpToPx(this, 48f);
			titleBar.setLayoutParams(lpTitlebar);
			
			lpVersionView.topMargin = DisplayUtil.dpToPx(this, 29.67f);
			versionView.setLayoutParams(lpVersionView);
			
			lpLogoView.topMargin = DisplayUtil.dpToPx(this, 13f);
			lpLogoView.bottomMargin = DisplayUtil.dpToPx(this, 17.33f);
			logoView.setLayoutParams(lpLogoView);
			
			lpScrollView.topMargin = DisplayUtil.dpToPx(this, 22f);
			scrollView.setLayoutParams(lpScrollView);
		}
		else
		{
			lpTitlebar.height = DisplayUtil.dpToPx(this, 40f);
			titleBar.setLayoutParams(lpTitlebar);
			
			lpVersionView.topMargin = DisplayUtil.dpToPx(this, 28.67f);
			versionView.setLayoutParams(lpVersionView);
			
			lpLogoView.topMargin = DisplayUtil.dpToPx(this, 18.33f);
			lpLogoView.bottomMargin = DisplayUtil.dpToPx(this, 24.33f);
			logoView.setLayoutParams(lpLogoView); 
			
			lpScrollView.topMargin = DisplayUtil.dpToPx(this, 18.5f);
			scrollView.setLayoutParams(lpScrollView);
		}
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setContentView(LayoutIds.po_product_info);

		this.scrollView	 	= (ScrollView)findViewById( ViewIds.scroll_about_info );
		this.versionView 	= (TextView)this.findViewById( ViewIds.tv_about_version );
		this.logoView 		= (ImageView)findViewById(ViewIds.iv_about_privenex_logo);

		// opens the homepage in a browser
		logoView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View arg0 ) {
				// The address is read from a string resource. If no app can handle the VIEW
				// intent, startActivity throws.
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(getResources().getString(StringIds.fm_privenex_homepage)));
				startActivity(intent);
		}});

		// The JISU company configuration hides the logo, which also removes its link.
		if (B2BConfig.company == B2BConfig.COMPANY_LIST.JISU)
			logoView.setVisibility(View.GONE);
		
		this.titleBar = (LinearLayout)this.findViewById( ViewIds.cm_title_bar );
		this.titleText = (TextView)findViewById( ViewIds.cm_title_text );
		this.titleText.setText( StringIds.cm_information );
		this.aboutInfoView = (TextView)this.findViewById( ViewIds.tv_about_info );
		this.aboutInfoView.setText( StringIds.cm_msg_about_info );
		

		// About
		StringBuilder sb = new StringBuilder();
		sb.append( this.getString( StringIds.app_string_ver ) );
		sb.append( DisplayUtil.getVersionName(this) );

		// This local finds the same view as the versionView field, so the text ends up on that one
		// shared view.
		TextView versionView = (TextView)this.findViewById( ViewIds.tv_about_version );
		versionView.setText( sb.toString() );
		
		adjustLayout();
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		// Records the key so that onKeyUp can tell whether its key-up matches a key-down seen by
		// this screen.
		this.lastKeyCode = keyCode;

		return super.onKeyDown( keyCode, event );
	}

	/**
	 * Every path resets lastKeyCode to -1, so each key-down pairs with at most one key-up. Escape
	 * calls finish and then continues through the checks below. Matched Menu and Search key-ups
	 * are consumed here and never reach the base class.
	 */
	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event ) {
		// Escape key closes the screen
		if( keyCode == KeyEvent.KEYCODE_ESCAPE )
			this.finish();

		// ignore a key-up that has no matching key-down
		if( this.lastKeyCode != keyCode ) {
			this.lastKeyCode = -1;
			return true;
		}

		switch( keyCode ) {
			case KeyEvent.KEYCODE_MENU:
				this.lastKeyCode = -1;
				return true;

			case KeyEvent.KEYCODE_SEARCH:
				this.lastKeyCode = -1;
				return true;

			default:
				this.lastKeyCode = -1;
				return super.onKeyUp( keyCode, event );
		}
	}
	
	/**
	 * Sets the title, the about text and the logo drawable again each time the base class reports
	 * a page change.
	 */
	@Override
	protected void onPageChanged(int curPage) {	
			titleText.setText(StringIds.cm_information);
			aboutInfoView.setText(StringIds.cm_msg_about_info);
			logoView.setImageResource(DrawableIds.privenex_ci);
	}
	/**
	 * Recomputes the sizes on an orientation change, because adjustLayout reads stopSlideShow()
	 * each time it is called.
	 */
	@Override
	protected void applyOrientation(int curOrientation) {
		adjustLayout();
	}
}
