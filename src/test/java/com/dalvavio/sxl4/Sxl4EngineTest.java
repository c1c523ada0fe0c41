/*
 * Checks that a URL verdict from the reputation service is cached and reused: each test starts a
 * fresh loopback lookup server that rates one host as HIGH. The transport is pointed at that
 * server, and the server counts the queries it receives.
 */
package com.dalvavio.sxl4;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.dalvavio.simplesxl31.Sxl31QueryResult;
import com.dalvavio.smsdkex.SdkTestState;
import com.dalvavio.sxl4.api.CategoryProtos;
import com.dalvavio.sxl4.stub.LookupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** URL check against the loopback reputation service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Sxl4EngineTest {

    private Context app;
    private LookupServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before the server is built, so each test starts from the reset SDK state.
        SdkTestState.reset();
        server = new LookupServer();
        server.table.put("www.bad.example", CategoryProtos.Category.RiskLevel.HIGH);
        // Set only after the table holds its entry, so the first lookup already gets the HIGH
        // verdict.
        Sxl4Transport.setServerUrl(server.getUrl());
    }

    @After
    public void tearDown() {
        // Each setUp starts a new server, so each test stops its own.
        server.stop();
    }

    @Test
    public void cachedVerdictIsReused() throws Exception {
        Sxl4Engine.lookupUrl(app, "http://www.bad.example/x", true);
        // Same host, different path from the first lookup.
        UrlResultAdapter again = Sxl4Engine.lookupUrl(app, "http://www.bad.example/y", true);
        // One recorded query proves the second lookup never reached the server.
        assertEquals(1, server.queries.size());
        assertEquals(Sxl31QueryResult.ThreatStatus.HIGH, again.toQueryResult().getThreatStatus());
    }
}
