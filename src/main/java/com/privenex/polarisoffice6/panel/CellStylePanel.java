/*
 * Runs a cell-style picker panel. It finds its preset buttons, asks the engine to render a preview
 * thumbnail for each button, and places the returned bitmaps on those buttons. It highlights the
 * button of the preset that SheetCellAPI reports and passes a clicked button's tag to
 * SheetCellAPI. The constructor registers the panel as the engine's cell-style thumbnail listener,
 * and initViews fills styleButtons, which loadThumbnails and both thumbnail callbacks read.
 * loadThumbnails resets a static cursor and sends one request per button; each engine callback
 * then fills the button at the cursor and moves the cursor on. Button tags hold integers that
 * serve as the engine's thumbnail index, the value sent on click and the key for
 * OnGetCellStyleText.
 */
package com.privenex.polarisoffice6.panel;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import app.ui.AppLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Keeps three fixed id tables: one set of buttons for thumbnails, and a second set, paired with
 * display names, for selection, clicks and name lookup.
 */
public class CellStylePanel extends BasePanel implements EvListener.CellStyleThumbnailListener {

    public CellStylePanel(DocumentFragment a_rFragment) {
        super(a_rFragment, LayoutIds.panel_edit_cell_style);
        // Registering with the engine lets its thumbnail and style-name callbacks reach this
        // panel; the thumbnail callbacks index styleButtons, which stays null until initViews
        // fills it.
        EvInterface.getInterface().ISetCellStyleThumbnailListener(this);
    }

    /**
     * Buttons that receive thumbnails, in sheetButtonIds order; position i is both the i-th
     * preview request and the i-th bitmap delivered.
     */
    private ArrayList<ImageButton> styleButtons;
    /**
     * Button currently shown as selected, or null; updateSelectedStyle and onStyleButtonClick both
     * clear it before choosing a new one, so the old highlight is dropped first.
     */
    private View selectedButton;

    /**
     * Position i here matches the preset handled at index i in updateSelectedStyle and name i in
     * cellStyleNameIds, so all three must keep 24 entries in the same order.
     */
    private int[] cellStyleButtonIds = {
        IdRes.cell_style_button_01,
        IdRes.cell_style_button_02,
        IdRes.cell_style_button_03,
        IdRes.cell_style_button_04,
        IdRes.cell_style_button_05,
        IdRes.cell_style_button_06,
        IdRes.cell_style_button_07,
        IdRes.cell_style_button_08,
        IdRes.cell_style_button_09,
        IdRes.cell_style_button_10,
        IdRes.cell_style_button_11,
        IdRes.cell_style_button_12,
        IdRes.cell_style_button_13,
        IdRes.cell_style_button_14,
        IdRes.cell_style_button_15,
        IdRes.cell_style_button_16,
        IdRes.cell_style_button_17,
        IdRes.cell_style_button_18,
        IdRes.cell_style_button_19,
        IdRes.cell_style_button_20,
        IdRes.cell_style_button_21,
        IdRes.cell_style_button_22,
        IdRes.cell_style_button_23,
        IdRes.cell_style_button_24,
    };

    /**
     * Four groups of 4, 4, 4 and 12 ids, 24 in all; their order decides which button each
     * thumbnail callback fills.
     */
    private int[] sheetButtonIds = {
            // highlight
            IdRes.sheet_highlight_button_1,
            IdRes.sheet_highlight_button_2,
            IdRes.sheet_highlight_button_3,
            IdRes.sheet_highlight_button_4,
            // highlight-border
            IdRes.sheet_highlight_border_button_1,
            IdRes.sheet_highlight_border_button_2,
            IdRes.sheet_highlight_border_button_3,
            IdRes.sheet_highlight_border_button_4,
            // title-and-summary
            IdRes.sheet_title_and_summary_button_1,
            IdRes.sheet_title_and_summary_button_2,
            IdRes.sheet_title_and_summary_button_3,
            IdRes.sheet_title_and_summary_button_4,
            // fill-the-cell
            IdRes.sheet_fill_the_cell_button_1,
            IdRes.sheet_fill_the_cell_button_2,
            IdRes.sheet_fill_the_cell_button_3,
            IdRes.sheet_fill_the_cell_button_4,
            IdRes.sheet_fill_the_cell_button_5,
            IdRes.sheet_fill_the_cell_button_6,
            IdRes.sheet_fill_the_cell_button_7,
            IdRes.sheet_fill_the_cell_button_8,
            IdRes.sheet_fill_the_cell_button_9,
            IdRes.sheet_fill_the_cell_button_10,
            IdRes.sheet_fill_the_cell_button_11,
            IdRes.sheet_fill_the_cell_button_12,
    };

