/*
 * A settings requirement that, on devices whose Build.MANUFACTURER matches ASUS_STRING, asks the
 * user to open the vendor's manager app once. getActionIntent records in private preferences that
 * the user was sent there. isGranted treats that flag, another manufacturer, or the manager app
 * being absent as granted.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import app.resource.ids.StringResourceIds;

public class AsusRequirement extends SettingsRequirement {
  private static final long serialVersionUID = 1L;
  protected static final String PREFS_NAME = "setting_requirement_prefs";
  public static final String ASUS_STRING = "asus";

  public AsusRequirement(int title, int description) {
    super(title, description);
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
    // Written before the intent is returned, so the requirement counts as granted from then on,
    // even if the user leaves the manager app without changing anything.
    editor.putBoolean("checkedAsusProtectedApp", true);
    editor.apply();
    // getLaunchIntentForPackage returns null when the package is absent or has no launcher
    // activity; getActionIntentFallback supplies the general settings screen.
    return c.getPackageManager().getLaunchIntentForPackage("com.asus.mobilemanager");
  }

  @Override
  public Intent getActionIntentFallback(Context c) {
    return new Intent(Settings.ACTION_SETTINGS);
  }

  @Override
  public boolean isGranted(Context c) {

    final SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    final boolean alreadyMovedToSettings = prefs.getBoolean("checkedAsusProtectedApp", false);

    if (ASUS_STRING.equalsIgnoreCase(Build.MANUFACTURER) && !alreadyMovedToSettings) {
      // On a matching device that has not been sent there yet, the requirement is unmet only if
      // the manager package is installed.
      return !(Samsung5xRequirement.isApplicationInstalled(c, "com.asus.mobilemanager"));
    }

    return true;
  }

  @Override
  public int getRequirementID() {
    // 31 is the key under which AppRequirementWizard stores this requirement's step.
    return 31;
  }
}
