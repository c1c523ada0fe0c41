/*
 * Keeps a row of preset font-size buttons and a numeric wheel showing the same size, and sends any
 * change made through either one to the text engine. The constructor inflates the layout and
 * starts at size 12. setup then picks the preset set from the panel type and gives the wheel a 1
 * to 127 range. initHandlers wires the button and wheel callbacks. Every display update goes
 * through applySize, which posts to the wheel, stores the size in fontSize, highlights the
 * matching preset if there is one and moves the wheel.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.panel.BasePanel;

public class FontSizeButton extends LinearLayout implements E.EV_DOCTYPE {

    private PanelButtonText sizeButton;
    private WheelButton sizeWheel;
    /**
     * Kept so setup can pass it to the wheel's configure call.
     */
    private Context context;

    private BasePanel panel;
    /**
     * Picks the preset table: type 3 uses 12, 14, 20, 24, 32, 44, and any other type uses 9, 10,
     * 12, 14, 16, 20. Both applySize and buttonHandler branch on this value, so their tables must
     * stay in step.
     */
    private int panelType;
    /**
     * The size both controls show. It is 12 until something changes it, and it seeds the wheel's
     * starting value in setup.
     */
    private Integer fontSize;

    public FontSizeButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
        fontSize = 12;
        this.context = context;

        inflateViews(context);
    }

    private void applyCurrentSize() {
        applySize(fontSize);
    }

    /**
     * Does nothing until the wheel exists. The work is posted to the wheel so it runs on that
     * view's UI thread, which means fontSize changes only when the post runs, not at call time.
     */
    private void applySize(final int size) {
        if (this.sizeWheel != null) {
            this.sizeWheel.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (fontSize) {
                        fontSize = size;
                        // Clearing first means a size with no preset, such as 11, leaves no button
                        // highlighted while the wheel still shows 11.
                        sizeButton.clearSelection();
                        if (panelType == 3) {
                            // Selection indexes here are 0-based, while buttonHandler receives ids
                            // from 1. On type 3, size 20 comes from id 3 and selects index 2.
                            switch (fontSize) {
                                case 12:
                                    sizeButton.setSelection(0);
                                    break;
                                case 14:
                                    sizeButton.setSelection(1);
                                    break;
                                case 20:
                                    sizeButton.setSelection(2);
                                    break;
                                case 24:
                                    sizeButton.setSelection(3);
                                    break;
                                case 32:
                                    sizeButton.setSelection(4);
                                    break;
                                case 44:
                                    sizeButton.setSelection(5);
                                    break;
                            }
                        } else {
                            switch (fontSize) {
                                case 9:
                                    sizeButton.setSelection(0);
                                    break;
                                case 10:
                                    sizeButton.setSelection(1);
                                    break;
                                case 12:
                                    sizeButton.setSelection(2);
                                    break;
                                case 14:
                                    sizeButton.setSelection(3);
                                    break;
                                case 16:
                                    sizeButton.setSelection(4);
                                    break;
                                case 20:
                                    sizeButton.setSelection(5);
                                    break;
                            }
                        }
                        sizeWheel.setIntValue(fontSize, true);
                    }
                }
            });
        }
    }

    /**
     * Call this before presses are expected, because buttonHandler ignores every message while
     * panel is null. The wheel is bounded to 1 to 127 and starts at the current fontSize.
     */
    public void setup(BasePanel panel, int type) {
        this.panel = panel;
        this.panelType = type;

        if (panelType == 3) {
            sizeButton.initialize(true);
        } else {
            sizeButton.initialize(false);
        }
        sizeWheel.configure(context, 4, 7);
        sizeWheel.setIntRangeSimple(1, 127, 127, 1, fontSize, StringIds.dm_font_size, true);
        sizeWheel.setTitleVisibility(View.GONE);
    }

    /**
     * Updates only the two controls. Unlike applySizeToEngine, it does not send the size to
     * TextAPI.
     */
    public void setFontSize(final int value) {
        applySize(value);
    }

    public void inflateViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.edit_panel_kit_font_size, this, true);
        sizeWheel = (WheelButton) findViewById(IdRes.fontSizeSpin);
        sizeButton = (PanelButtonText) findViewById(IdRes.fontSizeButton1);
    }

    Handler buttonHandler;
    Handler wheelHandler;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must run
     * on a thread that has one, normally the UI thread.
     */
    public void initHandlers() {
        buttonHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (panel == null) return;
                int buttonId = msg.arg1;
                // Starts from the current size, so an unhandled message type or a button id
                // outside 1 to 6 re-applies and re-sends the current size.
                int size = fontSize;

                switch (msg.what) {
                    case 1:
                        if (panelType == 3) {
                            switch (buttonId) {
                                case 1:
                                    size = 12;
                                    break;
                                case 2:
                                    size = 14;
                                    break;
                                case 3:
                                    size = 20;
                                    break;
                                case 4:
                                    size = 24;
                                    break;
                                case 5:
                                    size = 32;
                                    break;
                                case 6:
                                    size = 44;
                                    break;
                            }
                        } else {
                            switch (buttonId) {
                                case 1:
                                    size = 9;
                                    break;
                                case 2:
                                    size = 10;
                                    break;
                                case 3:
                                    size = 12;
                                    break;
                                case 4:
                                    size = 14;
                                    break;
                                case 5:
                                    size = 16;
                                    break;
                                case 6:
                                    size = 20;
                                    break;
                            }
                        }
                        break;
                }

                // Refreshes both controls and tells the engine the new size. For example, id 3 on
                // a panel whose type is not 3 gives 12.
                applySize(size);
                TextAPI.getInstance().setFontSize(size);
            }
        };
        wheelHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Returning on an unchanged value keeps the same size from being sent to the
                // engine twice.
                int size = sizeWheel.getIntData();
                if (fontSize.intValue() == size) {
                    return;
                }
                // fontSize is set immediately so the equality check sees the new value at once.
                // applyCurrentSize then posts that same value for the display update.
                fontSize = size;
                applyCurrentSize();
                TextAPI.getInstance().setFontSize(fontSize.intValue());
            }
        };

        sizeWheel.resetGallery();
        // The button row is registered with 1, the only message type buttonHandler maps to a
        // preset.
        this.sizeButton.setMessageTarget(buttonHandler, 1);
        this.sizeWheel.setHandler(wheelHandler, 0);
    }

    /**
     * Acts like a button press for any size: it updates both controls and sends the size to
     * TextAPI.
     */
    public void applySizeToEngine(int size) {
        applySize(size);
        TextAPI.getInstance().setFontSize(size);
    }

    public void setStyleType(GUIStyleInfo.StyleType type) {
        this.sizeWheel.setStyleType(type);
        this.sizeButton.setStyleType(type);
    }
}
