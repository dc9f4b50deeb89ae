/*
 * Plain JUnit tests of ServerSetting.url, which reads the "server" system property to redirect
 * backend URLs. The property is cleared after each test, so the next test sees it unset.
 */
package com.zenredex.dubai.app;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class ServerSettingTest {

    @After
    public void clear() {
        System.clearProperty("server");
    }

    @Test
    public void serverReplacesSchemeHostAndPortAndKeepsPathAndQuery() {
        // With the property set, the scheme, user info, host and port are all replaced while the
        // path and query are kept, and a URL with no path gets no path added.
        System.setProperty("server", "http://127.0.0.1:8089");
        assertEquals("http://127.0.0.1:8089/FormProcessor/PostLogin/processRequestAsync.ashx?prm=%7B%7D",
                ServerSetting.url("https://cdn.example/FormProcessor/PostLogin/processRequestAsync.ashx?prm=%7B%7D"));
        assertEquals("http://127.0.0.1:8089/app/public/", ServerSetting.url("https://user@app.trade-talk.example:443/app/public/"));
        assertEquals("http://127.0.0.1:8089", ServerSetting.url("https://loader.chatapp.example"));
    }

    @Test
    public void withoutTheSettingUrlsStay() {
        assertEquals("https://app.trade-talk.example/app/public/", ServerSetting.url("https://app.trade-talk.example/app/public/"));
    }
}
