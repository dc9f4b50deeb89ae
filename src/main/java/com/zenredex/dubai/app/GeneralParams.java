package com.zenredex.dubai.app;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The prm of a processRequestAsync.ashx request: the server method's name and its ten positional
 * values, as {"method": "...", "values": [v1, ..., v10]}. Unused slots are sent as "".
 */
public class GeneralParams extends GeneralPrm {

    public GeneralParams() {
        super(null);
    }

    private GeneralParams(Map<String, Object> prm) {
        super(prm);
    }

    private static Map<String, Object> prm(String method, Object... values) {
        Map<String, Object> prm = new LinkedHashMap<>();
        prm.put("method", method);
        prm.put("values", Arrays.asList(values));
        return prm;
    }

    public static GeneralParams newPrmClass(String method, Object a1, Object a2, Object a3, Object a4, Object a5,
                                            Object a6, Object a7, Object a8, Object a9, Object a10) {
        return new GeneralParams(prm(method, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10));
    }

    /**
     * The same request as a GET query string for file downloads: "?prm=" and the URL-encoded
     * {"method": ..., "values": [...]}, appended to the processRequestAsync.ashx address.
     */
    public static String newQueryStringClass(String method, String token, String fileName, String a4, String a5,
                                             String a6, String a7, String a8, String a9, String a10, String a11) {
        String json = new Gson().toJson(prm(method, token, fileName, a4, a5, a6, a7, a8, a9, a10, a11));
        try {
            return "?prm=" + URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
