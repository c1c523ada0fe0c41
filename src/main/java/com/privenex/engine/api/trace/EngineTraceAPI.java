package com.privenex.engine.api.trace;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvConstants;

/**
 * Passes every call through to evInterface, translating the enums to and from the engine's integer
 * codes.
 */
class EngineTraceAPI extends TraceAPI implements EvConstants {

	/**
	 * Created once and reused as the result of every getChangeInfo call.
	 */
	private TraceChangeInfo changeInfo;
	
	/**
	 * 문서 변경사항에 대한 정보를 얻는다.(변경사항 내용, 작성자, 변경사항 타입)
	 * @param bNext 이전/다음 변경사항(true:다음, false:이전)
	 * @return TraceChangeInfo
	 */
	@Override
	public TraceChangeInfo getChangeInfo(boolean bNext) {
		
		if (changeInfo == null) {
			changeInfo = new TraceChangeInfo();
		}
		
		// Search direction for the engine: 1 for next, 0 for previous.
		int nFind = bNext ? 1 : 0;
		EV.WORD_CHANGES_DATA info = evInterface.IGetChangesContentInfo(nFind);
		
		// When no change is found, this returns null and changeInfo keeps the values from the last
		// successful call.
		if (info == null) {
			return null;
		}
		
		changeInfo.content = info.szChangesContent;
		changeInfo.author = info.szAuthor;
		
		// Only codes 15 and 11 map to insert and delete. Every other code, including -1, becomes
		// NONE.
		switch (info.nChangesType) {
		case 15:
			changeInfo.changeType = TRACE_CHANGE_TYPE.TEXT_INSERT;
			break;
		case 11:
			changeInfo.changeType = TRACE_CHANGE_TYPE.TEXT_DELETE;
			break;
		case -1:
			changeInfo.changeType = TRACE_CHANGE_TYPE.NONE;
			break;
		default:
			changeInfo.changeType = TRACE_CHANGE_TYPE.NONE;
			break;
		}
		return changeInfo;
		
	}
	
	
	@Override
	public boolean getReviewerInfo(int index, EV.WORD_REVIEWER_INFO info) {
		return evInterface.IGetReviewerInfo(index, info);		
	}
	
	@Override
	public int getReviewerNameCount() {
		return evInterface.IGetTotalReviewerNameCount();
	}
	
	
	/**
	 * 현재 변경사항 관련모드에대한 정보를 가져온다.
	 * @return TRACE_MODE
	 */
	@Override
	public TraceAPI.TRACE_MODE getTraceMode() {
		
		// Engine modes 0 to 3 map to SIMPLE_MARKUP, NO_MARKUP, ALL_MARKUP and SOURCE, the same
		// table setTraceMode uses in reverse. Any other value falls back to NO_MARKUP.
		TRACE_MODE eMode = TRACE_MODE.NO_MARKUP;
		int nMode = evInterface.IGetTrackChangesModeInfo().nReviewMode;
		switch( nMode ){
		case 0:
			eMode = TRACE_MODE.SIMPLE_MARKUP;
			break;
			
		case 1:
			eMode = TRACE_MODE.NO_MARKUP;
			break;
			
		case 2:
			eMode = TRACE_MODE.ALL_MARKUP;
			break;
			
		case 3:
			eMode = TRACE_MODE.SOURCE;
			break;
			
		}
		 return eMode;
	}
	/**
	 * 변경사항 메모 Insert를 보여줄지 여부<br>
	 * @return boolean(true:보임, false:보지않음)
	 */
	@Override
	public boolean isInsertMarkupVisible() {
		boolean bInsert = false;
		// Markup kind 1 is insert and 0 is delete, as in setMarkupVisible. Only a state of exactly
		// 1 counts as visible.
		int nInsertShowState = evInterface.IGetTrackMarkupShowState(1);
		if( nInsertShowState == 1 ){
			bInsert = true;
		} else {
			bInsert = false;
		}
		return bInsert;
	}
	
	
	/**
	 * 변경사항 메모 Delete를 보여줄지 여부<br>
	 * @return boolean(true:보임, false:보지않음)
	 */
	@Override
	public boolean isDeleteMarkupVisible() {
		boolean bDelete = false;
		int nDeleteShowState = evInterface.IGetTrackMarkupShowState(0);
		if( nDeleteShowState == 1 ){
			bDelete = true;
		} else {
			bDelete = false;
		}
		return bDelete;
	}
	/**
	 * 변경 내용을 기록하는지 여부
	 */
	@Override
	public boolean isTrackingEnabled() {
		return evInterface.IGetTrackChangesModeInfo().bTrackEnabled;
	}
	
	
	/**
	 * 변경사항 기록 여부는 유지하고 리뷰 모드를 설정
	 * @param nView 리뷰 모드 값
	 */
	@Override
	public void setReviewMode(int nView) {
		// ISetTrackChangesMode always sets both values, so the current tracking flag is read first
		// to keep it unchanged.
		boolean bState = evInterface.IGetTrackChangesModeInfo().bTrackEnabled;
		
		
		evInterface.ISetTrackChangesMode(bState, nView);
	}
	
