/*
 * Runs the PDF viewer screen: it forwards native engine callbacks (EvInterface) to the UI and
 * keeps a strip of page thumbnails, annotation editors, a property panel and print export in step
 * with the document. Thumbnails load one page at a time. ThumbnailHandler asks the engine for the
 * first unloaded visible page, and GetThumbnailBitmap and OnDrawThumbnailBitmap then schedule the
 * next request, until no unloaded item is left. The current annotation lives in annotationState,
 * which OnSetCurrAnnot or OnSelectAnnots fill and which the editor, the property panel and
 * saveAnnotChanges read. UI work queued with delays goes through messageHandler as message codes 1
 * to 7 handled in handleMessageAction, and results from child activities come back through
 * onActivityResult by request code.
 */
package com.privenex.document.pdf;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileUtils;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.documentfile.provider.DocumentFile;

import com.privenex.common.InputLengthFilter;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.memo.MemoDialog;
import com.privenex.common.message.ToastManager;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.widget.BookmarkNoticeView;
import com.privenex.common.widget.WheelButton;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.controller.DocumentController;
import com.privenex.document.command.DocViewExtFunction;
import com.privenex.document.command.layout.DocumentCloser;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.document.slide.AllocatePageActivity;
import com.privenex.document.slide.HorizontalListView;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.DocumentLaunchInfo;
import com.privenex.office.DocumentSession;
import com.privenex.office.LocalDocumentView;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.DocumentViewListener;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.docview.popup.DocViewCallback;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.TouchTextHelper;
import com.privenex.office.helper.ViewInflaterHelper;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;
import com.privenex.polarisoffice6.common.view.PdfInlineContextPopup;
import com.privenex.polarisoffice6.panel.ContentPanel;
import com.privenex.polarisoffice6.panel.PanelPopupWindow;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.sdk.SdkSettingsHolder;

