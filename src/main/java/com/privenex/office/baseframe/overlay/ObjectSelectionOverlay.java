/*
 * Draws the selection decoration for a selected object on a slide: border lines, corner and edge
 * resize handles, smart guides, a media play button and, behind the object, a column of
 * animation-order number boxes. drawForeground is the entry point for the foreground. It calls
 * drawObjectOverlay, which draws the crop overlay and the border, and then either stops or goes on
 * to the handles and the play button. drawPlayButton keeps the bounds of the drawn button in the
 * shared clipRect field. onSheetScroll and the size checks in drawPlayButton clear that field.
 * drawBackground reads animation data from the engine interface and a SlideEffectManager to number
 * the boxes.
 */
package com.privenex.office.baseframe.overlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import app.core.util.DisplayUtil;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.slide.SlideEffectManager;
import com.privenex.document.slide.SlideShowListener;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.handle.ObjectBounds;
import com.privenex.office.docview.handle.SelectionOverlay;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;

public class ObjectSelectionOverlay extends SelectionOverlay {

	public ObjectSelectionOverlay(DocumentFragment fragment) {
		super(fragment.getActivity(), fragment, fragment.getSurfaceView());
	}

	/**
	 * Draws the handles at points 5 to 8 of pts, skipping whichever pair the object is too narrow
	 * or too short to fit beside the corner handles. The threshold is a corner bitmap plus a
	 * vertical bitmap in each dimension. If both dimensions fall under it, no edge handle is
	 * drawn. A narrow object keeps only the bmpScaleH handles at points 6 and 8, and a short one
	 * keeps only the bmpScaleV handles at points 5 and 7. The centering offset comes from
	 * bmpScaleV and is used for both bitmaps.
	 */
	private void drawEdgeHandles(Canvas canvas, Bitmap bmpScaleV, Bitmap bmpScaleH, Resources res, Point[] pts) {
		Rect rect = new Rect();
		rect.set(pts[1].x, pts[1].y, pts[3].x, pts[3].y);
		int objectWidth = rect.width();
		int objectHeight = rect.height();

		Bitmap cornerBmp = handleInfo.getScaleUpDiagonalNormalBitmap(res);
		Bitmap vertBmp = handleInfo.getScaleVerticalNormalBitmap(res);
		int cornerWidth = cornerBmp.getWidth() + vertBmp.getWidth();
		int cornerHeight = cornerBmp.getHeight() + vertBmp.getHeight();

		int ctrPointWidth = bmpScaleV.getWidth() / 2;
		int ctrPointHeight = bmpScaleV.getHeight() / 2;

		if (objectWidth <= cornerWidth && objectHeight <= cornerHeight)
			return;

		if (objectWidth <= cornerWidth) {
			drawRotatedBitmap(canvas, bmpScaleH, pts[6].x - ctrPointWidth,
					pts[6].y - ctrPointHeight, null, handleInfo.pointCount, pts[6].x,
					pts[6].y);
			drawRotatedBitmap(canvas, bmpScaleH, pts[8].x - ctrPointWidth,
					pts[8].y - ctrPointHeight, null, handleInfo.pointCount, pts[8].x,
					pts[8].y);
		} else if (objectHeight <= cornerHeight) {
			drawRotatedBitmap(canvas, bmpScaleV, pts[5].x - ctrPointWidth,
					pts[5].y - ctrPointHeight, null, handleInfo.pointCount, pts[5].x,
					pts[5].y);
			drawRotatedBitmap(canvas, bmpScaleV, pts[7].x - ctrPointWidth,
					pts[7].y - ctrPointHeight, null, handleInfo.pointCount, pts[7].x,
					pts[7].y);
		} else {
			drawRotatedBitmap(canvas, bmpScaleV, pts[5].x - ctrPointWidth,
					pts[5].y - ctrPointHeight, null, handleInfo.pointCount, pts[5].x,
					pts[5].y);
			drawRotatedBitmap(canvas, bmpScaleH, pts[6].x - ctrPointWidth,
					pts[6].y - ctrPointHeight, null, handleInfo.pointCount, pts[6].x,
					pts[6].y);
			drawRotatedBitmap(canvas, bmpScaleV, pts[7].x - ctrPointWidth,
					pts[7].y - ctrPointHeight, null, handleInfo.pointCount, pts[7].x,
					pts[7].y);
			drawRotatedBitmap(canvas, bmpScaleH, pts[8].x - ctrPointWidth,
					pts[8].y - ctrPointHeight, null, handleInfo.pointCount, pts[8].x,
					pts[8].y);
		}
	}

