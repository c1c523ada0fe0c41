/*
 * Builds a row of six text buttons from an inflated layout, labels them with one of two fixed
 * lists of numbers, and reports clicks to a Handler as messages. initialize inflates the layout
 * and sets the count to six with single selection on. It then runs createButtons, setTextSizes and
 * applyStyles in that order, because the later two read the list the first one fills. Clicks go
 * through onClick, which updates the selected state and calls sendSelectionMessage; no message is
 * sent until setMessageTarget has supplied a Handler. setSelection and isSelectedAt take 0-based
 * indexes, while the arg1 sent for a click is 1-based.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.KeyEventHelper;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

import java.util.ArrayList;
import java.util.Locale;

public class PanelButtonText extends LinearLayout implements View.OnClickListener, KeyEventHelper.KeyEventListener  {
    private Context context;
    private ArrayList<Button> buttons;
    /**
     * Stays 0 until initialize sets it to 6, so the loops bounded by it run no iterations before
     * then.
     */
    private int buttonCount = 0;
    /**
     * When true, a click clears every button before selecting the clicked one, and a click on an
     * already selected button is ignored; when false, each click toggles one button. initialize
     * always sets it true.
     */
    private boolean singleSelect;
    private View.OnKeyListener keyListener = null;

    private Handler handler;
    /**
     * Copied into Message.what of every selection message; the pressed button's 1-based position
     * travels in arg1 instead.
     */
    int messageWhat;
    private GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

    public PanelButtonText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The helper is handed this object, and the OnKeyListener it returns is kept for
        // createButtons to attach.
        KeyEventHelper keyEventHelper = new KeyEventHelper( this );
        keyListener = keyEventHelper.getOnKeyListener();
    }

    /**
     * Fills buttons with the first buttonCount buttons of the inflated layout, in id order, and
     * makes them visible; it must run after inflation or findViewById finds nothing. Only counts 2
     * through 6 have a case.
     */
    private void createButtons() {
        buttons = new ArrayList<Button>(buttonCount);
        switch (buttonCount) {
            case 2:
                Button button1 = (Button)findViewById(IdRes.button_01);
                button1.setVisibility(View.VISIBLE);
                buttons.add(button1);

                Button button2 = (Button)findViewById(IdRes.button_02);
                button2.setVisibility(View.VISIBLE);
                buttons.add(button2);
                break;

            case 3:
                Button button11 = (Button)findViewById(IdRes.button_01);
                button11.setVisibility(View.VISIBLE);
                buttons.add(button11);

                Button button22 = (Button)findViewById(IdRes.button_02);
                button22.setVisibility(View.VISIBLE);
                buttons.add(button22);

                Button button3 = (Button)findViewById(IdRes.button_03);
                button3.setVisibility(View.VISIBLE);
                buttons.add(button3);
                break;

            case 4:
                Button button111 = (Button)findViewById(IdRes.button_01);
                button111.setVisibility(View.VISIBLE);
                buttons.add(button111);

                Button button222 = (Button)findViewById(IdRes.button_02);
                button222.setVisibility(View.VISIBLE);
                buttons.add(button222);

                Button button33 = (Button)findViewById(IdRes.button_03);
                button33.setVisibility(View.VISIBLE);
                buttons.add(button33);

                Button button4 = (Button)findViewById(IdRes.button_04);
                button4.setVisibility(View.VISIBLE);
                buttons.add(button4);
                break;

            case 5:
                Button button1111 = (Button)findViewById(IdRes.button_01);
                button1111.setVisibility(View.VISIBLE);
                buttons.add(button1111);

                Button button2222 = (Button)findViewById(IdRes.button_02);
                button2222.setVisibility(View.VISIBLE);
                buttons.add(button2222);

                Button button333 = (Button)findViewById(IdRes.button_03);
                button333.setVisibility(View.VISIBLE);
                buttons.add(button333);

                Button button44 = (Button)findViewById(IdRes.button_04);
                button44.setVisibility(View.VISIBLE);
                buttons.add(button44);

                Button button5 = (Button)findViewById(IdRes.button_05);
                button5.setVisibility(View.VISIBLE);
                buttons.add(button5);
                break;

            case 6:
                Button button11111 = (Button)findViewById(IdRes.button_01);
                button11111.setVisibility(View.VISIBLE);
                buttons.add(button11111);

                Button button22222 = (Button)findViewById(IdRes.button_02);
                button22222.setVisibility(View.VISIBLE);
                buttons.add(button22222);

                Button button3333 = (Button)findViewById(IdRes.button_03);
                button3333.setVisibility(View.VISIBLE);
                buttons.add(button3333);

                Button button444 = (Button)findViewById(IdRes.button_04);
                button444.setVisibility(View.VISIBLE);
                buttons.add(button444);

                Button button55 = (Button)findViewById(IdRes.button_05);
                button55.setVisibility(View.VISIBLE);
                buttons.add(button55);

                Button button6 = (Button)findViewById(IdRes.button_06);
                button6.setVisibility(View.VISIBLE);
                buttons.add(button6);
                break;
        }

        // Every button reports clicks to onClick, but only the last one (index 5 when the count is
        // 6) gets the key listener.
        for (int i=0; i < buttonCount; i++) {
            buttons.get(i).setOnClickListener(this);
            if (i + 1 == buttonCount)
                buttons.get(i).setOnKeyListener(keyListener);
        }

    }

    /**
     * Labels the six buttons with fixed numbers from one of two lists, chosen by the flag passed
     * to initialize: true gives 12 up to 44, false gives 9 up to 20. The loop is fixed at six, so
     * the list must hold at least six buttons.
     */
    private void setTextSizes(boolean b) {

        ArrayList<Integer> sizes;

        if (b) {
            sizes = new ArrayList<Integer>();
            sizes.add(12);
            sizes.add(14);
            sizes.add(20);
            sizes.add(24);
            sizes.add(32);
            sizes.add(44);
        } else {
            sizes = new ArrayList<Integer>();
            sizes.add(9);
            sizes.add(10);
            sizes.add(12);
            sizes.add(14);
            sizes.add(16);
            sizes.add(20);
        }

        for (int i=0; i < 6; i++) {
            // Formatting with the default locale renders the number in that locale's digits; under
            // true the fourth button reads 24.
            buttons.get(i).setText(String.format(Locale.getDefault(), "%d", sizes.get(i)));
        }
    }

    /**
     * sendSelectionMessage skips sending while the stored handler is null.
     */
    public void setMessageTarget(Handler handler, int what) {
        this.handler = handler;
        messageWhat = what;
    }

    /**
     * Gives the first button the left background, the button whose 1-based position equals
     * buttonCount the right one, and the rest the center one; with six buttons that is 1 left, 2
     * to 5 center and 6 right. styleType is read only when this runs, so setStyleType must come
     * before initialize to take effect.
     */
    protected void applyStyles() {

        int i = 1;
        for (Button button : buttons) {
            if (i == 1)
                GUIStyleInfo.applyMultiLeftBackground(button, styleType);
            else if (i == buttonCount)
                GUIStyleInfo.applyMultiRightBackground(button, styleType);
            else
                GUIStyleInfo.applyMultiCenterBackground(button, styleType);

            i += 1;
        }
    }

    public void clearSelection() {
        for (int i=0; i < buttonCount; i++)
            buttons.get(i).setSelected(false);
    }

    public void initialize(boolean b) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.panel_button_text_size, this, true);

        buttonCount = 6;
        singleSelect = true;
        createButtons();
        setTextSizes(b);

        applyStyles();
    }

    /**
     * Takes a 0-based index; any index at or past buttonCount answers false without reaching the
     * list.
     */
    public boolean isSelectedAt(int idx) {
        if (idx < buttonCount)
            return buttons.get(idx).isSelected();
        return false;
    }

    /**
     * Returns the 0-based index of the first selected button, or -1 when none is selected; in
     * multi-select mode, selected buttons after the first are not reported.
     */
    public int getSelection() {
        for (int i=0; i < buttonCount; i++)
            if (buttons.get(i).isSelected())
                return i;
        return -1;
    }

    /**
     * The argument is the 1-based position from onClick and goes into arg1 unchanged. arg2 is 1 if
     * that button is now selected and 0 if not; position 3, for instance, checks isSelectedAt(2).
     */
    public void sendSelectionMessage(int what) {
        if (handler == null) return;

        Message m = Message.obtain();
        m.what = messageWhat;
        m.arg1 = what;
        if (isSelectedAt(what - 1)) m.arg2 = 1;
        else m.arg2 = 0;
        handler.sendMessage(m);
    }

    @Override
    public void onClick(View v) {
        // idx stays 0 if the id matches none of the six buttons.
        int idx = 0;
        int id = v.getId();

        // 여기서 버튼으로부터 offset 1의 값을 얻는다.
        if (id == IdRes.button_01) idx = 1;
        else if (id == IdRes.button_02) idx = 2;
        else if (id == IdRes.button_03) idx = 3;
        else if (id == IdRes.button_04) idx = 4;
        else if (id == IdRes.button_05) idx = 5;
        else if (id == IdRes.button_06) idx = 6;

        // In single-select mode, a click on the already selected button returns without a message,
        // so the Handler hears only about changes.
        if (singleSelect) {
            if (v.isSelected()) return;
            clearSelection();
            v.setSelected(true);
            sendSelectionMessage(idx);
        }
        else {
            // In multi-select mode, the click flips this button's state and always sends a
            // message, whose arg2 tells whether the button ended selected.
            if (v.isSelected()) v.setSelected(false);
            else v.setSelected(true);
            sendSelectionMessage(idx);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 키가 처리될 필요가 있으면 true, 그렇지 않으면 false로 리턴한다.

        // 현재 응답 대상은 오른쪽 방향키뿐이다. 다른 키는 처리하지 않는다.
        if (event.getAction() == KeyEvent.ACTION_UP) return false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Enables or disables all buttons at once and leaves their selection state as it is.
     */
    public void setAllEnable(boolean b) {
        for (int i=0; i < buttonCount; i++)
            buttons.get(i).setEnabled(b);
    }

    /**
     * Takes a 0-based index, unlike the 1-based arg1 sent by onClick. In single-select mode the
     * old selection is cleared first, so a negative or too-large index leaves nothing selected; in
     * multi-select mode those indexes change nothing. No message is sent.
     */
    public void setSelection(int idx) {
        if (buttons == null) return;

        if (singleSelect)
            clearSelection();
        if (idx < 0) return; // 음수는 전체 deselect를 의미한다.
        if (idx >= buttonCount) return;
        buttons.get(idx).setSelected(true);
    }

    public void setStyleType( GUIStyleInfo.StyleType type ) {
        styleType = type;
    }
}
