/*
 * Shows a property sheet for one document: icon, name, type, folder, size, modified time, a
 * read-only attribute, PDF author, and page and word statistics. loadFileInfo drives it in a fixed
 * order. readIntentExtras reads the path and counters and builds a FileListItem through
 * loadFileItem, and readFileListItem derives icon, type label, size and attribute from it.
 * initRows then binds PropertyRow wrappers to the inflated layout, bindRowValues fills them, and
 * adjustColumnWidths sizes the label column. Phones read the host activity's intent and load in
 * onStart; elsewhere the intent must first be given through setIntent.
 */
package com.privenex.component;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fileutil.MediaUtils.FeatureFlags;
import app.core.util.DisplayUtil;
import app.core.util.FileUtil;

import com.privenex.base.file.FileListItem;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import app.ui.BaseFragment;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSettingsHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Maps each supported extension to the string resource shown in the Type row; variants reuse a
 * base label, so dot shares doc, xlt shares xls and pot shares ppt, while docm, odt, xlsm and pptm
 * end up on the x-format labels through the chained constants.
 */
interface TypeLabelRes {
	int docLabelRes   	= StringIds.fm_property_type_doc;
	int docxLabelRes  	= StringIds.fm_property_type_docx;
	int dotLabelRes   	= StringIds.fm_property_type_doc;
	int dotxLabelRes  	= StringIds.fm_property_type_docx;
	int docmLabelRes  	= dotxLabelRes;
	int odtLabelRes		= docmLabelRes;

	int xlsLabelRes   	= StringIds.fm_property_type_xls;
	int xlsxLabelRes  	= StringIds.fm_property_type_xlsx;
	int xltLabelRes 	= StringIds.fm_property_type_xls;
	int xltxLabelRes	= StringIds.fm_property_type_xlsx;
	int xlsmLabelRes	= xltxLabelRes;

	int pptLabelRes   	= StringIds.fm_property_type_ppt;
	int pptxLabelRes  	= StringIds.fm_property_type_pptx;
	int potLabelRes 	= StringIds.fm_property_type_ppt;
	int potxLabelRes	= StringIds.fm_property_type_pptx;
	int ppsLabelRes 	= StringIds.fm_property_type_pps;
	int ppsxLabelRes	= StringIds.fm_property_type_ppsx;
	int pptmLabelRes	= StringIds.fm_property_type_pptx;

	int txtLabelRes   	= StringIds.fm_property_type_text;
	int ascLabelRes   	= txtLabelRes;
	int hwpLabelRes   	= StringIds.fm_property_type_hwp;
	int pdfLabelRes   	= StringIds.fm_property_type_pdf;
	int csvLabelRes   	= StringIds.fm_property_type_csv;
	int rtfLabelRes   	= StringIds.fm_property_type_rtf;

	int imageLabelRes   = StringIds.fm_property_type_image;
	int unknownLabelRes = StringIds.fm_property_type_unknown;
}

/**
 * Parallel to TypeLabelRes but for the file icon; icons are finer-grained than labels, so docm,
 * odt, xlsm and pptm get their own drawables, while ppsx reuses the pps icon and asc the txt icon.
 */
interface TypeIconRes {
	int docIconRes   	= DrawableRes.ico_file_doc;
	int docxIconRes  	= DrawableRes.ico_file_docx;
	int dotIconRes   	= DrawableRes.ico_file_doc;
	int dotxIconRes  	= DrawableRes.ico_file_docx;
	int docmIconRes  	= DrawableRes.ico_file_docm;
	int odtIconRes		= DrawableRes.ico_file_odt;

	int xlsIconRes   	= DrawableRes.ico_file_xls;
	int xlsxIconRes  	= DrawableRes.ico_file_xlsx;
	int xltIconRes 		= DrawableRes.ico_file_xls;
	int xltxIconRes		= DrawableRes.ico_file_xlsx;
	int xlsmIconRes		= DrawableRes.ico_file_xlsm;

	int pptIconRes   	= DrawableRes.ico_file_ppt;
	int pptxIconRes  	= DrawableRes.ico_file_pptx;
	int potIconRes 		= DrawableRes.ico_file_ppt;
	int potxIconRes		= DrawableRes.ico_file_pptx;
	int ppsIconRes 		= DrawableRes.ico_file_pps;
	int ppsxIconRes		= ppsIconRes;
	int pptmIconRes		= DrawableRes.ico_file_pptm;

