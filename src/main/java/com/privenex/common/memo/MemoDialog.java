/*
 * Shows a floating, undimmed popup for viewing and editing one memo, placed near an anchor point
 * inside the document view, and reports edits, deletion and navigation back to its owner. show()
 * inflates fresh content, fills in the time and text, adjusts buttons and keyboard by document
 * type, stores the anchor and then calls placeDialog(), which turns the anchor into screen
 * coordinates through getPopupPosition(). After that, callers read getText(), isTextChanged() and
 * isDeleted(), and adjust the dialog with setEditable() and the nav-button methods. Button taps
 * either mark deletion and dismiss, or forward prev/next to the MemoListener, whose onDismiss runs
 * whenever the dialog closes.
 */
package com.privenex.common.memo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.util.DisplayUtil;
import app.core.util.KeyboardUtil;

import com.privenex.common.InputLengthFilter;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;

/**
 * Implements OnClickListener so the delete, prev and next buttons share the single onClick handler
 * below.
 */
public class MemoDialog implements View.OnClickListener {

    private EvBaseViewerFragment baseFrame = null;
    /**
     * Set by the text watcher on any edit made after show() attached it; cleared by
     * resetTextChanged() and dismiss().
     */
    private boolean textChanged = false;
    /**
     * Set by the delete button or setDeleted(); show() does not clear it.
     */
    private boolean deleted = false;
    /**
     * The mode passed to show(); setEditable() reads it, and a value of 80 selects the insert
     * title.
     */
    private int mode = 0;

    private Dialog dialog;
    private ImageButton deleteButton;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private TextView titleView;
    private TextView timeView;
    private EditText editText;
    /**
     * Anchor and page coordinates are relative to the document view layout, because placeDialog()
     * adds that layout's screen offset; they are kept so the dialog can be placed again without
     * new arguments.
     */
    private int anchorX;
    private int anchorY;
    private int pageX;

    public interface MemoListener {
        public void onDismiss();
        public void onPrev();
        public void onNext();
    }

    /**
     * Called without a null check on dismiss, prev and next, so it must be non-null.
     */
    public MemoListener listener;

    public MemoDialog(EvBaseViewerFragment baseFrame, MemoListener listener){
        this.baseFrame = baseFrame;
        this.listener = listener;
    }

    /**
     * Lets the caller treat the current text as the new baseline, so isTextChanged() reports only
     * later edits.
     */
    public void resetTextChanged(){
        textChanged = false;
    }

