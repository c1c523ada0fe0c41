/*
 * Shows a picker of conditional-format rules and returns the chosen rule to the caller as a
 * SheetCFData parcel under "key_sheet_cf_data". The picker has four icon grids, three radio
 * buttons and two delete buttons. Icon taps and radio clicks become Handler messages (what = list
 * type, arg1 = position), which the handler stores in ruleType/ruleIndex. The handler then either
 * opens a follow-up input activity or finishes at once; when that input activity returns OK,
 * onActivityResult stamps the stored type and index onto its parcel and forwards it. onCreate must
 * build views, then adapters, then restore the selection, because each step reads what the
 * previous one set.
 */
package com.privenex.document.sheet.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.core.util.DisplayUtil;
import app.fileutil.MediaUtils;
import app.ui.ToolbarActivity;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.polarisoffice6.ArrayIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The OnClickListener interface serves only the radio buttons registered in initViews; the delete
 * buttons get their own anonymous listeners in setupAdapters.
 */
public class SheetCFActivity extends ToolbarActivity implements View.OnClickListener
{
	private GridView cellHighlightGrid;
	private GridView parentChildGrid;
	private GridView dataBarGrid;
	private GridView hueGrid;
	
	private Button deleteRuleButton;
	private Button deleteAllButton;
	private ArrayList<RadioButton> radioButtons;
	
    /**
     * ruleType is the list the selection came from: 0–3 are the grids in setupAdapters order, 4 is
     * the radio group, 5 is a manage action, and -1 means nothing chosen; ruleIndex is the
     * position inside that list.
     */
    private int ruleType;
    private int ruleOption;
    /**
     * ruleValue and ruleOption are only read from the launching intent in onCreate and handed back
     * unchanged by finishWithResult.
     */
    private int ruleValue;
    private int ruleIndex;
    
    /**
     * Filled from the "INTCMD" extra in onCreate and forwarded unchanged to each follow-up input
     * activity.
     */
    private int intCmd = 0;
	
	public SheetCFActivity()
	{
		this.cellHighlightGrid = null;
		this.parentChildGrid = null;
		this.dataBarGrid = null;
		this.hueGrid = null;
		
		this.deleteRuleButton = null;
		this.deleteAllButton = null;

		// -1 marks "unset"; the restore check in onCreate relies on ruleType staying -1 when no
		// rule was passed in.
		this.ruleType = -1;
		this.ruleIndex = -1;
		this.ruleValue = -1;
		this.ruleOption = -1;
	}
	
    
    /**
     * Single dispatch point for every grid and radio selection. Example: what=1, arg1=2 passes
     * requiresOneInput and opens the one-input screen titled bottom 10. Example: what=2, arg1=5
     * matches no branch, so the activity finishes with ruleType 2 and ruleIndex 5.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
        	int selectPos = msg.arg1;
        	
        	// Stored before any launch because onActivityResult copies these fields into the
        	// returned parcel.
        	ruleType = msg.what;
        	ruleIndex = selectPos;
        	
			if (requiresOneInput(ruleType, ruleIndex))
			{
			    Intent intent = createOneInputIntent();
				putRuleExtras(intent, ruleType, ruleIndex);
				intent.putExtra( "INTCMD", intCmd );
				// Both follow-up screens use request code 0; onActivityResult does not look at
				// requestCode.
				startActivityForResult(intent, 0);
				return;
			}

			if (ruleType == 0)
			{
				// Indices 2, 4, 5 and 6 are the type-0 rules that requiresOneInput rejects;
				// putRuleExtras maps them to between, include text, date of occurrence and
				// duplicate.
				if (ruleIndex == 2 || (ruleIndex >= 4 && ruleIndex <= 6) )
				{
				    Intent intent = createTextDateDuplicateIntent();
					putRuleExtras( intent, ruleType, ruleIndex );
					intent.putExtra( "INTCMD", intCmd );
					startActivityForResult(intent, 0);
					return;
				}
			}
			
			// Reached for types 2, 3 and 4, and for type 0 or 1 positions outside the handled
			// ranges.
			finishWithResult();
        }
    };


    /**
     * View.setBackground needs API level 16; the annotation silences the lint warning for it.
     */
    @SuppressLint("NewApi")
    private void setupDividers()
    {
        // View 5개
        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(this.findViewById(IdRes.separate_line_01));
        viewList.add(this.findViewById(IdRes.separate_line_02));
        viewList.add(this.findViewById(IdRes.separate_line_03));
        viewList.add(this.findViewById(IdRes.separate_line_04));
        viewList.add(this.findViewById(IdRes.separate_line_05));
        
        // All five divider views share one drawable, tiled in both directions so it fills each
        // view whatever its size.
        Bitmap virtualBetween = BitmapFactory.decodeResource(this.getResources(), DrawableRes.img_divider);
        BitmapDrawable drawableBetween = new BitmapDrawable(this.getResources(), virtualBetween);
        drawableBetween.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        // divider 그려주기 위한 부분
        for(View view : viewList)
        {
            view.setBackground(drawableBetween);
        }
    }
    