	int txtIconRes   	= DrawableRes.ico_file_txt;
	int ascIconRes   	= txtIconRes;
	int hwpIconRes   	= DrawableRes.ico_file_hwp;
	int pdfIconRes   	= DrawableRes.ico_file_pdf;
	int csvIconRes   	= DrawableRes.ico_file_csv;
	int rtfIconRes   	= DrawableRes.ico_file_rtf;

	int imageIconRes    = DrawableRes.ico_file_image;
	int unknownIconRes  = DrawableRes.ico_file_unknown;
}

public class FileInfoViewFragment extends BaseFragment implements ActionBarView.ActionBarListener {

	/**
	 * Built by loadFileItem from the intent path; stays null when no path was passed or the file
	 * is not found, and readFileListItem then leaves every derived field unset.
	 */
	protected FileListItem fileItem;
	/**
	 * Document statistics copied from intent extras, each defaulting to 0 when absent; shown only
	 * when hasWordStats is set.
	 */
	protected int wordCount;
	protected int charNoSpaceCount;
	protected int charSpaceCount;
	protected int shortCount;
	protected int lineCount;
	protected int selectWordCount;
	/**
	 * typeNameRes and iconRes are resolved from the extension; 0 means unresolved, and
	 * bindRowValues then leaves the icon alone and blanks the type row.
	 */
	private int typeNameRes;
	private long fileSize;
	private long modifiedTime;
	private int iconRes;
	protected String fileName;
	protected String fileDir;
	/**
	 * Set only when the file is not writable; 0 keeps the attributes row hidden.
	 */
	protected int attributeRes;
	protected String subject;
	protected String pdfAuthor;

	protected PropertyRow titleRow;
	protected PropertyRow authorRow;
	private PropertyRow pageRow;
	private PropertyRow wordsRow;
	protected PropertyRow charNoSpaceRow;
	protected PropertyRow charSpaceRow;
	protected PropertyRow shortRow;
	protected PropertyRow lineRow;
	protected PropertyRow selectWordRow;
	private PropertyRow typeRow;
	private PropertyRow locationRow;
	protected PropertyRow sizeRow;
	protected PropertyRow modifiedRow;
	protected PropertyRow attributesRow;

	protected ActionBarManager	actionBar;
	protected GUIStyleInfo.StyleType styleType	= GUIStyleInfo.StyleType.eCOMMON;
	/**
	 * Set by readIntentExtras for doc type 5 and read by readFileListItem, so it must be set
	 * before that runs.
	 */
	protected boolean isPdf = false;    // pdf 에서 필요한 정보.
	/**
	 * Raw path from the intent; bindRowValues and updateSizeRow re-check existence against it at
	 * bind time instead of relying on fileItem.
	 */
	protected String filePath;

	protected int pageCount;

	/**
	 * Doc type from the intent, -1 if the extra is missing; it keeps its previous value when the
	 * intent has no path, because readIntentExtras returns before reading it.
	 */
	protected int	docType;
	/**
	 * Enable the page row and the word statistic rows; both stay false unless readIntentExtras
	 * matches one of its listed doc types.
	 */
	private boolean	hasPageCount;
	private boolean	hasWordStats;
	/**
	 * Title views whose text widths decide the shared label column width; holds the four fixed
	 * rows plus each optional row as it is made visible.
	 */
	protected ArrayList<TextView> labelViews;

	/**
	 * Keyed by lowercase extension; built by initTypeMaps, which must run before any lookup
	 * because the getters call containsKey on these maps.
	 */
	private HashMap<String,Integer>	typeNameMap;
	private HashMap<String,Integer>	typeIconMap;

	/**
	 * Twelve-hour clock with an AM/PM marker, formatted in the device's default locale.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm a", Locale.getDefault());
	private ImageView iconView;
	private TextView  nameView;

	/**
	 * Used instead of the activity intent on non-phone devices; must be set through setIntent
	 * before loadFileInfo.
	 */
	protected Intent	intent		= null;

	/**
	 * file extension 에 맞는 format 결정
	 *
	 * @param ext 확장자
	 * @return 알맞은 format
	 */
	private int getTypeNameRes(String ext) {
		// Null or empty extensions go straight to the unknown label; otherwise the lookup is
		// case-insensitive, so "DOCX" is lowered to "docx" and finds the docx label, while an
		// unlisted "zip" falls through to unknown.
		if (( null == ext ) || (0 == ext.length())) {
			return TypeLabelRes.unknownLabelRes;
		}
		if (typeNameMap.containsKey(ext.toLowerCase())) {
			return typeNameMap.get(ext.toLowerCase());
		} else {
			return TypeLabelRes.unknownLabelRes;
		}
	}