	/**
	 * Draws the outline through pts[1]..pts[4], using the thin width for edges 1-2 and 3-4 and the
	 * thick width for 2-3 and 4-1. It returns true only in read-only mode with editMode other than
	 * 5, after drawing the play button for object type 16. drawObjectOverlay then stops there and
	 * draws no handles.
	 */
	private boolean drawSelectionBorder(Canvas canvas, Resources res, Point[] pts) {
		Paint dashedPaint = new Paint();
		dashedPaint.setColor(context.getResources().getColor(ColorRes.officeview_ppt_object_blue_edge_color));

		int thinPenWidth = getLineWidth(handleInfo.pointCount, false);
		int thickPenWidth = getLineWidth(handleInfo.pointCount, true);
		dashedPaint.setStrokeWidth(thinPenWidth);

		canvas.drawLine(pts[1].x, pts[1].y, pts[2].x, pts[2].y,
				dashedPaint);
		canvas.drawLine(pts[3].x, pts[3].y, pts[4].x, pts[4].y,
				dashedPaint);
		dashedPaint.setStrokeWidth(thickPenWidth);
		canvas.drawLine(pts[2].x, pts[2].y, pts[3].x, pts[3].y,
				dashedPaint);
		canvas.drawLine(pts[4].x, pts[4].y, pts[1].x, pts[1].y,
				dashedPaint);

		if (isReadOnlyMode() == false || editMode == 5) {
			return false;
		}

		if (selectionInfo.objectType == 16) {	// 미디어 play 아이콘 그리기
			drawPlayButton(canvas, res, pts);
		}

		return true;
	}

	/**
	 * Draws a 27dp play bitmap centered in the box spanned by pts[1] and pts[3], and only when the
	 * media status is 0. Status 3 and any other status leave bmpMedia null, so the method returns
	 * without drawing.
	 */
	private void drawPlayButton(Canvas canvas, Resources res, Point[] pts) {
		Bitmap bmpMedia = null;
		int status = getMediaStatus();

		switch (status) {
			case 0:{
					Bitmap temp = BitmapFactory.decodeResource(res, DrawableRes.btn_play_n);
					int width = DisplayUtil.dipToPixel(context, 27.0f);
					int height = DisplayUtil.dipToPixel(context, 27.0f);
					bmpMedia = Bitmap.createScaledBitmap(temp, width, height, true);
				}
				break;

			case 3:
				return;
		}
		if (bmpMedia == null) return;

		Rect rect = new Rect();
		int left = 0, right = 0, top = 0, bottom = 0;
		// The corners are ordered so that left/top are the minimum values whatever the direction
		// in which the points were given.
		if (pts[1].x > pts[3].x) {
			left = pts[3].x;
			right = pts[1].x;
		} else {
			left = pts[1].x;
			right = pts[3].x;
		}

		if (pts[1].y > pts[3].y) {
			top = pts[3].y;
			bottom = pts[1].y;
		} else {
			top = pts[1].y;
			bottom = pts[3].y;
		}
		rect.set(left, top, right, bottom);

		int IMG_W = bmpMedia.getWidth();
		int IMG_H = bmpMedia.getHeight();

		double W = 0;
		double H = 0;
		double A = 0;
		double B = 0;

		// The comparison uses integer division, so a vertical pts[5]-to-pts[9] span equal to the
		// horizontal one gives 1 and takes the else branch. A zero horizontal span throws
		// ArithmeticException, which lands in the catch.
		try {
			if (Math.abs(pts[9].y - pts[5].y) / Math.abs(pts[9].x - pts[5].x) > 1) {
				A = Math.sqrt(Math.pow(Math.abs(pts[5].x - pts[7].x), 2) + Math.pow(Math.abs(pts[5].y - pts[7].y), 2) );
				B = Math.sqrt(Math.pow(Math.abs(pts[8].x - pts[6].x), 2) + Math.pow(Math.abs(pts[8].y - pts[6].y), 2) );
			} else {
				B = Math.sqrt(Math.pow(Math.abs(pts[5].x - pts[7].x), 2) + Math.pow(Math.abs(pts[5].y - pts[7].y), 2) );
				A = Math.sqrt(Math.pow(Math.abs(pts[8].x - pts[6].x), 2) + Math.pow(Math.abs(pts[8].y - pts[6].y), 2) );
			}
			// In the normal path, both needed sizes are the bitmap's diagonal. For example, 27dp
			// at density 2 gives 54x54 px, so H = W ≈ 76.4, and both spans between opposite
			// handles must reach 76.4 px for the button to be drawn.
			H = Math.sqrt(IMG_W * IMG_W + IMG_H * IMG_H);
			W = H;
		} catch (java.lang.ArithmeticException e) {
			//divide by zero...
			A = Math.sqrt(Math.pow(Math.abs(pts[5].x - pts[7].x), 2) + Math.pow(Math.abs(pts[5].y - pts[7].y), 2) );
			B = Math.sqrt(Math.pow(Math.abs(pts[8].x - pts[6].x), 2) + Math.pow(Math.abs(pts[8].y - pts[6].y), 2) );
			W = IMG_W;
			H = IMG_H;
		}

		// A selection too small for the button draws nothing and drops any earlier button bounds.
		if (A < W) {
			clipRect = null;

			return;
		}

		if (B < H) {
			clipRect = null;

			return;
		}

		if (bmpMedia != null) {
			int x = left + ( (right - left) / 2) - (bmpMedia.getWidth() / 2);
			int y = top + ( (bottom - top) / 2) - (bmpMedia.getHeight() / 2);
			canvas.drawBitmap(bmpMedia, x, y, null);

			if(clipRect == null)
				clipRect = new Rect();
			
			// clipRect keeps the on-screen bounds of the button after it is drawn, and
			// onSheetScroll clears it.
			clipRect.set(x, y, x + bmpMedia.getWidth(), y + bmpMedia.getHeight());

			// The scaled bitmap is created on each call and recycled here once it has been drawn.
			bmpMedia.recycle();
		}
	}

