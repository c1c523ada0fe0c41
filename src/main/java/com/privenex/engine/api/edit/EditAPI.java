/*
 * Declares the editing facade that callers reach through a lazily created shared instance: undo
 * and redo, text insertion, paste, selection, page moves, sheet clearing and caret-state queries,
 * each carried out by the engine implementation. A few convenience methods are concrete here; they
 * call evInterface directly or reuse the abstract ones, as deleteSelection does through deleteChar
 * and isEditMode through getCaretState.
 */
package com.privenex.engine.api.edit;

import app.externalapi.DocTypeResolver;

public abstract class EditAPI extends DocTypeResolver {

    /**
     * The implementation's movePage turns each constant into a numeric move code before it reaches
     * the engine.
     */
    public enum PAGE_MOVE_TYPE {
        FIRST, PREV, NEXT, LAST, SETPAGE
    }

    private static volatile EditAPI instance = null;

    /**
     * The volatile field and the second null test under the class lock make every caller share one
     * EditAPIImpl.
     */
    public static EditAPI getInstance() {
        if (instance == null) {
            synchronized (EditAPI.class) {
                if (instance == null) {
                    instance = new EditAPIImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private, so subclasses can only come from this package.
     */
    EditAPI() {

    }

    public abstract void undo();
    public abstract void redo();
    public abstract void deleteChar();
    public abstract void clearFormat();

    public abstract void paste();
    public abstract EditCaretState getCaretState();
    public abstract long getEditStatus();
    public abstract String getMarkString();
    public abstract boolean isModified();

    public abstract void insertText(String text, int param);
    public abstract void pasteText(String text, int param);
    public abstract void replaceText(String text, int param);
    public abstract void insertTextWithStyle(String text, int param);
    public abstract void insertTextPlain(String text, int param);
    public abstract void insertLine(String text, int param);
    public abstract void selectAll();
    public abstract void movePage(PAGE_MOVE_TYPE type, int param);
    public abstract void clearSheet(int param);

    public class EditCaretState {
        public int caretMode;
        public int statusOp;
        public int statusOpEx;
        public int objectType;
    }
    /** The form copy-paste call that paste uses with 3 copies with 1 and cuts with 2. */
    public void copy() { evInterface.ISetFormCopyPaste(0, 1); }
    public void cut() { evInterface.ISetFormCopyPaste(0, 2); }
    /**
     * Has whatever effect deleteChar picks for the current document type, which includes doing
     * nothing for type codes it does not list.
     */
    public void deleteSelection() { deleteChar(); }
    /** The engine is in edit mode when the caret status is set. */
    public boolean isEditMode() { return getCaretState().caretMode != 0; }
    /** The word at the caret: its part before and after the caret. */
    public String getCaretWord() { return evInterface.IGetCaretBeforeString(0) + evInterface.IGetCaretAfterString(0); }
}
