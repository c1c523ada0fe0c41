/*
 * The optional counterpart of AsusRequirement, using the same preference file, key and checks, so
 * opening the manager app through either class satisfies both. checkIfGranted is static, so code
 * without an instance can run the same test.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import app.resource.ids.StringResourceIds;

public class AsusRequirementOptional extends OptionalSettingsRequirement {
  private static final long serialVersionUID = 1L;
  protected static final String PREFS_NAME = "setting_requirement_prefs";
  public static final String ASUS_STRING = "asus";

  public AsusRequirementOptional(int title, int description, int grantedText) {
    super(title, description, grantedText);
  }

  @Override
  public int getActionButtonStringId(Context c) {
    return StringResourceIds.button_allow;
  }

  @Override
  public Intent getActionIntent(Context c) {
    // Set Pref, so we can check later if a user came back from settings
    SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    // The same key the mandatory class reads, so the mark counts for both requirements.
    editor.putBoolean("checkedAsusProtectedApp", true);
    editor.apply();
    return c.getPackageManager().getLaunchIntentForPackage("com.asus.mobilemanager");
  }

  @Override
  public Intent getActionIntentFallback(Context c) {
    return new Intent(Settings.ACTION_SETTINGS);
  }

  public static boolean checkIfGranted(Context c){
    final SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    final boolean alreadyMovedToSettings = prefs.getBoolean("checkedAsusProtectedApp", false);

    if (ASUS_STRING.equalsIgnoreCase(Build.MANUFACTURER) && !alreadyMovedToSettings) {
      // Granted when the manager package is not installed, because there is then nothing to open.
      return !(Samsung5xRequirement.isApplicationInstalled(c, "com.asus.mobilemanager"));
    }

    // Other manufacturers, or a device already sent to the manager app, count as granted.
    return true;
  }

  @Override
  public boolean isGranted(Context c) {
    return checkIfGranted(c);
  }

  @Override
  protected void onDenial(Context c) { }
}