	/**
	 * Draws the four corner handles at pts[1]..pts[4], alternating the down-diagonal and
	 * up-diagonal bitmaps. Each is offset by half of handleInfo.origin, and the pressed variants
	 * are used while a corner handle (1-4) is touched or a drag is in progress.
	 */
	private void drawCornerHandles(Canvas canvas, Resources res, Point[] pts) {
		Bitmap bmpDragUpNormal = handleInfo.getScaleUpDiagonalNormalBitmap(res);
		Bitmap bmpDragDownNormal = handleInfo.getScaleDownDiagonalNormalBitmap(res);
		Bitmap bmpDragUpPress = handleInfo.getScaleUpDiagonalPressedBitmap(res);
		Bitmap bmpDragDownPress = handleInfo.getScaleDownDiagonalPressedBitmap(res);

		int ctrPointWidth = handleInfo.origin.x / 2;
		int ctrPointHeight = handleInfo.origin.y / 2;
		
		if ((selectionInfo.touchedHandle >= 1 && selectionInfo.touchedHandle <= 4) || handleInfo.dragging) {
			drawRotatedBitmap(canvas, bmpDragDownPress, pts[1].x - ctrPointWidth, pts[1].y - ctrPointHeight, null,
					handleInfo.pointCount, pts[1].x, pts[1].y);
			drawRotatedBitmap(canvas, bmpDragUpPress, pts[2].x - ctrPointWidth, pts[2].y - ctrPointHeight, null,
					handleInfo.pointCount, pts[2].x, pts[2].y);
			drawRotatedBitmap(canvas, bmpDragDownPress, pts[3].x - ctrPointWidth, pts[3].y - ctrPointHeight,
					null, handleInfo.pointCount, pts[3].x, pts[3].y);
			drawRotatedBitmap(canvas, bmpDragUpPress, pts[4].x - ctrPointWidth, pts[4].y - ctrPointHeight, null,
					handleInfo.pointCount, pts[4].x, pts[4].y);
		} else {
			drawRotatedBitmap(canvas, bmpDragDownNormal, pts[1].x - ctrPointWidth, pts[1].y - ctrPointHeight,
					null, handleInfo.pointCount, pts[1].x, pts[1].y);
			drawRotatedBitmap(canvas, bmpDragUpNormal, pts[2].x - ctrPointWidth, pts[2].y - ctrPointHeight,
					null, handleInfo.pointCount, pts[2].x, pts[2].y);
			drawRotatedBitmap(canvas, bmpDragDownNormal, pts[3].x - ctrPointWidth, pts[3].y - ctrPointHeight,
					null, handleInfo.pointCount, pts[3].x, pts[3].y);
			drawRotatedBitmap(canvas, bmpDragUpNormal, pts[4].x - ctrPointWidth, pts[4].y - ctrPointHeight,
					null, handleInfo.pointCount, pts[4].x, pts[4].y);
		}
	}