import app.fileutil.MediaUtils;
import app.fileutil.StoragePaths;
import app.externalapi.ExternalActions;
import app.ui.AppLog;
import app.core.util.DisplayUtil;
import app.core.util.FileUtil;
import app.core.util.TextInputHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PdfEditorFragment extends EvBaseViewerFragment implements EvListener.PdfViewerListener, E.EV_PEN_MODE, E.EV_MOVE_TYPE, AdapterView.OnItemSelectedListener, DocumentViewListener, AbsListView.OnScrollListener, EvListener.PdfWidgetListener {
	/**
	 * Current annotation visibility, pushed to the engine with IAnnotationShow;
	 * annotationsVisiblePrev holds the value from before the latest change so that onAction 57 and
	 * 84 and result 72 can restore it.
	 */
	private boolean									annotationsVisible		= false;
	private boolean									annotationsVisiblePrev	= false;
	public MemoDialog								annotPopup 				= null;
	/**
	 * Set in onDrawBitmap from notyType 61 (penModeActive) and 26 (specialDrawMode);
	 * isSearchPending lets thumbnail requests run only while both are false.
	 */
	private boolean									penModeActive 	= false;
	private boolean									specialDrawMode = false; 

	/**
	 * Last scroll state reported by either thumbnail list; applyOrientation2 resets it to idle
	 * when switching to landscape.
	 */
	private int										scrollState										= SCROLL_STATE_IDLE;			// State of the scroll

	protected ImageButton							thumbnailToggleButton									= null;		// Thumbnail
	/**
	 * Whether the user wants the portrait strip open. hideSlideManage clears it only when
	 * actionClose is true, so a temporary hide (keyboard, rotation) keeps it for later restoring.
	 */
	protected boolean								slideManageShown										= false;			// Flag if the slide manage pane is shown
 	/**
 	 * Set when thumbnails are shown under one specific B2BConfig.company value and cleared when
 	 * the toggle button closes the strip; used to decide whether to reopen the strip after the
 	 * keyboard or a rotation.
 	 */
 	public boolean									keepThumbnailsVisible									= false;
	/**
	 * thumbnailRefreshPending is set when the toggle opens the strip during FIND mode;
	 * thumbnailHidePending is set by adjustThumbnailForKeyboard and cleared by both hide methods,
	 * so the delayed restore there runs only if neither hide happened in the meantime.
	 */
	protected boolean								thumbnailRefreshPending									= false;
	protected boolean								thumbnailHidePending									= false;
	private LinearLayout							portraitThumbnailContainer								= null;
	private PdfThumbnailAdapter						thumbnailAdapter										= null;
	private View									portraitThumbnailView									= null;
	private HorizontalListView						portraitThumbnailList										= null;
	private View									landscapeThumbnailView									= null;
	private ListView								landscapeThumbnailList										= null;
	private TranslateAnimation						thumbnailSlideAnimation									= null;
	/**
	 * Fixed once by the first thumbnail GetThumbnailBitmap receives: a 300x200 request gives 1, a
	 * 200x300 request gives 0. Until then the adapter is treated as portrait.
	 */
	private int										thumbnailOrientation 									= -1;	// -1 : unknown 0 : portrait 1 : landscape

	/**
	 * Annotation being worked on; null when none. OnReceiveAnnot, showAnnotEditor and the property
	 * panel handlers read it, so it must be filled by OnSetCurrAnnot or OnSelectAnnots before
	 * those run, and hiding panels or removing the annotation clears it.
	 */
	private AnnotationState							annotationState											= null;		// State of annotation

 	/**
 	 * Mutable holder for the values the engine reports about one annotation. rect stays in the
 	 * units the engine sent, while viewRect holds view pixels from IPDFMapRectToViewEX for placing
 	 * the large-screen memo popup.
 	 */
 	class AnnotationState {
		public int		pageNum;
		public int		annotIndex;
		public int		annotFlag;
		public RectF	rect		= new RectF();
		public String	contents;
		public long		handle;
		public int		type;
		public long		color;
		public float	thickness;
		public long		fillColor;
		public Rect		viewRect	= new Rect();
	}

	/**
	 * Position of the last accepted single tap; createStickyNote asks the engine to create the
	 * note at this point.
	 */
	private int									tapX													= 0;
	private int									tapY													= 0;
	/**
	 * OnPDFHyperLink sets both. The next OnSingleTap only clears hyperLinkPending, so the tap that
	 * triggered the link menu does not also open the tap menu; the tap after that clears
	 * hyperLinkUrl, and openHyperLink needs it non-null.
	 */
	private String								hyperLinkUrl												= null;
	private Boolean								hyperLinkPending 										= Boolean.FALSE;
	private View								annotView 												= null;
	private EditText							annotEditText 											= null;
	private WheelButton							thicknessWheel 											= null;
	private float 								penThickness 											= 2.0f;
	private CommonPanelColor					penColorPanel 											= null;
	private CommonPanelColor					fillColorPanel 											= null;
	private LinearLayout						propertyPanel 											= null;
	private FrameLayout							annotEditContainer										= null;
	/**
	 * Set by onAction: 275 gives 14, 278 gives 1, 279 gives 9 and 280 gives 0. The pen controller
	 * is enabled only at 1, OnSelectAnnots acts only at 9, and OnReceiveAnnot opens the editor at
	 * 14.
	 */
	private int									annotMode												= 0;
	/**
	 * Either 1 or 2: setSinglePageMode moves 1 to 2 and resetPageMode moves 2 to 1, each telling
	 * the engine. Results 60 and 71 resend it to the engine.
	 */
	private int									pageMode												= 1;
	/**
	 * While true, taps, hyperlinks and annotation callbacks are ignored; releaseResources and a
	 * non-OK result for request 12 reset it to false.
	 */
	private boolean								engineBusy 												= false;
	private boolean								hyperLinkTapped 										= false;
	/**
	 * Which clipboard action the next onEditCopyCut performs: 2 cut, 3 copy, 4 paste, set by the
	 * request methods and reset to 0 once used; 0 hands the callback to docFunction instead.
	 */
	private int									pendingEditCommand;
	/**
	 * Presentation pointer and marker settings: defaults are set in onActivityCreated, sent to the
	 * presentation activity and read back from its result in applyPresentationSettings.
	 */
	private int									pointerColor;
	private int									markerThickness;
	private int									markerColor;
	private int									markerType;
	/**
	 * Set when a presentation starts on a dirty document; applyPresentationSettings then sets view
	 * mode 6 once and clears it.
	 */
	private boolean								startPresentationOnResume;
	private BookmarkNoticeView 					pageInfoPopup;
	private int									bookmarkPage;
	private String								pendingSaveFileName;
	/**
	 * Guards onDocumentLoaded so its permission checks and toasts run only once per fragment
	 * instance.
	 */
	boolean 									printStarted 											= false;
	/**
	 * Cleared in onDocumentLoaded when the PDF forbids adding notes; it then makes the note
	 * editors read-only and stops isAnnotationModified from reporting engine changes.
	 */
	public boolean								annotationsAddable 										= true;
	private boolean								initialized 											= false;
	/**
	 * Handler holding only a weak reference to this fragment; onDestroy sets it to null, which is
	 * why every caller checks for null before posting.
	 */
	protected FragmentHandler					messageHandler 		= new FragmentHandler(this);
	/**
	 * Export files gathered by onPrintMode; onPrintedCount copies them out only when their count
	 * equals the total the engine reports.
	 */
	private List<String> 						printFiles 											= null;
	private ThumbnailHandler					thumbnailHandler 										= new ThumbnailHandler();
	/**
	 * Hides the portrait strip only when the slide-out animation ends, so the strip stays visible
	 * while it slides instead of vanishing at once.
	 */
	private Animation.AnimationListener			hideThumbnailListener 						= new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {}
		@Override
		public void onAnimationRepeat(Animation animation) {}
		@Override
		public void onAnimationEnd(Animation animation) {
			if (portraitThumbnailContainer != null) {
				portraitThumbnailContainer.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Same pattern for the small-screen annotation view after hideAnnotPanel starts its slide-out.
	 */
	private Animation.AnimationListener		hideAnnotListener 						= new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {}
		@Override
		public void onAnimationRepeat(Animation animation) {}
		@Override
		public void onAnimationEnd(Animation animation) {
			if (annotView != null) {
				annotView.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Set when the keyboard forced an open portrait strip closed; the delayed runnable in
	 * adjustThumbnailForKeyboard reads it to mark the strip as shown again.
	 */
	protected boolean						pendingSlideShowRestore							= false;

	/**
	 * The portrait strip wins when both are visible; returns null when neither is visible, which
	 * makes the page finders below return 0 and stops thumbnail loading.
	 */
	private AdapterView<ListAdapter> getVisibleThumbnailList() {
		if (portraitThumbnailContainer.getVisibility() == View.VISIBLE) {
			return portraitThumbnailList;
		} else if (landscapeThumbnailView.getVisibility() == View.VISIBLE) {
			if (landscapeThumbnailList instanceof ListView) {
				return landscapeThumbnailList;
			}
		}
		return null;
	}
	
	/**
	 * Builds the note editor lazily. Large screens use a MemoDialog positioned at
	 * annotationState.viewRect; other screens inflate the stub once and configure the inline
	 * EditText. In both cases the editor is read-only when notes are not addable or
	 * B2BConfig.isAllowedByFlagG() is true.
	 */
	private void initAnnotView() {
		if(DisplayUtil.isLargeScreen(getActivity())) {
			if(annotPopup == null) {
				annotPopup = new MemoDialog(this, new MemoDialog.MemoListener() {
					@Override
					public void onPrev() {}
					@Override
					public void onNext() {}
					@Override
					public void onDismiss() {
						hideAnnotPanel(true);
					}
				});
			}
			// The popup is created even when there is no annotation, so later calls reuse it; only
			// the show is skipped.
			if( annotationState == null )
				return;			
			// Gives the popup non-null text and lets saveAnnotChanges compare against a string
			// rather than null.
			if(annotationState.contents == null){
				annotationState.contents = "";
			}			
			annotPopup.show(null, annotationState.contents, annotationState.viewRect.left, annotationState.viewRect.top, annotationState.viewRect.right, annotationState.viewRect.bottom, 0);
			
			if(annotationsAddable == false || B2BConfig.isAllowedByFlagG()) {
				annotPopup.setEditable(false);
			}
		} else {
			ViewStub stub = (ViewStub)findViewById(IdRes.stub_pdf_annot_view);
			if (stub != null) {
				stub.inflate();
			}
			annotView = findViewById(IdRes.pdf_annot_view);
			annotEditContainer = (FrameLayout)findViewById(IdRes.editAnnot);

			// The listener reads annotEditText at touch time, so assigning that field a few lines
			// later is fine; every action other than down and up is reported as handled.
			annotEditContainer.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// only down and up events are handed to the edit text
					return (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP) || annotEditText.onTouchEvent(event);
				}
			});

			annotEditText = (EditText)findViewById(IdRes.pdf_annot_edittext);
			Locale currentLocale = getResources().getConfiguration().locale;
			// Right-to-left locales anchor the note text at the top right.
			if (DisplayUtil.isRtlLocale(currentLocale)) {
				annotEditText.setGravity(Gravity.TOP| Gravity.RIGHT);
			}
			// Limits a note to 1024 characters through the filter set on the EditText.
			InputLengthFilter inputLimit = new InputLengthFilter(getActivity());
			inputLimit.setMaxLength( 1024 );
			annotEditText.setFilters( inputLimit.getFilters() );	
			if(annotationsAddable == false || B2BConfig.isAllowedByFlagG()) {
				annotEditText.setFocusable(false);
			}
		}
	}

	/**
	 * Empties the adapter before reload(true), because reloadThumbnails appends one placeholder
	 * per page and would otherwise double the list. Callers use this when annotation visibility
	 * changes, since thumbnails show annotations.
	 */
	private void createPageThumbnailList() {
		AppLog.logDebug("ThumbnailRequester", "onCreatePageThumbnailList() Call");
		if (thumbnailAdapter != null) {
			thumbnailAdapter.clearItems();
		}
		reloadThumbnails(true);
	}

	/**
	 * Restores engine state after returning from a presentation: resends the surface size with 1
	 * for landscape and 0 otherwise, reapplies pageMode, reads back pointer and marker options
	 * with resource defaults, and resets the pen to mode 0, red, transparency 100.
	 */
	private void applyPresentationSettings(Intent data) {
		int oriState = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0);
		evInterface.IChangeScreen(oriState, surfaceView.getWidth(), surfaceView.getHeight(), 0);
		EvInterface.getInterface().ISetPageMode(pageMode);

		if (data != null) {			
			int defaultPointerColor = getResources().getColor(ColorRes.slideshow_pointer_color01);
			int defaultMarkerColor = getResources().getColor(ColorRes.marker_color01);
			
			pointerColor = data.getIntExtra("POINTER_COLOR", defaultPointerColor);
			markerThickness = data.getIntExtra("MARKER_THICKNESS", 5);
			markerColor = data.getIntExtra("MARKER_COLOR", defaultMarkerColor);
			markerType = data.getIntExtra("MARKER_TYPE", 0);	
			
			// With no PEN_SHOW extra, the engine's current show state is kept.
			annotationsVisible = data.getBooleanExtra("PEN_SHOW", evInterface.IGetPDFAnnotationShow());
		}
		EvInterface.getInterface().ISetPenMode(0, true);
		EvInterface.getInterface().ISetPenColor(Color.RED);
		EvInterface.getInterface().ISetPenTransparency(100);
		
		if (startPresentationOnResume == true) {
			EvInterface.getInterface().ISetViewMode(6);
			startPresentationOnResume = false;
		}
	}

	/**
	 * Sets the item layout for the current orientation. With reload true it appends one unloaded
	 * item per page, so a 12-page document gains 12 items, then attaches the list for that
	 * orientation. With reload false it only binds the adapter if missing, restores the selection
	 * and notifies.
	 */
	private void reloadThumbnails(boolean reload) {
		if (thumbnailAdapter instanceof PdfThumbnailAdapter) {
			long pEvInterface = 0;
			if (evInterface != null) {
				pEvInterface = evInterface.getJNIInterfaceHandleValue();
			}
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				thumbnailAdapter.setLayout(pEvInterface, LayoutIds.pdf_page_listitem, new int[] {
					IdRes.pdf_page_listitem_view,
					IdRes.pdf_page_listitem_image,
					IdRes.pdf_page_listitem_pagenum,
					IdRes.pdf_page_listitem_image_port
				});
			} else {
				thumbnailAdapter.setLayout(pEvInterface, LayoutIds.pdf_page_listitem_land, new int[] {
					IdRes.pdf_page_listitem_view,
					IdRes.pdf_page_listitem_image,
					IdRes.pdf_page_listitem_pagenum,
					IdRes.pdf_page_listitem_image_port
				});
			}
			if (reload == true) {
				for (int i = 0; i < evInterface.IGetConfig().nTotalPages; i++) {
					thumbnailAdapter.add(new ThumbnailItem(false, null));
				}
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					attachThumbnailList(landscapeThumbnailList);
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					// The portrait strip is attached only when already visible; otherwise message
					// 3 attaches it when it is shown.
					if (portraitThumbnailContainer.getVisibility() == View.VISIBLE) {
						attachThumbnailList(portraitThumbnailList);
					}
				}
			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (landscapeThumbnailList instanceof ListView) {
						if (landscapeThumbnailList.getAdapter() == null) {
							landscapeThumbnailList.setAdapter(thumbnailAdapter);
						}
						landscapeThumbnailList.setSelection(thumbnailAdapter.getSelectedPosition());
					}
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (portraitThumbnailList instanceof HorizontalListView) {
						if (portraitThumbnailList.getAdapter() == null) {
							portraitThumbnailList.setAdapter(thumbnailAdapter);
						}
						portraitThumbnailList.setSelection(thumbnailAdapter.getSelectedPosition());
					}
				}
				thumbnailAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Called on every onDrawBitmap. The adapter selection is 0-based, so selection 4 means page 5;
	 * if the engine is on page 7 the selection moves to index 6. When the page is unchanged and
	 * has no annotations it returns early so plain redraws do not queue thumbnail requests.
	 */
	private void syncCurrentThumbnail() {
		if (thumbnailAdapter instanceof PdfThumbnailAdapter) {
			int currThumb = thumbnailAdapter.getSelectedPosition() + 1;
			int currPage = evInterface.IGetConfig().nCurPage;
			if (currThumb == currPage) {
				if (!evInterface.IHasPDFAnnotsForPage(currPage)) {
					return;
				}
			} else {
				thumbnailAdapter.setSelected(currPage - 1, true);
				if (landscapeThumbnailView.getVisibility() == View.VISIBLE) {
					landscapeThumbnailList.setSelection(thumbnailAdapter.getSelectedPosition());
				}
				if (portraitThumbnailContainer.getVisibility() == View.VISIBLE) {
					portraitThumbnailList.setSelectedItem(thumbnailAdapter.getSelectedPosition());
				}
			}
			// Restarts loading 100 ms later with the refreshing flag cleared, so a stale in-flight
			// flag does not block the new request.
			thumbnailHandler.cancelHideTimer();
			thumbnailHandler.setRefreshing(false);
			thumbnailHandler.requestDelayed(100);
		}
	}

	/**
	 * Selects the engine's current page without notifying, schedules a thumbnail request in 250 ms
	 * and binds the adapter. The horizontal list gets its selection after the same 250 ms, the
	 * vertical list on the next message loop pass. Any null argument or field, such as
	 * messageHandler after onDestroy, makes it a no-op.
	 */
	private void attachThumbnailList(final AdapterView<ListAdapter> list) {
		if (list == null || thumbnailAdapter == null || evInterface == null || messageHandler == null) return;
		if (thumbnailAdapter instanceof PdfThumbnailAdapter) {
			thumbnailAdapter.setSelected(evInterface.IGetConfig().nCurPage - 1, false);

			thumbnailHandler.setEraseMode(false);
			thumbnailHandler.requestDelayed(250);
			list.setAdapter(thumbnailAdapter);
			if (list instanceof HorizontalListView) {
				messageHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (thumbnailAdapter != null) {
							((HorizontalListView)list).setSelectedItem(thumbnailAdapter.getSelectedPosition());
						}
					}
				}, 250);
			} else {
				messageHandler.post(new Runnable() {
					@Override
					public void run() {
						if (list != null && thumbnailAdapter != null) {
							list.setSelection(thumbnailAdapter.getSelectedPosition());
						}
					}
				});
			}
		}
	}

	private void refreshPageThumbnail(int page) {
		refreshThumbnails(new int[] {page});
	}

	/**
	 * Builds the 1-based page list 1..n for refreshThumbnails; without an engine nothing is
	 * refreshed.
	 */
	private void refreshAllThumbnails() {
		if (evInterface != null) {
			int totalPageCount = evInterface.IGetConfig().nTotalPages;
			int[] pages = new int[totalPageCount];
			for (int i = 0; i < totalPageCount; i++) {
				pages[i] = i + 1;
			}
			refreshThumbnails(pages);
		}
	}

	/**
	 * Marks the pages as unloaded and schedules a request in 250 ms; clearing refreshing first
	 * lets the request run even if an earlier one never answered.
	 */
	private void refreshThumbnails(int[] pages) {
		if (pages == null) {
			return;
		}

		if (thumbnailAdapter != null) {
			markItemsDirty(pages, thumbnailAdapter);
		}

		thumbnailHandler.setRefreshing(false);
		thumbnailHandler.requestDelayed(250);
	}

	/**
	 * Turns 1-based page numbers into adapter indexes and skips out-of-range ones: page 0 gives -1
	 * and is ignored, and so is page 13 in a 12-item list.
	 */
	private void markItemsDirty(int[] pages, BaseAdapter adapter) {
		if (adapter != null && pages != null) {
			for (int page : pages) {
				int index = page - 1;
				if (index >= 0 && index < adapter.getCount()) {
					ThumbnailItem item = (ThumbnailItem) adapter.getItem(index);
					if (item != null) {
						item.setLoaded(false);
					}
				}
			}
		}
	}

	/**
	 * Runs continueAfterSave directly when the engine reports no unsaved, saveable changes. With
	 * auto-save on it sends ON_SAVE without storing fileName; otherwise a dialog asks, and both
	 * buttons store fileName first, OK then saving and No continuing without saving.
	 */
	private void checkSaveBeforeAction(final String fileName) {
		if (evInterface != null && evInterface.IPDFUpdated() && evInterface.IIsPDFSaveAble()) {
			if (SdkSettingsHolder.getInstance().getConfig().saveOptions.isAutoSave()) {
				onActivityMessage(PhBaseDefine.ActivityMsg.ON_SAVE, 0, 0, 0, 0);
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setMessage(SdkSettingsHolder.getInstance().getConfig().saveOptions.getSaveMessage(fileName));
				alert.setPositiveButton(StringIds.cm_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pendingSaveFileName = fileName;
						dialog.dismiss();
						onActivityMessage(PhBaseDefine.ActivityMsg.ON_SAVE, 0, 0, 0, 0);
					}
				});
				alert.setNegativeButton(StringIds.cm_btn_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						pendingSaveFileName = fileName;
						continueAfterSave();
					}
				});
				alert.create().show();
			}
		} else {
			continueAfterSave();
		}
	}

	/**
	 * Runs through message 6 once thumbnailOrientation is known. Item layout follows the
	 * orientation every time, but the container sizes (126.66 dp strip, 106 dp side list) are
	 * applied only for portrait pages.
	 */
	private void updateThumbnailLayout() {
		if (thumbnailAdapter != null) {
			thumbnailAdapter.setPortrait(thumbnailOrientation != 1);
		}

		portraitThumbnailList.setItemLayout(false, thumbnailOrientation == 1, true);
		if(thumbnailOrientation == 0) {		
			LinearLayout.LayoutParams paramContainer = (LinearLayout.LayoutParams) portraitThumbnailView.getLayoutParams();
			paramContainer.width =  ViewGroup.LayoutParams.MATCH_PARENT; 
			paramContainer.height = DisplayUtil.dpToPx(getActivity(), 126.66f);
			portraitThumbnailView.setLayoutParams(paramContainer);

			RelativeLayout.LayoutParams paramContainer2 = (RelativeLayout.LayoutParams) landscapeThumbnailView.getLayoutParams();
			paramContainer2.width = DisplayUtil.dpToPx(getActivity(), 106.0f);
			paramContainer2.height = ViewGroup.LayoutParams.MATCH_PARENT;
			landscapeThumbnailView.setLayoutParams(paramContainer2);
		}
	}

	/**
	 * The property panel is 203 dp high in landscape and 300 dp in portrait; any other orientation
	 * value leaves it as it was.
	 */
	private void updatePropertyPanelHeight() {
		if( propertyPanel == null ) return;

		LinearLayout.LayoutParams propertyPanelParam = (LinearLayout.LayoutParams)propertyPanel.getLayoutParams();
		if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			propertyPanelParam.height = (int)DisplayUtil.dpToPxFloat(getActivity(), 203.0f);
			propertyPanel.setLayoutParams( propertyPanelParam );
		} else if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
			propertyPanelParam.height = (int)DisplayUtil.dpToPxFloat(getActivity(), 300.0f);
			propertyPanel.setLayoutParams( propertyPanelParam );
		}
	}
	
	/**
	 * Despite its name, returns the 1-based number of the first list item whose thumbnail is not
	 * loaded, scanning the whole list; 0 means all are loaded or no list is visible.
	 * ThumbnailHandler uses it for message 1.
	 */
	private int getFirstPageWithoutAnnot() {
		final AdapterView<ListAdapter> list = getVisibleThumbnailList();
		if (list != null) {
			for (int i = 0; i < list.getCount(); i++) {
				final ThumbnailItem item = (ThumbnailItem)list.getItemAtPosition(i);

				if (item != null && item.isLoaded() == false) {
					return i + 1;
				}
			}
		}
		return 0;
	}

	/**
	 * Same search limited to the visible range, so on-screen pages load first: with positions 3 to
	 * 8 visible, 3 and 4 loaded and 5 not, it returns 6.
	 */
	private int getVisiblePageWithoutAnnot() {
		final AdapterView<ListAdapter> list = getVisibleThumbnailList();
		if (list != null) {
			for (int i = list.getFirstVisiblePosition(); i <= list.getLastVisiblePosition(); i++) {
				final ThumbnailItem item = (ThumbnailItem)list.getItemAtPosition(i);

				if (item != null && item.isLoaded() == false) {
					return i + 1;
				}
			}
		}
		return 0;
	}

	public boolean isHyperLinkTapped() {
		return hyperLinkTapped;
	}
	
	public int getPageMode(){
		return pageMode;
	}
	
	public int getAnnotMode(){
		return annotMode;
	}

	/**
	 * Always returns 1. Type 3 hides the keyboard and closes the note view, keeping the screen
	 * size when annotMode is 14; type 5 adjusts the strip for the keyboard before the base class
	 * runs; type 48 handles keys without calling the base class.
	 */
	@Override
	public int onViewEvent(int notyType, int param1, int param2, int param3, int param4, Object object) {
		switch (notyType) {
			case 3:
				if (annotEditText != null) {
					TouchTextHelper.hideKeyboard(getActivity(), annotEditText.getWindowToken());
				}
				if (annotView != null && annotView.getVisibility() == View.VISIBLE) {
					if (annotMode != 14) {
						hideAnnotPanel(true);
					} else {
						hideAnnotPanel(false);
					}
				}
				break;
			case 5:
				adjustThumbnailForKeyboard(param1, param2, param3, param4);
				super.onViewEvent(notyType, param1, param2, param3, param4, object);
				// The layout request is posted so it runs after the base class has applied its own
				// layout change.
				if (portraitThumbnailContainer.getVisibility() == View.VISIBLE) {
					portraitThumbnailContainer.post(new Runnable() {
						@Override
						public void run() {
							portraitThumbnailContainer.requestLayout();
						}
					});
				}
				break;
			case 9:
				if (actionBar != null && getBaseView().getGestureProc().getContextMenu().isShowing()) {
					getBaseView().getGestureProc().getContextMenu().dismiss();
				}
				super.onViewEvent(notyType, param1, param2, param3, param4, object);
				break;
			case 12:
				onSurfaceResized(param1, param2, param3, param4);
				super.onViewEvent(notyType, param1, param2, param3, param4, object);
				break;
			case 48:
				handleKeyEvent((KeyEvent) object);
				break;
			default:
				super.onViewEvent(notyType, param1, param2, param3, param4, object);
				break;
		}

		return 1;
	}

	/**
	 * Swiping needs pen type 0, the base class's consent and, under one specific B2BConfig.company
	 * value, a pageMode other than 2.
	 */
	@Override
	public boolean canSwipe(boolean notReady) {
		return EvInterface.getInterface().IGetPenType() == 0 && (B2BConfig.company != B2BConfig.COMPANY_LIST.KB_VIEWER || this.pageMode != 2) && super.canSwipe(notReady);
	}

	@Override
	public boolean isModified() {
		return super.isModified() || isAnnotationModified();
	}

	/**
	 * Engine updates count as modifications only when notes may be added.
	 */
	protected boolean isAnnotationModified() {
		return annotationsAddable && EvInterface.getInterface().IPDFUpdated();
	}

	public int getCurrentThumbnailPage() {
		return getVisiblePageWithoutAnnot();
	}
	
	public boolean hasAnnotText() {
		if (annotationState != null) {
			return !TextUtils.isEmpty(annotationState.contents);
		}
		return false;
	}
	
	/**
	 * Engine callback asking for a bitmap to draw page nPage into. A cached bitmap of another size
	 * is recycled and replaced, so a 150x200 cache for a 200x150 request gets a new RGB_565
	 * bitmap. The bitmap is stored as loaded before being returned; width or height 0 returns
	 * null.
	 */
	@Override
	public Bitmap GetThumbnailBitmap(int nPage, int nWidth, int nHeight) {
		Bitmap bmp = null;
		if (nWidth != 0 && nHeight != 0) {
			AppLog.logDebug("PdfEditorFragment", "GetThumbnailBitmap pageNum:" + nPage);
			// image cache
			bmp = thumbnailAdapter.getBitmap(nPage - 1);
			if (bmp != null) {
				if (bmp.getWidth() != nWidth || bmp.getHeight() != nHeight) {
					try {
						bmp.recycle();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						bmp = null;
					}
				}
			}
			if (bmp == null) {
				bmp = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
			}
			thumbnailAdapter.setThumbnail(nPage - 1, Boolean.TRUE, bmp);
			thumbnailAdapter.notifyDataSetChanged();
			// The first thumbnail decides page orientation, and message 6 then relayouts the lists
			// 100 ms later.
			if (thumbnailOrientation == -1) {
				thumbnailOrientation = (nWidth > nHeight) ? 1 : 0;
				if (messageHandler != null) {
					messageHandler.sendEmptyMessageDelayed(6, 100);
				}
			}
			return bmp;
		}
		AppLog.logDebug("PdfEditorFragment", "GetThumbnailBitmap fail : " + nPage);
		return null;
	}

	/*
	 * Annotation methods
	 */
	public void hideAnnotPanel(boolean screenChange) {
		// Calls saveAnnotChanges before clearing annotationState, since saving reads that state.
		// Large screens hide the keyboard 100 ms later from a one-shot Timer; small screens slide
		// the view out, tell the engine to leave the annotation with command 3 and, if
		// screenChange, resend the view size.
		if(DisplayUtil.isLargeScreen(getActivity()) == true) {
			if(annotPopup != null) {
				saveAnnotChanges();
				annotationState = null;
				final Timer timer = new Timer();
		    	timer.schedule(new TimerTask() {
		    		@Override
		    		public void run() {
		    			TextInputHelper.hideSoftInput(getActivity());
		    			timer.cancel();
		    		}
		    	}, 100);
			}
		} else if (annotView != null && annotView.getVisibility() == View.VISIBLE) {
			saveAnnotChanges();
			slideOutAnimation.setAnimationListener(hideAnnotListener);
			annotView.startAnimation(slideOutAnimation);
			annotationState = null;
			
			TextInputHelper.hideSoftInput(getActivity());
			
			evInterface.IGotoAnnotation(3, 0, 0, 0, 0, 0, 0, 0, false);
			
			if (screenChange) {
				evInterface.IChangeScreen(0, findViewById(IdRes.EvBaseView).getWidth(), findViewById(IdRes.EvBaseView).getHeight(), 0);
			}
		}
	}

	public boolean isAnnotViewShown() {
		return annotView != null && annotView.getVisibility() == View.VISIBLE;
	}

	public boolean isAnnotationShown() {
		return annotationsVisible;
	}

	/**
	 * Does nothing without an annotation or when B2BConfig.isAllowedByFlagG() is true. Copies the
	 * editor text into contents when contents is null or differs, writes contents and both colors
	 * to the engine, sets the pen color for any type but 26 (transparency 0 for color 0, else 100)
	 * and refreshes that page's thumbnail.
	 */
	public void saveAnnotChanges() {
		if (annotationState == null) {
			return;
		}
		if(B2BConfig.isAllowedByFlagG()) {
			return;
		}
		if(DisplayUtil.isLargeScreen(getActivity()) == true) {
			if(annotationState == null || annotationState.contents == null) {
				annotationState.contents = annotPopup.getText(); 
			} else if (annotationState != null && annotationState.contents != null) {
				if (annotPopup != null && annotPopup.getText().compareTo(annotationState.contents) != 0) {
					annotationState.contents = annotPopup.getText();
				}
			}
		} else {
			if(annotationState == null || annotationState.contents == null) {
				annotationState.contents = annotEditText.getText().toString(); 
			} else if (annotationState != null && annotationState.contents != null) {
				if (annotEditText != null && annotEditText.getText().toString().compareTo(annotationState.contents) != 0) {
					annotationState.contents = annotEditText.getText().toString();
				}
			}
		}
		evInterface.IModifyPDFAnnotation(annotationState.handle, annotationState.contents, annotationState.color, annotationState.fillColor);		
		if(annotationState.type != 26) {
			if (annotationState.color == 0) {
				evInterface.ISetPenColor((int)annotationState.color, 0, 0);
			} else {
				evInterface.ISetPenColor((int)annotationState.color, 0, 100);
			}
		}
		refreshPageThumbnail(annotationState.pageNum);
	}

	/*
	 * Size methods
	 */
	private float getThumbnailSize() {
		// Requested thumbnail edge in dp; ThumbnailHandler converts it to pixels for both width
		// and height.
		return 212.0f;
	}

	/**
	 * Portrait only. A keyboard is assumed when width is unchanged and height dropped by more than
	 * the toggle height plus 100 dp: with a 48 px button and 300 px for 100 dp, a 900 px drop
	 * qualifies. The strip is then closed but remembered through pendingSlideShowRestore.
	 */
	protected void onSurfaceResized(int oldW, int oldH, int w, int h) {
		pendingSlideShowRestore = false;
		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			boolean bInIME = oldW == w && oldH > h && oldH - h > (thumbnailToggleButton.getHeight() + DisplayUtil.dpToPx(getActivity(), 100.0f));
			if (bInIME) {
				hideSlideToggle();
				AppLog.logInfo("PdfEditorFragment", "***onBeforeSurfaceChanged calling onShowPSlideManage(false)");
				if (slideManageShown) {
					pendingSlideShowRestore = true;
					hideSlideManage(true, false);
				}
				if (keepThumbnailsVisible && B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER) {
					showSlideToggle();
					showPortraitThumbnails();
				}
			}

			// On a width change, a surface nearly as tall as the screen means the keyboard is
			// gone, so the toggle, and the strip if the user had it open, come back.
			if (w != oldW) {
				Display display = getHostWindowManager().getDefaultDisplay();
				Point screenSize = new Point();
				display.getSize(screenSize);
				bInIME = screenSize.y - h < thumbnailToggleButton.getHeight() + DisplayUtil.dpToPx(getActivity(), 100.0F);
				if (bInIME) {					
					showSlideToggle();
					if (slideManageShown) {
						showPortraitThumbnails();
					}
				}
			}
		}
	}

	@Override
	public InlineContextPopup createEngineTask() {
		if (engineTask == null) {
			engineTask = new PdfInlineContextPopup(this, baseView);
		}
		return engineTask;
	}

	public void openBookmarks() {
		int currentPage = ((LocalDocumentView)docInfo).getCurrentPage();

		Intent intent = new Intent(getActivity(), PdfBookmarkActivity.class);
		intent.putExtra("INTCMD", currentPage);
		startActivity(intent);
	}

	public void resetPageMode() {
		if (pageMode == 2) {
			pageMode = 1;
			evInterface.ISetPageMode(1);
		}
	}

	/**
	 * A screen change may drop an in-flight thumbnail request, so one still marked refreshing is
	 * cleared and retried after 500 ms.
	 */
	@Override
	public void OnChangeScreenEnd() {
		AppLog.logDebug("ThumbnailRequester", "OnChangeScreenEnd() Call");
		if (thumbnailHandler.isRefreshing()) {
			thumbnailHandler.setRefreshing(false);
			thumbnailHandler.requestDelayed(500);
		}
	}

	/**
	 * One page finished drawing: cancels the timeout, clears refreshing and asks for the next
	 * unloaded page 100 ms later; the chain ends when no unloaded visible item remains.
	 */
	@Override
	public void OnDrawThumbnailBitmap(int pageNum) {
		thumbnailAdapter.notifyDataSetChanged();
		AppLog.logDebug("PdfEditorFragment", "OnDrawThumbnailBitmap notifyDataSetChanged = " + pageNum);
		thumbnailHandler.cancelHideTimer();
		thumbnailHandler.setRefreshing(false);
		thumbnailHandler.requestDelayed(100);
		AppLog.logDebug("ThumbnailRequester", "OnDrawThumbnailBitmap() Callback : " + pageNum);
	}

	@Override
	public void OnPDFCantThumbnail() {
		AppLog.logDebug("ThumbnailRequester", "OnPDFCantThumbnail() Call");
		thumbnailHandler.setRefreshing(false);
		thumbnailHandler.requestDelayed(500);
	}

	@Override
	public void OnPDFCreateAnnotation(long thisObj, int result, int page, int oldAnnot, int newAnnot, int annotType, String param,
							String font, String author, String contents, int fontSize, int r2, int g2, int b2, float transparency,
							int r1, int g1, int b1, float l, float t, float r, float b) {
		refreshPageThumbnail(page);
	}

	/**
	 * Only active when MediaUtils.FeatureFlags.isRecentFilesEnabled() is true. Stores the link and
	 * marks it pending so the following OnSingleTap is swallowed instead of opening the tap menu.
	 */
	@Override
	public void OnPDFHyperLink(String uri, int left, int top, int right, int bottom) {
		if (MediaUtils.FeatureFlags.isRecentFilesEnabled()) {
			if (engineBusy) {
				return;
			}

			hyperLinkUrl = uri;
			hyperLinkPending = Boolean.TRUE;
			hyperLinkTapped = true;

			((PdfInlineContextPopup)engineTask).showLinkMenu(left, top, right, bottom);
		}
	}

	@Override
	public void OnPDFIdleStatus() {
	}

	/**
	 * Refreshes the moved annotation's page when known, otherwise every page.
	 */
	@Override
	public void OnPDFMoveAnnotation(long pPDF, float left, float top, float right, float bottom) {
		if (annotationState != null && annotationState.pageNum != 0) {
			refreshPageThumbnail(annotationState.pageNum);
		} else {
			refreshAllThumbnails();
		}
	}

	/**
	 * Uses the page of PdfAnnotManager's current item when both it and a page-bearing
	 * annotationState exist, otherwise the state's own page.
	 */
	@Override
	public void OnPDFRemoveAnnotation(boolean result) {
		EV.PDF_ANNOT_ITEM	annotItem = PdfAnnotManager.getInstance().getCurrentItem();

		if (annotItem != null && annotationState != null && annotationState.pageNum != 0) {
			refreshPageThumbnail(annotItem.nPageNum);
		} else if (annotationState != null) {
			refreshPageThumbnail(annotationState.pageNum);
		}

	}

	@Override
	public void OnPDFRemoveAnnotations(boolean result, int[] pages) {
		if (pages != null) {
			refreshThumbnails(pages);
		}
	}

	@Override
	public void OnPDFUndoRedoResult(int undoRedoResult, int[] pages) {
		refreshThumbnails(pages);
	}

	/**
	 * Opens the option chooser only when the PDF allows notes and B2BConfig.isAllowedByFlagG() is
	 * false; otherwise shows a toast.
	 */
	@Override
	public void OnPDFWidgetChoiceAnnotation(int type, EV.PDF_ANNOT_ITEM item, int numberOfOptions, boolean multiSelect) {
		if (evInterface.IIsPDFAddnoteAble() && !B2BConfig.isAllowedByFlagG()) {
			new ChoiceWidgetDialog(evInterface, type, item.pAnnot, numberOfOptions, multiSelect).show(getFragmentManager(), getString(StringIds.cm_btn_select));
		} else {
			ToastManager.instance.showFragmentRes(this, StringIds.pdf_cannot_annot_edit);
		}
	}

	/**
	 * Text field widgets: edit type 3 opens a date picker, 4 a time picker, anything else the text
	 * input dialog. The same permission check as choice widgets applies.
	 */
	@Override
	public void OnPDFWidgetTxtAnnotation(final EV.PDF_ANNOT_ITEM item) {
		if (evInterface.IIsPDFAddnoteAble() && !B2BConfig.isAllowedByFlagG()) {
			switch (item.nEditTextType) {
				case 3:
					Calendar calendar = Calendar.getInstance();
					Date dDate = new Date();

					if (!TextUtils.isEmpty(item.szContents)) {
						String strFormat = item.szEditTextFormat;
						if (!TextUtils.isEmpty(strFormat)) {
							// The "tt" marker becomes the SimpleDateFormat AM/PM letter "a".
							if (strFormat.contains("tt")) {
								strFormat = strFormat.replace("tt", "a");
							}

							// PDF formats use 'm' for month and 'M' for minute, SimpleDateFormat the other way round
							StringBuilder buf = new StringBuilder();
							// Swapping m and M turns a field format such as mm/dd/yyyy into
							// MM/dd/yyyy.
							if (strFormat.toLowerCase().contains("m")) {
								int length = strFormat.length();
								for (int i = 0; i < length; i++) {
									char ch = strFormat.charAt(i);
									if (ch == 'm') {
										buf.append('M');
									} else if (ch == 'M') {
										buf.append('m');
									} else {
										buf.append(ch);
									}
								}
							} else {
								buf.append(strFormat);
							}

							try {
								SimpleDateFormat sdf = new SimpleDateFormat(buf.toString(), Locale.getDefault());
								dDate = sdf.parse(item.szContents);
							} catch (ParseException e) {
								// When the stored text does not parse, a second attempt appends
								// "/" and the current year; if that also fails, dDate stays at the
								// current time.
								try {
									SimpleDateFormat sdf = new SimpleDateFormat(buf.toString(), Locale.getDefault());
									dDate = sdf.parse(item.szContents + "/" + calendar.get(Calendar.YEAR));
								} catch (ParseException e1) {
									AppLog.logStackTrace(e1.getStackTrace());
								}
								AppLog.logStackTrace(e.getStackTrace());
							}
						}

						// Seeds the picker with the parsed value so it opens on the widget's
						// current value.
						calendar.setTime(dDate);
					}

					// The chosen date is formatted with the widget's own format, converted the
					// same way, and written back as the widget text; an empty format uses
					// yyyy.MM.dd.
					DatePickerDialog datePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							Calendar cal = Calendar.getInstance();
							cal.set(year, monthOfYear, dayOfMonth);
							String strFormat = item.szEditTextFormat;
							String strData;

							if (TextUtils.isEmpty(strFormat)) {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
								strData = sdf.format(cal.getTime());
							} else {
								if (strFormat.contains("tt")) {
									strFormat = strFormat.replace("tt", "a");
								}

								StringBuilder buf = new StringBuilder();
								if (strFormat.toLowerCase().contains("m")) {
									int length = strFormat.length();
									for (int i = 0; i < length; i++) {
										char ch = strFormat.charAt(i);
										if (ch == 'm') {
											buf.append('M');
										} else if (ch == 'M') {
											buf.append('m');
										} else {
											buf.append(ch);
										}
									}
								} else {
									buf.append(strFormat);
								}

								SimpleDateFormat sdf = new SimpleDateFormat(buf.toString(), Locale.getDefault());
								strData = sdf.format(cal.getTime());
							}

							evInterface.IModifyPDFAnnotation(item.pAnnot, strData, 0L, 0L);
						}
					}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

					datePicker.show();
					break;
				case 4:
					calendar = Calendar.getInstance();
					dDate = new Date();

					if (!TextUtils.isEmpty(item.szContents)) {
						String strFormat = item.szEditTextFormat;
						if (!TextUtils.isEmpty(strFormat)) {
							if (strFormat.contains("tt")) {
								strFormat = strFormat.replace("tt", "a");
							}

							StringBuilder buf = new StringBuilder();
							if (strFormat.toLowerCase().contains("m")) {
								int length = strFormat.length();
								for (int i = 0; i < length; i++) {
									char ch = strFormat.charAt(i);
									if (ch == 'm') {
										buf.append('M');
									} else if (ch == 'M') {
										buf.append('m');
									} else {
										buf.append(ch);
									}
								}
							} else {
								buf.append(strFormat);
							}

							try {
								SimpleDateFormat sdf = new SimpleDateFormat(buf.toString(), Locale.getDefault());
								dDate = sdf.parse(item.szContents);
							} catch (ParseException e) {
								try {
									SimpleDateFormat sdf = new SimpleDateFormat(buf.toString(), Locale.getDefault());
									dDate = sdf.parse(item.szContents + "/" + calendar.get(Calendar.YEAR));
								} catch (ParseException e1) {
									AppLog.logStackTrace(e1.getStackTrace());
								}
								AppLog.logStackTrace(e.getStackTrace());
							}
						}
						calendar.setTime(dDate);
					}

					// Time picker in 24-hour mode; the result keeps today's date with hour and
					// minute replaced, formatted with the widget format or, when that is empty,
					// with yyyy.MM.dd.
					TimePickerDialog timePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							Calendar cal = Calendar.getInstance();
							cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
							cal.set(Calendar.MINUTE, minute);
							String strFormat = item.szEditTextFormat;
							String strData;

							if (TextUtils.isEmpty(strFormat)) {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
								strData = sdf.format(cal.getTime());
							} else {
								if (strFormat.contains("tt")) {
									strFormat = strFormat.replace("tt", "a");
								}

								StringBuilder buf = new StringBuilder();
								if (strFormat.toLowerCase().contains("m")) {
									int length = strFormat.length();
									for (int i = 0; i < length; i++) {
										char ch = strFormat.charAt(i);
										if (ch == 'm') {
											buf.append('M');
										} else if (ch == 'M') {
											buf.append('m');
										} else {
											buf.append(ch);
										}
									}
								} else {
									buf.append(strFormat);
								}

								SimpleDateFormat sdf = new SimpleDateFormat(buf.toString(), Locale.getDefault());
								strData = sdf.format(cal.getTime());
							}

							evInterface.IModifyPDFAnnotation(item.pAnnot, strData, 0L, 0L);
						}
					}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

					timePicker.show();
					break;
				default:
					AnnotInputDialog txtPop = new AnnotInputDialog(evInterface, item);
					txtPop.show(getFragmentManager(), getString(StringIds.dm_text_input));
					break;
			}
		} else {
			ToastManager.instance.showFragmentRes(this, StringIds.pdf_cannot_annot_edit);
		}
	}

	@Override
	public void OnReadEmbedChart(int pageNumber, int x, int y, boolean triggered) {
	}
	
	/**
	 * Ignored while busy or in FIND mode. Requires annotationState to be set already. annotMode
	 * 14, pen type 14, or pen type 22 on an annotation of type 10 open the editor and reset
	 * annotMode to 0; otherwise the annotation rectangle is mapped to view pixels for the context
	 * menu.
	 */
	@Override
	public void OnReceiveAnnot() {
		if (engineBusy) {
			return;
		}

		if (getActionMode() == PhBaseDefine.PhActionMode.FIND) {
			return;
		}

		boolean showPanel = (annotMode == 14 || EvInterface.getInterface().IGetPenType() == 14);
		boolean drawFreetext = (EvInterface.getInterface().IGetPenType() == 22 && annotationState.type == 10);

		if (showPanel || drawFreetext) {
			showAnnotEditor(true);
			annotMode = 0;			
		} else {
			int[] sc = new int[4];
	 		// Both arrays receive the same mapping; one places the menu, the other becomes
	 		// viewRect for the large-screen memo popup.
	 		evInterface.IPDFMapRectToViewEX(annotationState.handle, sc);
			
			int[] mpRect = new int[4];
			evInterface.IPDFMapRectToViewEX(annotationState.handle, mpRect);
			annotationState.viewRect = new Rect(mpRect[0], mpRect[1], mpRect[2], mpRect[3]);
			((PdfInlineContextPopup)engineTask).showAnnotMenu(sc[0], sc[1], sc[2], sc[3], true);
		}
	}

	@Override
	public void OnReceiveNextAnnot(int examineResult, int annotType, int annotSubtype, int currentPage, String contents, float l,
								   float t, float r, float b, long pAnnot, int newAnnot, int annotRotation) {
	}

	@Override
	public void OnReceivePrevAnnot(int prevExamineResult, int annotType, int annotSubtype, int currentPage, String contents, float l,
							   	   float t, float r, float b, long pAnnot, int newAnnot, int annotRotation) {
	}

	/**
	 * Acts only when annotMode is 9 and neither busy nor in FIND mode. Starts a fresh state and
	 * copies the callback values into rect, color, thickness and fillColor exactly as listed, then
	 * shows the selection menu from the first four values.
	 */
	@Override
	public void OnSelectAnnots(int selectCount, int annotType, int annotSubtype, int annotKind, boolean notable, float pageNumberOrPenSize,
							   boolean hasFillColor, int fillColor, boolean editable, int startPage, boolean resizable, float penSize) {
		if (engineBusy || getActionMode() == PhBaseDefine.PhActionMode.FIND || this.annotMode != 9) {
			return;
		}

		annotationState = new AnnotationState();
		annotationState.rect.left = selectCount;
		annotationState.rect.right = annotSubtype;
		annotationState.rect.top = annotType;
		annotationState.rect.bottom = annotKind;
		annotationState.color = fillColor;
		annotationState.thickness = pageNumberOrPenSize;
		annotationState.fillColor = startPage; 

		((PdfInlineContextPopup)engineTask).showSelectionMenu(selectCount, annotType, annotSubtype, annotKind);
	}

	/**
	 * Reuses the existing state object and overwrites every field with the mapping below;
	 * showAnnotEditor and saveAnnotChanges later hand pageNum, annotIndex, annotFlag, rect and
	 * handle back to the engine.
	 */
	@Override
	public void OnSetCurrAnnot(int state, int selectCount, int annotType, int annotSubtype, int annotKind, float l, float t, float r, float b,
							   String s, long pAnnot, int param, float startPage, int inkCount) {
		if (annotationState == null) {
			annotationState = new AnnotationState();
		}
		annotationState.pageNum = state;
		annotationState.annotIndex = selectCount;
		annotationState.annotFlag = annotType;
		annotationState.rect.left = l;
		annotationState.rect.right = r;
		annotationState.rect.top = t;
		annotationState.rect.bottom = b;
		annotationState.contents = s;
		annotationState.handle = pAnnot;
		annotationState.type = annotSubtype;
		annotationState.color = param;
		annotationState.thickness = startPage;
		annotationState.fillColor = inkCount;
	}

	@Override
	public void OnSetNextAnnot(int callTime, int prevResult, int currentPage, int newCurrentPage, float l, float t, float r, float b,
							   String s, long pPdf, int annotKind, float penSize, int useStamp) {
	}

	@Override
	public void OnSetPrevAnnot(int callTime, int prevResult, int currentPage, int newCurrentPage, float l, float t, float r, float b,
							   String s, long pPdf, int annotKind, float penSize, int useStamp) {
	}

	/**
	 * Ignored while busy or in FIND mode. The first tap after a hyperlink only clears the pending
	 * flag; otherwise a stale link is dropped, the position stored for sticky notes, and the tap
	 * menu shown with a flag that is true for a document that is not dirty.
	 */
	@Override
	public void OnSingleTap(int x, int y) {
		if (engineBusy) {
			return;
		}

		if (getActionMode() == PhBaseDefine.PhActionMode.FIND) {
			return;
		}

		if(hyperLinkPending == true) {
			hyperLinkPending = Boolean.FALSE;
			return;
		} else {
			if(hyperLinkUrl != null) {
				hyperLinkUrl = null;	
			}
		}

		tapX = x;
		tapY = y;
		((PdfInlineContextPopup)engineTask).showTapMenu(x, y, !isDocumentDirty());
	}
	
	/**
	 * Message 7 hides the landscape strip 250 ms later.
	 */
	public void sendSlideToggleDelayed() {
		if(messageHandler != null) {
			messageHandler.sendEmptyMessageDelayed(7, 250);
		}
	}
	
	/**
	 * Returns true only if the button was visible and is now gone.
	 */
	public boolean hideSlideToggle() {
		thumbnailHidePending = false;
		
		boolean bRet = false;
		if(thumbnailToggleButton.getVisibility() == View.VISIBLE) {
			thumbnailToggleButton.setVisibility(View.GONE);	
			bRet = true;
		}	
		
		return bRet;
	}
	
	/**
	 * Returns true when the portrait strip was visible. With setAnimation the GONE state is
	 * applied by hideThumbnailListener when the slide ends; actionClose also clears
	 * slideManageShown so the strip is not restored later.
	 */
	public boolean hideSlideManage(boolean actionClose, boolean setAnimation) {
		thumbnailHidePending = false;

		if (portraitThumbnailContainer.getVisibility() == View.VISIBLE) {
			if (setAnimation) {
				slideOutAnimation.setAnimationListener(hideThumbnailListener);
				portraitThumbnailContainer.startAnimation(slideOutAnimation);
			} else {
				portraitThumbnailContainer.setVisibility(View.GONE);
			}

			if (actionClose) {
				slideManageShown = false;
			}

			thumbnailToggleButton.setImageDrawable(getResources().getDrawable(DrawableRes.slidemanage_open_btn_image));
			thumbnailToggleButton.setContentDescription(getString(StringIds.slide_ani_menu_out));

			return true;
		}

		return false;
	}
	
	/**
	 * Runs its checks once per fragment: warns when printing is forbidden, disables the note
	 * layout when notes are forbidden, turns form widgets off unless configuration and feature
	 * flags allow them, and locks annotation moving when B2BConfig.isAllowedByFlagG() is true.
	 */
	public void onDocumentLoaded() {				
		if (printStarted == false) {
			printStarted = true;
			// warn when the PDF does not permit printing
			boolean printable = evInterface.IIsPDFPrintAble(); 
			if(printable == false) {
				showDialog2(DialogViewType.PDF_CANNOT_PRINTING);
			}
			if(B2BConfig.company == B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE && evInterface.IIsExtractPDFEmbeddedFiles(docInfo.getDocumentPath())) {
				ToastManager.instance.showFragmentRes(this, StringIds.po_msg_not_support_app);			
			}			
			// A PDF that forbids notes removes the annotation layout and clears
			// annotationsAddable. This makes editors read-only and leaves isModified to the base flag.
			if(evInterface.IIsPDFAddnoteAble() == false) {
				actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_ANOTATION_LAYOUT, Boolean.FALSE);
				annotationsAddable = false;
			}			
			if(!B2BConfig.useFormWidget() || !MediaUtils.FeatureFlags.isNotRestrictedD2() || B2BConfig.isAllowedByFlagG()) {
				evInterface.ISetPDFWidgetOnOff(false);
			}					
			if(B2BConfig.isAllowedByFlagG()) {
				evInterface.ISetPDFAnnotationMoveable(false);
			}
			AppLog.logTraceEnd("onLoadComplete", openStartTime);
		}
	}

	/**
	 * Phones pick a page range in AllocatePageActivity under request 66, whose result starts the
	 * presentation; other layouts use a dialog.
	 */
	public void allocatePages() {
		if(DisplayUtil.isPhoneLayout(getActivity())) {
			Intent allocatePageIntent = new Intent(getActivity(), AllocatePageActivity.class);
			allocatePageIntent.putExtra("LAST_PAGE", EvInterface.getInterface().IGetConfig().nTotalPages);
			allocatePageIntent.putExtra("style_type", GUIStyleInfo.StyleType.ePDF.getInt());
			startActivityForResult(allocatePageIntent, 66);
		} else {
			showDialog2(DialogViewType.ALLOCATE_PAGE_PDF, "");
		}
	}

	/**
	 * A dirty document switches the engine to view mode 6 now and is flagged for
	 * applyPresentationSettings. The result arrives as request 71.
	 */
	public void startPresentation(int startPage, int lastPage) {
		if (isDocumentDirty()) {
			startPresentationOnResume = true;
			EvInterface.getInterface().ISetViewMode(6);
		}
				
		Intent intent = new Intent(getActivity(), PdfPresentationActivity.class);		
		intent.putExtra("START_PAGE_NUM", startPage);
		intent.putExtra("LAST_PAGE_NUM", lastPage);
		
		// for laser pointer set color  
		intent.putExtra("POINTER_COLOR",pointerColor);

		// for marker set options		
		intent.putExtra("MARKER_THICKNESS", markerThickness);
		intent.putExtra("MARKER_COLOR", markerColor);
		intent.putExtra("MARKER_TYPE", markerType);
		
		//for pen annotation visible / gone
		intent.putExtra("SHOW_ANNOTATION", annotationsVisible);
		
		startActivityForResult(intent, 71);
	}

	/**
	 * Back press order: nothing while editing a frame; then close the note view; then close the
	 * property panel, which consumes the press on small screens only; then dismiss the context
	 * menu; otherwise the base class handles it.
	 */
	@Override
	public void handleBackAction() {
		if (isEditingFrame() == true) {
			return;
	    }
		
		if(annotEditText != null) {
			TouchTextHelper.hideKeyboard(getActivity(), annotEditText.getWindowToken());
		}
		
		if (annotView != null && annotView.getVisibility() == View.VISIBLE) {
			hideAnnotPanel(true);
			return;
		} else if (propertyPanel != null && propertyPanel.getVisibility() == View.VISIBLE) {
			propertyPanel.setVisibility(View.GONE);
			annotationState= null;
			evInterface.IAnnotationShow(annotationsVisible);
			if(DisplayUtil.isLargeScreen(getActivity()) == false) {
				return;
			}
		}

		if (getBaseView().getGestureProc() != null && getBaseView().getGestureProc().getContextMenu().isShowing()) {
			getBaseView().getGestureProc().getContextMenu().dismiss();
			return;
		}
		super.handleBackAction();
	}

	/**
	 * The new value always differs from the previous one, so the thumbnails are rebuilt on every
	 * toggle.
	 */
	public void toggleAnnotations() {
		annotationsVisiblePrev = annotationsVisible;
		annotationsVisible = !annotationsVisible;
							
		evInterface.IAnnotationShow(annotationsVisible);
		if (annotationsVisible == false) {
		    hideAnnotPanel(true);
		}
		if (annotationsVisiblePrev != annotationsVisible) {
			createPageThumbnailList();
		}
	}

	/**
	 * Only when the thumbnail panel is enabled and the side list is hidden: the background change
	 * goes first and message 4 slides the list in 250 ms later.
	 */
	public void showLandscapeThumbnails() {
		if (B2BConfig.useThumbnailPanel() && landscapeThumbnailView.getVisibility() == View.GONE) {
			onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			if (messageHandler != null) {
				messageHandler.sendEmptyMessageDelayed(4, 250);
			}
			if (B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER) {
				keepThumbnailsVisible = true;
			}
		}
	}

	@Override
	public void hideKeyboard(boolean isDocEdit) {
		super.hideKeyboard(isDocEdit);
	}

	/**
	 * The previous visibility lets result 72 tell whether annotations were hidden before the list
	 * opened.
	 */
	public void openAnnotList() {
		annotationsVisiblePrev = annotationsVisible;

		Intent intent = new Intent(getActivity(), PdfAnnotListActivity.class);
		startActivityForResult(intent, 72);
	}
	
	/**
	 * Returns true whenever the button was not visible, even when configuration keeps it hidden.
	 */
	public boolean showSlideToggle() {
		boolean bOpened = false;
		if (thumbnailToggleButton.getVisibility() != View.VISIBLE) {
			if (B2BConfig.useThumbnailPanel()) {
				thumbnailToggleButton.setVisibility(View.VISIBLE);
			}
			bOpened = true;
		}
		return bOpened;
	}

	@Override
	public void showKeyboard() {
		super.showKeyboard();
		hideAnnotPanel(true);
	}

	/**
	 * Result of the color picker. In PEN_OPTION mode the color goes straight to the engine pen;
	 * otherwise it is saved as a recent color, type 8 updates the fill panel and engine fill
	 * color, and other types update only the pen panel. annotationState is changed unless
	 * annotMode is 9.
	 */
	public void applyPenOptions(Intent data) {
		// get pen's properties
		int type = data.getIntExtra("color_type", 0);
		int color = data.getIntExtra("color_value", 0);

		PenDrawOptionsView penOptionPopup = (PenDrawOptionsView)findViewById(IdRes.freedraw_pendraw_option);
		if (getActionMode() == PhBaseDefine.PhActionMode.PEN_OPTION) {
			penOptionPopup.setOtherColor(color);
			evInterface.ISetPenColor(color);
		} else {
			penOptionPopup.setOtherColor(color);
			ContentPanel.addRecentColor(getActivity(), 0, color);

			if (type == 8) {
				fillColorPanel.refresh();
				fillColorPanel.setColor(color, true);
				if (annotationState != null && annotMode != 9) {
					annotationState.fillColor = color;
				}
				evInterface.ISetFillColor(color);
			} else {
				penColorPanel.refresh();
				penColorPanel.setColor(color, true);
				if (annotationState != null && annotMode != 9) {
					annotationState.color = color;
				}
			}
		}
	}

	/**
	 * Same guard as the landscape variant, but message 3 is sent at once.
	 */
	protected void showPortraitThumbnails() {
		if (B2BConfig.useThumbnailPanel() && portraitThumbnailContainer.getVisibility() == View.GONE) {
			onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			if (messageHandler != null) {
				messageHandler.sendEmptyMessage(3);
			}
			if (B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER) {
				keepThumbnailsVisible = true;
			}
		}
	}

	@Override
	protected void initEngine() {
		baseView = (EvBaseView)findViewById(IdRes.EvBaseView);
		surfaceView = baseView;

		docInfo = new LocalDocumentView(getActivity(), new DocumentLaunchInfo.Builder(getActivity()).fromActivity(getActivity()));
		docFunction = new DocViewExtFunction(this);
		documentController = new DocumentController(this);
		documentCloser = new DocumentCloser(this);
	}

	/**
	 * Only acts in mode 1; one specific B2BConfig.company value also switches the engine to view
	 * mode 1.
	 */
	public void setSinglePageMode() {
		if (pageMode == 1) {
			pageMode = 2;
			evInterface.ISetPageMode(2);
			if (B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER) {
				EvInterface.getInterface().ISetViewMode(1);
			}
		}
	}	

	/**
	 * A rectangle exactly 100 dp high is ignored. In portrait, a zero-width rectangle with the
	 * view bottom within toggle height plus 100 dp of the screen bottom counts as the keyboard
	 * closing, and 300 ms later the toggle and, if wanted, the strip are restored unless a hide
	 * happened meanwhile.
	 */
	protected void adjustThumbnailForKeyboard(int l, int t, int r, int b) {
		if (b - t == DisplayUtil.dpToPx(getActivity(), 100.0f)) {
			return;
		}

		Display display = getHostWindowManager().getDefaultDisplay();
		Point screenSize = new Point();
		display.getSize(screenSize);
		int actualHeight = screenSize.y;

		int bottomHeight = baseView.getBottom();

		int thumbHeight = thumbnailToggleButton.getHeight() + DisplayUtil.dpToPx(getActivity(), 100.0f);

		boolean bInputIME = getOrientation() == Configuration.ORIENTATION_PORTRAIT && r == l && actualHeight - bottomHeight < thumbHeight;

		if (bInputIME) {
			thumbnailHidePending = true;
			thumbnailToggleButton.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (thumbnailHidePending || thumbnailRefreshPending) {
							showSlideToggle();
							if (keepThumbnailsVisible == false && B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER) {
								return;
							}

							// A strip the keyboard closed is marked as shown again so the block
							// below reopens it.
							if (pendingSlideShowRestore == true && slideManageShown == false) {
								slideManageShown = true;
								pendingSlideShowRestore = false;
							}

							if (slideManageShown || thumbnailRefreshPending) {
								AppLog.logInfo("PdfEditorFragment", "***onSurfaceChanged calling onShowPSlideManage()");
								thumbnailRefreshPending = false;

								showPortraitThumbnails();
								sendSlideToggleDelayed();
							}
						}
					}
				}, 300);
		}
	}

	@Override
	protected void loadDocument() {
		actionBar = new DocumentActionBar3(this, docInfo.getFilePath());
	}

	/**
	 * While the property panel is visible, a touch that starts outside it closes the panel, clears
	 * the annotation and consumes the event. With MediaUtils.FeatureFlags.isEditionAllowed() true,
	 * the hit box takes its left and top from the panel's layout position instead.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isEditingFrame()) {
			return false;
		}

		if (propertyPanel != null && propertyPanel.getVisibility() == View.VISIBLE) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				Rect rect = new Rect();
				propertyPanel.getGlobalVisibleRect(rect);

				if (MediaUtils.FeatureFlags.isEditionAllowed()) {
					rect = new Rect(propertyPanel.getLeft(), propertyPanel.getTop(), rect.right, rect.bottom);
				}

				if (!rect.contains((int)ev.getX(), (int)ev.getY())) {
					propertyPanel.setVisibility(View.GONE);
					annotationState= null;
					evInterface.IAnnotationShow(annotationsVisible);
					return true;
				}
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Visibility is pushed to the engine on initialization only outside lasso mode and with no
	 * annotation in progress; load completion runs the one-time checks.
	 */
	@Override
	public void onActivityMessage(PhBaseDefine.ActivityMsg msgID, int param1, int param2, int param3, int param4, Object... objParams) {
		switch (msgID) {
			case ON_INITIALIZED:
				initialized = true;
				if(getActionMode() != PhBaseDefine.PhActionMode.PDF_LASSO) {
					if(annotationState == null) {
						EvInterface.getInterface().IAnnotationShow(annotationsVisible);
					}
				}
				break;
			case ON_LOAD_COMPLETE:
				onDocumentLoaded();
				break;
			default:
				super.onActivityMessage(msgID, param1, param2, param3, param4, objParams);
				break;
		}
	}

	/**
	 * Runs queued UI work on the main thread. Message 1 applies a changed thickness, 2 shows the
	 * note view, 3 and 4 slide in the portrait and landscape strips, 5 syncs the thumbnail
	 * selection, 6 relayouts thumbnails and 7 hides the landscape strip.
	 */
	public void handleMessageAction(Message m) {
		switch (m.what) {
			case 1:		// thickness changed
				// An unchanged wheel value is ignored, so repeated notifications do not resend the
				// pen size.
				if (penThickness == thicknessWheel.getIntData()) {
					return;
				}
				penThickness = thicknessWheel.getIntData();
				evInterface.ISetPenSize((int)penThickness);

				if (annotationState != null && annotationState.pageNum != 0) {
					refreshPageThumbnail(annotationState.pageNum);
				} else {
					refreshAllThumbnails();
				}
				thicknessWheel.setFloatValue(penThickness, false);
				break;
			case 2:		// show annotation view
				if (annotView != null) {
					annotView.startAnimation(slideInAnimation);
					annotView.setVisibility(View.VISIBLE);
				}
				break;
			case 3:		// show portrait thumbnails
				// The portrait strip opens only outside edit mode or in view mode.
				if (portraitThumbnailContainer != null && (!actionBar.isEditMode() || actionBar.isViewMode())) {
					portraitThumbnailContainer.startAnimation(slideInAnimation);
					portraitThumbnailContainer.setVisibility(View.VISIBLE);
					slideManageShown = true;

					thumbnailToggleButton.setImageDrawable(getResources().getDrawable(DrawableRes.slidemanage_close_btn_image));
					thumbnailToggleButton.setContentDescription(getString(StringIds.popup_str_slide_hide));

					portraitThumbnailView.getParent().requestLayout();
					attachThumbnailList(portraitThumbnailList);
				}
				break;
			case 4:		// show landscape thumbnails
				if (landscapeThumbnailView != null) {
					landscapeThumbnailView.startAnimation(thumbnailSlideAnimation);
					landscapeThumbnailView.setVisibility(View.VISIBLE);
					landscapeThumbnailView.getParent().requestLayout();
					attachThumbnailList(landscapeThumbnailList);
				}
				break;
			case 5:
				syncCurrentThumbnail();
				break;
			case 6:
				updateThumbnailLayout();
				reloadThumbnails(false);
				break;
			case 7:		// hide landscape thumbnails
				thumbnailHandler.removeRequests();
				if (landscapeThumbnailView != null) {
					landscapeThumbnailView.setVisibility(View.GONE);
					landscapeThumbnailView.getParent().requestLayout();
					if (B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER) {
						slideManageShown = keepThumbnailsVisible;
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Requires annotationState to be set. Builds the editor if needed, dismisses the context menu
	 * and, on small screens, fills the text, slides the view in through message 2 and opens the
	 * keyboard when editing is allowed. Last, engine command 0 goes to the annotation.
	 */
	public void showAnnotEditor(boolean showSIP) {
		if (annotView == null) {
			initAnnotView();
		}

		DocViewCallback gestureState = ((EvBaseView) findViewById(IdRes.EvBaseView)).getGestureProc().getContextMenu();
		if (gestureState.isShowing()) {
			gestureState.dismiss();
		}

		if (DisplayUtil.isLargeScreen(getActivity()) == false) {
			annotEditText.setText(annotationState.contents);
			
			onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);			
			if (messageHandler != null) {
				messageHandler.sendEmptyMessage(2);
			}
			if (showSIP && annotationsAddable && !B2BConfig.isAllowedByFlagG()) {	
				annotEditText.requestFocus();
				TouchTextHelper.showKeyboard(annotEditContainer, getBaseView());
			}
			if(B2BConfig.isAllowedByFlagG()) {
				annotEditText.setEnabled(false);
			}
		}
		evInterface.IGotoAnnotation(0, annotationState.annotFlag, annotationState.pageNum, annotationState.annotIndex, annotationState.rect.left, annotationState.rect.top, annotationState.rect.right, annotationState.rect.bottom, false);

	}

	/**
	 * Ctrl+A, C, F and S need the Ctrl meta state, and Ctrl+S saves only when the engine reports
	 * changes; F1 and F12 act without Ctrl.
	 */
	protected void handleKeyEvent(KeyEvent rawEvent) {
		boolean ctrlDown = (rawEvent.getMetaState() & KeyEvent.META_CTRL_ON) != 0;
		int keyCode = rawEvent.getKeyCode();
		
		switch (keyCode) {
			case KeyEvent.KEYCODE_A: // Ctrl+A
				if (ctrlDown) {
					selectAll();
				}
				break;
			case KeyEvent.KEYCODE_C: // Ctrl+C
				if (ctrlDown) {
					evInterface.IEditDocument(1, 0, null, 0);
				}
				break;
			case KeyEvent.KEYCODE_F: // Ctrl+F
				if (ctrlDown) {
					onAction(4);
				}
				break;
			case KeyEvent.KEYCODE_S: // Ctrl+S
				if (ctrlDown && EvInterface.getInterface().IPDFUpdated()) {
					onActivityMessage(PhBaseDefine.ActivityMsg.ON_SAVE, 0, 0, 0, 0);
				}
				break;
			case KeyEvent.KEYCODE_F1:
				docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_HELP);
				break;
			case KeyEvent.KEYCODE_F12:
				onActivityMessage(PhBaseDefine.ActivityMsg.ON_SAVEAS, 0, 0, 0, 0);
				break;
		}
	}

	@Override
	protected void onLocaleChanged(int type) {
		// The note view must exist before its title and hint can be relabelled for the new locale.
		if(annotView == null) {
			initAnnotView();
		}
		
		if(DisplayUtil.isPhoneLayout(getAppContext()) == true) {
			((TextView)findViewById(IdRes.pdf_annot_title)).setText(StringIds.dm_pdf_note_title);
			annotEditText.setHint(StringIds.dm_pdf_note_title);
		}
		
		super.onLocaleChanged(type);
	}

	/**
	 * Portrait queues message 7 to hide the side list and shows the toggle. Landscape hides the
	 * toggle and the portrait strip with actionClose false, so slideManageShown survives, and
	 * shows the side list once loading has completed, depending on B2BConfig.company and
	 * keepThumbnailsVisible.
	 */
	@Override
	protected void applyOrientation2(final int orientationNumber) {
		reloadThumbnails(false);

		if (orientationNumber == Configuration.ORIENTATION_PORTRAIT) {
			sendSlideToggleDelayed();
			showSlideToggle();
		} else {
			if (keepThumbnailsVisible && B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER) {
				showLandscapeThumbnails();
			}

			scrollState = SCROLL_STATE_IDLE;
			hideSlideToggle();
			AppLog.logInfo("PdfEditorFragment", "***onChangeScreen: " + orientationNumber);
			hideSlideManage(false, false);

			if (loadComplete && B2BConfig.company != B2BConfig.COMPANY_LIST.KB_VIEWER) {
				showLandscapeThumbnails();
			}
		}
        super.applyOrientation2(orientationNumber);
	}

	@Override
	public void onPostDocLoad() {
		super.onPostDocLoad();
	}

	/**
	 * After base preparation it shows the side list in landscape, shows a notice when the engine
	 * reports a bookmarked page above 0, requests thumbnails, builds the list and, 300 ms later,
	 * sets the view mode by configuration.
	 */
	@Override
	protected void prepareDocument() {
		super.prepareDocument();

		if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE && B2BConfig.company != B2BConfig.COMPANY_LIST.KB_VIEWER) {
			showLandscapeThumbnails();
		}

		if ((bookmarkPage = EvInterface.getInterface().IBookmarkInfo().nPage) > 0) {
			String fileName = getLaunchIntent().getStringExtra("key_filename");
			int defaultTopMargin = DisplayUtil.getStatusBarHeight(getOwnerActivity().getWindow()) + actionBar.getBarHeight() + getResources().getDimensionPixelSize(DimenIds.common_notification_top_margin);
			pageInfoPopup = new BookmarkNoticeView(getActivity(), fileName, defaultTopMargin, getDocInfo().getFileId());
			pageInfoPopup.show();
		}
		
		docFunction.runFunction(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);
		createPageThumbnailList();

		if (B2BConfig.toggleAnnotationsOnLoad()) {
			toggleAnnotations();
		}
		
		if(B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					evInterface.ISetPageMode(2);
					EvInterface.getInterface().ISetViewMode(1);
				}
			}, 300);
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (landscapeThumbnailView.getVisibility() == View.VISIBLE) {
						EvInterface.getInterface().ISetViewMode(4);
					}
				}
			}, 300);
		}
	}

	/**
	 * The engine reports the selection through onEditCopyCut, which copies it because
	 * pendingEditCommand is 3.
	 */
	public void requestCopy() {
		pendingEditCommand = 3;
		evInterface.IEditDocument(1, 0, null, 0);
	}

	/**
	 * Returns false only when the feature flag is on and no link is stored. http and https match
	 * in any case, mailto only in lower case; the link is cleared before the activity starts. Any
	 * other scheme opens nothing, keeps the link and still returns true.
	 */
	public boolean openHyperLink() {
		if (MediaUtils.FeatureFlags.isRecentFilesEnabled()) {
			if (hyperLinkUrl == null) {
				return false;
			}
			if ( B2BConfig.useExternalLinkHandler()) {
				SdkSettingsHolder.getInstance().getConfig().linkHandler.openUrl(hyperLinkUrl);
				return true;
			}

			String tempStr = hyperLinkUrl.toLowerCase();
			if (tempStr.startsWith("http://") || tempStr.startsWith("https://")) {
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.setData(Uri.parse(hyperLinkUrl));
	
				hyperLinkUrl = null;
				startActivity(sendIntent);
			} else if (hyperLinkUrl.startsWith("mailto:")) {
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
				sendIntent.setData(Uri.parse(hyperLinkUrl));
	
				hyperLinkUrl = null;
				startActivity(sendIntent);
			}
		}

		return true;
	}

	/**
	 * Same flow as requestCopy, with 2 selecting the cut action in onEditCopyCut.
	 */
	public void requestCut() {
		pendingEditCommand = 2;
		evInterface.IEditDocument(1, 0, null, 0);
	}

	/**
	 * A failed base initialization frees resources and stops setup. Otherwise it sets presentation
	 * defaults, puts the portrait strip (126.66 dp) in its container and the side list (130 dp)
	 * first in the left layout, prepares the 300 ms slide from the left, wires the toggle, obtains
	 * the adapter and applies the current orientation.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (DocumentFragment.InitException e) {
			releaseResources();
			return;
		}
		
		pointerColor = getResources().getColor(ColorRes.slideshow_pointer_color01);
		markerThickness = 5;
		markerType = 0;
		markerColor = getResources().getColor(ColorRes.marker_color01);
		pendingEditCommand = 0;
		slideOutAnimation.setAnimationListener(hideAnnotListener);

		LayoutInflater inflater = ViewInflaterHelper.wrap(LayoutInflater.from(getActivity()), this);
		portraitThumbnailView = inflater.inflate(LayoutIds.pdf_page_thumbnail_portrait, null);
		portraitThumbnailList = (HorizontalListView)portraitThumbnailView.findViewById(IdRes.page_thumbnail_port_list);
		if(portraitThumbnailList instanceof HorizontalListView) {
			portraitThumbnailList.setOnItemSelectedListener(this);
			portraitThumbnailList.setOnScrollListener(this);
		}

		portraitThumbnailContainer = (LinearLayout) findViewById(IdRes.page_thumbnail);
		
		portraitThumbnailContainer.addView(portraitThumbnailView);
		LinearLayout.LayoutParams paramContainer = (LinearLayout.LayoutParams) portraitThumbnailView.getLayoutParams();
		paramContainer.width =  ViewGroup.LayoutParams.MATCH_PARENT; 
		paramContainer.height = DisplayUtil.dpToPxForContext( getActivity(), 126.66f );
		
		portraitThumbnailContainer.setLayoutParams(paramContainer);
		
		landscapeThumbnailView = inflater.inflate(LayoutIds.pdf_page_thumbnail_landscape, null);
		landscapeThumbnailList = (ListView)landscapeThumbnailView.findViewById(IdRes.page_thumbnail_land_list);
		
		landscapeThumbnailList.setOnItemClickListener(new PageItemClickListener());
		landscapeThumbnailList.setOnScrollListener(this);
		if (!B2BConfig.useThumbnailPanel()) {
			landscapeThumbnailList.setVisibility(View.GONE);
		}

		((RelativeLayout)findViewById(IdRes.docViewLayoutLeft)).addView(landscapeThumbnailView, 0);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) landscapeThumbnailView.getLayoutParams();
		param.width = DisplayUtil.dpToPx(getActivity(), 130.0f);
		param.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		landscapeThumbnailView.setLayoutParams(param);

		thumbnailSlideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		thumbnailSlideAnimation.setDuration(300);

		thumbnailToggleButton = (ImageButton)findViewById(IdRes.page_thumbnail_open_close_btn);
		
		if (B2BConfig.useThumbnailPanel()) {
			thumbnailToggleButton.setVisibility(View.VISIBLE);
			thumbnailToggleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing is an explicit user choice, so keepThumbnailsVisible is dropped as
					// well.
					if (portraitThumbnailContainer.getVisibility() == View.VISIBLE) {
						hideSlideManage(true, true);
						keepThumbnailsVisible = false;
					} else {
						// Opening copies the page bitmap into a placeholder image under
						// baseView.lock, so the page stays on screen while the layout changes; the
						// next loop pass shows the strip, hides the placeholder and recycles the
						// copy.
						ImageView dummy = ((ImageView)findViewById(IdRes.EvBaseView_dummy_imgview));
						Bitmap snapshot = null;
						synchronized (baseView.lock) {
							Bitmap bmp = baseView.getPrivateBitmap();
							if (bmp != null && !bmp.isRecycled()) {
								snapshot = Bitmap.createBitmap(bmp);
							}
						}

						if (snapshot != null) {
							dummy.setImageBitmap(snapshot);
							dummy.setScaleType(ImageView.ScaleType.MATRIX);
							dummy.setVisibility(View.VISIBLE);
						}

						final Bitmap shownSnapshot = snapshot;
						messageHandler.post(new Runnable() {
							@Override
							public void run() {
								// In FIND mode the search bar is hidden and
								// thumbnailRefreshPending lets the keyboard handler reopen the
								// strip.
								if (getActionMode() == PhBaseDefine.PhActionMode.FIND) {
									actionBar.hideChild();
									thumbnailRefreshPending = true;
								}
								showPortraitThumbnails();
								
								final ImageView dummy = ((ImageView)findViewById(IdRes.EvBaseView_dummy_imgview));
								if (dummy != null) {
									dummy.setVisibility(View.GONE);
								}

								if (shownSnapshot != null) {
									shownSnapshot.recycle();
								}	
							}
						});
					}
				}
			});
		} else {
			thumbnailToggleButton.setVisibility(View.GONE);
		}

		// Built with the application context; releaseResources clears and drops it.
		thumbnailAdapter = PdfThumbnailAdapter.obtain(getActivity().getApplicationContext());
		thumbnailAdapter.setPortrait(thumbnailOrientation != 1);
		
		applyOrientation2(getResources().getConfiguration().orientation);
		
		if(B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER) {
			pageMode = 2;
		}
	}

	/**
	 * For non-OK results only request 12 needs cleanup. OK results: 71 presentation ended, 66 page
	 * range chosen, 21 color picked, 60 page mode resent, 72 annotation list closed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != Activity.RESULT_OK) {
			if (requestCode == 12) {
				engineBusy = false;
				if (B2BConfig.hasPendingLaunch()) {
					B2BConfig.clearPendingLaunch();
				}
			} 			
			return;
		}

		switch (requestCode) {
			case 71:
				applyPresentationSettings(data);
				refreshAllThumbnails();
				break;
			case 66:
				int startPage = data.getIntExtra("START_PAGE_NUM", 0);
				int lastPage = data.getIntExtra("LAST_PAGE_NUM", 0);
				startPresentation(startPage, lastPage);
				break;
			case 21:
				applyPenOptions(data);
				break;
			case 60:
				EvInterface.getInterface().ISetPageMode(pageMode);
				break;
			case 72:
				// Annotations hidden before the list opened are forced visible, since the list was
				// used to inspect them.
				if(annotationsVisiblePrev == false) {	
					annotationsVisible = true;
					annotationsVisiblePrev = true;
					evInterface.IAnnotationShow(true);	
				}							
				if (isAnnotationModified()) {
					refreshAllThumbnails();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		propertyPanel = (LinearLayout)findViewById(IdRes.pdf_annot_property);    // 화면 방향에 따라 사이즈가 다른 PropertyPanel 사이즈 유지
		updatePropertyPanelHeight();		
	}

	/**
	 * Throws IllegalArgumentException unless the inflated root is an OfficeRootFrameLayout, which
	 * is needed to route its touch events to this fragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = ViewInflaterHelper.wrap(inflater, this).inflate(LayoutIds.main_pdf_stub, container, false);		
		if (!(root instanceof OfficeRootFrameLayout)) {
			throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
		}		
		((OfficeRootFrameLayout)root).setOnDispatchTouchEvent(this);      // Touch 이벤트 처리를 위해
		return root;
	}

	/**
	 * Pending thumbnail requests are removed first; nulling messageHandler makes later posts and
	 * attachThumbnailList calls no-ops.
	 */
	@Override
	public void onDestroy() {
		thumbnailHandler.removeRequests();
		
		messageHandler = null;
		if( pageInfoPopup != null ) {
			pageInfoPopup.dismiss();
			pageInfoPopup = null;
		}
		
		PdfAnnotManager.getInstance().clear();
		
		super.onDestroy();
	}	

	/**
	 * Each draw updates FPS (type 2), the draw-mode flags and the thumbnail selection. The edit
	 * status bits map to undo 2, redo 1 and remove note 16: a status of 0x12 enables undo and
	 * remove note and refreshes the action bar.
	 */
	@Override
	public void onDrawBitmap(int notyType, int pageNum, int offsetX, int offsetY, int[] tileInfo) {
		if (notyType == 2 && surfaceView.getFPS().running == true){
			surfaceView.getFPS().tick(System.currentTimeMillis());
		}

		specialDrawMode = (notyType == 26);
		penModeActive = (notyType == 61);
		
		syncCurrentThumbnail();

		super.onDrawBitmap(notyType, pageNum, offsetX, offsetY, tileInfo);

		long canUndo = 0L;
		long canRedo = 0L;
		long canRemoveNote = 0L;
		long editStatus = EditAPI.getInstance().getEditStatus();

		canUndo = ((editStatus & 2) == 2) ? 1 : 0;
		canRedo = ((editStatus & 1) == 1) ? 1 : 0;
		canRemoveNote = ((editStatus & 16) != 0) ? 1 : 0;

		if ((canUndo != 0) || (canRedo != 0) || (canRemoveNote != 0)) {
			actionBar.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);
		}
	}

	/**
	 * The text argument wins over cbType, and an empty result becomes a single space: cbType "x"
	 * with text null gives "x", both null gives " ".
	 */
	@Override
	public void onEditCopyCut(int startPage, int startPos, int type, String cbType, String text, int count) {
		String clipText;
		if (cbType != null) {
			clipText = cbType;
		} else {
			clipText = "";
		}
		if (text != null) {
			clipText = text;
		}
		if (TextUtils.isEmpty(clipText)) {
			clipText = " ";
		}

		switch (pendingEditCommand) {
			case 2:
				pendingEditCommand = 0;
				ExternalActions.getInstance().cut(getAppContext(), clipText);
				break;
			case 3:
				pendingEditCommand = 0;
				ExternalActions.getInstance().copy(getAppContext(), clipText);
				break;
			case 4:
				pendingEditCommand = 0;
				ExternalActions.getInstance().paste(getAppContext(), clipText);
				break;
			default:
				if (docFunction != null) {
					docFunction.onEditCopyCut(startPage, startPos, type, cbType, text, count);
				}
				break;
		}
	}

	/**
	 * Selecting a portrait thumbnail moves the engine to that page; positions are 0-based, pages
	 * 1-based.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (thumbnailAdapter instanceof PdfThumbnailAdapter) {
			thumbnailAdapter.setSelected(position, true);
			if (evInterface != null) 
			{				
				EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, position + 1);				
			}
		}
	}

	/**
	 * Layout is suppressed while paused and re-enabled in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		PhSurfaceView surfaceView = this.surfaceView;
		if (surfaceView != null) {
			surfaceView.setLayoutSuppressed(true);
		}
	}

	/**
	 * A non-empty path in the engine temp folder on Android Q or later is queued for copying; an
	 * empty path ends the export, dropping the queue and the progress view.
	 */
	@Override
	public void onPrintMode(String printFile) {
		AppLog.logDebug("PdfEditorFragment", "[onPrintMode] a_strPrintFile : " + printFile);
		if(TextUtils.isEmpty(printFile) == false) {
			if (DisplayUtil.isAndroidQOrLater() && printFile.startsWith(StoragePaths.Folders.engineTempPath())) {
				if (printFiles == null) {
					printFiles = new ArrayList<String>();
				}
				printFiles.add(printFile);
			} else {
				AppLog.logError("PdfEditorFragment", "[onPrintMode] under Android 10");
			}
		} else {
			printFiles = null;
			dismissProgress2(ProgressViewType.PDF_EXPORT);
			DisplayUtil.setKeepScreenOn(getActivity(), false);
		}
	}

	/**
	 * When the queue holds exactly the reported total, each file outside the app folders is copied
	 * from the engine temp folder into the user's chosen document tree, replacing a file of the
	 * same name. Every path ends by dropping the queue, the progress view and keep-screen-on.
	 */
	@Override
	@TargetApi(29)
	public void onPrintedCount(int a_totalCount) {
		AppLog.logDebug("PdfEditorFragment", "[onPrintedCount] a_totalCount : " + a_totalCount);
		if (printFiles != null && printFiles.size() == a_totalCount) {
			Uri rootUri = SdkSettingsHolder.getInstance().getConfig().userConfig.strUserBrowserRootUri;
			if (DisplayUtil.isAndroidQOrLater() && rootUri != null) {
				for (String filePath : printFiles) {
					PLFile file = new PLFile(filePath);
					String data = file.getAbsolutePath();
					// Files under the app data, cache, temp or external app folders are skipped.
					if (data.startsWith(StoragePaths.appDataPath) == false &&
						data.startsWith(StoragePaths.cachePath) == false &&
						data.startsWith(StoragePaths.tempPath) == false &&
						data.startsWith(StoragePaths.externalPath) == false) {

						PLFile printFile = new PLFile(StoragePaths.Folders.engineTempPath(), file.getName());
						DocumentFile dFile = DocumentFile.fromTreeUri(getAppContext(), rootUri);
						DocumentFile duplicated = dFile.findFile(printFile.getName());
						// An existing file of that name is deleted first so the copy goes into a
						// newly created document.
						if (duplicated != null && duplicated.exists() == true) {
							duplicated.delete();
							duplicated = null;
						}

						if (duplicated == null) {
							String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtil.getExtension(file.getName()));
							duplicated = dFile.createFile(mimeType, printFile.getName());
						}

						FileInputStream is = null;
						OutputStream os = null;

						try {
							is = new PLFileInputStream(printFile);
							os = getActivity().getContentResolver().openOutputStream(duplicated.getUri(), "w");
							FileUtils.copy(is, os);
						} catch (Exception e) {
							e.printStackTrace();
							ToastManager.instance.showFragmentRes(this, StringIds.string_filemanager_copy_fail_msg);
						} finally {
							try {
								if (is != null) {
									is.close();
								}
								if (os != null) {
									os.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			printFiles = null;
			dismissProgress2(ProgressViewType.PDF_EXPORT);
			DisplayUtil.setKeepScreenOn(getActivity(), false);
		} else {
			AppLog.logError("PdfEditorFragment", "[onPrintedCount] not match");
			printFiles = null;
			dismissProgress2(ProgressViewType.PDF_EXPORT);
			DisplayUtil.setKeepScreenOn(getActivity(), false);
		}
	}

	/**
	 * Re-enables layout, reapplies annotation visibility once initialized and no annotation is
	 * open, rebuilds the thumbnail list and marks a local file whose path is not writable as
	 * read-only.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		PhSurfaceView surfaceView = this.surfaceView;
		if (surfaceView != null) {
			surfaceView.setLayoutSuppressed(false);
		}
		if(getActionMode() != PhBaseDefine.PhActionMode.PDF_LASSO) {
			if(annotationState == null && initialized == true) {
				EvInterface.getInterface().IAnnotationShow(annotationsVisible);
			}
		}
		createPageThumbnailList();
		if (FileUtil.isWritablePath(docInfo.getFilePath()) == false) {
			LocalDocumentView localDocInfo = (LocalDocumentView)docInfo;
			if (localDocInfo.isLocalFile() && localDocInfo.isEditable()) {
				localDocInfo.setEditable(false);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * When scrolling stops, pending requests are dropped and a request for the newly visible pages
	 * is sent at once.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		AppLog.logDebug("PdfEditorFragment", "onScrollStateChanged scrollState:" + scrollState);
		this.scrollState = scrollState;
		if (scrollState == SCROLL_STATE_IDLE) {
			thumbnailHandler.removeRequests();
			thumbnailHandler.requestNow();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	public void requestPaste() {
		pendingEditCommand = 4;
		evInterface.IEditDocument(1, 0, null, 0);
	}

	/**
	 * The title is the bookmark word plus the current count as two digits, so a document with 3
	 * bookmarks gets "…03". With existing bookmarks it is added after the last one with command 1,
	 * otherwise as the first with command 0.
	 */
	public void addBookmark() {
		int bookmarkCount = EvInterface.getInterface().IGetPDFBookmarkCount(0L);

		EV.PDF_BOOKMARK_LIST_ITEM newBookmark = EvInterface.getInterface().EV().getPdfBookmarkListItem();
		newBookmark.clear();
		newBookmark.szTitle = getString(StringIds.dm_bookmark);
		newBookmark.szTitle += String.format(Locale.getDefault(), "%02d", bookmarkCount);
		newBookmark.nTitleLen = newBookmark.szTitle.length();

		if (bookmarkCount > 0) {
			EV.PDF_BOOKMARK_LIST_ITEM[] lstBookmark = new EV.PDF_BOOKMARK_LIST_ITEM[bookmarkCount];
			for (int i = 0; i < bookmarkCount; i++) {
				lstBookmark[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
			}

			EvInterface.getInterface().IGetPDFBookmarkList(0L, bookmarkCount, lstBookmark);
			evInterface.IPDFBmkCmd(1, lstBookmark[bookmarkCount - 1].item, newBookmark, 0L);
		} else {
			evInterface.IPDFBmkCmd(0, 0L, newBookmark, 0L);
		}

		ToastManager.instance.showFragmentRes(this, StringIds.dm_result_bookmarkaddd);
	}

	public void selectAll() {
		evInterface.ISelectAll();
	}

	/**
	 * annotMode 14 makes the following OnReceiveAnnot open the editor. Annotations are forced
	 * visible, and the thumbnails are rebuilt only if they were hidden.
	 */
	public void createStickyNote() {
		annotMode = 14;
		evInterface.ICreatePDFStickyNote(tapX, tapY);
		boolean wasVisible = annotationsVisible;
		annotationsVisible = true;
		annotationsVisiblePrev = true;
		evInterface.IAnnotationShow(true);
		if (wasVisible == false) {
			createPageThumbnailList();
		}
	}

	public void setHyperLinkTapped(boolean bTapped) {
		hyperLinkTapped = bTapped;
	}

	/**
	 * Large screens show the panel in a popup; others inflate the stub and show it after the next
	 * layout pass. Changes to the thickness wheel reach handleMessageAction as message 1.
	 */
	public void showPropertyPanel() {
		if (DisplayUtil.isLargeScreen(getActivity()) == true) {
			PanelPopupWindow panelContentView = PanelPopupWindow.create(getActivity(), this);
			panelContentView.setContentLayout(LayoutIds.pdf_property);

			propertyPanel = (LinearLayout)(panelContentView.getContentView()).findViewById(IdRes.pdf_property_main);
			propertyPanel.setVisibility(View.VISIBLE);

			panelContentView.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					propertyPanel.setVisibility(View.GONE);
				}
			});
			panelContentView.show();
			View bottomShadow = propertyPanel.findViewById(IdRes.bottom_shadow);
			bottomShadow.setVisibility(View.GONE);
		} else {
			ViewStub stub = (ViewStub)findViewById(IdRes.stub_pdf_annot_property);
			if (stub != null) {
				stub.inflate();
			}
			propertyPanel = (LinearLayout)findViewById(IdRes.pdf_annot_property);    // 화면 방향에 따라 사이즈가 다른 PropertyPanel 사이즈 유지
			updatePropertyPanelHeight();
	
			onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			propertyPanel.post(new Runnable() {
				@Override
				public void run() {
					propertyPanel.setVisibility(View.VISIBLE);
				}
			});
		}
	
		thicknessWheel = (WheelButton)propertyPanel.findViewById(IdRes.ThicknessButton);
		thicknessWheel.setStyleType(GUIStyleInfo.StyleType.ePDF);
		// The same wheel is reconfigured below with a range of 1 to 50 for most annotation types.
		thicknessWheel.configure(getAppContext(), 4, 22);
		thicknessWheel.setHandler(messageHandler, 1);
        thicknessWheel.resetGallery();

		penColorPanel = (CommonPanelColor)propertyPanel.findViewById(IdRes.ColorSelection);
		penColorPanel.setStyleType(GUIStyleInfo.StyleType.ePDF);
		if (annotationState != null) {
			penColorPanel.setColor(annotationState.color, false);
			penColorPanel.refresh();
		} else {
			penColorPanel.setDefaultColor();
		}
		
		fillColorPanel = (CommonPanelColor)propertyPanel.findViewById(IdRes.FillColorSelection);
		fillColorPanel.setStyleType(GUIStyleInfo.StyleType.ePDF);
		
		penColorPanel.setFragment(this);
		fillColorPanel.setFragment(this);
		
		boolean background = false;

		// Types 26, 2, 3 and 12 get only a color selector (type 22); types 28, 29, 7 and 10 get
		// fill, pen and thickness; any other type, or no annotation, gets pen and thickness, with
		// thickness 0 when there is no annotation.
		if (annotationState != null) {
			if ((annotationState.type == 26) || (annotationState.type == 2) || (annotationState.type == 3) || (annotationState.type == 12)) {
				background = true;
			}
		}

		if (background) {
			thicknessWheel.setVisibility(View.GONE);

			propertyPanel.findViewById(IdRes.anchor_pdf_pen).setVisibility(View.GONE);
			propertyPanel.findViewById(IdRes.anchor_pdf_fill).setVisibility(View.VISIBLE);
			propertyPanel.findViewById(IdRes.anchor_pdf_annot_thickness).setVisibility(View.GONE);

			penColorPanel.setType(22);
			fillColorPanel.setVisibility(View.GONE);
		} else {
			if (annotationState != null && (annotationState.type == 28 || annotationState.type == 29 || annotationState.type == 7 || annotationState.type == 10)) {
				penThickness = annotationState.thickness;
				
				propertyPanel.findViewById(IdRes.anchor_pdf_fill).setVisibility(View.VISIBLE);
				fillColorPanel.setVisibility(View.VISIBLE);
				fillColorPanel.setType(8);
				
				propertyPanel.findViewById(IdRes.anchor_pdf_pen).setVisibility(View.VISIBLE);
				thicknessWheel.setVisibility(View.VISIBLE);
				propertyPanel.findViewById(IdRes.anchor_pdf_annot_thickness).setVisibility(View.VISIBLE);
				
				thicknessWheel.setIntRangeSimple(1, 50, 50, 1, (int)penThickness, -1, true);         
				
				penColorPanel.setType(23);				
			} else {
				if (annotationState != null) {
					penThickness = annotationState.thickness;
				} else {
					penThickness = 0.0f;
				}

				thicknessWheel.setVisibility(View.VISIBLE);
				
				propertyPanel.findViewById(IdRes.anchor_pdf_pen).setVisibility(View.VISIBLE);
				propertyPanel.findViewById(IdRes.anchor_pdf_fill).setVisibility(View.GONE);
				fillColorPanel.setVisibility(View.GONE); 
				
				propertyPanel.findViewById(IdRes.anchor_pdf_annot_thickness).setVisibility(View.VISIBLE);
				thicknessWheel.setIntRangeSimple(1, 50, 50, 1, (int)penThickness, -1, true);
				
				penColorPanel.setType(18);
			}
		}

		if (annotationState != null) {
			annotationState.color = annotationState.color;
			penColorPanel.setColor(annotationState.color, false);
			fillColorPanel.setColor(annotationState.fillColor, false);
		}		
		
		// For types 26, 2, 3 and 12 the new color is written into the annotation; otherwise it
		// sets the engine pen color (transparency 0 for color 0, else 100, and with an annotation
		// only when the color changed). The annotation's page, or else the current page, is
		// refreshed.
		penColorPanel.setOnChangeColorHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				boolean result = true;							
				long newColor = penColorPanel.getColor();				
				boolean isCharAnnot = false;
				if( annotationState != null )
				{
					isCharAnnot = (annotationState.type == 26) || (annotationState.type == 2) || (annotationState.type == 3) || (annotationState.type == 12); 
				}
				if(isCharAnnot)
				{
					annotationState.color = newColor; 
					evInterface.IModifyPDFAnnotation(annotationState.handle, annotationState.contents, annotationState.color, annotationState.fillColor);					
				}else 
				{
					if( newColor == 0 )
					{
						evInterface.ISetPenColor((int)newColor, 0, 0);
					}else if( annotationState == null )
					{
						evInterface.ISetPenColor((int)newColor, 0, 100);
					}else
					{
						if( annotationState != null )
						{
							if (annotationState.color != newColor) {							
								evInterface.ISetPenColor((int)newColor, 0, 100);
							}
						}
					}
					if( annotationState != null )
					{
						annotationState.color = newColor;
					}					
				}
				
				if( annotationState != null && annotationState.pageNum != 0 )
				{
					refreshPageThumbnail(annotationState.pageNum);
				}else
				{
					if( evInterface != null )
					{
						refreshPageThumbnail( evInterface.IGetConfig().nCurPage );
					}
				}
				
				return result;
			}
		});

	
		fillColorPanel.setOnChangeColorHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				boolean result = true;
				// Messages with arg2 equal to 1 are ignored; others set the fill color on the
				// annotation and the engine, then refresh the thumbnail.
				if ( msg.arg2 != 1 ) {					
					long newColor = fillColorPanel.getColor();
					if( annotationState != null )
					{
						annotationState.fillColor = newColor;
					}
					evInterface.ISetFillColor((int)newColor);

					if( annotationState != null )
					{
						refreshPageThumbnail(annotationState.pageNum);
					}else
					{
						if( evInterface != null )
						{
							refreshPageThumbnail( evInterface.IGetConfig().nCurPage );
						}
					}
				}
				return result;
			}
		});
		
	}

	/**
	 * Despite its name, this tells ThumbnailHandler whether it may ask for a thumbnail: the
	 * adapter must exist, no gesture may be active and neither special draw flag may be set.
	 */
	public boolean isSearchPending() {
		return thumbnailAdapter != null && baseView.getGestureProc().getGestureEvent() == CommonGesture.GestureEvent.NONE && specialDrawMode == false && this.penModeActive == false;
	}

	/**
	 * With a known handle that annotation is removed and the state cleared; with none in selection
	 * mode 9 the engine gets handle 0. Visibility is reapplied either way.
	 */
	public void removeAnnot() {
		if (annotationState != null && annotationState.handle != 0) {
			evInterface.IRemovePDFAnnotation(annotationState.handle);
			annotationState = null;
		} else if (annotMode == 9) {
			evInterface.IRemovePDFAnnotation(0L);
		}
		evInterface.IAnnotationShow(annotationsVisible);
	}

	/**
	 * 50 shows annotations; 57 hides them and reflows, restoring the earlier value when dirty; 81
	 * prints unless dirty; 84 restores visibility and leaves pen mode; 275 to 280 set annotMode.
	 * With custom save targets, ids 4096 to 4127 index the target list, so 4098 picks entry 2.
	 */
	@Override
	public void onAction(int id) {
		switch (id) {
			case 50:
				annotationsVisiblePrev = annotationsVisible;
				annotationsVisible = true;
				EvInterface.getInterface().IAnnotationShow(annotationsVisible);
				if (annotationsVisiblePrev != annotationsVisible) {
					createPageThumbnailList();
				}
				break;
			case 57:
				if (isDocumentDirty()) {
					annotationsVisible = annotationsVisiblePrev;
				} else {
					annotationsVisiblePrev = annotationsVisible;
					annotationsVisible = false;
				}
			
				evInterface.IAnnotationShow(annotationsVisible);
				docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_REFLOW);
				actionBar.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN);
				if (this.annotationsVisiblePrev) {
					createPageThumbnailList();
				}
				break;
			case 81:
				B2BConfig.onPrintRequested();
				if (isDocumentDirty()) {
					ToastManager.instance.showFragmentRes(this, StringIds.toastpopup_cannot_print_for_reflow_text);
				} else {
					documentCloser.printDocument();
				}
				break;
			case 84:
				annotationsVisible = annotationsVisiblePrev;
				EvInterface.getInterface().ISetPenMode(0, true);
				EvInterface.getInterface().IAnnotationShow(annotationsVisible);
				annotMode = 0;
				if (!annotationsVisible) {
					createPageThumbnailList();
				}
				break;
			case 275:
				annotMode = 14;
				break;
			case 278:
				annotMode = 1;
				break;
			case 279:
				annotMode = 9;
				break;
			case 280:
				annotMode = 0;
				break;
			default:
				if (B2BConfig.useCustomSaveTargets() && id >= 4096 && id < 4128) {
					checkSaveBeforeAction(SdkSettingsHolder.getInstance().getConfig().saveOptions.getSaveTargets().get(id - 4096));
				} else {
					super.onAction(id);
				}
				break;
		}

		// Applied after every action, so the pen controller is on only while annotMode is 1.
		baseView.getGestureProc().getPenController().setEnabled(annotMode == 1);
	}

	/**
	 * While dirty the remembered value is returned; otherwise the engine's value is read and
	 * cached in annotationsVisible.
	 */
	public boolean isAnnotationVisible() {
		if (isDocumentDirty()) {
			return annotationsVisiblePrev;
		} else {
			annotationsVisible = EvInterface.getInterface().IGetPDFAnnotationShow();
			return annotationsVisible;
		}
	}

	/**
	 * Also used when base initialization fails, so it tolerates a null adapter.
	 */
	public void releaseResources() {
		if (this.thumbnailAdapter != null) {
			this.thumbnailAdapter.clearItems();
			this.thumbnailAdapter = null;
		}
		engineBusy = false;
	}

	public int getAnnotType() {
		return annotationState != null ? annotationState.type : 0;
	}

	/**
	 * Detaches engine and widget callbacks; refreshEngineState attaches this fragment to them
	 * again.
	 */
	@Override
	protected void cleanupEngine() {
		EvInterface.getInterface().ISetEngineListener(null, null, null);
		EvInterface.getInterface().ISetPdfWidgetListener(null);
	}

	@Override
	public void refreshEngineState() {
		EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
		EvInterface.getInterface().ISetListener(null, null, this);
		EvInterface.getInterface().ISetPdfWidgetListener(this);
	}

	public int getFirstUnannotatedPageNum() {
		return getFirstPageWithoutAnnot();
	}
	
	/**
	 * Holds only a weak reference, so queued messages do not keep a destroyed fragment alive;
	 * messages arriving after collection are dropped.
	 */
	protected static class FragmentHandler extends Handler {
		private final WeakReference<PdfEditorFragment>	fragmentRef;

		private FragmentHandler(PdfEditorFragment fragment) {
			fragmentRef = new WeakReference<PdfEditorFragment>(fragment);
		}

		@Override
		public void handleMessage(final Message m) {
			final PdfEditorFragment fragment = fragmentRef.get();
			if (fragment != null) {
				fragment.handleMessageAction(m);
			}
		}
	}
	
	// Requests page thumbnails from the engine: 0 and 2 start from the visible pages, 1 from the first page in the list
	public class ThumbnailHandler extends Handler {
		/**
		 * refreshing allows only one engine request at a time; it is cleared by engine callbacks,
		 * by the hide timer after 5 s, or by callers before they reschedule.
		 */
		private boolean						refreshing									= false;
		private ThumbnailHideTimer			hideTimer 									= new ThumbnailHideTimer();

		public boolean isRefreshing() {
			return refreshing;
		}

		public void cancelHideTimer() {
			hideTimer.cancel();
		}

		public void startHideTimer() {
			hideTimer.start();
		}

		/**
		 * All three request kinds are removed so that at most one request stays queued.
		 */
		public void removeRequests() {
			removeMessages(2);
			removeMessages(0);
			removeMessages(1);
		}

		/**
		 * Both request methods always send kind 0, which starts from the visible pages.
		 */
		public void requestNow() {
			removeRequests();
			Message message = obtainMessage();
			message.what = 0;
			sendMessage(message);
		}

		public void requestDelayed(int delay) {
			removeRequests();
			Message message = obtainMessage();
			message.what = 0;
			sendMessageDelayed(message, delay);
		}

		public void setEraseMode(boolean erase) {
		}

		public void setRefreshing(boolean refreshing) {
			this.refreshing = refreshing;
		}

		/**
		 * Unknown kinds, frame editing and an in-flight request stop here. When not ready the same
		 * kind is retried in 100 ms. A start page of 0 means nothing is left to load; otherwise
		 * one page is requested at 212 dp square, and its answer schedules the next request.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 0 && msg.what != 2 && msg.what != 1) {
				return;
			}

			if (isEditingFrame()) {
				return;
			}

			if (refreshing) {
				return;
			}

			if (!isSearchPending()) {
				Message message = obtainMessage();
				message.what = msg.what;
				sendMessageDelayed(message, 100);
				return;
			}

			int startpage = (msg.what == 0 || msg.what == 2) ? getCurrentThumbnailPage() : 0;
			if (msg.what == 1) {
				startpage = getFirstUnannotatedPageNum();
			}

			if (startpage == 0) {
				AppLog.logDebug("ThumbnailRequester", "mbDrawAllThumbnail == true,  mbUpdateThumbnail == true");
				hideTimer.cancel();

				return;
			}
			if (startpage != 0) {
				refreshing = true;
				AppLog.logDebug("ThumbnailRequester", "IGetPageThumbnail() Call" + ", page num:" + startpage);
				startHideTimer();
				evInterface.IGetPageThumbnail(0, startpage, DisplayUtil.dpToPxForContext( getActivity(), getThumbnailSize()), DisplayUtil.dpToPxForContext( getActivity(), getThumbnailSize()), null);
			}
		}
	}

	private class PageItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (thumbnailAdapter instanceof PdfThumbnailAdapter) {
				thumbnailAdapter.setSelected(position, true);
				if (evInterface != null) {
					EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, position + 1);					
				}
			}
		}
	}

	// Clears the refreshing flag if the engine does not answer a thumbnail request in time
	private class ThumbnailHideTimer {
		/**
		 * start restarts the 5 s countdown each time; if the engine does not answer in time,
		 * refreshing is cleared so the next scheduled request can run.
		 */
		private Handler						handler										= new Handler();
		private Runnable					hideRunnable								= new Runnable() {
			@Override
			public void run() {
				if (thumbnailHandler != null) {
					thumbnailHandler.setRefreshing(false);
				}
			}
		};

		public void cancel() {
			handler.removeCallbacks(hideRunnable);
		}

		public void start() {
			handler.removeCallbacks(hideRunnable);
			handler.postDelayed(hideRunnable, 5 * 1000);
		}
	}
}