    // Rule 전체 삭제 -> Manage rule
	private void applyDeleteAllRules()
	{
		// Type 5 with index 1 means delete all rules; applyDeleteRule uses index 0 for a single
		// delete. Neither opens a follow-up screen.
		this.ruleType = 5;
		this.ruleIndex = 1;
		
		finishWithResult();
	}
    
    // Rule 삭제 -> Manage rule
	private void applyDeleteRule()
	{
		this.ruleType = 5;
		this.ruleIndex = 0;
		
		finishWithResult();
	}

	/**
	 * Must run after setContentView. The list order b1c, b2c, b3c fixes radio indices 0–2, which
	 * onClick and restoreSelection use.
	 */
	private void initViews()
	{
		this.cellHighlightGrid = (GridView) this.findViewById(IdRes.grid_conditional_cell_highlight);
		this.parentChildGrid = (GridView) this.findViewById(IdRes.grid_conditional_parent_child_rule);
		this.dataBarGrid = (GridView) this.findViewById(IdRes.grid_conditional_format_data_bar);
		this.hueGrid = (GridView) this.findViewById(IdRes.grid_conditional_hue);
		
		this.deleteRuleButton = (Button) this.findViewById(IdRes.conditional_format_rules_delete_button);
		this.deleteAllButton = (Button) this.findViewById(IdRes.conditional_format_rules_delete_all_button);
		
		this.radioButtons = new ArrayList<RadioButton>();
		this.radioButtons.add((RadioButton) this.findViewById(IdRes.b1c));
		this.radioButtons.add((RadioButton) this.findViewById(IdRes.b2c));
		this.radioButtons.add((RadioButton) this.findViewById(IdRes.b3c));
		
		for (RadioButton button : radioButtons)
		{
			button.setOnClickListener(this);
		}
	}
    
