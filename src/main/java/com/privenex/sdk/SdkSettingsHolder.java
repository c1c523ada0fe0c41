/*
 * Lazily created singleton holding the active SdkConfig, an enabled flag and the time setConfig
 * last replaced the config.
 */
package com.privenex.sdk;

public class SdkSettingsHolder {

	private static SdkSettingsHolder instance = null;

	private boolean		 enabled    = false;
    private long         lastUpdate = 0;
	private SdkConfig 	 config     = new SdkConfig();

	private SdkSettingsHolder(){}

	public static synchronized SdkSettingsHolder getInstance(){
		if( instance == null ){
			instance = new SdkSettingsHolder();
		}
		return instance;
	}

	/**
	 * Nulls the old holder's config and then drops the holder, so the next getInstance builds a
	 * fresh one with a default SdkConfig, enabled false and lastUpdate 0.
	 */
	public static void reset() {
		if (instance != null) {
			instance.config = null;
		}
		instance = null;
	}
	
    public SdkConfig getConfig() { return config; }
    public long getLastUpdate() { return lastUpdate; }

	public boolean isEnabled() { return enabled; }

	public boolean hasSecureFile() { return config.secureFile != null; }

	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public void setConfig(SdkConfig config) {
        this.config = config;
        this.lastUpdate = System.currentTimeMillis();
	}
	public boolean hasWaterMark() { return config.waterMark != null; }
}
