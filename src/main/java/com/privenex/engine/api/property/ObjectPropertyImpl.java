/*
 * Implements the object property API by forwarding most getters and setters to one ObjectAligner
 * built in the constructor, so any state these calls share lives in that delegate. A few members
 * talk to the engine directly through the inherited evInterface instead. The locked and
 * aspect-lock flags become integer codes for ISetMultiSelect and ISetFrameGroup. The loop flag is
 * read from, or written back into, the engine's MEDIA_INFO record. The geometry and angle-info
 * getters allocate a new result object on each call and let the delegate fill it.
 */
package com.privenex.engine.api.property;

import com.privenex.office.evengine.EV;

class ObjectPropertyImpl extends ObjectProperty {

	/**
	 * Created once in the constructor and never reassigned, so every forwarding call reaches the
	 * same aligner.
	 */
	private ObjectAligner	delegate;

	ObjectPropertyImpl() {
		delegate	= new ObjectAligner();
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setSize(int width, int height) {}

	@Override
	public void setLocked(boolean b) {
		// true sends 1 and false sends 0, so the engine receives a plain on/off flag.
		if (b) {
			evInterface.ISetMultiSelect(1);
		} else {
			evInterface.ISetMultiSelect(0);
		}
	}

	@Override
	public void setOpacity(int opacity) {
		delegate.setOpacity(opacity);
	}

	@Override
	public void setOffsetX(int width) {
		delegate.setOffsetX(width);
	}

	@Override
	public void setLockAspect(boolean lockAspect) {
		// Unlike setLocked, the off value here is 2 rather than 0: true sends 1 and false sends 2.
		if (lockAspect) {
			evInterface.ISetFrameGroup(1);
		} else {
			evInterface.ISetFrameGroup(2);
		}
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
	public void setLayerIndex(int layerIndex) {
		delegate.setLayerIndex(layerIndex);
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
	public void setSizeLocked(int width, int height, boolean lockRatio) {
		delegate.setSizeLocked(width, height, lockRatio);
	}

	@Override
	public void setPosition(int width, int height) {
		delegate.setPosition(width, height);
	}

	@Override
	public void setShadow(ObjectShadow shadow) {
		delegate.setShadow(shadow);
	}

	@Override
	public void setTextWrap(ObjectTextWrap textWrap) {
		delegate.setTextWrap(textWrap);
	}

	@Override
	public boolean isLoopEnabled() {
		EV.MEDIA_INFO	mediaInfo	= evInterface.IGetMediaInfo();
		return mediaInfo.bLoop;
	}

	@Override
	public void setLoopEnabled(boolean loop) {
		// Read-modify-write: the current media info is fetched first, so only bLoop changes and
		// the other fields go back to the engine as they were read.
		EV.MEDIA_INFO	mediaInfo	= evInterface.IGetMediaInfo();
		mediaInfo.bLoop	= loop;
		evInterface.ISetMediaInfo(mediaInfo);
	}

	@Override
	public float getAlpha() {
		return delegate.getAlpha();
	}

	@Override
	public Object3dFormat get3dFormat() {
		return delegate.get3dFormat();
	}

	@Override
	public Object3dRotation get3dRotation() {
		return delegate.get3dRotation();
	}

	@Override
	public long getHandle() {
		return delegate.getHandle();
	}

	@Override
	public ObjectFillSelector getFillType() {
		return delegate.getFillType();
	}

	@Override
	public ObjectGeometry getGeometry() {
		// A new ObjectGeometry is made on each call and filled in place by the delegate, so each
		// call returns its own instance.
		ObjectGeometry geometry = new ObjectGeometry();
		delegate.getGeometry(geometry);
		return geometry;
	}

	@Override
	public int getOrderIndex() {
		return delegate.getOrderIndex();
	}

	@Override
	public ObjectAngleInfo getAngleInfo() {
		ObjectAngleInfo angleInfo = new ObjectAngleInfo();
		delegate.getAngleInfo(angleInfo);
		return angleInfo;
	}

	@Override
	public ObjectReflection getReflection() {
		return delegate.getReflection();
	}

	@Override
	public ObjectShadow getShadow() {
		return delegate.getShadow();
	}

	@Override
	public void set3dFormat(Object3dFormat format) {
		delegate.set3dFormat(format);
	}

	@Override
	public void setAlpha(int alpha) {
		delegate.setAlpha(alpha);
	}

	@Override
	public void set3dRotation(Object3dRotation rotation) {
		delegate.set3dRotation(rotation);
	}

	@Override
	public void setAlign(ObjectAlign align) {
		delegate.setAlign(align);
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
	public void setRotation(int rotate) {
		delegate.setRotation(rotate);
	}

	@Override
	public void setFlip(int flip) {
		delegate.setFlip(flip);
	}

	@Override
	public void setCornerRadius(int radius) {
		delegate.setCornerRadius(radius);
	}
}
