/*
 * Client side of the activation sync protocol: it binds to the SYNC_ACTION service of a given
 * package, or for decommission of every other package exporting one, and on connection sends one
 * Messenger request whose what code comes from ActivationDataSyncServiceBase. One-way requests
 * unbind right after sending. The two queries stay bound until ResponseHandler receives the reply
 * on the main looper, stores it through the abstract store methods, and unbinds. Subclasses supply
 * the data to send and decide where received data is kept.
 */
package com.dalvavio.cloud.core.communication;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ActivationDataSyncer2 {
	
	public static final String LOG_TAG = "ActivationDataSyncer";
	
	/**
	 * Bundle key for every payload in both directions, including the package names sent with
	 * I_AM_HERE and MARK_DECOMMISSION; package-private so the service base can read it.
	 */
	static final String ACTIVATION_DATA_TAG = "ActivationData";
	public static final String SYNC_ACTION = "com.dalvavio.cloud.action.ACTIVATION";

	/**
	 * Used for package lookups and for every bind and unbind, including those done from
	 * ResponseHandler.
	 */
	private final Context mContext;
	/**
	 * Sent as replyTo in query requests so answers come back to ResponseHandler.
	 */
	private final Messenger mResponseMessenger;

	public ActivationDataSyncer2(Context context) {
		mContext = context;
		mResponseMessenger = new Messenger(new ResponseHandler(this));
	}

	public abstract String readActivationData();

	public abstract String readNewServerData();

	public abstract void storeActivationData(String activationData);

	public abstract void storeCertificateHashes(String certificateHashes);

	/**
	 * Lists the package of each service resolving SYNC_ACTION except this app's own; a package
	 * exporting more than one such service appears once per service.
	 */
	public List<String> getInstalledSmSdkPackages() {
		PackageManager manager = mContext.getPackageManager();
		List<String> ret = new ArrayList<String>(3);
		List<ResolveInfo> list = manager.queryIntentServices(new Intent(SYNC_ACTION), 0);
		for (ResolveInfo info : list) {
			String cPkg = info.serviceInfo.packageName;
			if (!cPkg.equals(mContext.getPackageName())) {
				ret.add(cPkg);
			}
		}
		return ret;
	}


	/**
	 * A new instance is used per bind, so several decommission bindings can be open without
	 * sharing one connection; each unbinds itself after sending.
	 */
	private final class DecommissionConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Message msg = Message.obtain(null, ActivationDataSyncServiceBase.MSG_TRIGGER_DECOMMISSION);
			try {
				new Messenger(service).send(msg);
			} catch (RemoteException e) {
				DalvavioTrace.warn(LOG_TAG, "Unable to trigger decommission.");
			}
			mContext.unbindService(this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Do nothing
		}

	}
	/**
	 * Sends TRIGGER_SYNC, which the service maps to triggerSync, then unbinds; handed out by
	 * getTriggerSyncConnection.
	 */
	private final class TriggerSyncConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Message msg = Message.obtain(null, ActivationDataSyncServiceBase.MSG_TRIGGER_SYNC);
			try {
				new Messenger(service).send(msg);
			} catch (RemoteException e) {
				DalvavioTrace.warn(LOG_TAG, "Unable to trigger decommission.");
			}
			mContext.unbindService(this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Do nothing
		}

	}


	/**
	 * A single shared instance: ResponseHandler must unbind this same object, so the binding stays
	 * open until the reply arrives.
	 */
	private final ServiceConnection mQueryConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Message msg = Message.obtain(null, ActivationDataSyncServiceBase.MSG_QUERY_DATA);
			msg.replyTo = mResponseMessenger;
			try {
				new Messenger(service).send(msg);
			} catch (RemoteException e) {
				DalvavioTrace.error(LOG_TAG, "Unable to query activatioon data.");
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Do nothing
		}
	};

	/**
	 * Same pattern as mQueryConnection, for certificate hashes; the reply is passed to
	 * storeCertificateHashes.
	 */
	private final ServiceConnection mQueryCertHashes = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Message msg = Message.obtain(null, ActivationDataSyncServiceBase.MSG_QUERY_CERT_HASHES);
			msg.replyTo = mResponseMessenger;
			try {
				new Messenger(service).send(msg);
			} catch (RemoteException e) {
				DalvavioTrace.warn(LOG_TAG, "Unable to query activatioon data.");
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Do nothing
		}
	};

	/**
	 * Returns a new DecommissionConnection on each call, as triggerDecommission needs one per
	 * client.
	 */
	public ServiceConnection getDecommissionConnection() {
		return new DecommissionConnection();
	}

	/**
	 * GET_META_DATA only widens the lookup; whether the package is installed is decided by whether
	 * NameNotFoundException is thrown.
	 */
	public boolean isApplicationInstalled(final String pkg) {
		PackageManager manager = mContext.getPackageManager();
		try {
			ApplicationInfo info = manager.getApplicationInfo(pkg, 
					PackageManager.GET_META_DATA);
			return info != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	
	
	/**
	 * Returns bindService's result, meaning the bind was started, not that data arrived; the data
	 * is stored later, asynchronously, by ResponseHandler. Any exception from the bind returns
	 * false.
	 */
	public synchronized boolean queryActivationData(String clientPkg) {
		final Intent service;
        // com.dalvavio.smsec is bound through an explicit component naming its
        // ActivationDataSyncService class; any other package is resolved by SYNC_ACTION within
        // that package. Every bind method below uses the same rule.
        if("com.dalvavio.smsec".equals(clientPkg)) {
            ComponentName cn = new ComponentName(clientPkg,"com.dalvavio.smsec.cloud.activation.ActivationDataSyncService");
            service = new Intent(SYNC_ACTION).setComponent(cn);
        } else {
            service = new Intent(SYNC_ACTION).setPackage(clientPkg);
        }
		try {
			return mContext.bindService(service, mQueryConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			DalvavioTrace.warn(LOG_TAG, "No permission to query activation data from \""
					+ clientPkg + "\"", e);
		}
		return false;
		
	}

	/**
	 * Same binding rules and meaning of the return value as queryActivationData; the reply is
	 * matched by the MSG_QUERY_CERT_HASHES code.
	 */
	public synchronized boolean queryCertificateHashes(String clientPkg) {
		final Intent service;
        if("com.dalvavio.smsec".equals(clientPkg)) {
            ComponentName cn = new ComponentName(clientPkg,"com.dalvavio.smsec.cloud.activation.ActivationDataSyncService");
            service = new Intent(SYNC_ACTION).setComponent(cn);
        } else {
            service = new Intent(SYNC_ACTION).setPackage(clientPkg);
        }
		try {
			return mContext.bindService(service, mQueryCertHashes, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			DalvavioTrace.warn(LOG_TAG, "No permission to query certificate hashes from \"" + clientPkg + "\"", e);
		}
		return false;
	}

	/**
	 * Targets the com.dalvavio.mobilecontrol.client.android package.
	 */
	public boolean sendIamHere() {
		return sendIamHere("com.dalvavio.mobilecontrol.client.android");
	}

	/**
	 * Returns false without binding if the target is not installed. The connection is a shared
	 * field, so repeated calls bind the same ServiceConnection object.
	 */
	public synchronized boolean sendIamHere(String pkg) {
		if (!isApplicationInstalled(pkg)) {
			return false;
		}
		DalvavioTrace.debug(LOG_TAG, "send I am here to: " + pkg);
		final Intent service;
		if("com.dalvavio.smsec".equals(pkg)) {
			ComponentName cn = new ComponentName(pkg,"com.dalvavio.smsec.cloud.activation.ActivationDataSyncService");
			service = new Intent(SYNC_ACTION).setComponent(cn);
		} else {
			service = new Intent(SYNC_ACTION).setPackage(pkg);
		}
		boolean success = false;
		try {
			success = mContext.bindService(service, mSendIamHereConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			mContext.unbindService(mSendIamHereConnection);
			DalvavioTrace.warn(LOG_TAG, "No permission to send I am here\"" + pkg + "\"", e);
		}
		return success;
	}

	public boolean sendMarkDecommission() {
		return sendMarkDecommission("com.dalvavio.mobilecontrol.client.android");
	}
	
	/**
	 * Same flow as sendIamHere but with MARK_DECOMMISSION; the receiver gets this app's package
	 * name.
	 */
	public synchronized boolean sendMarkDecommission(String pkg) {
		if (!isApplicationInstalled(pkg)) {
			return false;
		}
		DalvavioTrace.debug(LOG_TAG, "send mark decommission: " + pkg);
		final Intent service;
		if("com.dalvavio.smsec".equals(pkg)) {
			ComponentName cn = new ComponentName(pkg,"com.dalvavio.smsec.cloud.activation.ActivationDataSyncService");
			service = new Intent(SYNC_ACTION).setComponent(cn);
		} else {
			service = new Intent(SYNC_ACTION).setPackage(pkg);
		}
		try {
			return mContext.bindService(service, mSendMarkDecommission, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			DalvavioTrace.warn(LOG_TAG, "No permission to send makr decommission \"" + pkg + "\"", e);
		}
		return false;
	}


	/**
	 * The activation data is read through readActivationData only once the connection is up, not
	 * at call time, so what is sent is whatever the subclass returns then.
	 */
	public synchronized boolean triggerActivation(final String clientPkg) {

		DalvavioTrace.debug(LOG_TAG, "trigger activation for: " + clientPkg);
		final Intent service;
		if("com.dalvavio.smsec".equals(clientPkg)) {
			ComponentName cn = new ComponentName(clientPkg,"com.dalvavio.smsec.cloud.activation.ActivationDataSyncService");
			service = new Intent(SYNC_ACTION).setComponent(cn);
		} else {
			service = new Intent(SYNC_ACTION).setPackage(clientPkg);
		}
		try {
			return mContext.bindService(service, getTriggerActivationConnection(),
					Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			DalvavioTrace.warn(LOG_TAG, "No permission to send activation data to \"" + clientPkg
					+ "\"", e);
		}
		return false;
	}

	/**
	 * Like triggerActivation, but sends readNewServerData() under MSG_CHANGE_DATA, which the
	 * service passes to changeServerData.
	 */
	public synchronized boolean triggerChangeData(final String clientPkg) {

		DalvavioTrace.debug(LOG_TAG, "trigger change data for: " + clientPkg);
		final Intent service;
		if("com.dalvavio.smsec".equals(clientPkg)) {
			ComponentName cn = new ComponentName(clientPkg,"com.dalvavio.smsec.cloud.activation.ActivationDataSyncService");
			service = new Intent(SYNC_ACTION).setComponent(cn);
		} else {
			service = new Intent(SYNC_ACTION).setPackage(clientPkg);
		}
		try {
			return mContext.bindService(service, getTriggerChangeDataConnection(),
					Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			DalvavioTrace.warn(LOG_TAG, "No permission to send new server data to \"" + clientPkg
					+ "\"", e);
		}
		return false;
	}


	/**
	 * Sends TRIGGER_DECOMMISSION to each package from getInstalledSmSdkPackages, each with its own
	 * connection. The bind result is not checked; a SecurityException is logged and that client
	 * skipped. After each bind the calling thread sleeps 2000 ms while holding this object's lock,
	 * so with three clients the call blocks about 6 seconds and the other synchronized methods
	 * wait for it.
	 */
	public synchronized void triggerDecommission() {
		List<String> list = getInstalledSmSdkPackages();
		for (String clientPkg : list) {
			DalvavioTrace.debug(LOG_TAG, "trigger decommission of client \"" + clientPkg + "\"");
			final Intent service;
			if("com.dalvavio.smsec".equals(clientPkg)) {
				ComponentName cn = new ComponentName(clientPkg,"com.dalvavio.smsec.cloud.activation.ActivationDataSyncService");
				service = new Intent(SYNC_ACTION).setComponent(cn);
			} else {
				service = new Intent(SYNC_ACTION).setPackage(clientPkg);
			}
			try {
				mContext.bindService(service, getDecommissionConnection(), Context.BIND_AUTO_CREATE);
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					DalvavioTrace.error(LOG_TAG, e.getMessage());
				}
			} catch (SecurityException e) {
				DalvavioTrace.warn(LOG_TAG, "No permission to trigger a decommission of client \""
						+ clientPkg + "\"");
			}
		}
	}

	/**
	 * Sends this app's package name so the receiving service's handleIamHere learns which client
	 * is present, then unbinds.
	 */
	private final ServiceConnection mSendIamHereConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			final Bundle bundle = new Bundle();
			bundle.putString(ACTIVATION_DATA_TAG, mContext.getPackageName());
			Message msg = Message.obtain(null, ActivationDataSyncServiceBase.MSG_I_AM_HERE);
			msg.setData(bundle);
			try {
				new Messenger(service).send(msg);
			} catch (RemoteException e) {
				DalvavioTrace.warn(LOG_TAG, "Unable to trigger activation.");
			}
			mContext.unbindService(this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Do nothing
		}
	};
	private final ServiceConnection mSendMarkDecommission = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			final Bundle bundle = new Bundle();
			bundle.putString(ACTIVATION_DATA_TAG, mContext.getPackageName());
			Message msg = Message.obtain(null, ActivationDataSyncServiceBase.MSG_MARK_DECOMMISSION);
			msg.setData(bundle);
			try {
				new Messenger(service).send(msg);
			} catch (RemoteException e) {
				DalvavioTrace.warn(LOG_TAG, "Unable to trigger activation.");
			}
			mContext.unbindService(this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Do nothing
		}
	};

	/**
	 * Bound to the main looper explicitly, so replies are handled on the main thread whichever
	 * thread built the syncer; the syncer is held weakly.
	 */
	private static final class ResponseHandler extends Handler {
		private final WeakReference<ActivationDataSyncer2> syncerRef;

		public ResponseHandler(ActivationDataSyncer2 syncer) {
			super(Looper.getMainLooper());
			syncerRef = new WeakReference<ActivationDataSyncer2>(syncer);
		}

		@Override
		public void handleMessage(Message msg) {
			ActivationDataSyncer2 policySyncer = syncerRef.get();
			if (policySyncer == null) {
				DalvavioTrace.error(LOG_TAG, "policySyncer is null");
				super.handleMessage(msg);
				return;
			}
			// Each reply is stored first and then its matching shared connection is unbound; other
			// what codes go to Handler's default handling.
			switch (msg.what) {
			case ActivationDataSyncServiceBase.MSG_QUERY_DATA:
				DalvavioTrace.info(LOG_TAG, "policySyncer MSG_QUERY_DATA");
				Bundle response = msg.getData();
				policySyncer.storeActivationData(
						response.getString(ACTIVATION_DATA_TAG));
				policySyncer.mContext.unbindService(policySyncer.mQueryConnection);
				break;
			case ActivationDataSyncServiceBase.MSG_QUERY_CERT_HASHES:
				DalvavioTrace.info(LOG_TAG, "policySyncer MSG_QUERY_CERT_HASHES");
				Bundle responseCertHashes = msg.getData();
				policySyncer.storeCertificateHashes(responseCertHashes.getString(ACTIVATION_DATA_TAG));
				policySyncer.mContext.unbindService(policySyncer.mQueryCertHashes);
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * Factories returning a fresh connection per call, the same per-bind pattern as
	 * getDecommissionConnection.
	 */
	public ServiceConnection getTriggerActivationConnection() {
		return new TriggerActivationConnection();
	}

	public ServiceConnection getTriggerChangeDataConnection() {
		return new ChangeDataConnection();
	}

	public ServiceConnection getTriggerSyncConnection() {
		return new TriggerSyncConnection();
	}

	/**
	 * The payload is built inside onServiceConnected, which Android calls on the main thread, so
	 * readActivationData runs there.
	 */
	private final class TriggerActivationConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			final Bundle bundle = new Bundle();
			bundle.putString(ACTIVATION_DATA_TAG, readActivationData());
			Message msg = Message.obtain(null, ActivationDataSyncServiceBase.MSG_TRIGGER_ACTIVATION);
			msg.setData(bundle);
			try {
				new Messenger(service).send(msg);
			} catch (RemoteException e) {
				DalvavioTrace.warn(LOG_TAG, "Unable to trigger activation.");
			}
			mContext.unbindService(this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Do nothing
		}
	}

	/**
	 * Counterpart of TriggerActivationConnection for changed server data.
	 */
	private final class ChangeDataConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			final Bundle bundle = new Bundle();
			bundle.putString(ACTIVATION_DATA_TAG, readNewServerData());
			Message msg = Message.obtain(null, ActivationDataSyncServiceBase.MSG_CHANGE_DATA);
			msg.setData(bundle);
			try {
				new Messenger(service).send(msg);
			} catch (RemoteException e) {
				DalvavioTrace.warn(LOG_TAG, "Unable to trigger change data.");
			}
			mContext.unbindService(this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Do nothing
		}
	}
}
