/*
 * Lists a sheet's conditional-format rules so they can be reordered, deleted, enabled and given a
 * new scope, then writes the edited list back to ConditionalFormatAPI when the screen finishes.
 * Each rule is held twice, as a SheetRuleItem row in ruleItems and as an engine CFRule in
 * ruleDataList, at matching indices. Every delete, move and scope edit changes both lists.
 * listMode 1 opens SheetCFScopeChangeActivity on a row tap; mode 2 toggles checks and shows the
 * menu bar. hasChanges makes finish() call setRules once.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fileutil.MediaUtils.FeatureFlags;
import app.ui.ToolbarActivity;
import app.core.util.DisplayUtil;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.document.sheet.SheetCFRuleList.RuleItemData;
import com.privenex.document.sheet.SheetCFRuleList.SheetRuleItem;
import com.privenex.document.sheet.SheetCFRuleList.SheetRuleListAdapter;
import com.privenex.document.sheet.SheetCFRuleList.SheetRuleManageDragNDropListView;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;

import java.util.ArrayList;
import java.util.List;

public class SheetCFRuleManageActivity extends ToolbarActivity implements ActionBarView.ActionBarListener {

	/**
	 * Index i here always describes the same rule as index i in ruleDataList; any change to one
	 * list must be mirrored in the other.
	 */
	private List< SheetRuleItem > ruleItems = new ArrayList<>();
	private SheetRuleManageDragNDropListView ruleListView;
	private SheetRuleListAdapter ruleAdapter;
	private ArrayList<ConditionalFormatAPI.CFRule> ruleDataList = new ArrayList<>();
	private TextView deleteButton = null;
	private LinearLayout menuBar;

	/**
	 * Set by delete, move, scope change and onStop(View); read only in finish() to decide whether
	 * to write rules back.
	 */
	private boolean hasChanges = false;

	/**
	 * Given to the adapter in setupListView; each message's what value is forwarded unchanged to
	 * the list view's setMove.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage( Message msg ) {
			super.handleMessage( msg );
			ruleListView.setMove( msg.what );
		}
	};

	// 1: normal mode, 2: edit (select) mode
	private int listMode = 1;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		if (FeatureFlags.isGuestMode()) {
			DisplayUtil.applyWindowSettings(this);
		}
		setContentView( LayoutIds.sheet_conditional_format_rule_manage );

		bindViews();

		// Must follow bindViews, which looks up the ruleListView used here.
		setupListView();
	}

	@Override
	protected void onPageChanged( int position ) {
	}

	private void setupListView() {

		ruleAdapter = new SheetRuleListAdapter( this );

		ruleAdapter.init( LayoutIds.sheet_conditional_format_rule_item, handler );

		this.ruleListView.setAdapter( ruleAdapter );
		ruleListView.setSelector( DrawableRes.list_item_pressed_selector_sheet );

		// load rules
		this.ruleItems.clear();
		this.ruleDataList.clear();
		if (ConditionalFormatAPI.getInstance().getRuleCount() != 0) {
			loadRules(ConditionalFormatAPI.getInstance().getRuleList());
		}

		ruleAdapter.setItems( this.ruleItems );
		this.ruleListView.setSheetRuleDragNDropListener( this.dragListener );
		ruleListView.setOnItemClickListener( itemClickListener );
	}

	private void loadRules(ConditionalFormatAPI.CFSheetRules sheetRules) {
		// The engine's rule count, as getRuleList fills it.
		int count = sheetRules.listSize;

		for (int i = 0; i < count; i++) {
			ConditionalFormatAPI.CFRule ruleData = sheetRules.rules[i];
			// Null entries are skipped in both lists alike, so list positions follow this filtered
			// order and may be fewer than listSize.
			if (ruleData == null) {
				continue;
			}
			RuleItemData data = new RuleItemData(ruleData);

			SheetRuleItem item = new SheetRuleItem(data);
			this.ruleItems.add(item);
			this.ruleDataList.add(sheetRules.rules[i]);
		}
	}

	private void bindViews() {
		this.ruleListView = (SheetRuleManageDragNDropListView)findViewById( IdRes.lv_rule_list);
		this.menuBar = (LinearLayout)findViewById( IdRes.ll_menubar);

		deleteButton = ( TextView ) findViewById( IdRes.annot_btn_delete_text );
		deleteButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				int checkedCount = ruleAdapter.getCheckedCount();

				int i = 0;
				int count = 0;
				if (ruleItems != null) {
					// Restarts at 0 after each removal because later indices shift. For [A,B,C,D]
					// with B and D checked: B goes at i=1, the scan restarts, then D goes at i=2
					// and the loop stops once count reaches checkedCount.
					for (; count < checkedCount;) {
						if (ruleItems.get(i).isChecked()) {
							ruleItems.remove(i);
							ruleDataList.remove(i);
							hasChanges = true;
							count++;
							i = 0;
						} else {
							i++;
						}
					}
				}
				ruleAdapter.notifyDataSetChanged();
				updateActionBar();

				// To handle the delete operation is called by deleting all.
				if ( ruleAdapter.getCount() == 0 ) {
					toggleListMode();
				}
			}
		} );

		GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eSheet;
		actionBarHelper = new DocumentActionBar3(this,this, ActionBarDefine.ActionBarType.CF_MANAGE_RULE,styleType);
		updateActionBarButtons();
		actionBarHelper.showBar();

	}

	void toggleListMode() {
		// Flips only between 1 and 2, then pushes the mode to the list view and adapter and
		// refreshes the buttons.
		if( listMode == 2 ) {
			listMode = 1;
		} else if( listMode == 1 ) {
			listMode = 2;
		}

		ruleListView.setListManagerMode( this.listMode );
		ruleAdapter.setListMode( this.listMode );
		updateActionBarButtons();
	}

	@Override
	public void onBackPressed() {
		// In select mode Back leaves that mode and clears the checks instead of closing the
		// screen.
		if( this.listMode == 2 ) {
			toggleListMode();
			ruleAdapter.clearSelection();
		} else {
			super.onBackPressed();
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick( AdapterView< ? > parent, View view, int position, long id ) {

			// Passes the row position and the rule's current name as the starting scope; the
			// position comes back in the result to identify the row to update.
			if( listMode == 1 ) {
				Intent intent = new Intent( SheetCFRuleManageActivity.this, SheetCFScopeChangeActivity.class );
				intent.putExtra( "CFRuleManageSelectedItemPos", position );
				intent.putExtra( "CFRuleManageStartScope", ruleDataList.get(position).name);
				startActivityForResult( intent, REQ_SCOPE_VIEW );
			} else {
				ruleAdapter.toggleItem( position );
				updateActionBar();
				ruleAdapter.notifyDataSetChanged();
			}
		}
	};

	private static final int REQ_SCOPE_VIEW = 1;
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		if( requestCode == REQ_SCOPE_VIEW && resultCode == RESULT_OK ) {

			int position = data.getExtras().getInt( "CFRuleManageSelectedItemPos" );

			if( ruleAdapter instanceof SheetRuleListAdapter ) {
				String newScope = data.getStringExtra( "CFRuleManageChangeScope" );
				// An empty or missing scope is ignored; otherwise the row's scope and the engine
				// rule's name at the same position are both updated.
				if (!TextUtils.isEmpty(newScope)) {
					ruleItems.get(position).scope = newScope;
					ruleAdapter.notifyDataSetChanged();
					ruleDataList.get(position).name = newScope;
					hasChanges = true;
				}
			}
		}
		super.onActivityResult( requestCode, resultCode, data );
	}

	private SheetRuleManageDragNDropListView.DragDropListener dragListener = new SheetRuleManageDragNDropListView.DragDropListener() {
		@Override
		public void onDragEnter( View view,  int dragPosition ) {
			// The checked (highlighted) position follows the row currently under the drag.
			if( ruleAdapter.getCheckedPosition() != dragPosition ) {
				ruleAdapter.setCheckedPosition( dragPosition );
			}
		}

		@Override
		public void onDragStart( int pressedPosition ) {
			if( ruleAdapter instanceof SheetRuleListAdapter ) {
				ruleAdapter.setCheckedPosition( pressedPosition );
				ruleAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onItemMoved(int from, int to) {
			if (ruleAdapter instanceof SheetRuleListAdapter) {
				// Removes then reinserts at to in both lists; for example [A,B,C] moved from 0 to
				// 2 becomes [B,C,A].
				SheetRuleItem item = ruleItems.get(from);
				ruleItems.remove(from);
				ruleItems.add(to, item);

				ConditionalFormatAPI.CFRule ruleData = ruleDataList.get(from);
				ruleDataList.remove(from);
				ruleDataList.add(to, ruleData);

				hasChanges = true;

				ruleAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onDragEnd( View itemView ) {
			if (itemView != null) {
				ruleAdapter.notifyDataSetChanged();
			}
		}

	};

	@Override
	public void onAction ( int id ) {
		// In normal mode the button enters select mode and the title becomes the checked count; in
		// select mode it checks every row.
		if( this.listMode == 1 ) {//selectAll모드로 변경
			toggleListMode();
			updateActionBar();
		} else { // 리스트 전체 선택 실행
			ruleAdapter.selectAll();
			updateActionBar();
			ruleAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * This takes a View, so it is separate from the lifecycle onStop(). It copies each row's check
	 * state into the CFRule enabled flag by index, before clearSelection resets the checks, then
	 * returns to normal mode.
	 */
	public void onStop(View view){
		updateActionBar();
		if (ruleItems != null) {
			for (int i = 0; i < ruleItems.size(); i++) {
				ruleDataList.get(i).enabled = ruleItems.get(i).isChecked();
			}
		}
		hasChanges = true;
		this.ruleAdapter.clearSelection();
		toggleListMode();
	}

	/**
	 * Sets the title to the checked count. When every row is checked, including 0 of 0, it shows
	 * the check icon with the deselect-all tooltip; otherwise it shows the uncheck icon with
	 * select-all, e.g. 2 of 5. Delete is enabled only with at least one checked row.
	 */
	void updateActionBar() {
		int checkedCount = ruleAdapter.getCheckedCount();
		String title = getResources().getString( StringIds.fm_msg_item_select_plural, checkedCount );
		actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, title);

		if( checkedCount == ruleAdapter.getCount() ) { // 현재 리스트가 모두 체크된 상태일때...
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, DrawableRes.title_ico_check_n);
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, StringIds.fm_msg_deselect_all);
		} else {		// 현재 리스트가 모두 체크되지 않은 상태일때...
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, DrawableRes.title_ico_uncheck_n);
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, StringIds.dm_select_all);
		}

		if( checkedCount > 0 ) {
			deleteButton.setEnabled( true );
		} else {
			deleteButton.setEnabled( false );
		}
	}

	void updateActionBarButtons() {
		// Select mode shows the menu bar; normal mode restores the screen title and the delete
		// icon and hides the bar.
		if( listMode == 2 ) {
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, DrawableRes.title_ico_check_n);
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, StringIds.fm_msg_deselect_all);// 선택 취소
			menuBar.setVisibility( View.VISIBLE );
		} else {
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, this.getString(StringIds.dm_conditional_format_rule_manage));
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, DrawableRes.title_ico_delete_n);
			actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, StringIds.cm_btn_delete);                        // 삭제
			menuBar.setVisibility( View.GONE );
		}
	}

	@Override
	public void finish() {
		// Replaces the engine's rules with the whole list in its current order, once. It runs on
		// every finish, including Back in normal mode; with no changes the engine is left
		// untouched.
		if (hasChanges) {
			ConditionalFormatAPI.CFRule[] rules = new ConditionalFormatAPI.CFRule[ruleDataList.size()];
			ruleDataList.toArray(rules);
			ConditionalFormatAPI.getInstance().setRules(rules);
		}
		super.finish();
	}
}