	/**
	 * Builds a fresh parcel from all four fields with empty text, so a direct finish never carries
	 * text.
	 */
	private void finishWithResult()
	{
		Intent resultIntent = new Intent();
		
		SheetCFData dataObj = new SheetCFData();
		dataObj.setRuleType(this.ruleType);
		dataObj.setRuleIndex(this.ruleIndex);
		dataObj.setRuleValue(this.ruleValue);
		dataObj.setRuleOption(this.ruleOption);
		dataObj.setText("");
		resultIntent.putExtra("key_sheet_cf_data", dataObj);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
	
	// Rule 선택한 message 보낸다
	private void sendSelectionMessage(Handler handler, int ruleType, int ruleIndex)
	{
		if (handler != null)
		{
			Message msg = Message.obtain();
			msg.what = ruleType;
			msg.arg1 = ruleIndex;
			handler.sendMessage(msg);
		}
	}
	
	// RuleType과 sub ruleType check 후 Intent 정보 put
	private void putRuleExtras(Intent intent, int ruleType, int subRuleType)
	{
		int titleId = -1;
		int hintId = -1;
		if (ruleType == 0)
		{
			if (subRuleType >= 0 &&
				subRuleType <= 6)
			{
				switch (subRuleType)
				{
					// Greater then
					case 0:
						titleId = StringIds.dm_conditional_format_greater_than;
						hintId = StringIds.dm_conditional_format_greater_than_description;
						break;
					// Less Then
					case 1:
						titleId = StringIds.dm_conditional_format_less_than;
						hintId = StringIds.dm_conditional_format_less_than_description;
						break;
					// Between
					case 2:
						titleId = StringIds.dm_conditional_format_between;
						hintId = StringIds.dm_conditional_format_between_description;
						break;
					// Equal
					case 3:
						titleId = StringIds.dm_conditional_format_equal;
						hintId = StringIds.dm_conditional_format_equal_description;
						break;
					// Include text
					case 4:
						titleId = StringIds.dm_conditional_format_include_text;
						hintId = StringIds.dm_conditional_format_include_text_description;
						break;
					// Date of occurrence
					case 5:
						titleId = StringIds.dm_conditional_format_date_of_occurrence;
						hintId = StringIds.dm_conditional_format_date_of_occurrence_description;
						break;
					// Duplicate
					case 6:
						titleId = StringIds.dm_conditional_format_duplicate_value;
						hintId = StringIds.dm_conditional_format_duplicate_value_description;
						break;
					default:
						break;
				}
			}
		}
		else if (ruleType == 1)
		{
			if (subRuleType >= 0 &&
				subRuleType <= 3)
			{
				if (subRuleType == 0)
				{
					titleId = StringIds.dm_conditional_format_top_10;
					hintId = StringIds.dm_conditional_format_top_10_description;
				}
				else if (subRuleType == 1)
				{
					titleId = StringIds.dm_conditional_format_top_10_percent;
					hintId = StringIds.dm_conditional_format_top_10_description;
				}
				else if (subRuleType == 2)
				{
					titleId = StringIds.dm_conditional_format_bottom_10;
					hintId = StringIds.dm_conditional_format_bottom_10_description;
				}
				else if (subRuleType == 3)
				{
					titleId = StringIds.dm_conditional_format_bottom_10_percent;
					hintId = StringIds.dm_conditional_format_bottom_10_description;
				}
			}
		}
		
		// The handler only calls this after requiresOneInput or its own index check has passed, so
		// for those inputs both ids are set. Any other type, such as 2, or an out-of-range index
		// throws here.
		if (titleId == -1 || hintId == -1)
		{
		    IllegalArgumentException err = new IllegalArgumentException(
		        "No neeed input Activity, type : "+ ruleType + " , index : " + subRuleType  );
		    throw err;
		}
		
        intent.putExtra("key_filed_type", 35);
		intent.putExtra("key_title_text", titleId);
		intent.putExtra("key_description_text", hintId);
		
		if (ruleType == 0)
		{
			if (subRuleType >= 0 &&
				subRuleType <= 6)
			{
				// The current ruleValue is sent as text, so an unset value shows as "-1".
				intent.putExtra("key_filed_get_value", Integer.toString(this.ruleValue));
			}
		}
		else if (ruleType == 1)
		{
			// 기본 값 10 으로 표시
			intent.putExtra("key_filed_get_value", Integer.toString(10));
		}
	}
    
    // Rule list set up
    private void setupAdapters()
    {
    	// 1. cell highlight
    	ArrayList<RuleItem> highlightRules = loadRuleItems(0);
        if (highlightRules == null)
        {
        	throw new NullPointerException("cell highlight list is NULL");
        }
        RuleAdapter cellHighlightAdapter = new RuleAdapter(this, LayoutIds.conditional_item, highlightRules, 0, handler);
        this.cellHighlightGrid.setAdapter(cellHighlightAdapter);
        
    	// 2. parent child rule
    	ArrayList<RuleItem> parentChildRules = loadRuleItems(1);
    	if (parentChildRules == null)
    	{
    		throw new NullPointerException("parent child rule list is NULL");
    	}
    	RuleAdapter parentChildAdapter = new RuleAdapter(this, LayoutIds.conditional_item, parentChildRules, 1, handler);
    	this.parentChildGrid.setAdapter(parentChildAdapter);
    	
	    // 3. data bars
    	ArrayList<RuleItem> dataBarRules = loadRuleItems(2);
	    if (dataBarRules == null)
	    {
	    	throw new NullPointerException("data bar list is NULL");
	    }
	    RuleAdapter dataBarAdapter = new RuleAdapter(this, LayoutIds.conditional_item, dataBarRules, 2, handler);
	    this.dataBarGrid.setAdapter(dataBarAdapter);
	    
	    // 4. Color scales
    	ArrayList<RuleItem> hueRules = loadRuleItems(3);
	    if (hueRules == null)
	    {
	    	throw new NullPointerException("hue list is NULL");
	    }
	    RuleAdapter hueAdapter = new RuleAdapter(this, LayoutIds.conditional_item, hueRules, 3, handler);
	    this.hueGrid.setAdapter(hueAdapter);
	    
	    //5. Manage Rule
	    this.deleteRuleButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				applyDeleteRule();
			}
		});
	    
	    this.deleteAllButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				applyDeleteAllRules();
			}
		});
    }

    /**
     * Clears every grid highlight first, then marks one item. For a grid type the position is
     * stored and shown on the next bind. Type 4 checks the radio only when the index is in range,
     * and any other type just leaves everything cleared.
     */
    private void restoreSelection(int type, int selection)
    {
    	clearGridSelections();
    	if (type == 0 || type == 1 || type == 2 || type == 3)
    	{
	    	RuleAdapter adapterToUse;
	    	if (type == 0)
	    	{
	    		adapterToUse = (RuleAdapter) this.cellHighlightGrid.getAdapter();
	    	}
	    	else if (type == 1)
	    	{
	    		adapterToUse = (RuleAdapter) this.parentChildGrid.getAdapter();
	    	}
	    	else if (type == 2)
	    	{
	    		adapterToUse = (RuleAdapter) this.dataBarGrid.getAdapter();
	    	}
	    	else
	    	{
	    		adapterToUse = (RuleAdapter) this.hueGrid.getAdapter();
	    	}
	    	adapterToUse.setSelectedPosition(selection);
	    	adapterToUse.notifyDataSetChanged();
    	}
    	else if (type == 4)
    	{
    		if (selection >= 0 && selection < radioButtons.size())
    		{
    			uncheckAllRadios();
    			radioButtons.get(selection).setChecked(true);
    		}
    	}
    }

	private void uncheckAllRadios()
	{
		for (RadioButton rb : radioButtons)
		{
			rb.setChecked(false);
		}
	}
	
	/**
	 * Puts every grid's selected position back to -1 so that at most one grid shows a highlight.
	 */
	private void clearGridSelections()
	{
		// cell Highlight adapter
		RuleAdapter adapterToUse = (RuleAdapter) this.cellHighlightGrid.getAdapter();
		adapterToUse.setSelectedPosition(-1);
		adapterToUse.notifyDataSetChanged();
		
		// Parent rule adapter
		adapterToUse = (RuleAdapter) this.parentChildGrid.getAdapter();
		adapterToUse.setSelectedPosition(-1);
		
		// data Bar adapter
		adapterToUse = (RuleAdapter) this.dataBarGrid.getAdapter();
		adapterToUse.setSelectedPosition(-1);
		adapterToUse.notifyDataSetChanged();
		
		// hue adapter
		adapterToUse = (RuleAdapter) this.hueGrid.getAdapter();
		adapterToUse.setSelectedPosition(-1);
		adapterToUse.notifyDataSetChanged();
	}

	private void setupActionBar()
	{
		this.actionBarHelper = new DocumentActionBar3(this, null, ActionBarType.CONDITIONAL_FORMAT_ACTIONBAR, GUIStyleInfo.StyleType.eSheet);
		this.actionBarHelper.showBar();   // the bar and its rule-manager button shown
		
		// With no rules in the engine the bar's button is disabled; onResume repeats this check
		// after returning from the rule manager.
		if (ConditionalFormatAPI.getInstance().getRuleCount() == 0)
		{
			actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_DISABLE);
		}
	}
	
	
	/**
	 * Kept as the item view's tag so recycled views skip the findViewById lookups.
	 */
	public class ItemViewHolder
	{
		public LinearLayout container;
		public ImageButton icon;
		public TextView text;
	}
	
	/**
	 * Pairs a label with a drawable id; an empty label hides the text view when bound.
	 */
	class RuleItem
	{
		public int imageResId;
		public String text;

		public RuleItem(String text, int resId)
		{
			this.imageResId = resId;
			this.text = text;
		}
	}

	/**
	 * One adapter per grid; listType identifies the grid in the messages it sends.
	 */
	class RuleAdapter extends ArrayAdapter<RuleItem>
	{
		private int layoutRes;
		private int listType;
		private int selectedPosition;
		private Handler handler;
		/**
		 * Reassigned on each getView call, so it is only meaningful during the current bind.
		 */
		private ItemViewHolder holder;

		public RuleAdapter(Context context, int textViewResId, List<RuleItem> items, int listType, Handler handler)
		{
			super(context, textViewResId, items);
			this.layoutRes = textViewResId;
			this.listType = listType;
			this.handler = handler;
			this.selectedPosition = -1;
		}

		private View inflateItemView(int resId, ItemViewHolder holder)
		{
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(resId, null);
			holder.container = (LinearLayout) view.findViewById(IdRes.conditional_item_container);
			holder.icon = (ImageButton) view.findViewById(IdRes.ib_conditional_icon);
			holder.text = (TextView) view.findViewById(IdRes.tv_conditional_text);
			return view;
		}
		
		private void bindView(ItemViewHolder holder, RuleItem item, int position)
		{
			holder.icon.setImageResource(item.imageResId);
			holder.text.setText(item.text);
			// Data bar and hue items carry empty labels, so only their icon is shown.
			if (item.text.equals(""))
			{
				holder.text.setVisibility(View.GONE);
			}
			
			// The selected state lets the icon drawable show the highlight. The position goes in
			// the tag so the shared listener logic reads it when clicked.
			holder.icon.setSelected(this.selectedPosition == position);
			holder.icon.setTag(position);
			holder.icon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Message msg = handler.obtainMessage();
					msg.what = listType;
					msg.arg1 = (Integer)v.getTag();
  					handler.sendMessage(msg);
				}
			});
		}
		
		public void setSelectedPosition(int position)
		{
			this.selectedPosition = position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View itemView = convertView;

			// A new view gets a new holder filled by inflateItemView; a recycled view reuses the
			// holder stored at the tag set below.
			if (itemView == null)
			{
				this.holder = new ItemViewHolder();
				itemView = this.inflateItemView(this.layoutRes, this.holder);
			}
			else
			{
			    this.holder = (ItemViewHolder) itemView.getTag();
			}

			RuleItem item = this.getItem(position);
			this.bindView(this.holder, item, position);
			
			itemView.setTag(this.holder);

			return itemView;
		}
	}

	/**
	 * Item count follows the text array. Types 0 and 1 take labels from resources, while types 2
	 * and 3 use twelve empty labels with icons read by matching index. An unknown type, or any
	 * resource exception, returns null.
	 */
	private ArrayList<RuleItem> loadRuleItems(int type)
	{
		Resources resource = getResources();
		TypedArray iconArray = null;
		String[] textArray = null;
		Exception err = null;

		if (type == 0)
		{
			try
			{
				iconArray = resource.obtainTypedArray(ArrayIds.conditional_cell_highlight_image_list);
				textArray = resource.getStringArray(ArrayIds.conditional_cell_highlight_text_list);
			}
			catch (Exception e)
			{
			    err = e;
			}
		}
		else if (type == 1)
		{
			try
			{
				iconArray = resource.obtainTypedArray(ArrayIds.conditional_parent_child_rule_image_list);
				textArray = resource.getStringArray(ArrayIds.conditional_parent_child_rule_text_list);
			}
			catch (Exception e)
			{
			    err = e;
			}
		}
		else if (type == 2)
		{
			try
			{
				iconArray = resource.obtainTypedArray(ArrayIds.conditional_data_bar_image_list);
				textArray = new String[12];
				for (int i = 0; i < textArray.length; i++)
				{
					textArray[i] = "";
				}
			}
			catch (Exception e)
			{
			    err = e;
			}
		}
		else if (type == 3)
		{
			try
			{
				iconArray = resource.obtainTypedArray(ArrayIds.conditional_hue_image_list);
				textArray = new String[12];
				for (int i = 0; i < textArray.length; i++)
				{
					textArray[i] = "";
				}
			}
			catch (Exception e)
			{
			    err = e;
			}
		}
		else
		{
			return null;
		}

		if (err != null)
		{
			// The typed array may have been obtained before the string lookup failed, so it is
			// recycled before returning null.
			if (iconArray != null)
			{
				iconArray.recycle();
			}
			return null;
		}

		ArrayList<RuleItem> items = new ArrayList<RuleItem>();
		for (int i = 0; i < textArray.length; i++)
		{
			RuleItem temp = new RuleItem(textArray[i], iconArray.getResourceId(i, 0));
			items.add(temp);
		}

		// TypedArray instances must be recycled once read.
		iconArray.recycle();
		return items;
	}
	
	/**
	 * Protected, so a subclass can return a different target for the one-input screen.
	 */
	protected Intent createOneInputIntent()
	{
	    return new Intent(this, SheetCFOneInputActivity.class);
	}

	protected Intent createTextDateDuplicateIntent()
	{
	    return new Intent( this, SheetCFTextDateDuplicateActivity.class );
	}

	/**
	 * Uses plain startActivity, so nothing from the rule manager reaches onActivityResult.
	 */
	public void openRuleManager()
	{
		Intent intent = new Intent(this, SheetCFRuleManageActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled input screen leaves this picker open so the user can choose again.
		if (resultCode != RESULT_OK)
		{
			return;
		}
		
		Intent resultIntent = new Intent();
		// Keeps the value, option and text entered in the child screen, but overwrites type and
		// index with the ones the handler stored.
		SheetCFData dataObj = (SheetCFData) data.getExtras().getParcelable("key_sheet_cf_data");
		dataObj.setRuleType(this.ruleType);
		dataObj.setRuleIndex(this.ruleIndex);
		
		resultIntent.putExtra("key_sheet_cf_data", dataObj);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	/**
	 * The index counts positions in radioButtons, so only the clicked button is checked and sent
	 * as type 4.
	 */
	@Override
	public void onClick(View v)
	{
		if (v instanceof RadioButton)
		{
			uncheckAllRadios();
			int index = 0;
			for (RadioButton rb : radioButtons)
			{
				if (v.getId() == rb.getId())
				{
					rb.setChecked(true);
					sendSelectionMessage( handler, 4, index );
				}
				++index;
			}
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if ( MediaUtils.FeatureFlags.isGuestMode() )
            DisplayUtil.applyScreenSettings( this );
        
        setContentView(LayoutIds.sheet_conditional_format);
        
        Intent intent = getIntent();
        // -1 when the caller passed no command.
        intCmd = intent.getIntExtra( "INTCMD", -1 );
        
        initViews();
        setupActionBar();
        setupDividers();
        setupAdapters();
        
        Intent intent2 = getIntent();
        // The launching intent must carry the parcel; without extras this dereference fails.
        SheetCFData cfData = (SheetCFData) intent2.getExtras().getParcelable("key_sheet_cf_data");
        this.ruleType = cfData.getRuleType();
        this.ruleIndex = cfData.getRuleIndex();
        this.ruleValue = cfData.getRuleValue();
        this.ruleOption = cfData.getRuleOption();
        cfData.getText();
        
        // Restores only when both a list and a position were passed in.
        if (this.ruleType != -1 && this.ruleIndex > -1)
        {
        	restoreSelection(this.ruleType, this.ruleIndex);
        }
    }
	
	@Override
	protected void onDestroy()
	{
	    DisplayUtil.releaseViews( findViewById(IdRes.sheet_cf_root_view) );
	    super.onDestroy();
	}

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
    	// Runs after onCreate, so these saved values replace the ones read from the intent;
    	// restoreSelection is not called again here.
    	SheetCFData dataObj = (SheetCFData) savedInstanceState.getParcelable("key_sheet_cf_data");
    	this.ruleType = dataObj.getRuleType();
    	this.ruleIndex = dataObj.getRuleIndex();
        super.onRestoreInstanceState(savedInstanceState);
    }

	@Override 
	protected void onResume()
	{
		super.onResume();
		if (ConditionalFormatAPI.getInstance().getRuleCount() == 0)
		{
			actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_DISABLE);
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    	// Only type and index are saved; value and option come from the intent again on
    	// recreation.
    	SheetCFData dataObj = new SheetCFData();
    	dataObj.setRuleType(this.ruleType);
    	dataObj.setRuleIndex(this.ruleIndex);
    	
    	outState.putParcelable("key_sheet_cf_data", dataObj);
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Returns true for type 0 indices 0, 1 and 3 and for type 1 indices 0–3, and false otherwise.
     * These are the cases that go to the one-input screen.
     */
    private boolean requiresOneInput( int type, int subRuleType )
    {
        if( type == 0 )
        {
            if( subRuleType == 0 )
                return true;
            
            if( subRuleType == 1 )
                return true;

            if( subRuleType == 3 )
                return true;

            if( subRuleType == 2 )
                return false;
            
            if( subRuleType == 4 )
                return false;

            if( subRuleType == 5 )
                return false;

            if( subRuleType == 6 )
                return false;
        }
        else if ( type == 1 )
        {
            if( subRuleType == 0 )
                return true;

            if( subRuleType == 1 )
                return true;

            if( subRuleType == 2 )
                return true;

            if( subRuleType == 3 )
                return true;
                
        }
        
        return false;
    }
}
