/*
 * Draws a document page onto an Android surface from off-screen RGB_565 bitmaps that other code
 * allocates here, fills and then asks to show. There are three image sources: one page bitmap,
 * three extended tiles drawn over a repeating pattern, and eight block tiles that each copy two
 * regions; the block-frame flag and a share feature flag choose which one onDraw uses. Each frame
 * locks the holder's canvas, either whole or limited to a padded dirty rectangle, runs onDraw and
 * then posts the canvas. Bitmap allocation, recycling and drawing all hold the same lock object,
 * so a bitmap is not recycled while it is being drawn. The surface callbacks track the size,
 * create the overlay helper and show a plain colour background until the first real frame replaces
 * it.
 */
package com.privenex.office.docview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.core.util.DisplayUtil;
import app.fileutil.MediaUtils;
import app.ui.AppLog;

import com.privenex.common.message.ToastManager;
import com.privenex.office.DocumentInfo;
import com.privenex.office.OfficeEventListener;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhBaseDefine.ActionSubMode;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;

import java.util.LinkedList;

public class PhSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public class FpsCounter {

		public boolean running;
		public long lastTime;

		public FpsCounter() {
			new LinkedList<Long>();
			this.running = true;
		}

		public void stop(long time) {
			this.running = false;
		}

		public void tick(long time) {

		}
	}

	/**
	 * Slot used when the ext-bitmap flag is set; srcRect and dstRect stay null until
	 * setExtTileRects allocates them, and recycleExtTiles resets bounds to the -1 sentinel.
	 */
	public class ExtBitmapTile implements Cloneable {

		public Bitmap bitmap = null;
		public Rect bounds = new Rect(-1, -1, -1, -1);
		Rect srcRect = null;
		Rect dstRect = null;
	}

	/**
	 * One bitmap feeds two unscaled copies: the region starting at srcOffset goes into srcRect,
	 * and the region starting at dstOffset goes into dstRect; an offset whose y is -1 turns that
	 * copy off.
	 */
	public class BlockTile implements Cloneable {

		public Bitmap bitmap = null;
		public Rect srcRect = new Rect(-1, -1, -1, -1);
		public Point srcOffset = new Point(0, 0);
		public Rect dstRect = new Rect(-1, -1, -1, -1);
		public Point dstOffset = new Point(-1, -1);
	}

	/**
	 * Logical surface size, taken from the view in surfaceCreated and from the surface in
	 * surfaceChanged; drawPageBitmap copies exactly this much of the page bitmap.
	 */
	protected int bitmapWidth;
	protected int bitmapHeight;
	/**
	 * Size before the last change, passed to onBitmapResized as the old dimensions.
	 */
	private int prevWidth;
	private int prevHeight;
	protected Bitmap pageBitmap;
	/**
	 * Set in surfaceCreated for category 2 documents so the next surfaceChanged takes the resize
	 * path even when the size is unchanged.
	 */
	private boolean needsRelayout;
	/**
	 * When true, surfaceChanged still records the new size but skips the background and
	 * onBitmapResized.
	 */
	private boolean layoutSuppressed;

	private Rect mainClipRect;
	/**
	 * Area that drawRepeatBackground leaves unpainted when the tile has no destination rectangle.
	 */
	private Rect subClipRect;

	private SurfaceHolder surfaceHolder;
	/**
	 * The first surfaceChanged flips this and only reports the size; it also decides the tablet
	 * background rule.
	 */
	private boolean surfaceInitialized;
	/**
	 * True between surfaceCreated and surfaceDestroyed; drawClippedFrame skips onDraw while it is
	 * false.
	 */
	protected boolean surfaceReady;
	private boolean useBlockFrame;
	private boolean extBitmapFlag;

	public int drawOffsetX;
	// the last draw's gui callback code and update type, as the engine reported them
	public int x;
	public int y;
	public int drawOffsetY;

	/**
	 * Guards pageBitmap and all tile bitmaps, so allocation and recycling cannot interleave with
	 * drawing.
	 */
	public final Object lock = new Object();

	private DocViewCallback surfaceListener;

	protected OfficeEventListener openInfo;

	/**
	 * Holds the action mode, sub mode, document info, gesture callback and quick scroll; this view
	 * only forwards its getters and setters there.
	 */
	private SlideListItem docController;
	protected UiStateCallback guiHelper;

	private FpsCounter fpsCounter;

	/**
	 * Padded region for the next clipped frame; null means draw everything, and drawOnSurface
	 * clears it.
	 */
	private Rect dirtyRect;
	/**
	 * Converted with the display density: 50 at density 2.0 gives 100 px on each side.
	 */
	private int dirtyPaddingDp = 50;
	private float displayDensity = 0;

	/**
	 * One-shot switch: disableClip sets it, and the next onDraw that takes the full-draw path
	 * resets it.
	 */
	private boolean clipDisabled = false;
	private int updateActionType = 0;

	/**
	 * True while the view's own colour background is set; onDraw clears it after the first drawn
	 * frame.
	 */
	private boolean defaultBgShown = false;

	protected Paint backgroundPaint = null;

    private ExtBitmapTile extTiles[] = new ExtBitmapTile[3];

    /**
     * Slot 1 must have a live bitmap before onDraw draws in block mode, and recycleBlockTiles
     * never frees it.
     */
    private BlockTile blockTiles[] = new BlockTile[8];

    /**
     * Static, so it counts block bitmap creations across all instances; it is only incremented and
     * only feeds the log.
     */
    static int blockBitmapCount;

	public PhSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.fpsCounter = new FpsCounter();
	}

	public PhSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);


		if (!B2BConfig.isFlagLAllowed()) {
			// setSecure keeps the surface contents out of screenshots and off non-secure displays.
			setSecure(true); // 화면공유 막기
		}


		this.fpsCounter = new FpsCounter();

		this.surfaceHolder = this.getHolder();
		// Routes surfaceCreated, surfaceChanged and surfaceDestroyed to this view.
		this.surfaceHolder.addCallback(this);
		this.surfaceInitialized = false;
		this.surfaceReady = false;
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setClickable(true);
		this.setLongClickable(true);

		// Filling every slot up front lets draw and recycle code use them without null checks.
		for ( int i=0; i<3; i++ )
			extTiles[i] = new ExtBitmapTile();

		for ( int i=0; i<8; i++ )
			blockTiles[i] = new BlockTile();

		this.displayDensity = getResources().getDisplayMetrics().density;

		this.docController = new SlideListItem();
		// The context must be an Activity, otherwise the cast throws ClassCastException.
		this.docController.init((Activity) context);
	}

	/**
	 * On phones it always removes the background; on tablets only when the surface is initialized
	 * and the background is still shown.
	 */
	private void clearDefaultBackground() {
		AppLog.logDebug("PhSurfaceView", "[clearDefaultBackground]");
		if (shouldShowDefaultBackground()) {
			setBackground(null);
			defaultBgShown = false;
		}
	}

	/**
	 * Source and destination are the same size, so each copy is 1:1: srcRect (0,100,200,300) with
	 * srcOffset (0,50) copies (0,50,200,250) into (0,100,200,300).
	 */
	private void drawBlockTile(Canvas canvas, BlockTile blockTile) {
		synchronized (lock) {
			if (blockTile.bitmap == null || blockTile.bitmap.isRecycled()) {
				return;
			}

			if (blockTile.srcOffset.y != -1) {
				int nWidth = blockTile.srcRect.right - blockTile.srcRect.left;
				int nHeight = blockTile.srcRect.bottom - blockTile.srcRect.top;
				Rect src = new Rect(blockTile.srcOffset.x, blockTile.srcOffset.y, blockTile.srcOffset.x + nWidth, blockTile.srcOffset.y + nHeight);
				canvas.drawBitmap(blockTile.bitmap, src, blockTile.srcRect, null);
			}
			if (blockTile.dstOffset.y != -1) {
				int nWidth = blockTile.dstRect.right - blockTile.dstRect.left;
				int nHeight = blockTile.dstRect.bottom - blockTile.dstRect.top;
				Rect src = new Rect(blockTile.dstOffset.x, blockTile.dstOffset.y, blockTile.dstOffset.x + nWidth, blockTile.dstOffset.y + nHeight);
				canvas.drawBitmap(blockTile.bitmap, src, blockTile.dstRect, null);
			}
		}
	}

	/**
	 * The paint is built once and reused: the resource is cropped by 4 px on the left and top, so
	 * a 20x20 image becomes 16x16 taken from (4,4), then tiled in both directions.
	 */
	private void drawRepeatBackground(Canvas canvas, Rect dstRect) {
		if (backgroundPaint == null) {
			Bitmap base = BitmapFactory.decodeResource(getResources(), DrawableRes.color_none);
			int nBaseH = base.getHeight();
			int nBaseW = base.getWidth();
			AppLog.logDebug("PhSurfaceView", "h : " + base.getHeight() + "w : " + base.getWidth());

			Bitmap image = Bitmap.createBitmap(base, 4, 4, base.getWidth() - 4, base.getHeight() - 4);
			BitmapShader bs = new BitmapShader(image, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			backgroundPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
			backgroundPaint.setShader(bs);
		}
		// save and restore keep the XOR clip from leaking into the tile drawn right after.
		canvas.save();

		// XOR against the full clip leaves only the area outside the rectangle, so the pattern
		// surrounds the tile rather than covering it; a null dstRect falls back to subClipRect.
		if (dstRect == null) {
			canvas.clipRect(subClipRect, Region.Op.XOR);
		} else {

			canvas.clipRect(dstRect, Region.Op.XOR);
		}
		// Skips the fill when the rectangle covers the whole canvas.
		if (!canvas.getClipBounds().isEmpty()) {
			canvas.drawPaint(backgroundPaint);
		}
		canvas.restore();
	}

	/**
	 * The ext-tile path still requires a live page bitmap, although it draws only the tiles; each
	 * allocated tile first gets its patterned surround, then is scaled from srcRect to dstRect.
	 */
	private void drawPageBitmap(Canvas canvas) {
		try {
			synchronized (lock) {
				if (pageBitmap != null && !pageBitmap.isRecycled()) {
					final Rect bounds = new Rect(0, 0, bitmapWidth, bitmapHeight);
					if (getExtBitmapFlag() == false) {
						canvas.drawBitmap(pageBitmap, bounds, bounds, null);
					} else {
						for ( int i=0; i<3; i++ ) {
							if (extTiles[i].bitmap != null) {
								drawRepeatBackground(canvas, extTiles[i].dstRect);
								canvas.drawBitmap(extTiles[i].bitmap, extTiles[i].srcRect, extTiles[i].dstRect, null);
							}
						}
					}
				}
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
			return;
		}
	}

	/**
	 * Tile rectangles are kept; only the bitmaps are freed and bounds reset.
	 */
	public void recycleExtTiles() {
		for ( int i=0; i<3; i++ ) {
			if (this.extTiles[i].bitmap != null) {
				this.extTiles[i].bitmap.recycle();
				this.extTiles[i].bitmap = null;
			}
			extTiles[i].bounds.set(-1, -1, -1, -1);
		}
	}

	/**
	 * Returns false for an index outside 0..7 or a slot with no bitmap, so ensureBlockTileBitmap
	 * must run first; values are copied into the tile's own objects.
	 */
	public boolean setBlockTileInfo(int nTileIndex, Point srcOffset, Point dstOffset, Rect srcRect, Rect dstRect) {
		if (nTileIndex < 0 || nTileIndex >= 8)
			return false;
		if (this.blockTiles[nTileIndex].bitmap == null) {
			return false;
		}
		this.blockTiles[nTileIndex].srcOffset.set(srcOffset.x, srcOffset.y);
		this.blockTiles[nTileIndex].dstOffset.set(dstOffset.x, dstOffset.y);

		this.blockTiles[nTileIndex].srcRect.set(srcRect);
		this.blockTiles[nTileIndex].dstRect.set(dstRect);
		return true;
	}

	public void refreshGui() {
		if (this.guiHelper != null) {
			this.guiHelper.refresh();
		}
	}

	@SuppressLint("WrongCall")
	public void drawOnSurface() {

		// Clearing dirtyRect first makes onDraw take the full-draw path.
		Canvas canvas = null;
		this.dirtyRect = null;
		try {
			synchronized (surfaceHolder) {

				// lockCanvas returns null when the surface is not available; onDraw and the post
				// are then skipped.
				canvas = surfaceHolder.lockCanvas();
				if (canvas != null) {
					onDraw(canvas);
				}
			}
		} catch (NullPointerException ex) {
			// NOP
		} catch (Throwable t) {
			// Other throwables propagate, but finally still posts a locked canvas, so the surface
			// is never left locked.
			throw t;
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@SuppressLint("WrongCall")
	public void drawClippedFrame() {

		Canvas canvas = null;
		try {
			synchronized (surfaceHolder) {
				if (this.dirtyRect != null && !this.clipDisabled) {
					// Locking a rectangle lets the rest of the surface keep its previous contents.
					canvas = surfaceHolder.lockCanvas(this.dirtyRect);
				} else {
					canvas = surfaceHolder.lockCanvas();
				}

				if ((canvas != null) && surfaceReady) {
					onDraw(canvas);
				}
			}
		} catch (NullPointerException e) {
			// A NullPointerException or IllegalArgumentException only drops this frame after
			// logging.
			AppLog.logStackTrace(e.getStackTrace());
			// NOP
		} catch (IllegalArgumentException e) {
			AppLog.logStackTrace(e.getStackTrace());
			// NOP
		} catch (Throwable t) {
			throw t;
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public PhBaseDefine.PhActionMode getActionMode() {
		return this.docController.getActionMode();
	}

	public PhBaseDefine.ActionSubMode getActionSubMode() {
		return this.docController.getActionSubMode();
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public DocumentInfo getDocInfo() {
		return this.docController.getDocInfo();
	}

	public boolean getExtBitmapFlag() {
		return extBitmapFlag;
	}

	public FpsCounter getFPS() {
		return fpsCounter;
	}

	public boolean getFirstDocDrawForSheet() {
		// Stays true until markSheetDocDrawn is called.
		return firstDocDrawForSheet;
	}

	public GestureCallback getGestureCallback() {
		return docController.getGestureCallback();
	}

	public Bitmap getPrivateBitmap() {
		return pageBitmap;
	}

	public QuickScrollView getQuickScroll() {
		return this.docController.getQuickScroll();
	}

	public int getUpdateActionType() {
		return updateActionType;
	}

	public boolean getUseBlockFrame() {
		return useBlockFrame;
	}

	/**
	 * Slot 1 is skipped and keeps its bitmap and geometry; the other slots get -1 offsets so
	 * drawBlockTile draws nothing for them.
	 */
	public void recycleBlockTiles() {
		for ( int i=0; i<8; i++ ) {
			if (i == 1)
				continue;

			if (this.blockTiles[i].bitmap != null) {
				this.blockTiles[i].bitmap.recycle();
				this.blockTiles[i].bitmap = null;
			}
			blockTiles[i].srcOffset.set(-1, -1);
			blockTiles[i].dstOffset.set(-1, -1);
			blockTiles[i].srcRect.set(-1, -1, -1, -1);
			blockTiles[i].dstRect.set(-1, -1, -1, -1);
		}
	}

	/**
	 * A bitmap of the requested size is reused as is; otherwise the old one is recycled and an
	 * RGB_565 one is allocated, and null is returned on failure.
	 */
	public Bitmap ensurePageBitmap(int nWidth, int nHeight, Bitmap.Config config, boolean bForceRecreate) {

		synchronized (lock) {
			if (pageBitmap != null && pageBitmap.getWidth() == nWidth && pageBitmap.getHeight() == nHeight) {
				// NOP bitmap size wan't changed
			} else {
				// The requested size rides in the message; the handler runs later on its looper,
				// after this lock is released. E.g. logical 1080x1920 and request 1080x1800 posts
				// arg1=1080, arg2=1800.
				if (bitmapWidth != nWidth || bitmapHeight != nHeight) {
					Message msg = messageHandler.obtainMessage();
					msg.arg1 = nWidth;
					msg.arg2 = nHeight;
					messageHandler.sendMessage(msg);
				}

				if (pageBitmap != null) {
					pageBitmap.recycle();
					pageBitmap = null;
				}

				try {
					pageBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);

				} catch (OutOfMemoryError e) {
					AppLog.logStackTrace(e.getStackTrace());
					pageBitmap = null;

				} catch (IllegalArgumentException e) {
					AppLog.logStackTrace(e.getStackTrace());
					pageBitmap = null;

				} finally {
					// Any failure, including out of memory or a zero or negative size that
					// createBitmap rejects, leaves null and shows a low-memory toast.
					if (pageBitmap == null) {
						ToastManager.instance.showRes(this.getContext(), StringIds.cm_not_enough_memory);
					}
				}
			}
		}

		return pageBitmap;
	}


	/**
	 * Returns null for an index outside 0..7 or a failed allocation, without a toast; it
	 * reallocates only when the size changes.
	 */
	public Bitmap ensureBlockTileBitmap(int nTileIndex, int nWidth, int nHeight) {
		Bitmap bitmap = null;
		if (nTileIndex < 0 || nTileIndex >= 8) {
			return bitmap;
		}

		BlockTile blockTile = this.blockTiles[nTileIndex];
		synchronized (lock) {
			if (blockTile.bitmap == null || blockTile.bitmap.getWidth() != nWidth
					|| blockTile.bitmap.getHeight() != nHeight) {
				try {
					if (blockTile.bitmap != null) {
						blockTile.bitmap.recycle();
						blockTile.bitmap = null;
					}
					blockTile.bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
					blockBitmapCount++;
					AppLog.logVerbose("bitmap test", "  create on EvBaseView ==" + blockBitmapCount);
				} catch (OutOfMemoryError e) {
					AppLog.logStackTrace(e.getStackTrace());
					blockTile.bitmap = null;
				} catch (IllegalArgumentException e) {
					AppLog.logStackTrace(e.getStackTrace());
					blockTile.bitmap = null;
				}
			}
		}

		bitmap = blockTile.bitmap;
		return bitmap;
	}

	/**
	 * Same contract as ensureBlockTileBitmap for indices 0..2.
	 */
	public Bitmap ensureExtTileBitmap(int width, int height, int index) {
		if (index < 0 || index >= 3)
			return null;
		synchronized (lock) {
			if (extTiles[index].bitmap == null || extTiles[index].bitmap.getWidth() != width
					|| extTiles[index].bitmap.getHeight() != height) {
				if (extTiles[index].bitmap != null) {
					extTiles[index].bitmap.recycle();
					extTiles[index].bitmap = null;
				}
				try {
					extTiles[index].bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				} catch (OutOfMemoryError e) {
					AppLog.logStackTrace(e.getStackTrace());
					extTiles[index].bitmap = null;
				} catch (IllegalArgumentException e) {
					AppLog.logStackTrace(e.getStackTrace());
					extTiles[index].bitmap = null;
				}
			}
		}
		return extTiles[index].bitmap;
	}

	public void clearDirtyRect() {
		this.dirtyRect = null;
	}

	public void setLayoutSuppressed(boolean layoutSuppressed) {
		this.layoutSuppressed = layoutSuppressed;

	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (getUseBlockFrame()) {
			// block tile 데이터 확보 되지 않으면 그리지 않는다.
			if ((blockTiles[1].bitmap == null)
				|| (blockTiles[1].bitmap.isRecycled())) {
				return;
			}

			if ((extTiles[0].bitmap == null)
				|| (extTiles[0].bitmap.isRecycled())) {
				return;
			}
		}

		if (!getUseBlockFrame()) {
			if (defaultBgShown && pageBitmap == null) {
				canvas.drawColor(getResources().getColor(ColorRes.doc_bg_color));
				return;
			} else if (pageBitmap == null || pageBitmap.isRecycled()) {
				return;
			}
		}

		// With the share feature off, ext and block tiles are ignored and the page bitmap is drawn
		// at the origin.
		if (MediaUtils.FeatureFlags.isShareEnabled()) {
			if (getUseBlockFrame() == true) {
				for ( BlockTile tile : blockTiles )
				{
					drawBlockTile(canvas, tile);
				}
			} else {
				if (this.dirtyRect != null && !this.clipDisabled) {
					synchronized (lock) {
						if (pageBitmap != null && !pageBitmap.isRecycled()) {
							canvas.save();
							// Clipping limits the copy to the dirty area even if the locked canvas
							// is larger.
							canvas.clipRect(dirtyRect.left, dirtyRect.top, dirtyRect.right, dirtyRect.bottom);
							canvas.drawBitmap(pageBitmap, 0, 0, null);
							canvas.restore();
						}
					}
				} else {
					// Resetting here makes disableClip affect a single frame only.
					clipDisabled = false;
					drawPageBitmap(canvas);
				}
			}
			// The overlay is drawn after the page content, so it sits on top.
			guiHelper.draw(canvas);
		} else {
			try {
				synchronized (lock) {
					if (pageBitmap != null && !pageBitmap.isRecycled()) {
						if (this.dirtyRect != null && !this.clipDisabled) {
							canvas.save();
							canvas.clipRect(dirtyRect.left, dirtyRect.top, dirtyRect.right, dirtyRect.bottom);
							canvas.drawBitmap(pageBitmap, 0, 0, null);
							canvas.restore();
						} else {
							clipDisabled = false;
							canvas.drawBitmap(pageBitmap, 0, 0, null);
						}
					}
				}
				guiHelper.draw(canvas);
			} catch (NullPointerException e) {

			}
		}

		// A frame with content now covers the surface, so the placeholder background can go.
		if (defaultBgShown) {
			clearDefaultBackground();
		}
	}

	/**
	 * Hook for subclasses, called with the old and new sizes from surfaceChanged and from the
	 * message handler.
	 */
	protected void onBitmapResized(int prevWidth, int prevHeight, int newWidth, int newHeight) {

	}

	/**
	 * Tile bitmaps are not freed here; pending messages are dropped so no redraw runs after
	 * release.
	 */
	public void release() {
		synchronized (lock) {
			if (pageBitmap != null) {
				pageBitmap.recycle();
				pageBitmap = null;
			}
		}
		setOnTouchListener(null);
		setOnKeyListener(null);

		messageHandler.removeCallbacksAndMessages(null);

		if (this.guiHelper != null) {
			this.guiHelper.onSurfaceDestroyed();
			this.guiHelper.release();
			this.guiHelper = null;
		}
	}

	/**
	 * arg1 and arg2 are 0, so if the handler's size check passes, onBitmapResized receives 0x0 as
	 * the new size.
	 */
	public void postRedraw() {
		messageHandler.sendEmptyMessage(0);
	}

	public void setBlockFrameFlag(boolean bUseBlockFrame) {
		this.useBlockFrame = bUseBlockFrame;
	}

	/**
	 * E.g. (100,200,300,400) at density 3 gets 150 px padding and becomes (-50,50,450,550); edges
	 * may go negative or past the surface.
	 */
	public void setDirtyRect(int left, int top, int right, int bottom) {
		int padding = (int) (dirtyPaddingDp * displayDensity);

		this.dirtyRect = new Rect(left - padding, top - padding, right + padding, bottom + padding);
	}

	public void setActionMode(PhBaseDefine.PhActionMode eMode) {
		this.docController.setActionMode(eMode);

	}

	public void setActionSubMode(PhBaseDefine.ActionSubMode eSubMode) {
		this.docController.setActionSubMode(eSubMode);
	}

	public void setDocInfo(DocumentInfo docInfo) {
		this.docController.setDocInfo(docInfo);
	}

	public void setExtBitmapFlag(boolean extBitmapFlag) {
		this.extBitmapFlag = extBitmapFlag;
	}

	public void setGestureCallback(GestureCallback callback) {
		this.docController.setGestureCallback(callback);
	}

	public void setGuiCallback(int nPageNumber) {
		if (this.guiHelper != null) {
			this.guiHelper.setGuiCallback(nPageNumber);
		}

	}

	public void setOpenInfoInterface(OfficeEventListener openInfoInterface) {
		this.openInfo = openInfoInterface;
	}

	public void setPageInfoMemoMove(boolean isMove) {
		// guiHelper exists only after surfaceCreated or after release; calling this outside that
		// window throws NullPointerException.
		this.guiHelper.setPageInfoMemoMove(isMove);
	}

	public void setPageInfoObjectMove(boolean isMove) {
		this.guiHelper.setPageInfoObjectMove(isMove);
	}

	public void setQuickScroll(QuickScrollView listener) {
		this.docController.setQuickScroll(listener);
	}

	public void setSurfaceListener(DocViewCallback surfaceListener) {
		// surfaceChanged calls the listener without a null check on the first change.
		if (surfaceListener == null)
			throw new IllegalArgumentException();

		this.surfaceListener = surfaceListener;
	}

	public void setUpdateActionType(int type) {
		updateActionType = type;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (!surfaceInitialized) {
			surfaceInitialized = true;
			this.surfaceListener.onSurfaceInitialized(width, height);
		} else {
			if (needsRelayout || bitmapWidth != width || bitmapHeight != height) {
				needsRelayout = false;
				prevWidth = bitmapWidth;
				prevHeight = bitmapHeight;
				bitmapWidth = width;
				bitmapHeight = height;

				if (!layoutSuppressed) {
					showDefaultBackground();
					onBitmapResized(prevWidth, prevHeight, width, height);
				}
			}
		}
		drawOnSurface();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		bitmapWidth = getWidth();
		bitmapHeight = getHeight();
		surfaceReady = true;
		if (guiHelper == null) {
			createGuiHelper();
		}

		this.guiHelper.onSurfaceCreated();

		if (openInfo.getDocInfo().getCategory() == 2) {
			needsRelayout = true;
		}
		showDefaultBackground();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (this.guiHelper != null) {
			this.guiHelper.onSurfaceDestroyed();
		}
		surfaceReady = false;
	}

	/**
	 * The index is used directly, so it must be 0..2; rectangles are copied, not kept.
	 */
	public void setExtTileRects(Rect srcRect, Rect dstRect, int index) {
		if (extTiles[index].srcRect == null) {
			extTiles[index].srcRect = new Rect(srcRect);
		} else {
			extTiles[index].srcRect.set(srcRect);
		}
		if (extTiles[index].dstRect == null) {
			extTiles[index].dstRect = new Rect(dstRect);
		} else {
			extTiles[index].dstRect.set(dstRect);
		}
	}

	boolean firstDocDrawForSheet = true;
	public void markSheetDocDrawn() {
		this.firstDocDrawForSheet = false;
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the view. With logical 1080x1920 and bitmap 1080x1800 only one dimension differs, so
	 * only the redraw runs.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(final Message message) {
			// onBitmapResized runs only when both logical dimensions differ from the page bitmap;
			// it receives the size carried in the message. Every message then redraws the surface.
			if (bitmapWidth != 0 && bitmapHeight != 0 && pageBitmap != null && bitmapWidth != pageBitmap.getWidth()
					&& bitmapHeight != pageBitmap.getHeight()) {
				try {

					AppLog.logDebug("PhSurfaceView", "Oops!! bitmap sizes are different mWidth=" + bitmapWidth
							+ " mHeight=" + bitmapHeight + " bitmapW=" + pageBitmap.getWidth() + " bitmapH="
							+ pageBitmap.getHeight());
				} catch (NullPointerException e) {

				}
				onBitmapResized(bitmapWidth, bitmapHeight, message.arg1, message.arg2);
			}
			drawOnSurface();
		}
	};

	/**
	 * Makes the next frame draw the whole surface even if dirtyRect is set.
	 */
	public void disableClip() {
		clipDisabled = true;

	}

	/**
	 * Subclasses may override this; the context must be an Activity.
	 */
	protected void createGuiHelper() {
		guiHelper = new UiStateCallback((Activity) this.getContext(), this.openInfo);
	}

	public void setClipRects(Rect mainRect, Rect subRect) {
		if (this.mainClipRect == null) {
			this.mainClipRect = new Rect(mainRect);
		} else {
			this.mainClipRect.set(mainRect);
		}

		if (this.subClipRect == null) {
			this.subClipRect = new Rect(subRect);
		} else {
			this.subClipRect.set(subRect);
		}

	}

	/**
	 * On tablets, once the surface is initialized this does nothing until the background has been
	 * shown, so a resize does not show it again.
	 */
	public void showDefaultBackground() {
		AppLog.logDebug("PhSurfaceView", "[showDefaultBackground]");
		if (shouldShowDefaultBackground()) {
			setBackgroundResource(ColorRes.doc_bg_color);
			defaultBgShown = true;
		}
	}

	/**
	 * On tablets it is true only when surfaceInitialized equals defaultBgShown: before the first
	 * surfaceChanged it shows the background once, and afterwards it allows only clearing it.
	 */
	public boolean shouldShowDefaultBackground() {
		if (DisplayUtil.isTablet()) {
			if ((!surfaceInitialized && !defaultBgShown) || (surfaceInitialized && defaultBgShown)) {
				return true;
			}
		} else {
			return true; // default
		}
		return false;
	}

}
