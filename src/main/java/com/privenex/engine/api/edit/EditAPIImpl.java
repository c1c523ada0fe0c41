/*
 * Carries out the editing facade by turning each call into engine calls on evInterface with fixed
 * numeric codes. Some operations branch on the document: paste, pasteText and selectAll test
 * getDocTypeCode against 2, while deleteChar switches on getDocTypeOverride and sends a different
 * engine call for each value. Insert, replace, undo and redo all go through IEditDocument and
 * differ only in their first two codes. Caret state is read from the engine and copied into one
 * reused holder.
 */
package com.privenex.engine.api.edit;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

class EditAPIImpl extends EditAPI implements E.EV_EDIT_OBJECT_TYPE {

    /**
     * Every getCaretState call reuses this one holder, so a caller keeping the returned object
     * sees its fields change on the next call.
     */
    EditCaretState caretState = new EditCaretState();

    @Override
    public void undo() {
        // Undo and redo share IEditDocument and differ only in the first code: 1 for undo, 0 for
        // redo.
        evInterface.IEditDocument(1, 0, null, 0);
    }

    @Override
    public void redo() {
        evInterface.IEditDocument(0, 0, null, 0);
    }

    @Override
    public void deleteChar() {

        // Chooses the engine call by the override type code, not by the getDocTypeCode that the
        // other methods here use; a code that is not listed reaches default and nothing happens.
        switch (getDocTypeOverride())
        {
            case 1 :
            {
                evInterface.ISheetClear(0);
                break;
            }
            case 2 :
            case 8 :
            {
                evInterface.ICharInsert(2, 46, 1, 0);
                break;
            }
            case 3 :
            {
                // Sends the same character insert that the lasso branch below uses as its
                // backspace.
                evInterface.ICharInsert(2, 8, 0, 0);
                break;
            }
            case 11 :
            {
                evInterface.ISheetInsertRows(0, 1, 0);
                break;
            }
            case 12 :
            {
                evInterface.ISheetInsertColumns(0, 1, 0);
                break;
            }
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 25:
            case 26:
            case 27:
            case 96:
            case 113:
            case 196:
            case 512:
            case 768:
            case 769:
            case 770:
            {
                // in lasso mode the selected object is deleted, otherwise a backspace is sent
                if (evInterface.IsLassoViewMode_Editor()) {
                    evInterface.ISetObjDelete();
                } else {
                    evInterface.ICharInsert(2, 8, 0, 0);
                }
                break;
            }
            default:
                break;

        }
    }

    @Override
    public void clearFormat() {
        evInterface.IClearAllFormat();
    }

    @Override
    public void paste() {
        // Type code 2 pastes through IEditDocument; every other type uses the form copy-paste call
        // with 3, the paste partner of the 1 that copy sends and the 2 that cut sends in EditAPI.
        if(getDocTypeCode() == 2)      evInterface.IEditDocument(20, 0, null, 0);
        else                           evInterface.ISetFormCopyPaste(0, 3);
    }

    @Override
    public EditCaretState getCaretState() {
        EV.BWP_OP_INFO stWPOpInfo = evInterface.IGetBWPOpInfo_Editor();
        // The engine may return no op info; then null is returned and caretState keeps its
        // previous values.
        if (stWPOpInfo != null) {

            caretState.caretMode = stWPOpInfo.nCaretMode;
            caretState.statusOp = stWPOpInfo.nStatusOP;
            caretState.objectType = stWPOpInfo.nObjectType;
            caretState.statusOpEx = stWPOpInfo.nStatusOPEx;

            return caretState;
        }

        return null;
    }

    @Override
    public long getEditStatus() {
        return evInterface.IGetEditStauts_Editor();
    }

    @Override
    public String getMarkString() {
        return evInterface.IGetMarkString();
    }

    @Override
    public boolean isModified() {
        return evInterface.IDocumentModified_Editor();
    }

    @Override
    public void insertText(String text, int param) {
        evInterface.IEditDocument(2, 0, text, param);
    }

    @Override
    public void pasteText(String text, int param) {
        // Only type code 2 passes text and param on; for other types both are ignored and the form
        // copy-paste call runs with 1 and 0.
        if(getDocTypeCode() == 2)      evInterface.IEditDocument(4, 0, text, param);
        else                           evInterface.ISetFormCopyPaste(1, 0);
    }

    @Override
    public void replaceText(final String text, final int param) {
        evInterface.IEditDocument(6, 0, text, param);
    }

    @Override
    public void insertTextWithStyle(String text, int param) {
        // The second IEditDocument code picks the insert variant: 0 in insertText, 1 here and 2 in
        // insertTextPlain, all with first code 2.
        evInterface.IEditDocument(2, 1, text, param);
    }

    @Override
    public void insertTextPlain(String text, int param) {
        evInterface.IEditDocument(2, 2, text, param);
    }

    @Override
    public void insertLine(String text, int param) {
        evInterface.IEditDocument(3, 0, text, param);
    }

    @Override
    public void selectAll() {
        // For type codes other than 2 the frame set is cleared before select-all runs.
        if (getDocTypeCode() != 2)
            evInterface.IClearFrameSet();

        evInterface.ISelectAll();
    }

    @Override
    public void movePage(PAGE_MOVE_TYPE type, int param) {
        // The move codes are not consecutive: FIRST 0, PREV 1, NEXT 3, LAST 5, SETPAGE 6. For
        // example, movePage(SETPAGE, 4) calls IMovePage(6, 4), and a null type makes the switch
        // throw NullPointerException.
        int nMoveType = 0;
        switch (type) {
            case FIRST:     nMoveType = 0;  break;
            case PREV:      nMoveType = 1;  break;
            case NEXT:      nMoveType = 3;  break;
            case LAST:      nMoveType = 5;  break;
            case SETPAGE:   nMoveType = 6;  break;
        }
        evInterface.IMovePage(nMoveType, param);
    }

    @Override
    public void clearSheet(int param) {
        // Maps param to a different ISheetClear code: 0 sends 2, 1 sends 0 (the same call
        // deleteChar makes for override type 1) and 2 sends 1; any other value does nothing.
        switch (param) {
            case 0: {
                evInterface.ISheetClear(2);
                break;
            }
            case 1: {
                evInterface.ISheetClear(0);
                break;
            }
            case 2: {
                evInterface.ISheetClear(1);
                break;
            }
        }
    }
}