    /**
     * Returns placeDialog()'s result, which is always true; pageX is used for horizontal placement
     * only when the document type is 5.
     */
    @SuppressLint("ClickableViewAccessibility")
    public boolean show(String strTime, String strText, int anchorX, int anchorY, int pageX, int pageY, int nMode) {

        // A new layout is inflated on every call, so all view fields below are rebound to the new
        // views each time.
        final LinearLayout layout = (LinearLayout)View.inflate(baseFrame.getActivity(), LayoutIds.frame_dialog_memo, null);
        mode = nMode;

        // The Dialog is created once and reused, so the no-title feature is requested only on the
        // first call, before any setContentView.
        if (dialog == null){
            this.dialog = new Dialog(baseFrame.getActivity());
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // A transparent window without dimming leaves the document visible around the popup;
        // tapping outside dismisses it, which also fires onDismiss.
        Drawable bgDrawable = new ColorDrawable(Color.TRANSPARENT);
        this.dialog.getWindow().setBackgroundDrawable(bgDrawable);
        this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.dialog.setCanceledOnTouchOutside(true);

        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
        this.dialog.setContentView(layout);

        deleteButton = (ImageButton) layout.findViewById(IdRes.memo_delete_btn);
        prevButton = (ImageButton) layout.findViewById(IdRes.memo_prev_btn);
        nextButton = (ImageButton) layout.findViewById(IdRes.memo_next_btn);
        deleteButton.setOnClickListener(MemoDialog.this);
        prevButton.setOnClickListener(MemoDialog.this);
        nextButton.setOnClickListener(MemoDialog.this);

        ScrollView wrapper = (ScrollView) layout.findViewById(IdRes.dialog_memo_frame);
        // Returning false lets the ScrollView keep handling the touch for scrolling, while a
        // touch-down also raises the keyboard.
        wrapper.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    showKeyboard();
                }

                return false;
            }
        });

        titleView = (TextView) layout.findViewById(IdRes.memo_title);
        timeView = (TextView) layout.findViewById(IdRes.dialog_memo_time);
        timeView.setText(strTime);

        // Document type 2 hides the timestamp but keeps the buttons.
        if(baseFrame.getDocInfo().getDocType() == 2)
            timeView.setVisibility(View.GONE);

        // PDF document
        if(baseFrame.getDocInfo().getDocType() == 5){
            titleView.setText(StringIds.dm_pdf_note_title);
            timeView.setVisibility(View.GONE);

            // INVISIBLE rather than GONE keeps the space of the hidden buttons in the layout.
            deleteButton.setVisibility(View.INVISIBLE);
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }


        editText = (EditText) layout.findViewById( IdRes.dialog_memo_text );
        editText.setFilters(new InputFilter[] { DisplayUtil.getInputFilter() });

        if(DisplayUtil.isRtlLocale(baseFrame.getResources().getConfiguration().locale)){
            editText.setGravity(Gravity.TOP | Gravity.END);
        }

        // With null text, the field stays empty and the keyboard logic here is skipped;
        // placeDialog() still requests focus.
        if(strText != null){
            editText.setText(strText);
            editText.setFocusable(true);

            // Puts the caret after the last character, e.g. "memo" gives position 4.
            int pos = Math.max( strText.length(), 0 );
            editText.setSelection( pos );
            editText.requestFocus();

            // For type 5, the keyboard opens only for an empty note; other types follow the
            // fragment's shouldHideKeyboard().
            if(baseFrame.getDocInfo().getDocType() == 5){
                InputLengthFilter lh = new InputLengthFilter(baseFrame.getActivity());
                lh.setMaxLength(1024);
                editText.setFilters(lh.getFilters());

                if(strText.length() == 0){
                    KeyboardUtil.showKeyboard(editText);
                }
            }else{
                if(!baseFrame.shouldHideKeyboard()){
                    KeyboardUtil.showKeyboard(editText);

                }else{
                    KeyboardUtil.hideKeyboard(baseFrame.getActivity());
                }
            }
        }

        // The watcher is added after setText above, so loading the existing text does not count as
        // a change.
        editText.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textChanged = true;
            }
        });

        // Check input length.
        InputLengthFilter filter = new InputLengthFilter(baseFrame.getActivity());
        // setFilters replaces the whole filter array, so after show() this 1024-character length
        // filter is the one in effect for every document type.
        filter.setMaxLength(1024);
        editText.setFilters(filter.getFilters());


        // These must be stored before placeDialog(), because getPopupPosition() reads them.
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.pageX = pageX;

        return placeDialog();
    }

    public boolean isDeleted(){
        return this.deleted;
    }

    /**
     * Computes the top-left corner relative to the document view, e.g. with right edge 1000, width
     * 300 and pageX 800 for type 5: 800+300 > 1000 gives x 700, then 700+300 == 1000 pulls it in
     * to 690.
     */
    public Point getPopupPosition(){

        Point position = new Point();

        RelativeLayout docRoot = (RelativeLayout)baseFrame.getActivity().findViewById(IdRes.docViewLayout);
        int popupWidth = (int)baseFrame.getActivity().getResources().getDimension(DimenIds.dialog_memo_width);
        int popupHeight = (int)baseFrame.getActivity().getResources().getDimension(DimenIds.dialog_memo_height);

        if(baseFrame.getDocInfo().getDocType() == 5)
            position.x = pageX + popupWidth > docRoot.getRight() ? docRoot.getRight() - popupWidth : pageX;
        else
            position.x = anchorX;

        // Shifts the popup up when it would pass the bottom, e.g. anchorY 900, height 400 and
        // bottom 1200 give y 800.
        position.y = anchorY + popupHeight > docRoot.getBottom() ? docRoot.getBottom() - popupHeight : anchorY;

        // Keeps at least a 10-pixel margin from the left and top edges, which also covers negative
        // results when the popup is larger than the view.
        if(position.x < 10)
            position.x = 10;

        if(position.y < 10)
            position.y = 10;

        // Only an exact flush fit against the right edge is pulled in by 10 pixels; a popup that
        // is already further left stays put.
        if(position.x + popupWidth == docRoot.getRight())
            position.x -= 10;

        return position;
    }

    /**
     * Returns null until show() has bound the text field.
     */
    public String getText(){

        if(editText != null)
            return  editText.getText().toString();

        return null;
    }

    public void dismiss(){
        if(dialog != null)
            dialog.dismiss();

        // Cleared even when no dialog exists, so a later isTextChanged() reports false.
        textChanged = false;
    }

    public boolean isTextChanged(){
        return textChanged;
    }

    public boolean isShowing(){
        boolean dialogShowing = false;
        if(dialog != null)
            dialogShowing = dialog.isShowing();

        return dialogShowing;
    }

    /**
     * Reads the indices from the MemoAPI singleton, disabling prev at the first memo and next at
     * the last; with a single memo, both are disabled.
     */
    public void updateNavButtons(){

        int pageNumber = MemoAPI.getInstance().getCurrentMemoIndex();
        int firstPageNumber = MemoAPI.getInstance().getFirstMemoIndex();
        int lastPageNumber = MemoAPI.getInstance().getLastMemoIndex();

        if(prevButton != null)
            prevButton.setEnabled(firstPageNumber != pageNumber);

        if(nextButton != null)
            nextButton.setEnabled(lastPageNumber != pageNumber);
    }

    public void setDeleted(boolean deleted){
        this.deleted = deleted;
    }

    /**
     * Enables the text field and, for every type except 5, picks the title and shows or hides the
     * delete button.
     */
    public void setEditable(boolean isEditable){
        if(editText != null){
            editText.setFocusable(isEditable);
            editText.setEnabled(isEditable);
        }

        if(baseFrame.getDocInfo().getDocType() != 5){

            if(titleView != null){
                // Mode 80 always gets the insert title, whatever isEditable is.
                if(mode == 80)
                    titleView.setText(StringIds.dm_comment_insert);
                else
                    titleView.setText(isEditable ? StringIds.dm_comment_edit : StringIds.dm_memo_on);
            }

            if(deleteButton != null)
                deleteButton.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same enabling rule as updateNavButtons(), but with indices supplied by the caller.
     */
    public void updateNavState(int current, int first, int last){
        if(prevButton != null)
            prevButton.setEnabled(first != current);

        if(nextButton != null)
            nextButton.setEnabled(last != current);
    }

    /**
     * Requires show() to have created the dialog and bound the text field; calling it again moves
     * the popup to the stored anchor.
     */
    public boolean placeDialog(){

        int[] location = new int[2];
        RelativeLayout docRoot = (RelativeLayout)baseFrame.getActivity().findViewById(IdRes.docViewLayout);
        // The popup position is relative to the document view, so that view's screen location is
        // added to get window coordinates.
        docRoot.getLocationOnScreen(location);


        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int)baseFrame.getActivity().getResources().getDimension(DimenIds.dialog_memo_width);
        params.height = (int)baseFrame.getActivity().getResources().getDimension(DimenIds.dialog_memo_height);
        // With LEFT|TOP gravity, params.x and params.y are offsets from the top-left corner of the
        // screen.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        Point point = getPopupPosition();
        params.x = point.x + location[0];
        params.y = point.y + location[1];

        // The attributes are applied before show(), so the dialog appears directly at its final
        // size and place.
        dialog.getWindow().setAttributes(params);
        dialog.show();

        editText.requestFocus();

        return true;
    }


    public void showKeyboard(){
        if(editText != null)
            KeyboardUtil.showKeyboard(editText);
    }

    @Override
    public void onClick(View btn) {

        if(btn.getId() == IdRes.memo_delete_btn){
            this.deleted = true;

            // Only document type 2 deletes through MemoAPI here; for other types, the caller is
            // expected to check isDeleted() after the dialog closes.
            if(baseFrame.getDocInfo().getDocType() == 2)
                MemoAPI.getInstance().deleteMemo();

            // Dismissing fires the OnDismissListener, so the owner learns of the deletion through
            // onDismiss.
            dismiss();

        }else if(btn.getId() == IdRes.memo_prev_btn){

            // Prev and next only notify the listener and leave the dialog open; the owner must
            // update the contents and nav state itself.
            listener.onPrev();

        }else if(btn.getId() == IdRes.memo_next_btn){

            listener.onNext();

        }
    }

}