	/**
	 * Returns the video layout's status, or 0 when the listener fragment has no video frame
	 * layout.
	 */
	public int getMediaStatus() {
		int result = 0;
		if(((EvBaseEditorFragment) listener).getVideoFrameLayout() != null)	result = ((EvBaseEditorFragment) listener).getVideoFrameLayout().getVideoStatus();
		return result;
	}
	
	@Override
	public void onSheetScroll(int sheetIndex) {
		// Only a scroll to sheet 0 while a play-button rectangle is held drops that rectangle.
		if(sheetIndex == 0 && clipRect != null){
			((SlideShowListener) listener).isPaused();
			clipRect.setEmpty();
			clipRect = null;
		}
	}

	@Override
	protected boolean isSmartGuideEnabled() {
		return ((SlideShowListener) listener).isFinished();
	}

	@Override
	public void drawBackground(Canvas canvas) {
		if(handleInfo == null){
			return;
		}

		int iAnimationID	= handleInfo.activeHandle;
		int totalCnt		= handleInfo.dragHandle;
		if(totalCnt < 1){
			return;
		}
		int i = 0;
		int animationOrder = 0;
		EV.ANIMATION_OBJECT animationInfo = EvInterface.getInterface().EV().getAnimationObject();
		// Fills the one reused animationInfo object frame by frame until its nFrameId matches.
		// When nothing matches, animationOrder stays 0 and the method returns.
		for ( i = 0; i < totalCnt; i++ ) {
			EvInterface.getInterface().IGetFrameAnimationInfo(i, animationInfo);
			if(animationInfo.nFrameId == iAnimationID){
				animationOrder = animationInfo.nAnimationOrderCnt;
				break;
			}
		}
		if(animationOrder == 0)
			return;
		
		Resources res = context.getResources();

		Bitmap bmpNumber = BitmapFactory.decodeResource(res, DrawableRes.box_number_n);
		Bitmap bmpNumberLast = BitmapFactory.decodeResource(res, DrawableRes.box_number_last);
		Rect rect = new Rect();
		int left = 0, right = 0, top = 0, bottom = 0;

		ObjectBounds objectInfo = getObjectInfo();
		if (objectInfo.startPoint.x > objectInfo.endPoint.x) {
			left = objectInfo.endPoint.x;
			right = objectInfo.startPoint.x;
		} else {
			left = objectInfo.startPoint.x;
			right = objectInfo.endPoint.x;
		}

		if (objectInfo.startPoint.y > objectInfo.endPoint.y) {
			top = objectInfo.endPoint.y;
			bottom = objectInfo.startPoint.y;
		} else {
			top = objectInfo.startPoint.y;
			bottom = objectInfo.endPoint.y;
		}
		rect.set(left, top, right, bottom);

		int IMG_W = bmpNumber.getWidth();
		int IMG_H = bmpNumber.getHeight();
		int x, y;
		// The box count is how many 25dp slots fit in the object's height, using integer division.
		// For example, 130 px with 25dp = 50 px gives 2.
		int j, count = (int)(double)((bottom - top) / DisplayUtil.dipToPixel(context, 25.0f));
		int idx = 0;
		boolean last = false;
		SlideEffectManager s = new SlideEffectManager();
		s.recordAnimationOrder(animationInfo);

		// The box count idx is capped at 100. When the order count exceeds the slots, idx equals
		// the slot count and the final box uses the "last" bitmap. With no slot at all, a single
		// box is still drawn, marked last unless the order count is 1.
		if(count > 100){
			idx = 100;
			last = false;
		} else if(animationOrder > count && animationOrder - count > 0){
			if(count != 0){

				idx = count;
				last = true;

			}else if(animationOrder == 1){
				// no room for a number box: still draw a single one
				idx = 1;
				last = false;
			}else{

				idx = 1;
				last = true;
			}
		} else {
			idx = count;
			last = false;
		}
		int animationId = 0;
		
		// Boxes are stacked 25dp apart with a 6dp gap to the left of the object. The loop stops at
		// an animation id of -1, or once j plus the play count reaches the order count.
		for(j = 0; j < idx; j++){
			if(bmpNumber != null && bmpNumberLast != null){
				x = left - DisplayUtil.dipToPixel(context, 6.0f) - bmpNumber.getWidth();
				y = top + (DisplayUtil.dipToPixel(context, 25.0f) * j);

				animationId = s.getAnimationId(j);
				if(animationId == -1)
					break;

				boolean multiple = s.hasMultiplePlays(j);
				int playCount = s.getPlayCount(j);
				// The "last" bitmap marks the final box of a truncated column, or any entry with
				// multiple plays.
				if((idx == j + 1 && last) || multiple){

					if(!bmpNumberLast.isRecycled()){
						Paint pt = new Paint();
						pt.setTextSize(DisplayUtil.spToPixel(context, 12.0f));
						int fontWidth = (int)pt.measureText(Integer.toString(animationId));
						canvas.drawBitmap(bmpNumberLast, x, y, null);
						// The label is centered horizontally on the box. The vertical offset is
						// half the measured text width.
						canvas.drawText(Integer.toString(animationId), x + bmpNumber.getWidth()/2 - fontWidth/2, y + bmpNumber.getHeight()/2 + fontWidth/2, pt);
					}
				}else{

					if(!bmpNumber.isRecycled()){
						Paint pt = new Paint();
						pt.setTextSize(DisplayUtil.spToPixel(context, 12.0f));
						
						int fontWidth = (int)pt.measureText(Integer.toString(animationId));
						canvas.drawBitmap(bmpNumber, x, y, null);
						canvas.drawText(Integer.toString(animationId), x + bmpNumber.getWidth()/2 - fontWidth/2, y + bmpNumber.getHeight()/2 + fontWidth/2, pt);
					}
				}

				if(animationOrder > j + playCount)
					continue;
				else
					break;
			}
		}
		bmpNumber.recycle();
		bmpNumberLast.recycle();
	}

