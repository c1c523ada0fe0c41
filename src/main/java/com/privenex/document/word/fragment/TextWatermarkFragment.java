package com.privenex.document.word.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privenex.document.word.PageUserWatermarkActivity;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.polarisoffice6.StringIds;

/**
 * Text watermark page: its result is the text selector and the text typed in.
 */
public class TextWatermarkFragment extends WordBaseFragment implements PageUserWatermarkActivity.WatermarkResultProvider {

    private EditText textInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Made once, so the text survives a switch to another page and back.
        if (textInput == null) {
            textInput = new EditText(getActivity());
            textInput.setHint(StringIds.dm_word_page_background_text_watermark);
        }
        return textInput;
    }

    @Override
    public void applyResult(Intent intent) {
        intent.putExtra("watermark_selector", PageBackgroundAPI.WATERMARK_TYPE.TEXT.ordinal());
        intent.putExtra("watermark_text", textInput.getText().toString());
    }
}
