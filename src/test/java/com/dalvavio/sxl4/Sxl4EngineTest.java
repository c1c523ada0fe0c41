package com.dalvavio.sxl4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalvavio.simplesxl31.Sxl31QueryResult;
import com.dalvavio.smsdkex.SdkTestState;
import com.dalvavio.smsdkex.containerui.UrlCheckDialog;
import com.dalvavio.smenc.R;
import com.dalvavio.sxl4.api.CategoryProtos;
import com.dalvavio.sxl4.stub.LookupServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** URL check against the loopback reputation service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Sxl4EngineTest {

    private Context app;
    private LookupServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkTestState.reset();
        server = new LookupServer();
        server.table.put("www.bad.example", CategoryProtos.Category.RiskLevel.HIGH);
        Sxl4Transport.setServerUrl(server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void urlCheckDialogShowsTheVerdict() throws Exception {
        Intent intent = new Intent(app, UrlCheckDialog.class).putExtra("url.check.url", "http://www.bad.example/x");
        Robolectric.buildActivity(UrlCheckDialog.class, intent).setup();
        TextView result = ShadowDialog.getLatestDialog().findViewById(R.id.smsdk_tv_scan_result);
        for (int i = 0; i < 100 && !result.getText().toString().equals(app.getString(R.string.smsdk_wf_malicious)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(app.getString(R.string.smsdk_wf_malicious), result.getText().toString());
    }

    @Test
    public void cachedVerdictIsReused() throws Exception {
        Sxl4Engine.lookupUrl(app, "http://www.bad.example/x", true);
        UrlResultAdapter again = Sxl4Engine.lookupUrl(app, "http://www.bad.example/y", true);
        assertEquals(1, server.queries.size());
        assertEquals(Sxl31QueryResult.ThreatStatus.HIGH, again.toQueryResult().getThreatStatus());
    }
}