	@Override
	public void drawForeground(Canvas canvas) {
		// Object decoration is drawn only in cursor mode 2.
		if (selectionInfo.cursorMode == 2) {
			drawObjectOverlay(canvas);
		}
	}

	// 개체선택 or 개체크롭 일 때 처리
	protected void drawObjectOverlay(Canvas canvas) {
		// Order matters: the crop overlay and border go first. A true result from
		// drawSelectionBorder (read-only display) skips the handles and the second play-button
		// call.
		Resources res = context.getResources();
		Point[] pts = handleInfo.touchPoints;

		drawCropOverlay(canvas, pts);

		if(drawSelectionBorder(canvas, res, pts)) return;

		if (isReadOnlyMode() == false) {
			
			// Editing mode 1 draws only the smart guides. Every other mode draws the corner
			// handles and then the edge handles.
			switch(getEditingMode()){
			case 1:
				drawSmartGuides(canvas);
				break;
				
			default:
				drawCornerHandles(canvas, res, pts);

				Bitmap bmpScaleV = handleInfo.getScaleVerticalNormalBitmap(res);
				Bitmap bmpScaleH = handleInfo.getScaleHorizontalNormalBitmap(res);
				Bitmap bmpDragUpLeftPress = handleInfo.getScaleVerticalPressedBitmap(res);
				Bitmap bmpDragUpRightPress = handleInfo.getScaleHorizontalPressedBitmap(res);

				// The pressed edge bitmaps are used while an edge handle (5-8) is touched or a
				// drag is active.
				if ((selectionInfo.touchedHandle >= 5 && selectionInfo.touchedHandle <= 8) || handleInfo.dragging) {
					drawEdgeHandles(canvas, bmpDragUpLeftPress, bmpDragUpRightPress, res, pts);
				} else {
					drawEdgeHandles(canvas, bmpScaleV, bmpScaleH, res, pts);
				}
				
				break;
			}
		}

		// Reached in edit mode, or in read-only mode with editMode 5. In these cases
		// drawSelectionBorder did not draw the button.
		if (getActionMode() != PhActionMode.MULTI_SELECT && selectionInfo.objectType == 16)
			drawPlayButton(canvas, res, pts);
	}
}