	/**
	 * 리뷰어의 변경사항 요소의 표시 여부를 설정
	 * @param nReviewerId 변경사항을 기록한 Reviewer의 ID
	 * @param bState
	 */
	@Override
	public void setReviewerVisible(int[] nReviewerId, int bState) {
		evInterface.ISetReviewerShowState(nReviewerId, bState);
	}

	/**
	 * 변경사항 승인/취소 및 이동.
	 * @param acceptionType 적용 타입
	 * @param moveType 이동타입
	 */
	@Override
	public void applyRevision(ACCEPTION_TYPE acceptionType, MOVE_TYPE moveType) {
		// NONE leaves the code at 0, so only the move is applied. Accept this, all and shown send
		// 1, 2 and 3; reject sends 4, 5 and 6.
		int nChangeType = 0;
		
		switch (acceptionType) {
		case ACCEPT_ALL_CHANGES:
			nChangeType = 2;
			break;
		case ACCEPT_SHOWN_CHANGES:
			nChangeType = 3;
			break;
		case ACCEPT_THIS_CHANGES:
			nChangeType = 1;
			break;
		case REJECT_ALL_CHANGES:
			nChangeType = 5;
			break;
		case REJECT_SHOWN_CHANGES:
			nChangeType = 6;
			break;
		case REJECT_THIS_CHANGES:
			nChangeType = 4;
			break;
		case NONE:
			break;
		}
		
		// Move codes: NONE 0, NEXT 1, PREV 2.
		int nMoveType = 0;
		
		switch (moveType) {
		case NEXT:
			nMoveType = 1;
			break;
		case NONE:
			nMoveType = 0;
			break;
		case PREV:
			nMoveType = 2;
			break;
		}
		
		evInterface.ISetRevisionState(nChangeType, nMoveType);
	}
	/**
	 * 변경 내용을 기록할 것인지 여부
	 * @param b
	 */
	@Override
	public void setTrackingEnabled(boolean b) {
		// Re-sends the current review mode so that toggling tracking does not change the display
		// mode.
		int nMode = evInterface.IGetTrackChangesModeInfo().nReviewMode;
		evInterface.ISetTrackChangesMode(b, nMode);
	}
	/**
	 * 변경사항 기록 여부는 유지하고 변경사항 표시 모드를 설정
	 * @param mode 표시 모드
	 */
	@Override
	public void setTraceMode(TRACE_MODE mode) {
		
		boolean bTrack = evInterface.IGetTrackChangesModeInfo().bTrackEnabled;
		// Every enum constant has a case. A null mode throws NullPointerException at the switch
		// before this value is used.
		int nReviewMode = -1;
		
		switch( mode ){
		case ALL_MARKUP:
			nReviewMode = 2;
			break;
			
		case NO_MARKUP:
			nReviewMode = 1;
			break;
			
		case SIMPLE_MARKUP:
			nReviewMode = 0;
			break;
			
		case SOURCE:
			nReviewMode = 3;
			break;
			
		default:
			nReviewMode = -1;
			break;
		}
		
		evInterface.ISetTrackChangesMode(bTrack, nReviewMode);
		
	}
	/**
	 * 변경사항 Delete/Insert 표시 여부를 설정
	 * @param bDelete
	 * @param bInsert
	 */
	@Override
	public void setMarkupVisible(boolean bDelete, boolean bInsert) {
		// Two separate engine calls: kind 0 for delete markup, then kind 1 for insert markup.
		evInterface.ISetTrackMarkupShowState(bDelete, 0);
		evInterface.ISetTrackMarkupShowState(bInsert, 1);
	}
	
}