    /**
     * Display names read by OnGetCellStyleText, indexed in step with cellStyleButtonIds; that loop
     * is bounded by this array's length, so this array must not be longer than cellStyleButtonIds.
     */
    private int[] cellStyleNameIds = {
            StringIds.dm_font_normal,                           // CELL_STYLE_STANDARD
            StringIds.sheet_highlight_1,                        // CELL_STYLE_BAD
            StringIds.sheet_highlight_2,                        // CELL_STYLE_NORMAL
            StringIds.sheet_highlight_3,                        // CELL_STYLE_GOOD
            StringIds.sheet_highlight_border_style_1,           // CELL_STYLE_WARNNING
            StringIds.sheet_highlight_border_style_2,           // CELL_STYLE_CALC
            StringIds.dm_pdf_note_title,                        // CELL_STYLE_MEMO
            StringIds.sheet_highlight_border_style_4,           // CELL_STYLE_INPUT
            StringIds.sheet_summary,                            // CELL_STYLE_SUMMARY
            StringIds.sheet_title_1,                            // CELL_STYLE_TITLE1
            StringIds.sheet_title_2,                            // CELL_STYLE_TITLE2
            StringIds.sheet_title_3,                            // CELL_STYLE_TITLE3
            StringIds.sheet_theme_cell_style_1,                 // CELL_STYLE_BLUE_EMPHA_20
            StringIds.sheet_theme_cell_style_2,                 // CELL_STYLE_BLUE_EMPHA_40
            StringIds.sheet_theme_cell_style_3,                 // CELL_STYLE_BLUE_EMPHA_100
            StringIds.sheet_theme_cell_style_4,                 // CELL_STYLE_GREEN_EMPHA_20
            StringIds.sheet_theme_cell_style_5,                 // CELL_STYLE_GREEN_EMPHA_40
            StringIds.sheet_theme_cell_style_6,                 // CELL_STYLE_GREEN_EMPHA_100
            StringIds.sheet_theme_cell_style_7,                 // CELL_STYLE_RED_EMPHA_20
            StringIds.sheet_theme_cell_style_8,                 // CELL_STYLE_RED_EMPHA_40
            StringIds.sheet_theme_cell_style_9,                 // CELL_STYLE_RED_EMPHA_100
            StringIds.sheet_theme_cell_style_10,                // CELL_STYLE_ORANGE_EMPHA_20
            StringIds.sheet_theme_cell_style_11,                // CELL_STYLE_ORANGE_EMPHA_40
            StringIds.sheet_theme_cell_style_12,                // CELL_STYLE_ORANGE_EMPHA_100
    };

