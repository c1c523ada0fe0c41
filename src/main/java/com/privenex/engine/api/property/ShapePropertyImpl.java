/*
 * Supplies the object ShapePropertyAPI.getInstance() builds, implementing shape and picture
 * properties. Most getters and setters hand straight to the ObjectAligner in delegate. Picture
 * brightness, contrast and style use EvShapeInterfaceUtil: a hash is fetched for a numeric
 * selector, and the struct under that key is edited. The struct is then put back under the same
 * key and written with a flag saying whether anything changed. Locking, aspect lock, cropping and
 * the visibility test call evInterface directly.
 */
package com.privenex.engine.api.property;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

class ShapePropertyImpl extends ShapePropertyAPI implements E, E.EV_SHAPE_FORMAT_SELECTOR {

	/**
	 * Receives the alignment, geometry, effect and handle calls below, and keeps its state for the
	 * life of this instance.
	 */
	private ObjectAligner delegate = new ObjectAligner();

	/**
	 * Brightness and contrast share this path, with -1 marking the value not being set. A reset
	 * ignores both arguments and zeroes both values.
	 */
	private void updatePictureCorrection (int brightness, int contrast, boolean reset) {

		final int selector = 1024;
		// The hash is keyed by the selector, so the correction struct is read from and stored back
		// under 1024.
		Hashtable<Integer, Object> shapeInfoHash = EvShapeInterfaceUtil.getShapeInfo( selector );
		EV.SHAPE_PICTURE_CORRECTION correction = (EV.SHAPE_PICTURE_CORRECTION) shapeInfoHash.get( selector );
		// Fails fast, with the selector in the message, when the hash has no correction entry for
		// that selector.
		if( correction == null ) throw new NullPointerException( "Picture Correction is NULL, request Selector = " + selector );

		boolean modified = false;

		// use library brightness and contrast, not preset
		correction.nBrightnessContrastPreset = 0;

		// A reset reports a change only if either value was non-zero; for example, brightness 20
		// with contrast 0 gives modified true.
		if (reset) {

			if (correction.nBrightness != 0 || correction.nContrast != 0)
				modified = true;

			correction.nBrightness	= 0;
			correction.nContrast	= 0;

		} else {

			// Contrast path: it writes and returns early only when the value differs. An equal
			// contrast falls through and is written with modified false.
			if( brightness == -1 && correction.nContrast != contrast ) {

				correction.nContrast = contrast;
				modified = true;
				shapeInfoHash.put( selector, correction );
				EvShapeInterfaceUtil.setShapeInfo( shapeInfoHash, modified );
				return;
			}

			// Brightness path: an equal value leaves modified false, yet the struct, with its
			// preset zeroed, is still stored below.
			if( contrast == -1 && correction.nBrightness != brightness ) {
				correction.nBrightness = brightness;
				modified = true;
			}
		}

		shapeInfoHash.put( selector, correction );
		EvShapeInterfaceUtil.setShapeInfo( shapeInfoHash, modified );
	}

	@Override
	public void setLocked(boolean bLocked)
	{
		// Locking goes through the engine's multi-select setting rather than through the delegate.
		if (bLocked)
			evInterface.ISetMultiSelect(1);
		else
			evInterface.ISetMultiSelect(0);
	}

	@Override
	public void setOpacity(int opacity) {
		delegate.setOpacity(opacity);
	}

	@Override
	public void setOffsetX(int offsetX) {
		delegate.setOffsetX(offsetX);
	}

	@Override
	public void setLockAspect(boolean bLockAspect) {

		// Unlocking is sent as 2, not 0.
		if (bLockAspect)
			evInterface.ISetFrameGroup(1);
		else
			evInterface.ISetFrameGroup(2);
	}

	@Override
	public void setOffsetY(int offsetY) {
		delegate.setOffsetY(offsetY);
	}

	@Override
	public void setOrder(ObjectOrder order) {
		delegate.setOrder(order);
	}

	@Override
	public void setLayerIndex(int zOrder) {
		delegate.setLayerIndex(zOrder);
	}

	@Override
	public void setReflection(ObjectReflection reflection) {
		delegate.setReflection(reflection);
	}

	@Override
	public void setBorderWidth(int width) {
		delegate.setBorderWidth(width);
	}

	@Override
	public void setSizeLocked (int width, int height, boolean bKeepRatio) {
		delegate.setSizeLocked(width, height, bKeepRatio);
	}

	@Override
	public void setPosition(int x, int y) {
		delegate.setPosition(x, y);
	}

