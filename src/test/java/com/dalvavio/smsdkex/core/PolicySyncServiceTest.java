package com.dalvavio.smsdkex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.dalvavio.smsdkex.SdkTestState;
import com.dalvavio.smsdkex.communication.SdkPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The companion app exchanges the policy state with the bound PolicySyncService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PolicySyncServiceTest {

    @Test
    public void companionUpdatesAndQueriesThePolicyState() throws Exception {
        SdkTestState.reset();
        Context app = RuntimeEnvironment.getApplication();
        Messenger service = new Messenger(Robolectric.setupService(PolicySyncService.class)
                .onBind(new Intent(PolicySyncService.class.getName())));

        Bundle update = new Bundle();
        update.putInt("sdk_version", 1);
        update.putInt(PolicyPreference.PWD_FAILED_LOGINS.getName(), 2);
        update.putBoolean(PolicyPreference.CONTAINER_LOCKED.getName(), true);
        Message msg = Message.obtain(null, PolicySyncService.MSG_UPDATE_DATA);
        msg.setData(update);
        service.send(msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SdkPreferences.getInt(app, PolicyPreference.PWD_FAILED_LOGINS.getName(), 0));
        assertTrue(SdkPreferences.isContainerLocked(app));

        Bundle[] reply = new Bundle[1];
        Message query = Message.obtain(null, PolicySyncService.MSG_QUERY_DATA);
        query.replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> {
            reply[0] = m.getData();
            return true;
        }));
        service.send(query);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, reply[0].getInt(PolicyPreference.PWD_FAILED_LOGINS.getName()));
        assertTrue(reply[0].getBoolean(PolicyPreference.CONTAINER_LOCKED.getName()));
    }
}
