/*
 * Shows 35 chart types as icon buttons and applies the picked type to the chart engine through
 * ChartAPI. Each type has a portrait icon and a landscape icon, and only one of the two layouts is
 * visible at a time. A tap maps the icon to an index and runs validateChartType, which sets the
 * series range and may reject the choice; the highlight then moves to the matching icon in the
 * visible half. refreshState, which onStateChanged calls, and onConfigurationChanged read the
 * current type back from the engine and re-select its icon. initViews must assign the view fields
 * before anything else touches them, and refreshState and updateTexts do nothing until the base
 * class marks the panel initialized.
 */
package com.privenex.polarisoffice6.panel;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.util.DisplayUtil;
import app.ui.AppLog;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.message.ToastManager;
import com.privenex.document.ChartTypeRegistry;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;

public class ChartEditPanel extends BasePanel implements
																E.EV_CHART_TYPE,
																E.EV_CHART_BAR_TYPE,
																E.EV_CHART_SERIES,
																E.EV_SHEERT_CHART_DIMENSIONS,
																E.EV_CHART_LEGEND,
																E.EV_SHEET_CHART_AXIS,
																E.EV_COLUMN_SUB_CHART_TYPE,
																E.EV_BAR_SUB_CHART_TYPE,
																E.EV_PIE_SUB_CHART_TYPE,
																E.EV_AREA_SUB_CHART_TYPE,
																E.EV_LINE_SUB_CHART_TYPE,
																E.EV_SCATTER_SUB_CHART_TYPE,
																E.EV_RADAR_SUB_CHART_TYPE,
																E.EV_DOUGHNUT_SUB_CHART_TYPE,
																E.EV_SURFACE_SUB_CHART_TYPE,E.EV_STOCK_SUB_CHART_TYPE{
	/**
	 * Set once in the constructor and used throughout: it picks which getter supplies the current
	 * type, whether validation checks the row/col button and stock subtypes first, and which
	 * hide-cell controls are shown and styled.
	 */
	private boolean isSheetDocument = false;
	public ChartEditPanel(DocumentFragment fragment, int viewMode) {
		super(fragment, viewMode);
		// Only document type 2 switches the panel to sheet behaviour; every other type takes the
		// word/slide paths.
		if(2 == fragment.getDocInfo().getDocType()) {
			isSheetDocument = true;
		}
	}

	/**
	 * Seventy ids in two halves of 35: entry i and entry i + 35 are the portrait and landscape
	 * buttons for the same chart type, so code adds length/2 to move from one half to the other.
	 * Every listener, enable, select and style loop walks both halves, so each id here must
	 * resolve to an ImageButton in the panel's view.
	 */
	final int chartIconIds[] = new int[] {
			IdRes.ico_insert_chart_01, IdRes.ico_insert_chart_02, IdRes.ico_insert_chart_03,
			IdRes.ico_insert_chart_04, IdRes.ico_insert_chart_05, IdRes.ico_insert_chart_06,
			IdRes.ico_insert_chart_07, IdRes.ico_insert_chart_08, IdRes.ico_insert_chart_09,
			IdRes.ico_insert_chart_10, IdRes.ico_insert_chart_11, IdRes.ico_insert_chart_12,
			IdRes.ico_insert_chart_13, IdRes.ico_insert_chart_14, IdRes.ico_insert_chart_15,
			IdRes.ico_insert_chart_16, IdRes.ico_insert_chart_17, IdRes.ico_insert_chart_18,
			IdRes.ico_insert_chart_19, IdRes.ico_insert_chart_20, IdRes.ico_insert_chart_21,
			IdRes.ico_insert_chart_22, IdRes.ico_insert_chart_23, IdRes.ico_insert_chart_24,
			IdRes.ico_insert_chart_25, IdRes.ico_insert_chart_26, IdRes.ico_insert_chart_27,
			IdRes.ico_insert_chart_28, IdRes.ico_insert_chart_29, IdRes.ico_insert_chart_30,
			IdRes.ico_insert_chart_31, IdRes.ico_insert_chart_32, IdRes.ico_insert_chart_33,
			IdRes.ico_insert_chart_34, IdRes.ico_insert_chart_35,

			IdRes.ico_insert_chart_01_land, IdRes.ico_insert_chart_02_land,	IdRes.ico_insert_chart_03_land,
			IdRes.ico_insert_chart_04_land, IdRes.ico_insert_chart_05_land,	IdRes.ico_insert_chart_06_land,
			IdRes.ico_insert_chart_07_land, IdRes.ico_insert_chart_08_land,	IdRes.ico_insert_chart_09_land,
			IdRes.ico_insert_chart_10_land, IdRes.ico_insert_chart_11_land,	IdRes.ico_insert_chart_12_land,
			IdRes.ico_insert_chart_13_land, IdRes.ico_insert_chart_14_land,	IdRes.ico_insert_chart_15_land,
			IdRes.ico_insert_chart_16_land, IdRes.ico_insert_chart_17_land,	IdRes.ico_insert_chart_18_land,
			IdRes.ico_insert_chart_19_land, IdRes.ico_insert_chart_20_land,	IdRes.ico_insert_chart_21_land,
			IdRes.ico_insert_chart_22_land, IdRes.ico_insert_chart_23_land,	IdRes.ico_insert_chart_24_land,
			IdRes.ico_insert_chart_25_land, IdRes.ico_insert_chart_26_land,	IdRes.ico_insert_chart_27_land,
			IdRes.ico_insert_chart_28_land, IdRes.ico_insert_chart_29_land,	IdRes.ico_insert_chart_30_land,
			IdRes.ico_insert_chart_31_land, IdRes.ico_insert_chart_32_land,	IdRes.ico_insert_chart_33_land,
			IdRes.ico_insert_chart_34_land, IdRes.ico_insert_chart_35_land, };

	// index into chartIconIds; the landscape icons take the second half
	private int selectedChartIndex = 0;

	private TextView chartTypeLabel = null;
	private TextView chartDataLabel = null;

	/**
	 * Enabled or disabled by refreshState and validateChartType; its click commits pending
	 * ChartAPI changes.
	 */
	private Button changeRowColButton = null;

	/**
	 * The hide-cell label and checkbox stay visible only in sheet documents; initViews hides them
	 * otherwise.
	 */
	private TextView hideCellLabel = null;
	private CheckBox hideCellCheckBox = null;
	private LinearLayout portraitLayout = null;
	private LinearLayout landscapeLayout = null;
	/**
	 * Maps a tapped icon to a type index, applies it through validateChartType and moves the
	 * selection highlight; a rejected type keeps the earlier index.
	 */
	private View.OnClickListener chartTypeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int clickId = v.getId();
			// Kept so a failed validation can restore it; because selectedChartIndex may already
			// hold a landscape-half value from an earlier tap, the restored value can be 35 or
			// more.
			int prevChartType = selectedChartIndex;
			// The portrait and landscape id of a type give the same index from 0 to 34; an id not
			// matched here leaves the index as it was.
			if( clickId == IdRes.ico_insert_chart_01 || clickId == IdRes.ico_insert_chart_01_land ) {
				selectedChartIndex = 0;
			}else if( clickId == IdRes.ico_insert_chart_02 || clickId == IdRes.ico_insert_chart_02_land ) {
				selectedChartIndex = 1;
			}else if( clickId == IdRes.ico_insert_chart_03 || clickId == IdRes.ico_insert_chart_03_land ) {
				selectedChartIndex = 2;
			}else if( clickId == IdRes.ico_insert_chart_04 || clickId == IdRes.ico_insert_chart_04_land ) {
				selectedChartIndex = 3;
			}else if( clickId == IdRes.ico_insert_chart_05 || clickId == IdRes.ico_insert_chart_05_land ) {
				selectedChartIndex = 4;
			}else if( clickId == IdRes.ico_insert_chart_06 || clickId == IdRes.ico_insert_chart_06_land ) {
				selectedChartIndex = 5;
			}else if( clickId == IdRes.ico_insert_chart_07 || clickId == IdRes.ico_insert_chart_07_land ) {
				selectedChartIndex = 6;
			}else if( clickId == IdRes.ico_insert_chart_08 || clickId == IdRes.ico_insert_chart_08_land ) {
				selectedChartIndex = 7;
			}else if( clickId == IdRes.ico_insert_chart_09 || clickId == IdRes.ico_insert_chart_09_land ) {
				selectedChartIndex = 8;
			}else if( clickId == IdRes.ico_insert_chart_10 || clickId == IdRes.ico_insert_chart_10_land ) {
				selectedChartIndex = 9;
			}else if( clickId == IdRes.ico_insert_chart_11 || clickId == IdRes.ico_insert_chart_11_land ) {
				selectedChartIndex = 10;
			}else if( clickId == IdRes.ico_insert_chart_12 || clickId == IdRes.ico_insert_chart_12_land ) {
				selectedChartIndex = 11;
			}else if( clickId == IdRes.ico_insert_chart_13 || clickId == IdRes.ico_insert_chart_13_land ) {
				selectedChartIndex = 12;
			}else if( clickId == IdRes.ico_insert_chart_14 || clickId == IdRes.ico_insert_chart_14_land ) {
				selectedChartIndex = 13;
			}else if( clickId == IdRes.ico_insert_chart_15 || clickId == IdRes.ico_insert_chart_15_land ) {
				selectedChartIndex = 14;
			}else if( clickId == IdRes.ico_insert_chart_16 || clickId == IdRes.ico_insert_chart_16_land ) {
				selectedChartIndex = 15;
			}else if( clickId == IdRes.ico_insert_chart_17 || clickId == IdRes.ico_insert_chart_17_land ) {
				selectedChartIndex = 16;
			}else if( clickId == IdRes.ico_insert_chart_18 || clickId == IdRes.ico_insert_chart_18_land ) {
				selectedChartIndex = 17;
			}else if( clickId == IdRes.ico_insert_chart_19 || clickId == IdRes.ico_insert_chart_19_land ) {
				selectedChartIndex = 18;
			}else if( clickId == IdRes.ico_insert_chart_20 || clickId == IdRes.ico_insert_chart_20_land ) {
				selectedChartIndex = 19;
			}else if( clickId == IdRes.ico_insert_chart_21 || clickId == IdRes.ico_insert_chart_21_land ) {
				selectedChartIndex = 20;
			}else if( clickId == IdRes.ico_insert_chart_22 || clickId == IdRes.ico_insert_chart_22_land ) {
				selectedChartIndex = 21;
			}else if( clickId == IdRes.ico_insert_chart_23 || clickId == IdRes.ico_insert_chart_23_land ) {
				selectedChartIndex = 22;
			}else if( clickId == IdRes.ico_insert_chart_24 || clickId == IdRes.ico_insert_chart_24_land ) {
				selectedChartIndex = 23;
			}else if( clickId == IdRes.ico_insert_chart_25 || clickId == IdRes.ico_insert_chart_25_land ) {
				selectedChartIndex = 24;
			}else if( clickId == IdRes.ico_insert_chart_26 || clickId == IdRes.ico_insert_chart_26_land ) {
				selectedChartIndex = 25;
			}else if( clickId == IdRes.ico_insert_chart_27 || clickId == IdRes.ico_insert_chart_27_land ) {
				selectedChartIndex = 26;
			}else if( clickId == IdRes.ico_insert_chart_28 || clickId == IdRes.ico_insert_chart_28_land ) {
				selectedChartIndex = 27;
			}else if( clickId == IdRes.ico_insert_chart_29 || clickId == IdRes.ico_insert_chart_29_land ) {
				selectedChartIndex = 28;
			}else if( clickId == IdRes.ico_insert_chart_30 || clickId == IdRes.ico_insert_chart_30_land ) {
				selectedChartIndex = 29;
			}else if( clickId == IdRes.ico_insert_chart_31 || clickId == IdRes.ico_insert_chart_31_land ) {
				selectedChartIndex = 30;
			}else if( clickId == IdRes.ico_insert_chart_32 || clickId == IdRes.ico_insert_chart_32_land ) {
				selectedChartIndex = 31;
			}else if( clickId == IdRes.ico_insert_chart_33 || clickId == IdRes.ico_insert_chart_33_land ) {
				selectedChartIndex = 32;
			}else if( clickId == IdRes.ico_insert_chart_34 || clickId == IdRes.ico_insert_chart_34_land ) {
				selectedChartIndex = 33;
			}else if( clickId == IdRes.ico_insert_chart_35 || clickId == IdRes.ico_insert_chart_35_land ) {
				selectedChartIndex = 34;
			}

			// The registry entry supplies the type, subtype and row/column counts for validation;
			// validateChartType may already have sent a new series range to the engine before it
			// returns false.
			ChartTypeRegistry.ChartTypeEntry entry = ChartTypeRegistry.getInstance().getEntryAt(selectedChartIndex);
			if ( validateChartType(entry.chartType, entry.subType, entry.rowCount, entry.columnCount) == false ) {
				selectedChartIndex = prevChartType;
			}

			// Select Item
			for( int id : chartIconIds ) {
				((ImageButton)rootView.findViewById(id)).setSelected(false);
			}

			// In landscape on a phone the index moves into the second half. For example,
			// chart_05_land gives 4, and 4 + 35 = 39. Tablets always show the first half.
			int len = chartIconIds.length/2;
			// Only phones in landscape use the second half. The check against len stops an index
			// already in that half, such as a restored 39, from being shifted again to 74.
			if( !isPortrait( getResources().getConfiguration() ) && !DisplayUtil.isTablet(context) ) {
				if( selectedChartIndex < len) {
					selectedChartIndex += len;
				}
			}

			// guard against an index past the icon list
			if(selectedChartIndex >= chartIconIds.length) {
				return;
			}
			// The button is found from the same id a second time before selecting it; if the
			// lookup gives null, every icon is left deselected.
			ImageButton imgbtnLandscape = (ImageButton)rootView.findViewById(chartIconIds[selectedChartIndex]);
			if( imgbtnLandscape != null ) {
				ImageButton imgbtnPortrait = (ImageButton)rootView.findViewById(chartIconIds[selectedChartIndex]);
				imgbtnPortrait.setSelected(true);
			}
		}
	};

	/**
	 * Acts only for the row/col button. The hide-cell checkbox also sends its clicks here, and
	 * those do nothing because its id differs.
	 */
	private View.OnClickListener rowColClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if( id == IdRes.chartChangeRowCol ) {
				ChartAPI.getInstance().commitChanges();
			}
		}
	};

	/**
	 * The checked state is inverted before it reaches the engine: checked turns auto scale off,
	 * unchecked turns it on.
	 */
	private CompoundButton.OnCheckedChangeListener hideCellCheckedListener = new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			ChartAPI.getInstance().setAutoScale(!isChecked);
		}
	};

	/**
	 * Tiles the divider bitmap in both directions so it fills the separator view at any size.
	 */
	private void applySeparatorDrawable() {
    	Bitmap bmp = BitmapFactory.decodeResource(getResources(), DrawableRes.img_divider);
        BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bmp);
        bmpDraw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        rootView.findViewById(IdRes.separate_line_01).setBackground(bmpDraw);
    }

	/**
	 * Tablets always get the portrait layout whatever the orientation. Visibility is written only
	 * when it differs from the current value.
	 */
	private void updateLayoutVisibility(boolean isPortrait) {
		if( isPortrait || DisplayUtil.isTablet(context) ) {
			if( portraitLayout.getVisibility()!=View.VISIBLE ) {
				portraitLayout.setVisibility(View.VISIBLE);
			}
			if( landscapeLayout.getVisibility()!=View.GONE ) {
				landscapeLayout.setVisibility(View.GONE);
			}
		}
		else {
			if( portraitLayout.getVisibility()!=View.GONE ) {
				portraitLayout.setVisibility(View.GONE);
			}
			if( landscapeLayout.getVisibility()!=View.VISIBLE ) {
				landscapeLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A missing configuration counts as portrait, so callers fall back to the first half of the
	 * icons.
	 */
	private boolean isPortrait(Configuration config) {
		if( config == null ) return true;
		return config.orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Rebuilds the panel from engine state: layout visibility first, then icon enabling and
	 * selection, then the controls that depend on the document kind.
	 */
	@Override
	public void refreshState() {

		if(!initialized) return;
		ChartAPI.ChartOptionSet optionSet = null;
		ChartAPI.ChartLayoutOptions aChart = null;
		boolean isPortrait = isPortrait( getResources().getConfiguration() );
		updateLayoutVisibility( isPortrait );

		int currentIndex = 0;
		if(isSheetDocument){
			currentIndex = getSheetChartType();
		}else{
			currentIndex = getWordSlideChartType();
		}
		// Every icon is re-enabled and cleared first, so an earlier disable from layout type 10 or
		// an old selection does not carry over; a current index of -1 then leaves none selected.
		for( int id : chartIconIds ) {
			((ImageButton)rootView.findViewById(id)).setEnabled(true);
			((ImageButton)rootView.findViewById(id)).setSelected(false);
		}

		// Picks the icon in the half for the visible layout. For example, type 4 in landscape on a
		// phone selects entry 39.
		if (currentIndex != -1) {
			((ImageButton) rootView.findViewById(chartIconIds[currentIndex + ((isPortrait || DisplayUtil.isTablet(context)) ? 0 : (chartIconIds.length / 2))]))
				.setSelected(true);
		}
		// In word/slide documents the hide-cell checkbox follows showTitle: when it is set, the
		// box is enabled and checked as the opposite of showLegend; otherwise it is disabled and
		// cleared.
		if( !isSheetDocument ) {
			aChart = ChartAPI.getInstance().getLayoutOptions();
			AppLog.logDebug("TESTER", "aChart.bExistHideCell = " + aChart.showTitle);
			if( aChart.showTitle == true ) {
				hideCellLabel.setEnabled(true);
				hideCellCheckBox.setEnabled(true);
				hideCellCheckBox.setChecked( !aChart.showLegend );
			}else {
				hideCellLabel.setEnabled(false);
				hideCellCheckBox.setEnabled(false);
				hideCellCheckBox.setChecked( false );
			}

			// The row/col button starts enabled, then goes off when showTitle is set together with
			// layout type 8, or when the engine returns no data region; either condition alone is
			// enough.
			changeRowColButton.setEnabled(true);
			if( aChart.showTitle == true ) {
				if ( aChart.layoutType == 8 ) {
					changeRowColButton.setEnabled(false);
				}
			}

			Object entries = EvInterface.getInterface().IChartGetDataRegion();
			if ( entries == null ){
				changeRowColButton.setEnabled(false);
			}

			// Layout type 10 disables all 70 icons until the next refresh re-enables them in the
			// loop above.
			if( aChart.layoutType == 10 )	//have to chart type menual Constants value
				for( int id : chartIconIds ) {
					((ImageButton)rootView.findViewById(id)).setEnabled(false);
				}
		}
		else {
			// Sheets only update the checkbox, checked when the option set is not enabled; the
			// row/col button keeps whatever state it already had.
			optionSet = ChartAPI.getInstance().getOptions(!isSheetDocument);
			hideCellCheckBox.setChecked(!optionSet.enabled);
		}
	}

	/**
	 * Runs the base release and then initViews before any styling. The styling calls use fields
	 * that initViews assigns, so this order must stay.
	 */
	@Override
	protected void releaseViews() {
		super.releaseViews();
		initViews();
		GUIStyleInfo.applyTitleBackground(chartTypeLabel, styleType);
		GUIStyleInfo.applyTitleBackground(chartDataLabel, styleType);
		applyBackgroundStyles();
	}

	/**
	 * The labels and the button start as null fields and are assigned only in initViews, so text
	 * is set only once the panel is initialized.
	 */
	@Override
	public void updateTexts() {
		if(!initialized) return;
		super.updateTexts();
		chartTypeLabel.setText( StringIds.fm_property_item_type );
		chartDataLabel.setText( StringIds.dm_chart_data );
		changeRowColButton.setText( StringIds.dm_chart_change_rowcol );
		hideCellLabel.setText( StringIds.dm_chart_show_hiddencell_data );
	}

	/**
	 * For sheets the icon index is the value of ChartAPI.getLegendPosition with the argument
	 * false, because isSheetDocument is true on this path. Callers use it directly as an index
	 * into the first half of chartIconIds.
	 */
	public int getSheetChartType() {
		return ChartAPI.getInstance().getLegendPosition(!isSheetDocument);
	}

	/**
	 * Returns -1 when layoutType or overlap is -1, or when no registry entry matches that pair.
	 * Otherwise it returns the registry slot index of the entry, which callers offset by 35 for
	 * landscape.
	 */
	public int getWordSlideChartType() {
		int index = -1;
		ChartAPI.ChartLayoutOptions aChart = ChartAPI.getInstance().getLayoutOptions();
		if(aChart.layoutType != -1 && aChart.overlap != -1)
		{
			ChartTypeRegistry.ChartTypeEntry entry = ChartTypeRegistry.getInstance().findEntry(aChart.layoutType, aChart.overlap);
			index = (entry != null) ? ChartTypeRegistry.getInstance().getSlotIndex(entry.chartIndex) : -1;
		}
		return index;
	}

	@Override
	protected void onPanelHide() {
		super.onPanelHide();
	}

	/**
	 * On rotation, clears the icon in the half that just became hidden and selects its twin in the
	 * visible half. Example: type 4 rotating to landscape on a phone clears entry 4 and selects
	 * 39; rotating back clears 39 and selects 4.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppLog.logDebug("TESTER", "Panel Chart Chart onConfigurationChanged");

		// Here isPortrait already includes the tablet case, so on a tablet both branches below
		// work on the first half.
		boolean isPortrait = isPortrait( newConfig ) || DisplayUtil.isTablet(context);
		updateLayoutVisibility( isPortrait );

		if( chartIconIds == null )
			return;

		int currentChartType = 0;
		if(isSheetDocument){
			currentChartType = getSheetChartType();
		}else{
			currentChartType = getWordSlideChartType();
		}
		// no chart type to select
		if( currentChartType == -1 )
			return;
		// Half of the 70 ids, 35, which is the offset between a portrait icon and its landscape
		// twin.
		int height = chartIconIds.length/2;
		if( isPortrait ) {
			if( ((ImageButton)rootView.findViewById(chartIconIds[currentChartType + height])) != null )
				((ImageButton)rootView.findViewById(chartIconIds[currentChartType + height])).setSelected(false);
		} else {
			if( ((ImageButton)rootView.findViewById(chartIconIds[currentChartType])) != null )
				((ImageButton)rootView.findViewById(chartIconIds[currentChartType])).setSelected(false);
		}

		if( isPortrait ) {
			if( ((ImageButton)rootView.findViewById(chartIconIds[currentChartType])) != null )
				((ImageButton)rootView.findViewById(chartIconIds[currentChartType + (isPortrait ? 0 : height)])).setSelected(true);
		} else {
			if( ((ImageButton)rootView.findViewById(chartIconIds[currentChartType + height])) != null )
				((ImageButton)rootView.findViewById(chartIconIds[currentChartType + (isPortrait ? 0 : height)])).setSelected(true);
		}
	}

	/**
	 * All 70 icons get the panel item selector. The checkbox gets its selector only in sheet
	 * documents, where it is shown.
	 */
	protected void applyBackgroundStyles(){
		int resId = GUIStyleInfo.getPanelItemBackgroundSelector(this.styleType);
		for(int id : chartIconIds ){
			rootView.findViewById(id).setBackgroundResource(resId);
		}
		resId = GUIStyleInfo.getDefaultButtonSelector(this.styleType);
		changeRowColButton.setBackgroundResource(resId);
		if(isSheetDocument){
			resId = GUIStyleInfo.getCheckBoxSelector(this.styleType);
			hideCellCheckBox.setBackgroundResource(resId);
		}
	}

	/**
	 * Looks up every view the panel uses and wires its listeners; it must run before refreshState,
	 * updateTexts or applyBackgroundStyles use those fields.
	 */
	public void initViews() {
		super.initViews();
		((EditPanelBodyScrollView)rootView.findViewById( IdRes.panel_edit_scroll_view )).initialize();

		portraitLayout = (LinearLayout)rootView.findViewById(IdRes.chart_type_portait);
		landscapeLayout = (LinearLayout)rootView.findViewById(IdRes.chart_type_landscape);
		// Portrait is set as the default first, and the branch below then applies the same rule as
		// updateLayoutVisibility.
		landscapeLayout.setVisibility(View.GONE);
		portraitLayout.setVisibility(View.VISIBLE);

		if( !isPortrait( getResources().getConfiguration() ) && !DisplayUtil.isTablet(context) ) {
			landscapeLayout.setVisibility(View.VISIBLE);
			portraitLayout.setVisibility(View.GONE);
		}
		else {
			landscapeLayout.setVisibility(View.GONE);
			portraitLayout.setVisibility(View.VISIBLE);
		}

		// All 70 icons share one listener, which tells portrait from landscape by the view id.
		for( int id : chartIconIds ) {
			((ImageButton)rootView.findViewById(id)).setOnClickListener( chartTypeClickListener );
		}

		chartTypeLabel = (TextView)rootView.findViewById( IdRes.anchor_chart_type );
		chartDataLabel = (TextView)rootView.findViewById( IdRes.anchor_chart_data );

		hideCellLabel = (TextView)rootView.findViewById(IdRes.chartShowDataHideCell);

		changeRowColButton = (Button)rootView.findViewById( IdRes.chartChangeRowCol );
		changeRowColButton.setOnClickListener( rowColClickListener );

		// The checkbox gets both a checked-change listener, which drives auto scale, and the
		// row/col click listener.
		hideCellCheckBox = (CheckBox)rootView.findViewById(IdRes.checkShowDataHideCell);
		hideCellCheckBox.setOnCheckedChangeListener(hideCellCheckedListener);
		hideCellCheckBox.setOnClickListener( rowColClickListener );
		applySeparatorDrawable();
		// Word and slide documents hide the whole hide-cell row and its separator and show the
		// extra margin view instead.
		if( !isSheetDocument ) {
			hideCellLabel.setVisibility(View.GONE);
			hideCellCheckBox.setVisibility(View.GONE);
			rootView.findViewById(IdRes.checkShowDataHideCellForm).setVisibility(View.GONE);
			rootView.findViewById(IdRes.separate_line_01).setVisibility(View.GONE);
			rootView.findViewById(IdRes.linearDocPptMargin).setVisibility(View.VISIBLE);
		}

	}



	/**
	 * Applies a chart type to the engine and returns whether it was accepted. For sheets it sets
	 * the series range directly. For other documents it first updates the row/col button and
	 * rejects stock subtypes 2 to 4. Types 12 and 8 are then rejected when the engine's main type
	 * did not change to the requested one. Example: a sheet asks for type 8 and the engine still
	 * reports main type 3, so the surface toast shows, the method returns false, and the click
	 * listener restores the previous index.
	 */
	public boolean validateChartType(int chartType, int subType, int rowCount, int columnCount) {
		if ( !isSheetDocument ) { // word, slide

			AppLog.logDebug("EvBaseEditorActivity", "OnEP_Chart_Type = " + chartType);

			changeRowColButton.setEnabled(true);

			if ( ChartAPI.getInstance().isModified() ) {
				if ( chartType == 8 ) { // surface 는 row/col change 가 되지 않는다.
					changeRowColButton.setEnabled(false);
				}
			}

			// This check is separate from the one above: no data region from the engine disables
			// the button either way.
			Object entries = EvInterface.getInterface().IChartGetDataRegion();
			if ( entries == null ){
				changeRowColButton.setEnabled(false);
			}

			// For type 12 these subtypes return false before setSeriesRange, so the engine is not
			// asked to change; other subtypes continue.
			if ( chartType == 12 ) {
				switch(subType) {
					case 2:
						ToastManager.instance.showRes(context, StringIds.string_toast_error_mhle_stock_chart);
						return false;

					case 3:
						ToastManager.instance.showRes(context, StringIds.string_toast_error_vhle_stock_chart);
						return false;

					case 4:
						ToastManager.instance.showRes(context, StringIds.string_toast_error_vmhle_stock_chart);
						return false;
				}
			}

			ChartAPI.getInstance().setSeriesRange(chartType, subType);

		} else { // sheet
			ChartAPI.getInstance().setSeriesRange(chartType, subType);
		}

		// The main type is read after setSeriesRange, so a mismatch means the engine did not take
		// the requested type. For type 12 with a subtype outside 2 to 4, the method returns false
		// without a toast.
		if(chartType == 12) {
			if(ChartAPI.getInstance().getChartData(!isSheetDocument).nMainType != chartType){
				switch(subType) {
					case 2:
						ToastManager.instance.showRes(context, StringIds.string_toast_error_mhle_stock_chart);
						break;
					case 3:
						ToastManager.instance.showRes(context, StringIds.string_toast_error_vhle_stock_chart);
						break;
					case 4:
						ToastManager.instance.showRes(context, StringIds.string_toast_error_vmhle_stock_chart);
						break;
				}
				return false;
			}
		} else if( chartType == 8 ) {
			if(ChartAPI.getInstance().getChartData(!isSheetDocument).nMainType != chartType){
				ToastManager.instance.showRes(context, StringIds.toastpopup_chart_surface);
				return false;
			}
		}

		return true;
	}

	/**
	 * Every state change triggers a full refreshState.
	 */
	public void onStateChanged( int state) {
		refreshState();
	}
}
