/*
 * Extends the file-info view fragment with a no-save mode and extra document properties.
 * readIntentExtras sets noSaveMode and storageType before the parent reads its own extras, and the
 * overridden hooks then check those flags. If extended properties are enabled, author and
 * modified-by come first from the engine summary data and otherwise from thumbnail info text
 * fields, while subject comes only from that info. For doc types 1, 2, 3 and 6, page and word
 * counts come from intent extras. Text files never get author, title or modified-by rows made
 * visible.
 */
package com.privenex.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.core.util.DisplayUtil;

import app.model.TextHolder;
import app.model.ThumbnailManager;

import com.privenex.base.file.FileListItem;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;

public class FileInfoEditFragment extends FileInfoViewFragment {

	/**
	 * Set only when the lower-cased extension equals "txt", so "TXT" counts too.
	 */
	private boolean isTextFile;
	/**
	 * True when INTCMD is 1, 2 or 3; name, folder, size and modified values then show the
	 * fm_property_no_save string.
	 */
	private boolean noSaveMode;
	private TextHolder documentProperties; 
	/**
	 * Defaults to 1 when the extra is absent; 1 reads thumbnail info from a local PLFile, and any
	 * other value looks it up by path, service type and account id.
	 */
	private int storageType;

	private PropertyRow modifiedByItem;
	
	private String modifiedBy;
	
	@Override
	public void readIntentExtras() {

		Intent beforeIntent;
		
		// On phones the extras come from the hosting activity's intent, otherwise from the
		// fragment's own intent field (set when it is shown as a dialog).
		if (DisplayUtil.isPhone(getActivity())) {
			beforeIntent = getActivity().getIntent();
		} else {
			beforeIntent = intent;
		}
		
		// A missing INTCMD reads as 0, which leaves noSaveMode false.
		int eIntCmd = beforeIntent.getIntExtra("INTCMD", 0);
		if (eIntCmd == 2 ||
			eIntCmd == 1 ||
			eIntCmd == 3) {
			noSaveMode = true;
		}		
		storageType = beforeIntent.getIntExtra("key_storage_type", 1);
		super.readIntentExtras();
		
		if(fileItem != null){
			String ext = fileItem.ext;
			if(ext != null){
				if(ext.toLowerCase().equals("txt")){
					isTextFile = true;
				}
			}
		}
	}

	@Override
	protected void initRows() {
		super.initRows();

		if (noSaveMode) {
			attributesRow.setRowVisibility(View.GONE);
		}
		if (storageType != 1 ) { // cloud에는 속성 안뜨게 처리
			attributesRow.setRowVisibility(View.GONE);
		}

		// Created here but made visible only in bindRowValues, for files that are neither PDF nor
		// text.
		modifiedByItem = new PropertyRow(IdRes.dv_info_modified_by, StringIds.fm_property_item_modified_by);
		if(storageType != 1){
			attributesRow.setRowVisibility(View.GONE);
		}

		if(noSaveMode){
			attributesRow.setRowVisibility(View.GONE);
		}		
	}
	@Override
	protected void updateSizeRow() {
		if (!noSaveMode) {
			super.updateSizeRow();
		} else {
			sizeRow.setContentText(getString(StringIds.fm_property_no_save) + "\u00A0");
		}

	}	
	