	/**
	 * Rebuilds both maps from scratch on every call, and each extension is put into both maps
	 * together, so a label lookup and an icon lookup always agree on whether a type is known.
	 */
	private void initTypeMaps() {
		typeIconMap = new HashMap<String,Integer>();
		typeNameMap = new HashMap<String,Integer>();

		typeNameMap.put("doc", TypeLabelRes.docLabelRes);
		typeIconMap.put("doc", TypeIconRes.docIconRes);

		typeNameMap.put("docx", TypeLabelRes.docxLabelRes);
		typeIconMap.put("docx", TypeIconRes.docxIconRes);

		typeNameMap.put("dot", TypeLabelRes.dotLabelRes);
		typeIconMap.put("dot", TypeIconRes.dotIconRes);

		typeNameMap.put("dotx", TypeLabelRes.dotxLabelRes);
		typeIconMap.put("dotx", TypeIconRes.dotxIconRes);

		typeNameMap.put("xls", TypeLabelRes.xlsLabelRes);
		typeIconMap.put("xls", TypeIconRes.xlsIconRes);

		typeNameMap.put("xlsx", TypeLabelRes.xlsxLabelRes);
		typeIconMap.put("xlsx", TypeIconRes.xlsxIconRes);

		typeNameMap.put("xlt", TypeLabelRes.xltLabelRes);
		typeIconMap.put("xlt", TypeIconRes.xltIconRes);

		typeNameMap.put("xltx", TypeLabelRes.xltxLabelRes);
		typeIconMap.put("xltx", TypeIconRes.xltxIconRes);

		typeNameMap.put("ppt", TypeLabelRes.pptLabelRes);
		typeIconMap.put("ppt", TypeIconRes.pptIconRes);

		typeNameMap.put("pptx", TypeLabelRes.pptxLabelRes);
		typeIconMap.put("pptx", TypeIconRes.pptxIconRes);

		typeNameMap.put("pot", TypeLabelRes.potLabelRes);
		typeIconMap.put("pot", TypeIconRes.potIconRes);

		typeNameMap.put("potx", TypeLabelRes.potxLabelRes);
		typeIconMap.put("potx", TypeIconRes.potxIconRes);

		typeNameMap.put("pps", TypeLabelRes.ppsLabelRes);
		typeIconMap.put("pps", TypeIconRes.ppsIconRes);

		typeNameMap.put("ppsx", TypeLabelRes.ppsxLabelRes);
		typeIconMap.put("ppsx", TypeIconRes.ppsxIconRes);

		typeNameMap.put("txt", TypeLabelRes.txtLabelRes);
		typeIconMap.put("txt", TypeIconRes.txtIconRes);

		typeNameMap.put("asc", TypeLabelRes.ascLabelRes);
		typeIconMap.put("asc", TypeIconRes.ascIconRes);

		typeNameMap.put("hwp", TypeLabelRes.hwpLabelRes);
		typeIconMap.put("hwp", TypeIconRes.hwpIconRes);

		typeNameMap.put("pdf", TypeLabelRes.pdfLabelRes);
		typeIconMap.put("pdf", TypeIconRes.pdfIconRes);

		typeNameMap.put("csv", TypeLabelRes.csvLabelRes);
		typeIconMap.put("csv", TypeIconRes.csvIconRes);

		typeNameMap.put("rtf", TypeLabelRes.rtfLabelRes);
		typeIconMap.put("rtf", TypeIconRes.rtfIconRes);

		// Every image extension below shares one generic image label and icon.
		typeNameMap.put("jpg", TypeLabelRes.imageLabelRes);
		typeIconMap.put("jpg", TypeIconRes.imageIconRes);

		typeNameMap.put("jpeg", TypeLabelRes.imageLabelRes);
		typeIconMap.put("jpeg", TypeIconRes.imageIconRes);

		typeNameMap.put("bmp", TypeLabelRes.imageLabelRes);
		typeIconMap.put("bmp", TypeIconRes.imageIconRes);

		typeNameMap.put("png", TypeLabelRes.imageLabelRes);
		typeIconMap.put("png", TypeIconRes.imageIconRes);

		typeNameMap.put("tif", TypeLabelRes.imageLabelRes);
		typeIconMap.put("tif", TypeIconRes.imageIconRes);

		typeNameMap.put("tiff", TypeLabelRes.imageLabelRes);
		typeIconMap.put("tiff", TypeIconRes.imageIconRes);

		typeNameMap.put("wmf", TypeLabelRes.imageLabelRes);
		typeIconMap.put("wmf", TypeIconRes.imageIconRes);

		typeNameMap.put("emf", TypeLabelRes.imageLabelRes);
		typeIconMap.put("emf", TypeIconRes.imageIconRes);

		typeNameMap.put("wbmp", TypeLabelRes.imageLabelRes);
		typeIconMap.put("wbmp", TypeIconRes.imageIconRes);

		typeNameMap.put("gif", TypeLabelRes.imageLabelRes);
		typeIconMap.put("gif", TypeIconRes.imageIconRes);

		typeNameMap.put("odt", TypeLabelRes.odtLabelRes);
		typeIconMap.put("odt", TypeIconRes.odtIconRes);

		typeNameMap.put("xlsm", TypeLabelRes.xlsmLabelRes);
		typeIconMap.put("xlsm", TypeIconRes.xlsmIconRes);

		typeNameMap.put("pptm", TypeLabelRes.pptmLabelRes);
		typeIconMap.put("pptm", TypeIconRes.pptmIconRes);

		typeNameMap.put("docm", TypeLabelRes.docmLabelRes);
		typeIconMap.put("docm", TypeIconRes.docmIconRes);
	}

