package com.privenex.engine.api.property;

public abstract class ShapePropertyAPI extends ObjectAPI {

	/**
	 * Singleton 변수
	 *
	 */
	private static volatile ShapePropertyAPI instance = null;

	/**
	 * 생성자이다.
	 */
	ShapePropertyAPI () {}

	/**
	 * ShapePropertyAPI Singleton Instance를 얻기 위한 메소드이다.<br>
	 * @return - ShapePropertyAPI Instance
	 */
	public static ShapePropertyAPI getInstance() {

		if ( instance == null ) {
			synchronized (ShapePropertyAPI.class) {
				// Checked again inside the lock so that two threads racing on the first call build
				// only one ShapePropertyImpl.
				if ( instance == null ) {
					instance = new ShapePropertyImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * 그림의 프리셋 값을 반환한다.
	 * @return 그림의 프리셋 값
	 */
	public abstract int getPicturePreset();


	/**
	 * 그림 보정(Contrast)의 밝기(Brightness) 설정을 위한 메소드
	 * @param brightness brightness 설정 값
	 * @return none
	 */
	public abstract void setBrightness(int brightness);

	/**
	 * 그림 보정(Brightness)의 대비(Contrast) 설정을 위한 메소드
	 * @param contrast contrast 설정 값
	 * @return none
	 */
	public abstract void setContrast(int contrast);

	/**
	 * 그림 보정 설정 값을 기본 값(Brightness 0%, Contrast 0%)으로 설정한다.
	 * @return none
	 */
	public abstract void resetPictureCorrection();

	/**
	 * 그림 스타일을 변경하기 위한 메소드
	 *
	 * @param preset preset
	 */

	public abstract void setImageStylePreset(int preset);


	/**
	 * 그림의 자르기 기능을 설정할 때 사용하는 메소드
	 *
	 * @param actionMode 그림의 자르기 기능의 설정모드
	 * @param aspectRatio 자르기 비율
	 */
	public abstract void setCroppingMode(int actionMode, int aspectRatio);

	// ---- the names the editors call the cropping mode by ----
	public void setCropMode(int actionMode, int aspectRatio) { setCroppingMode(actionMode, aspectRatio); }
	public void setCropRect(int actionMode, int aspectRatio) { setCroppingMode(actionMode, aspectRatio); }
	public void setCropState(int actionMode, int aspectRatio) { setCroppingMode(actionMode, aspectRatio); }
	public void cancelCrop(int actionMode, int aspectRatio) { setCroppingMode(actionMode, aspectRatio); }
	public void resetCropState(int actionMode, int aspectRatio) { setCroppingMode(actionMode, aspectRatio); }
}
