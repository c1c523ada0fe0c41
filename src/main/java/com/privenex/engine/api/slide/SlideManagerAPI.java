/*
 * Declares slide management operations: opening, moving, copying, inserting, deleting, selecting,
 * hiding and laying out slides. It returns one shared SlideManagerImpl, created on first use with
 * double-checked locking on a volatile field. The nested enums MANAGER_TYPE, TEMPLATE_TYPE and
 * MASTER_FUNC_TYPE name management actions, slide layouts, and master or layout functions.
 */
package com.privenex.engine.api.slide;

import app.externalapi.DocTypeResolver;

public abstract class SlideManagerAPI extends DocTypeResolver {

	/**
	 * Protected and static, so only this package and subclasses can use these names, and no
	 * SlideManagerAPI instance is needed to do so.
	 */
	static protected enum MANAGER_TYPE
	{
		DUPLICATE,
		INSERT,
		DELETE,
		MOVE_NEXT,
		MOVE_PREV,
		MOVE_EX,
		LAYOUT,
		COPY,
		CUT,
		PASTE,
	};

	static protected enum TEMPLATE_TYPE
	{
		NONE,
		TITLE, // 제목 슬라이드
		TITLE_OBJECT, // 제목 및 내용
		SECTION_HEADER, // 구역 머리글
		TWO_OBJECTS, // 두 내용
		TWO_TEXT_TWO_OBJECTS, // 비교
		TITLE_ONLY, // 제목만
		BLANK, // 빈 화면
		TITLE_OBJECT_CAPTION, // 캡션이 있는 내용
		PICTURE_CAPTION, // 캡션이 있는 그림
		VERTICALTEXT, // 세로 텍스트
		VERTICALTITLE_TEXT, // 세로 제목 및 텍스트
		OBJECT, // 콘텐츠 전용 (TITLE 기능 없도록)
		MASTER_LAYOUT, // 개체틀
	};

	static protected enum MASTER_FUNC_TYPE
	{
		NONE,
		MASTER_INSERT,
		MASTER_KEEP,
		MASTER_LAYOUT_RENAME,
		MASTER_ELEMENT,
		MASTER_DELETE,

		LAYOUT_INSERT,
		LAYOUT_DUPLICATE,
		LAYOUT_DELETE,
		LAYOUT_TITLE,
		LAYOUT_FOTTER,
		LAYOUT_ELEMENT,

		LAYOUT_MASTER_BG_HIDE,

	};
	/**
	 * Volatile so that threads reading it outside the lock in getInstance never see a partly built
	 * SlideManagerImpl.
	 */
	private static volatile SlideManagerAPI instance = null;

	/**
	 * Both null checks are needed: the outer one skips locking once the instance exists, and the
	 * inner one stops a second thread that waited on the lock from replacing it.
	 */
	public static SlideManagerAPI getInstance() {
		if (instance == null) {
			synchronized (SlideManagerAPI.class) {
				if (instance == null) {
					instance = new SlideManagerImpl();
				}
			}
		}

		return instance;
	}

	public abstract void openSlide(final int startIndex);
	public abstract void closeSlide(final int startIndex);
	public abstract void refreshSlideView();
	public abstract void undoSlideEdit();

	public abstract boolean canMoveSlide(final int startIndex, final int endIndex);
	public abstract void moveSlideRange(final int dstIndex, final int startIndex, final int endIndex);
	public abstract void duplicateSlides(final int dstIndex, final int startIndex, final int endIndex);
	public abstract void copySlideRange(final int dstIndex, final int startIndex, final int endIndex);
	public abstract void cutSlide();
	public abstract void pasteSlide();
	public abstract void insertSlide();
	public abstract void deleteSlideAt(final int slideIndex);
	
	public abstract void clearSlideSelection();
	public abstract void setSlideIndex(final int slideIndex);
	public abstract void setSlideRange(final int startIndex, final int endIndex);
	public abstract void selectSlide(final int slideIndex);

	public abstract void setSlideHidden(final int pageIdx, final boolean hide);
	public abstract void setSlideLayout(final int slideIdx, final int layoutIdx);
	public abstract boolean isLayoutEditable();


}