	/**
	 * title과 항목들 간의 간격을 조정한다
	 * 타이틀 간의 간격이 각각 다를 경우, 그리고 항목들 간의 간격을 구분지어 주기 위함
	 */
	private void adjustColumnWidths() {
		// Both bounds come from the screen size: titleWidth is half the screen width and
		// valueWidth half the screen height, the same in either orientation.
		int titleWidth = 0;
		int valueWidth = 0;	

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			titleWidth = DisplayUtil.getScreenWidth(getActivity()) / 2;
			valueWidth = DisplayUtil.getScreenHeight(getActivity()) / 2;
		} else { // DisplayManager.ORIENTATION_LANDSCAPE or DisplayManager.ORIENTATION_SQUARE
			titleWidth = DisplayUtil.getScreenWidth(getActivity()) / 2;
			valueWidth = DisplayUtil.getScreenHeight(getActivity()) / 2;
		}
		// sub title 중 가장 너비가 긴 것을 saveWidth 에 저장한다
		int saveWidth = 0;
		for (TextView label : labelViews) {
			//not measured exception 때문에 필요
			label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			//measure해도 width, height만 값을 받아 올 수 있고, 저장은 getPaint를 이용하여 해야한다.
			String title = (label.getText().toString());
			int width = 0;
			// Width comes from the paint and the text itself, giving the raw text length in
			// pixels; the loop keeps the largest.
			width = (int)label.getPaint().measureText(title);
			if (width > saveWidth) {
				saveWidth = width;
			}
		}
		// title 의 width 가 title 의 전체 width 의 반보다 작을 경우,
		// 즉, title 이 항목들의 사이에 껴서 가운데 정렬되는 경우,
		// 기본 값인 icon width 를 할당한다
		int iconWidth = getIconWidth();
		// Worked case with titleWidth 540 and valueWidth 960: a widest label of 100 px below the
		// icon width is raised to the icon width; a 600 px label exceeds 540 but not 960 and
		// becomes 540, or the icon width if 540 were smaller; a label over 960 also becomes 540.
		if (saveWidth <= titleWidth) {
			if (saveWidth < iconWidth) {
				saveWidth = iconWidth;
			}
		} else { // title 이 기준 너비보다 긴 경우
			if (saveWidth > valueWidth) {
				saveWidth = titleWidth;	// 기준 너비를 할당한다
			} else if (titleWidth < iconWidth) { // 최소한의 너비를 할당하기 위함
				saveWidth = iconWidth;
			} else {
				saveWidth = titleWidth;
			}
		}
		// The 15 dp title margin is added after clamping, so every label gets the clamped width
		// plus that margin.
		saveWidth += getTitleMargin();
		int titleMargin = getTitleMargin();

