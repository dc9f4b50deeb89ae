/*
 * Rewrites URLs at run time to a server named by a system property.
 */
package com.zenredex.dubai.app;

import java.net.URI;

/**
 * The code names hosts that lead nowhere. When the system property "server" is set (for example
 * "http://127.0.0.1:8089"), every URL the app opens goes through url(), which puts that scheme, host
 * and port in place of its own and keeps the path and query. Unset, URLs stay as they are.
 */
public class ServerSetting {

    public static String url(String url) {
        String server = System.getProperty("server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        URI target = URI.create(server);
        URI given = URI.create(url);
        String rest = url.substring(url.indexOf(given.getRawAuthority()) + given.getRawAuthority().length());
        return target.getScheme() + "://" + target.getRawAuthority() + rest;
    }
}
