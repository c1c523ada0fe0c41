/*
 * Builds the sheet-target form of the hyperlink dialog, which has a display-text field, a
 * cell-address field and a button that opens a sheet-name picker. The constructor inflates the
 * layout, reads the sheet names from the sheet engine and fills the fields from a source array.
 * The first entry of that array chooses which fields show and what is preselected. The picker
 * opens as an activity on phones and as a dialog elsewhere, both with request code 2.
 * createResultIntent packs the text, sheet index and address as hyperlink type 1.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sheet.engine.SheetEngine;
import app.core.util.DisplayUtil;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.BookmarkSelectListDialog;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;

public class SheetBookmarkTab extends BookmarkTab {

    private Activity activity;
    private EditText textEdit;
    private EditText addressEdit;
    private Button goButton;
    private Button deleteButton;
    private int selectedIndex;
    private String[] items;
    private int type;
    private String text;
    private int position;
    private String address;

    /**
     * source needs at least four entries, with numeric values at 0 and 2, or the constructor
     * throws. The sheet list is read once here and reused by the picker and by setSelectedIndex.
     */
    public SheetBookmarkTab(Activity activity, ViewGroup parent, String[] source) {
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(LayoutIds.hyperlink_bookmark_tab_sheet, parent);
        int currnetSheetIndex = SheetEngine.getInstance().getCurrentSheetIndex();

        items = SheetEngine.getInstance().getSheetNameList();
        this.type = Integer.parseInt(source[0]);
        this.text = source[1];
        this.position = Integer.parseInt(source[2]);
        this.address = source[3];
        
        textEdit = (EditText) v.findViewById(IdRes.sheet_text_showing_edittext);
        // textWatcher is a field initializer, so it already exists here even though it is declared
        // below the constructor.
        textEdit.addTextChangedListener(textWatcher);
        addressEdit = (EditText) v.findViewById(IdRes.sheet_cell_address_edittext);
        addressEdit.addTextChangedListener(textWatcher);
        addressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done the cursor moves to the end of the address, and returning false leaves
                // the action unconsumed so the default Done handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addressEdit.setSelection(addressEdit.length());
                }
                return false;
            }
        });
        goButton = (Button) v.findViewById(IdRes.sheet_go_select_list_button);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if(DisplayUtil.isPhone(SheetBookmarkTab.this.activity)) {
                    intent = new Intent(SheetBookmarkTab.this.activity, CommonBookmarkSelectListActivity.class);
                } else {
                    intent = new Intent(SheetBookmarkTab.this.activity, BookmarkSelectListDialog.class);
                }

                intent.putExtra("bookmark_tab_content_int_actionbar_title_id", StringIds.dm_sheet);
                intent.putExtra("bookmark_tab_content_string_lists", items);
                intent.putExtra("bookmark_tab_content_int_selected_position", selectedIndex);
                intent.putExtra("style_type", GUIStyleInfo.StyleType.eSheet.getInt());
                // Phones start an activity for result. Other devices show a dialog through the
                // fragment at IdRes.fragment, which must be a DocumentFragment or the cast throws.
                if(DisplayUtil.isPhone(SheetBookmarkTab.this.activity)) {
                    SheetBookmarkTab.this.activity.startActivityForResult(intent, 2);
                } else {
                    DocumentFragment fragment = (DocumentFragment) SheetBookmarkTab.this.activity.getFragmentManager().findFragmentById(IdRes.fragment);
                    fragment.showDialogWithRequestCode(DialogViewType.WORD_SHEET_HYPERLINK_BOOKMARK, intent, 2, "insert_hyperlink_sheet");
                }
            }
        });

        deleteButton = (Button)v.findViewById(IdRes.hyperlink_tab_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDeleteClicked();
                }
            }
        });
        LinearLayout ifInsertHyperlink = (LinearLayout)v.findViewById(IdRes.sheet_if_insert_text_hyperlink);

        if(1 == type || 4 == type)
            ifInsertHyperlink.setVisibility(View.GONE);

        // types 0 and 1 start at the current sheet, types 3 and 4 at the stored sheet and cell address
        switch (type) {

            // Type 0 fills the text and then falls through into case 1, and type 3 likewise falls
            // through into case 4. For example, type 3 with position 2 and five sheets sets the
            // text, selects sheet 2 and fills in the stored address.
            case 0:
                textEdit.setText(text);
            case 1:
                // This range check protects setSelectedIndex, which indexes items without
                // checking. An out-of-range index leaves selectedIndex at 0 and the button label
                // as the layout set it.
                if(currnetSheetIndex>=0 && currnetSheetIndex<items.length) {
                    selectedIndex = currnetSheetIndex;
                    setSelectedIndex(currnetSheetIndex);
                }
                // Types 0 and 1 hide the delete button, while types 3 and 4 leave it visible.
                deleteButton.setVisibility(View.GONE);
                break;
            case 3:
                textEdit.setText(text);
            case 4:

                if(position>=0 && position<items.length) {
                    selectedIndex = position;
                    setSelectedIndex(position);
                }
                addressEdit.setText(address);
                break;
            // Any other type leaves both fields empty and selectedIndex at 0.
            default:
                break;
        }
    }
    
    /**
     * One watcher serves both edit fields. Only afterTextChanged forwards, once per edit, and
     * nothing happens when no listener is set.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (textListener!=null) {
                textListener.onTextChanged();
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {}
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {}
    };

    /**
     * isShown is false when the text field or any of its ancestors is not visible. In that case
     * only the address must be non-empty; otherwise both fields must be.
     */
    @Override
    public boolean isValid() {
        if (textEdit.isShown()) {
            return textEdit.length() > 0 && addressEdit.length() > 0;
        } else {
            return addressEdit.length() > 0;
        }
    }

    /**
     * The sheet index is taken from selectedIndex, which is still 0 if nothing was ever selected.
     * The type extra is always 1 for this tab.
     */
    @Override
    public Intent createResultIntent() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("hyperlink_string_text", textEdit.getText().toString());
        resultIntent.putExtra("hyperlink_int_bookmark_info_1", selectedIndex);
        resultIntent.putExtra("hyperlink_string_bookmark_info_2", addressEdit.getText().toString());
        resultIntent.putExtra("hyperlink_int_hyperlink_type", 1);
        return resultIntent;
    }

    @Override
    public void setText(String text) {
        if (textEdit != null) {
            textEdit.setText(text);
        }
    }

    @Override
    public String getText() {
        if (textEdit != null) {
            return textEdit.getText().toString();
        } else {
            return null;
        }
    }

    /**
     * index must lie within the sheet-name list read at construction, or items[index] throws
     * ArrayIndexOutOfBoundsException. Unlike the slide tab, this method does not notify the text
     * listener.
     */
    @Override
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        goButton.setText(items[index]);
    }

    @Override
    public int getTabContentId() {
        return IdRes.sheet_bookmark_tab_content;
    }


}