		for (TextView label : labelViews) {
			label.setWidth(saveWidth);
		}
		// The icon container's layout width is set to the final label width plus the 12 dp value
		// margin.
		LinearLayout iconLayout = (LinearLayout)getView().findViewById(IdRes.dv_ll_info_icon);
		LinearLayout.LayoutParams layoutParams = ( LinearLayout.LayoutParams )iconLayout.getLayoutParams();
		layoutParams.width = saveWidth + getValueMargin();
	}

	/**
	 * icon 과 항목들 간의 간격을 설정하기 위함
	 *
	 * @return icon width
	 */
	private int getIconWidth() {
		// 78.5 dp in pixels for the current density; the smallest width the label column is given.
		return DisplayUtil.dipToPixel(getActivity(), 78.5f);
	}

	private int getValueMargin() {
		return DisplayUtil.dipToPixel(getActivity(), 12.0f);
	}

	private int getTitleMargin() {
		return DisplayUtil.dipToPixel(getActivity(), 15.0f);
	}

	/**
	 * file extension 에 맞는 icon 결정
	 */
	private int getTypeIconRes(String ext) {
		if (( null == ext ) || (0 == ext.length())) {
			return TypeIconRes.unknownIconRes;
		}
		if (typeIconMap.containsKey(ext.toLowerCase())) {
			return typeIconMap.get(ext.toLowerCase());
		} else {
			return TypeIconRes.unknownIconRes;
		}
	}

	/**
	 * Needs the inflated view, so it cannot run before onCreateView. initTypeMaps must precede
	 * readFileListItem, labelViews must exist before initRows fills it, and bindRowValues may
	 * still add the attributes and author titles, so adjustColumnWidths has to come last.
	 */
	public void loadFileInfo() {
		// intent 에서 파일 속성 가져오기
		readIntentExtras();

		// type 에 따른 language 변화를 위해 사용
		initTypeMaps();

		// 파일 정보를 받아 옴 (file path, file size 등)
		readFileListItem();

		// 좌측 total title 의 너비를 구하기 위해 리스트에 넣어둔다
		labelViews = new ArrayList<TextView>();

		// 각각의 항목 title 부여
		initRows();

		// 실제 값 할당
		bindRowValues();

		// title 의 너비를 구한다
		adjustColumnWidths();
	}

	public void readIntentExtras() {
		Intent topIntent = null;

		// Phones take the extras from the hosting activity's intent; other devices take them from
		// the intent passed to setIntent.
		if (DisplayUtil.isPhone(getActivity())) {
			topIntent = getActivity().getIntent();
		} else {
			topIntent = intent;
		}

		String path = topIntent.getStringExtra("key_current_file");
		// Without a path nothing further is read: docType, counters and flags keep their current
		// values and loadFileItem is not called.
		if (path == null) {
			return;
		}

		loadFileItem(path);

		docType		 		= topIntent.getIntExtra("key_current_file_doc_type", -1);

		pageCount			= topIntent.getIntExtra("key_current_file_doc_page", 0);
		wordCount 			= topIntent.getIntExtra("key_current_file_doc_words", 0);
		charNoSpaceCount 	= topIntent.getIntExtra("key_current_file_doc_char_no_space", 0);
		charSpaceCount 		= topIntent.getIntExtra("key_current_file_doc_char_space", 0);
		shortCount 			= topIntent.getIntExtra("key_current_file_doc_short", 0);
		lineCount 			= topIntent.getIntExtra("key_current_file_doc_line", 0);
		selectWordCount     = topIntent.getIntExtra("key_current_file_doc_select_word", 0);

		// Doc types 1, 6 and 7 show page count and word statistics, 3 shows only the page count,
		// and 5 marks the file as PDF so the author is fetched; any other value changes no flag.
		switch (docType) {
		case 1:
		case 6:
		case 7:
			hasWordStats = true;
			hasPageCount = true;
			break;

		case 3:
			hasPageCount = true;
			break;

		case 5:
			isPdf = true;   // author를 수신해야 하는 type.
			break;
		default:
			break;
		}
	}

	/**
	 * 각각의 항목별 title 할당
	 */
	protected void initRows() {
		// Every lookup goes through getView(), and each PropertyRow sets its title text as it is
		// constructed.
		iconView = (ImageView)getView().findViewById(IdRes.dv_info_icon);
		nameView  = (TextView)getView().findViewById(IdRes.dv_info_name);


		typeRow = new PropertyRow(IdRes.dv_info_type, StringIds.fm_property_item_type);
		locationRow = new PropertyRow(IdRes.dv_info_location, StringIds.fm_property_item_location);
		sizeRow = new PropertyRow(IdRes.dv_info_size, StringIds.dm_size);
		modifiedRow = new PropertyRow(IdRes.dv_info_modified, StringIds.fm_property_item_modified);
		// Doc type 3 labels the page row with the slides string; the row is shown only when
		// hasPageCount is set.
		if (3 == docType) {
			pageRow = new PropertyRow(IdRes.dv_info_page, StringIds.dm_slides);
		} else {
			pageRow = new PropertyRow(IdRes.dv_info_page, StringIds.fm_property_item_page);
		}
		titleRow = new PropertyRow(IdRes.dv_info_title, StringIds.fm_property_item_title);
		authorRow = new PropertyRow(IdRes.dv_info_author, StringIds.fm_property_item_author);
		wordsRow = new PropertyRow(IdRes.dv_info_words, StringIds.fm_property_item_words);
		charNoSpaceRow = new PropertyRow(IdRes.dv_info_character_no_space, StringIds.fm_property_item_character_no_space);
		charSpaceRow = new PropertyRow(IdRes.dv_info_character_space, StringIds.fm_property_item_character_space);
		shortRow = new PropertyRow(IdRes.dv_info_short, StringIds.fm_property_item_short);
		lineRow = new PropertyRow(IdRes.dv_info_line, StringIds.fm_property_item_line);
		selectWordRow = new PropertyRow(IdRes.dv_info_select_word, StringIds.fm_property_item_select_words);
		attributesRow = new PropertyRow(IdRes.dv_info_attributes, StringIds.po_menu_item_property);

		// These four titles are always measured; optional rows join the list only when made
		// visible, so hidden titles never widen the column.
		labelViews.add(typeRow.getTitleView());
		labelViews.add(locationRow.getTitleView());
		labelViews.add(modifiedRow.getTitleView());
		labelViews.add(sizeRow.getTitleView());

		if (hasPageCount) {
			pageRow.setRowVisibility(View.VISIBLE);
			labelViews.add(pageRow.getTitleView());
		}
		if (hasWordStats) {
			wordsRow.setRowVisibility(View.VISIBLE);
			labelViews.add(wordsRow.getTitleView());
			charNoSpaceRow.setRowVisibility(View.VISIBLE);
			charSpaceRow.setRowVisibility(View.VISIBLE);
			shortRow.setRowVisibility(View.VISIBLE);
			lineRow.setRowVisibility(View.VISIBLE);
			selectWordRow.setRowVisibility(View.VISIBLE);

			labelViews.add(charNoSpaceRow.getTitleView());
			labelViews.add(charSpaceRow.getTitleView());
			labelViews.add(shortRow.getTitleView());
			labelViews.add(lineRow.getTitleView());
			labelViews.add(selectWordRow.getTitleView());
		}

		// On phones the fragment creates and shows its own action bar styled by doc type; its
		// buttons arrive in onAction.
		if (DisplayUtil.isPhone(getActivity())) {
			styleType = GUIStyleInfo.getStyleTypeFromType(docType);

			actionBar = new ActionBarManager(getActivity(), this, ActionBarType.FILE_INFO, styleType);
			actionBar.showBar();
		}

	}


	/**
	 * file size 만을 업데이트 해 주기 위한 함수
	 */
	protected void updateSizeRow() {
		// For secure files existence means a reported length above zero, so an empty secure file
		// shows the placeholder; otherwise the PLFile must exist. The size shown is fileSize
		// captured earlier, not a fresh read.
		boolean isFile = true;
		if(SdkSettingsHolder.getInstance().hasSecureFile())
			isFile = SdkSettingsHolder.getInstance().getConfig().secureFile.getFileLength(this.filePath) > 0;
		else
			isFile = new PLFile(this.filePath).exists();

		boolean exist = isFile;
		if (exist) {
			sizeRow.setContentText(FileUtil.formatFileSize(this.fileSize));
		} else {
			sizeRow.setContentRes(StringIds.fm_property_empty);
		}
	}





	/**
	 * 파일의 속성값 가져오기 (file path, file size 등의 파일 정보 element)
	 */
	protected void readFileListItem() {
		// Leaves every derived field unset when loadFileItem produced no item.
		if (fileItem == null) {
			return;
		}

		iconRes		= getTypeIconRes(fileItem.ext);
		typeNameRes = getTypeNameRes(fileItem.ext);

		fileSize	= fileItem.size;
		modifiedTime = fileItem.updateTime;
		fileName	 = fileItem.getFullFileName();

		fileDir = fileItem.getPath();
		PLFile file = new PLFile(fileItem.getAbsolutePath());

		// attributeRes is only ever set to read-only here; a writable file leaves it 0 and the
		// attributes row hidden.
		if (!file.canWrite()) {
			attributeRes = StringIds.fm_property_attr_readonly;
		}

		// pdf 라면 author 도 세팅.
		if (isPdf) {
			// The call takes no path, so the author comes from whatever document state the engine
			// interface holds.
			pdfAuthor    = EvInterface.getInterface().IGetPDFAuthor();
		}
	}

	/**
	 * filePath is stored first, so it is set even when the method returns early, and in that case
	 * fileItem keeps its previous value.
	 */
	protected void loadFileItem(String path) {
		filePath = path;
		FileListItem fileItem = new FileListItem();

		// Case for Secure Doc
		if(SdkSettingsHolder.getInstance().hasSecureFile()) {
			// A negative length means the secure store has no such file.
			long size = SdkSettingsHolder.getInstance().getConfig().secureFile.getFileLength(this.filePath);
			if(size < 0)
				return;

			fileItem.size		= size;
			// Splits at the last slash: "/a/b/c.doc" gives folder "/a/b" and name "c.doc"; a path
			// with no slash gives an empty folder and the whole path as the name. No timestamp is
			// read, hence -1.
			int pos = 0;
			if(this.filePath.contains("/"))
				pos = this.filePath.lastIndexOf("/");
			fileItem.path		= this.filePath.substring(0, pos);
			fileItem.setName ((this.filePath.contains("/"))? this.filePath.substring(pos+1) : this.filePath);
			fileItem.updateTime = -1;


		} else {
			File file = new PLFile(path);
			if (!file.exists()) {
				return;
			}

			fileItem.size = file.length();
			fileItem.path = file.getParent();
			fileItem.setName (file.getName());
			fileItem.updateTime = file.lastModified();

		}

		// Both branches end with a non-folder item of type 1 that replaces the previous fileItem.
		fileItem.isFolder = false;
		fileItem.type	  = 1;
		this.fileItem	  = fileItem;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}


	/**
	 * row 별 value 값 할당
	 *
	 * 파일이 없으면 빈 값을 출력한다
	 */
	protected void bindRowValues() {

		// Existence is re-checked with the same rules as updateSizeRow, and each row picks between
		// its real value and the empty placeholder on that result.
		boolean seucreDoc = SdkSettingsHolder.getInstance().hasSecureFile();
		boolean exist = filePath != null;
		if(exist) {
			if(seucreDoc) {
				if(SdkSettingsHolder.getInstance().getConfig().secureFile.getFileLength(filePath) <= 0)
					exist = false;
			} else {
				if(!new PLFile(filePath).exists())
					exist = false;
			}
		}

		// A zero iconRes leaves the icon as inflated; a missing file clears it with resource 0.
		if (iconRes > 0) {
			if (exist) {
				iconView.setImageResource(iconRes);
			} else {
				iconView.setImageResource(0);
			}
		}

		if (fileName != null) {
			if (exist) {
				nameView.setText(fileName + "\u00A0"); // \u00A0 = &nbsp
			} else {
				nameView.setText(StringIds.fm_property_empty);
			}

			//marquee로 동작 시키기 위해 필요한 함수
			nameView.setSelected(true);
		}

		if (typeNameRes > 0) {
			String typeName = getResources().getString(typeNameRes);
			if (exist)
				typeRow.setContentText(typeName);
			else
				typeRow.setContentRes(StringIds.fm_property_empty);

		} else {
			typeRow.setContentRes(StringIds.fm_property_empty);
		}

		// An empty or null folder, such as a secure path without a slash produces, falls back to
		// "/".
		if (fileDir == null || fileDir.length() == 0) {
			fileDir = "/";
		}
		// Secure documents never show location or modified time, even when the file exists.
		if (exist  && !seucreDoc) {
			locationRow.setContentText(fileDir + "\u00A0");	// \u00A0 = &nbsp
		} else {
			locationRow.setContentRes(StringIds.fm_property_empty);
		}

		updateSizeRow();

		if (exist && !seucreDoc) {
			modifiedRow.setContentText(dateFormat.format(modifiedTime) + "\u00A0");	// \u00A0 = &nbsp
		} else {
			modifiedRow.setContentRes(StringIds.fm_property_empty);
		}

		// The attributes title joins labelViews only when the row is shown, which is why
		// adjustColumnWidths must run after this method.
		if (attributeRes > 0) {
			attributesRow.setRowVisibility(View.VISIBLE);
			if (exist) {
				attributesRow.setContentText(getResources().getString(attributeRes) + "\u00A0");	// \u00A0 = &nbsp
			} else {
				attributesRow.setContentRes(StringIds.fm_property_empty);
			}
			labelViews.add(attributesRow.getTitleView());
		} else {
			attributesRow.setRowVisibility(View.GONE);
		}

		// The author row appears only for a non-empty author; for non-PDF types pdfAuthor is never
		// fetched.
		if (pdfAuthor != null && pdfAuthor.length() != 0) {
			authorRow.setRowVisibility(View.VISIBLE);
			if (exist){
				authorRow.setContentText(pdfAuthor + "\u00A0");	// \u00A0 = &nbsp
			} else {
				authorRow.setContentRes(StringIds.fm_property_empty);
			}
			labelViews.add(authorRow.getTitleView());
		}

		if (hasPageCount) {
			if (exist) {
				pageRow.setContentText(Integer.toString(pageCount) + "\u00A0");
			}
			else {
				pageRow.setContentRes(StringIds.fm_property_empty);
			}
		}

		if (hasWordStats) {
			if ( exist ) {
				wordsRow.setContentText(Integer.toString(wordCount) + "\u00A0");
				charNoSpaceRow.setContentText(Integer.toString(charNoSpaceCount) + "\u00A0");
				charSpaceRow.setContentText(Integer.toString(charSpaceCount) + "\u00A0");
				shortRow.setContentText(Integer.toString(shortCount) + "\u00A0");
				lineRow.setContentText(Integer.toString(lineCount) + "\u00A0");
				selectWordRow.setContentText(Integer.toString(selectWordCount) + "\u00A0");
			}
			else
			{
				wordsRow.setContentRes(StringIds.fm_property_empty);
				charNoSpaceRow.setContentRes(StringIds.fm_property_empty);
				charSpaceRow.setContentRes(StringIds.fm_property_empty);
				shortRow.setContentRes(StringIds.fm_property_empty);
				lineRow.setContentRes(StringIds.fm_property_empty);
				selectWordRow.setContentRes(StringIds.fm_property_empty);
			}
		}
	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to the container; every PropertyRow later looks up its views
		// in this hierarchy.
		return inflater.inflate(LayoutIds.dv_file_info_fragment, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Phones load as soon as the fragment starts; other devices do not load here.
		if (DisplayUtil.isPhone(getActivity())) {
			loadFileInfo();
		}

		if (FeatureFlags.isGuestMode()) {
			DisplayUtil.applyGuestMode(getActivity());
		}
	}

	@Override
	public void onStop() {
		// Requests a garbage collection before the normal stop handling.
		System.gc();
		super.onStop();
	}


	/**
	 * Wraps one row container of the layout; title and content are found by the same two ids
	 * inside each container, so every row layout needs both views.
	 */
	public class PropertyRow {
		private final int titleId = IdRes.title;
		private final int contentId = IdRes.content;

		private LinearLayout container;
		private TextView titleView;
		private TextView contentView;
		private int titleRes;

		/**
		 * Requires the fragment view to exist and to contain the given container id; the title
		 * text is applied immediately.
		 */
		PropertyRow(int id, int titRes) {
			container = (LinearLayout)getView().findViewById(id);
			titleView = (TextView)container.findViewById(titleId);
			contentView = (TextView)container.findViewById(contentId);
			titleRes = titRes;
			applyTitle();
		}

		private void applyTitle() {
			titleView.setText(titleRes);
		}

		TextView getTitleView() {
			return titleView;
		}

		public void setContentRes(int resId) {
			contentView.setText(resId);
		}

		public void setContentText(String text) {
			contentView.setText(text);
		}

		public void setRowVisibility(int vis) {
			container.setVisibility(vis);
		}
	}

	@Override
	public void onAction(int actionButtonId) {
		// Any action-bar button closes the hosting activity on phones and is ignored elsewhere.
		if (DisplayUtil.isPhone(getActivity())) {
			getActivity().finish();
		}
	}
}
