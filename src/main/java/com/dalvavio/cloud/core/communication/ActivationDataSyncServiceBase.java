/*
 * Exposes a bound service whose one Messenger receives numbered requests, such as those
 * ActivationDataSyncer2 sends, and turns each into a call on a method a subclass implements or
 * overrides. Requests carry their string payload under ActivationDataSyncer2.ACTIVATION_DATA_TAG.
 * The two query requests answer to msg.replyTo with the same what code and put the answer under
 * that same key. onBind returns the binder of that single Messenger, so every bound client talks
 * to the same handler.
 */
package com.dalvavio.cloud.core.communication;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.lang.ref.WeakReference;

public abstract class ActivationDataSyncServiceBase extends Service {

	public static final String LOG_TAG = "ActivationService";
	
	/**
	 * Messages
	 */
	static final int MSG_QUERY_DATA = 1;

	/**
	 * These codes must match on both ends: ActivationDataSyncer2 sends them as Message.what and
	 * the handler below switches on them; any other value falls to the default branch.
	 */
	static final int MSG_SEND_DATA = 2;

	static final int MSG_TRIGGER_ACTIVATION = 3;

	static final int MSG_TRIGGER_DECOMMISSION = 4;

	static final int MSG_QUERY_CERT_HASHES = 5;

	static final int MSG_I_AM_HERE = 6;

	static final int MSG_MARK_DECOMMISSION = 7;

    static final int MSG_TRIGGER_SYNC = 8;

    static final int MSG_CHANGE_DATA = 9;



	public abstract String readActivationData();

	public abstract String readCertificateHashes();

	public abstract void storeActivationData(String activationData);

	public abstract void triggerActivation(String activationData);

    public abstract void changeServerData(String serverData);

	public abstract void triggerDecommission();

	public abstract void triggerSync();
	
	/**
	 * Handler() without a Looper binds to the looper of the thread that constructs the service, so
	 * messages are handled there.
	 */
	private final Messenger mServiceMessenger = new Messenger(new IncomingHandler(this));

	private static final class IncomingHandler extends Handler {
		/**
		 * Held weakly so queued messages do not keep a destroyed service alive; each case reads it
		 * again with get().
		 */
		private final WeakReference<ActivationDataSyncServiceBase> service;

		public IncomingHandler(ActivationDataSyncServiceBase service) {
			this.service = new WeakReference<ActivationDataSyncServiceBase>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			// Once the service has been collected, every message is logged and dropped.
			if (service.get() == null) {
				DalvavioTrace.error(LOG_TAG, "Context is null");
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			case MSG_QUERY_DATA:
				DalvavioTrace.info(LOG_TAG, "QUERY DATA");
				// create response
				Bundle response = new Bundle();
				response.putString(ActivationDataSyncer2.ACTIVATION_DATA_TAG,
						service.get().readActivationData());
				// send response to requesting messenger (replyTo)
				Message responseMsg = Message.obtain(null, MSG_QUERY_DATA);
				responseMsg.setData(response);
				try {
					// Relies on the sender setting replyTo, as ActivationDataSyncer2's query
					// connections do; a RemoteException is only logged.
					msg.replyTo.send(responseMsg);
				} catch (RemoteException e) {
					DalvavioTrace.warn(LOG_TAG, "Unable to return activation data.", e);
				}
				break;
			case MSG_SEND_DATA:
				DalvavioTrace.info(LOG_TAG, "SEND DATA");
				// A missing key yields null, which is passed on to storeActivationData unchanged.
				String json = msg.getData().getString(
						ActivationDataSyncer2.ACTIVATION_DATA_TAG);
				service.get().storeActivationData(json);
				break;
			case MSG_TRIGGER_ACTIVATION:
				DalvavioTrace.info(LOG_TAG, "TRIGGER_ACTIVATION");
				String data = msg.getData().getString(ActivationDataSyncer2.ACTIVATION_DATA_TAG);
				DalvavioTrace.debug(LOG_TAG, "Data: " + data);
				service.get().triggerActivation(data);
				break;
			case MSG_TRIGGER_DECOMMISSION:
				DalvavioTrace.info(LOG_TAG, "TRIGGER_DECOMMISSION ");
				service.get().triggerDecommission();
				break;
            case MSG_TRIGGER_SYNC:
                DalvavioTrace.info(LOG_TAG, "TRIGGER_SYNC");
                service.get().triggerSync();
                break;
            case MSG_CHANGE_DATA:
                DalvavioTrace.info(LOG_TAG, "CHANGE_SERVER_DATA");
                String changeData = msg.getData().getString(ActivationDataSyncer2.ACTIVATION_DATA_TAG);
                DalvavioTrace.debug(LOG_TAG, "Data: " + changeData);
                service.get().changeServerData(changeData);
                break;
			case MSG_QUERY_CERT_HASHES:
				DalvavioTrace.info(LOG_TAG, "QUERY_CERT_HASHES");
				// create response
				Bundle certHashesResponse = new Bundle();
				certHashesResponse.putString(ActivationDataSyncer2.ACTIVATION_DATA_TAG, service.get().readCertificateHashes());
				// send response to requesting messenger (replyTo)
				Message certHashesResponseMsg = Message.obtain(null, MSG_QUERY_CERT_HASHES);
				certHashesResponseMsg.setData(certHashesResponse);
				try {
					msg.replyTo.send(certHashesResponseMsg);
				} catch (RemoteException e) {
					Log.i(LOG_TAG, "Unable to return policy settings to PolicySyncer.");
				}
				break;
			case MSG_I_AM_HERE:
				Bundle data1 = msg.getData();
				// Here the payload is the sending app's package name, not activation data.
				String clientInstalled = data1
						.getString(ActivationDataSyncer2.ACTIVATION_DATA_TAG);
				DalvavioTrace.info(LOG_TAG, "Received 'I AM _HERE' message from " + clientInstalled);
				if (service.get() != null)
					service.get().handleIamHere(clientInstalled);
				else
					DalvavioTrace.info(LOG_TAG, "No ActivationDataSncService available");
				break;
			case MSG_MARK_DECOMMISSION:
				DalvavioTrace.info(LOG_TAG, "MARK DECOMMISSION");
				Bundle data2 = msg.getData();
				// As with I_AM_HERE, the payload is the sender's package name.
				String pkg = data2
						.getString(ActivationDataSyncer2.ACTIVATION_DATA_TAG);
				service.get().markDecommission(pkg);
				break;
			default:
				DalvavioTrace.error(LOG_TAG, "UNKONWN");
				super.handleMessage(msg);
			}
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return mServiceMessenger.getBinder();
	}

	/**
	 * No-op hooks; subclasses override them to react to I_AM_HERE and MARK_DECOMMISSION.
	 */
	public void handleIamHere(String pkg) {
		// do nothing
	}

	public void markDecommission(String pkg) {
		// do nothing
	}
	
}