	@Override
	public int getPicturePreset() {

		// Sets frame type 6 on the engine's quick style info before reading selector 1, the same
		// frame type that setImageStylePreset writes.
		evInterface.EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 6;

		Hashtable<Integer, Object> shapeInfoHash = EvShapeInterfaceUtil.getShapeInfo( 1 );
		EV.SHAPE_QUICK_STYLE shapeQuickStyle = (EV.SHAPE_QUICK_STYLE) shapeInfoHash.get( 1 );

		return shapeQuickStyle.nPicturePreset;
	}

	@Override
	public void setShadow(ObjectAPI.ObjectShadow shadow) {
		delegate.setShadow(shadow);
	}

	@Override
	public void setTextWrap(ObjectAPI.ObjectTextWrap type) {
		delegate.setTextWrap(type);
	}

	@Override
	public void setBrightness(int brightness) {
		updatePictureCorrection( brightness, -1, false );
	}

	@Override
	public void setContrast(int contrast) {
		// Passes -1 for brightness so that only the contrast branch of updatePictureCorrection can
		// apply.
		updatePictureCorrection( -1, contrast, false );
	}

	@Override
	public void setCroppingMode(int actionMode, int aspectRatio) {
		evInterface.ISetCroppingMode(actionMode, aspectRatio);
	}

	@Override
	public void resetPictureCorrection () {
		updatePictureCorrection( -1, -1, true );
	}

	@Override
	public void setImageStylePreset(int preset) {
		final int selector = 1;
		Hashtable<Integer, Object> shapeInfoHash = EvShapeInterfaceUtil.getShapeInfo( selector );
		EV.SHAPE_QUICK_STYLE quickStyle = (EV.SHAPE_QUICK_STYLE) shapeInfoHash.get( selector );
		// Fails fast, with the selector in the message, when no quick style entry comes back.
		if( quickStyle == null ) throw new NullPointerException( "QuickStyle Info is NULL, request Selector = " + selector );

		quickStyle.nQuickStyleFrameType = 6;
		quickStyle.nImageStylePreset = preset;
		
		shapeInfoHash.put( selector, quickStyle );
		// Always reports a change, unlike the picture correction path, which reports one only when
		// a value differs.
		EvShapeInterfaceUtil.setShapeInfo( shapeInfoHash, true );
	}

	@Override
	public long getHandle() {
		return delegate.getHandle();
	}

	@Override
	public void setHandle(long handle) {
		delegate.setHandle(handle);
	}

	@Override
	public void setDataSize(long size) {
		delegate.setDataSize(size);
	}

	@Override
	public void setRotation(int angle) {
		delegate.setRotation(angle);
	}

	@Override
	public void setFlip(int flip) {
		delegate.setFlip(flip);
	}

	@Override
	public void setSize(int cx, int cy) {
		delegate.setSize(cx, cy);
	}

	@Override
	public void setCornerRadius(int radius) {
		delegate.setCornerRadius(radius);
	}

	@Override
	public void set3dFormat(ObjectAPI.Object3dFormat format) {
		delegate.set3dFormat(format);

	}

	@Override
	public void setAlpha(int alpha) {
		delegate.setAlpha(alpha);

	}

	@Override
	public float getAlpha() {
		return delegate.getAlpha();
	}

	@Override
	public void set3dRotation(ObjectAPI.Object3dRotation rotation) {
		delegate.set3dRotation(rotation);

	}

	@Override
	public void setAlign(ObjectAPI.ObjectAlign align) {
		delegate.setAlign(align);
	}

	@Override
	public ObjectAPI.Object3dFormat get3dFormat() {
		return delegate.get3dFormat();
	}

	@Override
	public ObjectAPI.Object3dRotation get3dRotation() {
		return delegate.get3dRotation();
	}

	@Override
	public ObjectAPI.ObjectFillSelector getFillType() {
		return delegate.getFillType();
	}

	@Override
	public ObjectAPI.ObjectGeometry getGeometry() {
		// Returns a fresh geometry object that the delegate fills in, so each call gives the
		// caller its own instance.
		ObjectGeometry dest = new ObjectGeometry();
		delegate.getGeometry(dest);
		return dest;
	}

	@Override
	public int getOrderIndex() {
		return delegate.getOrderIndex();
	}

	@Override
	public ObjectAPI.ObjectAngleInfo getAngleInfo () {
		ObjectAngleInfo dest = new ObjectAngleInfo();
		delegate.getAngleInfo(dest);
		return dest;
	}

	@Override
	public ObjectAPI.ObjectReflection getReflection() {
		return delegate.getReflection();
	}

	@Override
	public ObjectAPI.ObjectShadow getShadow() {
		return delegate.getShadow();
	}

	@Override
	public boolean isVisible() {
		// Answers from whether the engine reports a sheet object as clicked, not from a stored
		// visibility flag.
		return evInterface.ISheetIsObjClicked();
	}

}
