/*
 * Maps slide-sorter and master-layout operations onto engine calls. Range operations fetch the
 * engine's PPTSLIDE_PAGE_LIST and pass it to ISlideManage with MANAGER_TYPE and TEMPLATE_TYPE
 * ordinals, so those enums' declaration order is the code the engine receives. Selection, insert,
 * cut and paste go through ISetMasterLayoutFunc with a MASTER_FUNC_TYPE ordinal, and page
 * navigation uses IMovePage with move code 6.
 */
package com.privenex.engine.api.slide;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class SlideManagerImpl extends com.privenex.engine.api.slide.SlideManagerAPI {

    @Override
    public boolean isLayoutEditable() {
        // Editable only when engine flag 0 reads exactly 1; any other value counts as not
        // editable.
        return evInterface.IBrGetFlag(0) == 1;
    }

    @Override
    public boolean canMoveSlide(int from, int to) {
        // A move is allowed only when the engine does not report the from/to pair as a used layout
        // page.
        return !evInterface.IIsUsedLayoutPage(from, to);
    }

    @Override
    public void undoSlideEdit() {
        // Issues edit command 5 with argument 0 and no data buffer.
        evInterface.IEditDocument(5, 0, null, 0);
    }

    @Override
    public void moveSlideRange(int from, int to, int index) {
        // The page list is fetched from the engine on each call and handed back to ISlideManage,
        // with from, to and index passed straight through.
        EV.PPTSLIDE_PAGE_LIST list = evInterface.EV().getPptslidePageList();
        evInterface.ISlideManage(MANAGER_TYPE.COPY.ordinal(), from, TEMPLATE_TYPE.NONE.ordinal(), to, index, list);
    }

    @Override
    public void copySlideRange(int from, int to, int targetIndex) {
        EV.PPTSLIDE_PAGE_LIST list = evInterface.EV().getPptslidePageList();
        evInterface.ISlideManage(MANAGER_TYPE.CUT.ordinal(), from, TEMPLATE_TYPE.NONE.ordinal(), to, targetIndex, list);
    }

    @Override
    public void clearSlideSelection() {
        // Master-layout actions pass the enum ordinal plus a second argument, which is 0 in every
        // method except selectSlide.
        evInterface.ISetMasterLayoutFunc(MASTER_FUNC_TYPE.MASTER_DELETE.ordinal(), 0);
    }

    @Override
    public void selectSlide(int index) {
        evInterface.ISetMasterLayoutFunc(MASTER_FUNC_TYPE.MASTER_ELEMENT.ordinal(), index);
    }

    @Override
    public void insertSlide() {
        evInterface.ISetMasterLayoutFunc(MASTER_FUNC_TYPE.MASTER_INSERT.ordinal(), 0);
    }

    @Override
    public void pasteSlide() {
        evInterface.ISetMasterLayoutFunc(MASTER_FUNC_TYPE.LAYOUT_DELETE.ordinal(), 0);
    }

    @Override
    public void cutSlide() {
        evInterface.ISetMasterLayoutFunc(MASTER_FUNC_TYPE.LAYOUT_INSERT.ordinal(), 0);
    }

    @Override
    public void duplicateSlides(int from, int to, int targetIndex) {
        EV.PPTSLIDE_PAGE_LIST list = evInterface.EV().getPptslidePageList();
        evInterface.ISlideManage(MANAGER_TYPE.PASTE.ordinal(), from, TEMPLATE_TYPE.NONE.ordinal(), to, targetIndex, list);
    }

    @Override
    public void deleteSlideAt(int targetIndex) {
        EV.PPTSLIDE_PAGE_LIST list = evInterface.EV().getPptslidePageList();
        // This single-slide form passes 0 for both the second position and the index.
        evInterface.ISlideManage(MANAGER_TYPE.COPY.ordinal(), targetIndex, TEMPLATE_TYPE.NONE.ordinal(), 0, 0, list);
    }

    @Override
    public void setSlideIndex(int targetindex) {
        EV.PPTSLIDE_PAGE_LIST list = evInterface.EV().getPptslidePageList();
        evInterface.ISlideManage(MANAGER_TYPE.CUT.ordinal(), targetindex, TEMPLATE_TYPE.NONE.ordinal(), 0, 0, list);
    }

    @Override
    public void setSlideRange(int from, int to) {
        EV.PPTSLIDE_PAGE_LIST list = evInterface.EV().getPptslidePageList();
        // Runs in two steps: the manage call on from with a BLANK template, then IMovePage jumps
        // to page to once that call returns.
        evInterface.ISlideManage(MANAGER_TYPE.DELETE.ordinal(), from, TEMPLATE_TYPE.BLANK.ordinal(), 0, 0, list);
        evInterface.IMovePage(6, to);

    }

    @Override
    public void setSlideLayout(int from, int to) {
        EV.PPTSLIDE_PAGE_LIST list = evInterface.EV().getPptslidePageList();
        evInterface.ISlideManage(MANAGER_TYPE.DUPLICATE.ordinal(), from, TEMPLATE_TYPE.BLANK.ordinal(), 0, 0, list);
        // Moves one past the given position, so to = 3 lands on page 4.
        evInterface.IMovePage(6, to + 1);
    }

    @Override
    public void setSlideHidden(int targetindex, boolean useHidden) {
        evInterface.ISetSlideHide(targetindex, useHidden);
    }

    @Override
    public void refreshSlideView() {
        EvInterface engine = this.evInterface;
        // Moves to the page numbered by the config's nTotalPages.
        engine.IMovePage(6, engine.IGetConfig().nTotalPages);
    }

    @Override
    public void openSlide(int index) {
        int currentPage = evInterface.IGetConfig().nCurPage;
        // Skips the engine move when the requested index is already the current page.
        if (currentPage != index) {
            evInterface.IMovePage(6, index);
        }
    }

    @Override
    public void closeSlide(int index) {
        // Sends edit command 8 with argument 3 and no data buffer.
        evInterface.IEditDocument(8, 3, null, 0);
    }
}
