package com.privenex.engine.api.trace;

import app.externalapi.DocTypeResolver;

import com.privenex.office.evengine.EV;

/**
 * 편집서비스 - Trace 기능
 */
public abstract class TraceAPI  extends DocTypeResolver {

	/** * 변경사항 모드 설정 enum */
	public enum TRACE_MODE {
        /** * 변경사항 대치 모드 */
        SIMPLE_MARKUP,
        /** * 변경사항 보기 없음 */
        NO_MARKUP,
        /** * 변경사항 보기 */
        ALL_MARKUP, 
        /** * 원본 문서 보기 */
        SOURCE
    }		
	
	/**
	 * 변경사항 승인 요청시 사용되는 타입 
	 */
	public enum ACCEPTION_TYPE {
		/** 변경사항에 대한 처리 필요 없음*/
		NONE,
		/**현재 (캐럿위치)변경사항 적용 */
    	ACCEPT_THIS_CHANGES,
    	/**모든 변경사항 적용*/
    	ACCEPT_ALL_CHANGES,
    	/**현재(캐럿위치) 변경사항 취소*/
    	REJECT_THIS_CHANGES,
    	/**모든 변경사항 취소*/
    	REJECT_ALL_CHANGES,
    	/** 표시된 변경사항 적용 */
    	ACCEPT_SHOWN_CHANGES,
    	/** 표시된 변경사항 취소*/
    	REJECT_SHOWN_CHANGES
    }
	
	/**
	 * 변경사항 이동 요청시 사용되는 타입 
	 */
	public enum MOVE_TYPE{
		/**변경사항 이동 X*/
		NONE,
		/**다음 변경사항으로 이동*/
		NEXT,
		/**이전 변경사항으로 이동*/
		PREV 
	}
	
	/**
	 * Change categories reported through TraceChangeInfo.changeType.
	 */
	public enum TRACE_CHANGE_TYPE {
		NONE,
		TEXT_INSERT,
		TEXT_DELETE,
		MEMO_INSERT,
		MEMO_DELETE
	}
	
	
	/**
	 * Non-static inner class, so each instance is tied to a TraceAPI instance. EngineTraceAPI
	 * reuses one instance, so a returned object is overwritten by the next getChangeInfo call.
	 */
	public class TraceChangeInfo {
		/**
		 * 변경사항을 수정한 작성자 이름
		 */
		public String		 author;
		 /**
		  * 변경사항 타입
		  */
		public TRACE_CHANGE_TYPE changeType;
		
		/**
		 * 변경사항 내용
		 */
		public String 	content;
	}
		
    private static volatile TraceAPI instance = null;

    /**
     * Creates the single EngineTraceAPI on the first call. The second null check inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static TraceAPI getInstance() {

        if(instance == null) {
        	synchronized (TraceAPI.class) {
                if (instance == null)
                	instance = new EngineTraceAPI();
        	}
        }
        return instance;
    }
    
	/**
	 * Package-private, so only classes in this package can subclass or construct it. Outside code
	 * goes through getInstance.
	 */
	TraceAPI(){
		
	}
	
	/**
	 * 리뷰어 정보 조회
	 * @param index 리뷰어 인덱스
	 * @param info 리뷰어 정보
	 * @return 엔진 처리 결과
	 */
	public abstract boolean getReviewerInfo(int index, EV.WORD_REVIEWER_INFO info);
	
	/**
	 * Total number of reviewer names the engine reports.
	 */
	public abstract int getReviewerNameCount();
	/**
	 * 문서 변경사항에 대한 정보를 얻는다.(변경사항 내용, 작성자, 변경사항 타입)
	 * @param bNext 이전/다음 변경사항(true:다음, false:이전)
	 * @return TraceChangeInfo
	 */
	public abstract TraceChangeInfo getChangeInfo(boolean bNext);
	
	/**
	 * 현재 변경사항 관련모드에대한 정보를 가져온다.
	 * @return TRACE_MODE
	 */
	public abstract TRACE_MODE getTraceMode();

	/**
	 * 변경사항 메모 Insert를 보여줄지 여부<br>
	 * @return boolean(true:보임, false:보지않음)
	 */
	public abstract boolean isInsertMarkupVisible();
	
	/**
	 * 변경사항 메모 Delete를 보여줄지 여부<br>
	 * @return boolean(true:보임, false:보지않음)
	 */
	public abstract boolean isDeleteMarkupVisible();
	
	/**
	 * 변경사항 내용을 기록할지 여부<br>
	 * @return boolean(true:기록함, false:기록하지않음)
	 */
	public abstract boolean isTrackingEnabled();
	
	/**
	 * 변경사항 기록 여부는 유지하고 리뷰 모드를 설정
	 * @param nView 리뷰 모드 값
	 */
	public abstract void setReviewMode(int nView);
	
	/**
	 * 리뷰어의 변경사항 요소의 표시 여부를 설정
	 * @param nReviewerId 변경사항을 기록한 Reviewer의 ID
	 * @param bState
	 */
	public abstract void setReviewerVisible(int[] nReviewerId, int bState);

	/**
	 * 변경사항 승인/취소 및 이동.
	 * @param acceptionType 적용 타입
	 * @param moveType 이동타입
	 */
	public abstract void applyRevision(ACCEPTION_TYPE acceptionType, MOVE_TYPE moveType);
	/**
	 * 변경 내용을 기록할 것인지 여부
	 * @param b
	 */
	public abstract void setTrackingEnabled(boolean b);
	/**
	 * 변경사항 기록 여부는 유지하고 변경사항 표시 모드를 설정
	 * @param mode 표시 모드
	 */
	public abstract void setTraceMode(TRACE_MODE mode);
	
	/**
	 * 변경사항 Delete/Insert 표시 여부를 설정
	 * @param bDelete
	 * @param bInsert
	 */
	public abstract void setMarkupVisible(boolean bDelete, boolean bInsert);

	// ---- the names the word and hwp editors call these by ----
	public void setTraceEnabled(boolean b) { setTrackingEnabled(b); }
	public void setTrackChanges(boolean b) { setTrackingEnabled(b); }
	public void setReviewModeInfo(int nView) { setReviewMode(nView); }
	public void setShowOptions(boolean bDelete, boolean bInsert) { setMarkupVisible(bDelete, bInsert); }
	public void setMarkupOptions(boolean bDelete, boolean bInsert) { setMarkupVisible(bDelete, bInsert); }
}