    @Override
    protected void initViews() {
        super.initViews();

        // TODO 하드코딩 들어간 부분
        super.setAnchorIds(
            IdRes.anchor_sheet_highlight,
            IdRes.anchor_sheet_highlight_border,
            IdRes.anchor_sheet_title_and_summary,
            IdRes.anchor_sheet_fill_the_cell,
            0
        );
        // Titles are listed in the same order as the anchor ids above, and both lists end with 0.
        super.setAnchorTitles(
            StringIds.sheet_highlight,
            StringIds.sheet_highlight_border,
            StringIds.sheet_title_and_summary,
            StringIds.sheet_fill_the_cell,
            0
        );

        // The list starts empty, so add(i, ...) with i equal to its current size appends, keeping
        // list position equal to the index in sheetButtonIds.
        styleButtons = new ArrayList<>(sheetButtonIds.length);
        for(int i = 0; i < sheetButtonIds.length; ++i) {
            ImageButton imageButton = (ImageButton) panelView.findViewById(sheetButtonIds[i]);
            styleButtons.add(i, imageButton);
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    /**
     * Moves the highlight to the button of the preset SheetCellAPI reports. Example:
     * CELL_STYLE_CALC selects the button from cellStyleButtonIds[5].
     */
    private void updateSelectedStyle() {
        if (selectedButton != null) {
            selectedButton.setSelected(false);
        }

        SheetCellAPI.SheetCellStylePreset style = SheetCellAPI.getInstance().getStylePreset();
        if (style != null) {
            switch (style) {
            // Cases follow the order of the comments on cellStyleNameIds, so each preset lands on
            // the button at the same index as its name.
            case CELL_STYLE_STANDARD:
                selectedButton = rootView.findViewById(cellStyleButtonIds[0]);
                break;
            case CELL_STYLE_BAD:
                selectedButton = rootView.findViewById(cellStyleButtonIds[1]);
                break;
            case CELL_STYLE_NORMAL:
                selectedButton = rootView.findViewById(cellStyleButtonIds[2]);
                break;
            case CELL_STYLE_GOOD:
                selectedButton = rootView.findViewById(cellStyleButtonIds[3]);
                break;
            case CELL_STYLE_WARNNING:
                selectedButton = rootView.findViewById(cellStyleButtonIds[4]);
                break;
            case CELL_STYLE_CALC:
                selectedButton = rootView.findViewById(cellStyleButtonIds[5]);
                break;
            case CELL_STYLE_MEMO:
                selectedButton = rootView.findViewById(cellStyleButtonIds[6]);
                break;
            case CELL_STYLE_INPUT:
                selectedButton = rootView.findViewById(cellStyleButtonIds[7]);
                break;
            case CELL_STYLE_SUMMARY:
                selectedButton = rootView.findViewById(cellStyleButtonIds[8]);
                break;
            case CELL_STYLE_TITLE1:
                selectedButton = rootView.findViewById(cellStyleButtonIds[9]);
                break;
            case CELL_STYLE_TITLE2:
                selectedButton = rootView.findViewById(cellStyleButtonIds[10]);
                break;
            case CELL_STYLE_TITLE3:
                selectedButton = rootView.findViewById(cellStyleButtonIds[11]);
                break;
            case CELL_STYLE_BLUE_EMPHA_20:
                selectedButton = rootView.findViewById(cellStyleButtonIds[12]);
                break;
            case CELL_STYLE_BLUE_EMPHA_40:
                selectedButton = rootView.findViewById(cellStyleButtonIds[13]);
                break;
            case CELL_STYLE_BLUE_EMPHA_100:
                selectedButton = rootView.findViewById(cellStyleButtonIds[14]);
                break;
            case CELL_STYLE_GREEN_EMPHA_20:
                selectedButton = rootView.findViewById(cellStyleButtonIds[15]);
                break;
            case CELL_STYLE_GREEN_EMPHA_40:
                selectedButton = rootView.findViewById(cellStyleButtonIds[16]);
                break;
            case CELL_STYLE_GREEN_EMPHA_100:
                selectedButton = rootView.findViewById(cellStyleButtonIds[17]);
                break;
            case CELL_STYLE_RED_EMPHA_20:
                selectedButton = rootView.findViewById(cellStyleButtonIds[18]);
                break;
            case CELL_STYLE_RED_EMPHA_40:
                selectedButton = rootView.findViewById(cellStyleButtonIds[19]);
                break;
            case CELL_STYLE_RED_EMPHA_100:
                selectedButton = rootView.findViewById(cellStyleButtonIds[20]);
                break;
            case CELL_STYLE_ORANGE_EMPHA_20:
                selectedButton = rootView.findViewById(cellStyleButtonIds[21]);
                break;
            case CELL_STYLE_ORANGE_EMPHA_40:
                selectedButton = rootView.findViewById(cellStyleButtonIds[22]);
                break;
            case CELL_STYLE_ORANGE_EMPHA_100:
                selectedButton = rootView.findViewById(cellStyleButtonIds[23]);
                break;
            // Any other preset clears the selection, so the final step selects nothing.
            default:
                selectedButton = null;
                break;
            }
        }

        if (selectedButton != null) {
            selectedButton.setSelected(true);
        }
    }

    // index of the next style button to receive a thumbnail
    private static int thumbnailIndex = 0;
    /**
     * Requests a preview for each style button, then wires clicks and selection, and does nothing
     * while the panel is inactive. The cursor is static, so it is shared by every instance of this
     * class and reset on each load.
     */
    @Override
    public void loadThumbnails() {
        if(!isActive)
            return;

        // Reset before any request, so the first callback that follows fills styleButtons.get(0).
        thumbnailIndex = 0;
        EV.THUMBNAIL_DATA pData = EvInterface.getInterface().EV().getThumbnailData();
        // Thumbnail type, format scheme and count are fixed engine settings; the dpi comes from
        // the screen so that previews match the display density.
        pData.eThumbnailType = 15;
        pData.nThemeFormatSchemeType = 1;
        pData.nThumbnailCnt = 40;
        pData.nThumbnailDpi = getContext().getResources().getDisplayMetrics().densityDpi;
        // The count of 40 exceeds the 24 buttons, so the guard limits the requests: i = 0..23 send
        // one request each, and i = 24..39 do nothing.
        for ( int i = 0; i < pData.nThumbnailCnt; i++ ) {
            if ( i < styleButtons.size() ) {
                // Each button's tag must parse as an integer. It tells the engine which preview to
                // render, but the bitmap is placed by cursor order, not by this index.
                pData.nThumbnailIdx = Integer.parseInt(styleButtons.get(i).getTag().toString());
                EvInterface.getInterface().ILoadThumbnailPreview(pData);
            }
        }

        // Listeners are bound after the requests; setOnClickListener replaces any earlier
        // listener, so repeated loads do not stack handlers.
        bindStyleClickListeners();
        updateSelectedStyle();
    }

    /**
     * Engine asks for a bitmap of the buffer size. The bitmap is placed on the button at the
     * cursor before it is returned, and the cursor advances by one. If allocation runs out of
     * memory, null is placed and returned, and the cursor still advances.
     */
    @Override
    public Bitmap OnGetThumbnailPreviewBitmap(int nThumbnailWidth, int nThumbnailHeight, int ImageBufferWidth, int ImageBufferHeight) {
        Bitmap bmp = null;
         try {
             bmp = Bitmap.createBitmap(ImageBufferWidth, ImageBufferHeight, Bitmap.Config.RGB_565);
         } catch (OutOfMemoryError e) {
         }

         styleButtons.get(thumbnailIndex).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
         styleButtons.get(thumbnailIndex).setImageBitmap(bmp);
         thumbnailIndex++;

        return bmp;
    }

    /**
     * Engine delivers finished pixels for a preview. A bitmap is built with the given size and
     * config, filled from imageBuffer, and placed at the cursor. With a zero width or height no
     * bitmap is made, so the button receives null, but the cursor still moves. nThumbnailIdx is
     * only logged, never used to pick the button.
     */
    @Override
    public void OnDrawPreviewThumbnail(int nEventType, int nThumbnailIdx, int ImageBufferWidth, int ImageBufferHeight, Bitmap.Config eConfig, int nImageBufferCnt, byte[] imageBuffer) {

        Bitmap bmp = null;

        if (ImageBufferWidth!=0 && ImageBufferHeight!=0) {
            try {
                bmp = Bitmap.createBitmap(ImageBufferWidth, ImageBufferHeight, eConfig);
            } catch (OutOfMemoryError e) {
                // Running out of memory here drops this thumbnail but still advances the cursor, so
                // later thumbnails stay on their own buttons.
                thumbnailIndex++;
                return;
            }
        }


        // A missing buffer returns before the cursor moves.
        if (null == imageBuffer)
            return;

        // copyPixelsFromBuffer needs imageBuffer to hold at least width times height pixels in
        // eConfig's format.
        if (bmp != null)
            bmp.copyPixelsFromBuffer(ByteBuffer.wrap(imageBuffer));

        AppLog.logError("StyleThumbnailManager", "nThumbnailIdx " + nThumbnailIdx + "  nEventType " + nEventType);

        // After three deliveries the cursor is 3, so this thumbnail goes to the button from
        // sheetButtonIds[3].
        styleButtons.get(thumbnailIndex).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        styleButtons.get(thumbnailIndex).setImageBitmap(bmp);
        thumbnailIndex++;

    }
    /**
     * Returns the display name of the style whose button tag equals tag, walking
     * cellStyleButtonIds and cellStyleNameIds in step. Example: if the third button's tag parses
     * to tag, the string for cellStyleNameIds[2] is returned. A button missing from the view ends
     * the search with null, even if later buttons would match, and no match also yields null.
     */
    @Override
    public String OnGetCellStyleText(int tag) {
        for (int i = 0; i < cellStyleNameIds.length; i++) {
            View button = findViewById(cellStyleButtonIds[i]);
            if (button == null) return null;
            // Each tag must parse as an integer, or parseInt throws NumberFormatException.
            if (Integer.parseInt(button.getTag().toString()) == tag) return getContext().getResources().getString(cellStyleNameIds[i]);
        }

        return null;
    }

    /**
     * Makes the clicked button the selected one and passes its integer tag to
     * SheetCellAPI.setLocked; the tag must parse as an integer.
     */
    public void onStyleButtonClick(View stylebutton) {
        if (selectedButton != null) {
            selectedButton.setSelected(false);
        }

        // The button is marked and stored, so the next click or refresh can clear it.
        stylebutton.setSelected(true);
        selectedButton = stylebutton;

        SheetCellAPI.getInstance().setLocked(Integer.parseInt(stylebutton.getTag().toString()));
    }

    /**
     * Gives each of the 24 cellStyleButtonIds buttons a listener that forwards to
     * onStyleButtonClick. Each id must resolve to a view here, because the result is used without
     * a null check.
     */
    public void bindStyleClickListeners() {
        for (int id : cellStyleButtonIds) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStyleButtonClick(v);
                }
            });
        }

    }
}