	@Override
	protected void readFileListItem()
	{
		super.readFileListItem();

		if (noSaveMode)
		{
			fileName = getString(StringIds.fm_property_no_save);
			fileDir = getString(StringIds.fm_property_no_save);
			attributeRes = 0;
		}
		// Without extended properties, documentProperties, modifiedBy, docType and the counts are
		// not set by this method.
		if (!B2BConfig.isExtendedPropertyEnabled())
		{
			return;
		}
		if(storageType == 1){
			if(fileItem!= null){
				PLFile file = new PLFile(fileItem.getAbsolutePath());
				documentProperties = ThumbnailManager.getInstance(getActivity().getApplicationContext()).getThumbnailInfo(getActivity().getApplicationContext(), file);
			}
		}else{
			ThumbnailManager instance = ThumbnailManager.getInstance(getActivity().getApplicationContext());
			Context context = getActivity().getApplicationContext();
			String path = fileItem.getAbsolutePath();
			int type = fileItem.serviceType;
			String accountId = fileItem.accountId;
			documentProperties = instance.getThumbnailInfoByPath(context, path, type, accountId);
		}
		EV.SUMMARY_DATA _summaryinfo = EvInterface.getInterface().IGetSummaryData();

		
		// The engine author wins; if szAuthor is empty and secondText is "A", pdfAuthor becomes
		// "A", and if both are empty it keeps its earlier value.
		if(!TextUtils.isEmpty(_summaryinfo.szAuthor)){
			pdfAuthor = _summaryinfo.szAuthor;
		}else if(documentProperties != null && documentProperties.secondText != null && documentProperties.secondText.length() != 0){
			pdfAuthor = documentProperties.secondText;
		}
		
		if(documentProperties != null && documentProperties.firstText != null && documentProperties.firstText.length() != 0){
			subject= documentProperties.firstText;
		}
		
		if(!TextUtils.isEmpty(_summaryinfo.szModifiedBy)){
			modifiedBy = _summaryinfo.szModifiedBy;
		}else if(documentProperties != null && documentProperties.thirdText != null && documentProperties.thirdText.length() != 0){
			modifiedBy = documentProperties.thirdText;
		}

		// Uses the same phone-versus-dialog choice of intent as readIntentExtras.
		Intent intent = DisplayUtil.isPhone(getActivity()) ? getActivity().getIntent() : this.intent;
		
		int doctype = intent.getIntExtra("key_current_file_doc_type", -1);
		
		this.docType = doctype;
		
		// Extras take priority here; missing page and word extras fall back to the summary values,
		// and the other counts fall back to 0.
		if(this.docType == 1 || this.docType == 2 || this.docType == 3 || this.docType == 6){
			pageCount = intent.getIntExtra("key_current_file_doc_page", _summaryinfo.nPage);
			wordCount = intent.getIntExtra("key_current_file_doc_words", _summaryinfo.nWords);
			charNoSpaceCount = intent.getIntExtra("key_current_file_doc_char_no_space", 0);
			charSpaceCount = intent.getIntExtra("key_current_file_doc_char_space", 0);
			shortCount = intent.getIntExtra("key_current_file_doc_short", 0);
			lineCount = intent.getIntExtra("key_current_file_doc_line", 0);
			selectWordCount = intent.getIntExtra("key_current_file_doc_select_word", 0);
		}else{
			pageCount = _summaryinfo.nPage;
			wordCount = _summaryinfo.nWords;
		}
	}
	
	@Override
	protected void loadFileItem(final String fileName) {
		if (!noSaveMode) {
			super.loadFileItem(fileName);
		} else {
			// Builds a placeholder item from the last path segment, so "/a/b/doc.docx" gives
			// "doc.docx", and a path with no slash (index -1) keeps the whole string.
			int slashIdx = fileName.lastIndexOf("/");
			String name = fileName.substring(slashIdx + 1);
			FileListItem fileItem = new FileListItem();
			fileItem.isFolder = false;
			fileItem.type = 1;
			fileItem.setName(name);
			fileItem.name = "";
			this.fileItem = fileItem;
																				 
			// The author becomes the fixed string "User".
			pdfAuthor = getDefaultAuthor();
		}
	}

	@Override
	protected void bindRowValues() {
		super.bindRowValues();
		
		if (noSaveMode)
			modifiedRow.setContentText(getString(StringIds.fm_property_no_save) + "\u00A0");
			
		// The author row is shown only when there is a non-empty author and the file is not text,
		// and its title view joins labelViews.
		if (pdfAuthor != null && pdfAuthor.length() != 0 && !isTextFile) {
			authorRow.setRowVisibility(View.VISIBLE);
			authorRow.setContentText(pdfAuthor +"\u00A0");
			labelViews.add(authorRow.getTitleView());
		}
		
		if(!isTextFile) {
			titleRow.setRowVisibility(View.VISIBLE);
			if(subject != null && subject.length() != 0) {
				titleRow.setContentText(subject +"\u00A0");
			} else {
				titleRow.setContentText(getString(StringIds.fm_property_empty) +"\u00A0");
			}
			labelViews.add(titleRow.getTitleView());
		}
		
		// PDFs (isPdf from the parent) are excluded as well; an empty modifiedBy shows the no-save
		// string instead.
		if(!isPdf && !isTextFile) {
			modifiedByItem.setRowVisibility(View.VISIBLE);
			if(modifiedBy != null && modifiedBy.length() != 0) {
				modifiedByItem.setContentText(modifiedBy + "\u00A0");
			} else {
				modifiedByItem.setContentText(getString(StringIds.fm_property_no_save) + "\u00A0");
			}
			labelViews.add(modifiedByItem.getTitleView());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Sets the modified row back to the no-save text after super.onResume on every resume.
		if(noSaveMode) modifiedRow.setContentText(getString(StringIds.fm_property_no_save) + "\u00A0");
	}
	
	private String getDefaultAuthor() {
		return "User";
	}
}
