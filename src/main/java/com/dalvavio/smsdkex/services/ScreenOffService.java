/*
 * An unbound service that keeps three receivers registered for as long as it runs: a lock receiver
 * for screen-off, a package receiver for package removals, and a sync receiver on the in-process
 * LocalBroadcastManager. onCreate registers all three, and onDestroy unregisters each one with the
 * same manager it was registered on.
 */
package com.dalvavio.smsdkex.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvavio.smsdkex.core.PasswordPolicy;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsdkex.receiver.PackageReceiver;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class ScreenOffService extends Service {
  private PasswordPolicy.PublicLockReceiver lockReceiver;
  private PackageReceiver packageReceiver;
  private PolicyManager.SyncActivityBroadCastReceiver syncReceiver;

  @Override
  public IBinder onBind(Intent intent) {
    DalvavioTrace.debug("ScreenOffService", "onBind");
    // Returning null means clients cannot bind, so the service runs only when started.
    return null;
  }

  @Override
  public void onCreate() {
    DalvavioTrace.debug("ScreenOffService", "onCreate");
    // ACTION_SCREEN_OFF reaches only receivers registered at runtime, so this receiver works only
    // while the service is alive.
    IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    lockReceiver = new PasswordPolicy.PublicLockReceiver();
    registerReceiver(lockReceiver, screenOffFilter);

    IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
    // Package broadcasts carry a package: data URI, and without this scheme the filter would match
    // none of them.
    packageFilter.addDataScheme("package");
    packageReceiver = new PackageReceiver();
    registerReceiver(packageReceiver, packageFilter);

    IntentFilter syncFilter = new IntentFilter("com.dalvavio.sdk.SYNC_ACTIVITY_IAMHERE_BC");
    syncReceiver = new PolicyManager.SyncActivityBroadCastReceiver();
    // Only broadcasts sent through LocalBroadcastManager in this process reach this receiver, and
    // it has to be unregistered through that same manager.
    LocalBroadcastManager.getInstance(this)
            .registerReceiver(syncReceiver, syncFilter);
  }

  @Override
  public void onDestroy() {
    DalvavioTrace.debug("ScreenOffService", "onDestroy");
    if(lockReceiver != null)
      unregisterReceiver(lockReceiver);
    if(packageReceiver != null)
      unregisterReceiver(packageReceiver);
    if (syncReceiver != null) {
      LocalBroadcastManager.getInstance(this)
              .unregisterReceiver(syncReceiver);
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY asks the system to recreate the service after it is killed; the intent may then
    // be null, and this method never reads it.
    return START_STICKY;
  }
}
