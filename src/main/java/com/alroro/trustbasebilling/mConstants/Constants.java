/*
 * Collects shared endpoint URLs, dialog titles, error texts and tags, and builds preconfigured
 * HTTP clients.
 */
package com.alroro.trustbasebilling.mConstants;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

public class Constants {

    /**
     * The trailing ? lets a query string be appended directly; the POST address below omits it.
     */
    public static final String API_URL = "https://billing.example/mobilelistener.aspx?";
    public static final String API_URL_POST = "https://billing.example/mobilelistener.aspx";

    public static final String INFO_TITLE = "Info";
    public static final String ALERT_TITLE = "Alert";

    public static final String FAIL_REQ_MESSAGE = "Request Failed. Please try after sometime.";
    public static final String PARSE_ERROR_MESSAGE = "Error While Parsing Response.";

    public static final String INTERNET_ERROR = "Please Turn On Internet";

    public static final String LOCATION_TRACK = "LOCATION_TRACK11";
    public static final String OLD_LOCATION_TRACK_TAG = "LOCATION_TRACK";

    /**
     * Each call builds a new client: 40 000 ms connect and response timeouts, and up to 3 retries
     * 10 000 ms apart.
     */
    public static AsyncHttpClient getClient() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(40 * 1000);
        client.setTimeout(40 * 1000);
        client.setMaxRetriesAndTimeout(3, 10 * 1000);
        return client;
    }

    /**
     * Blocking variant with the same timeouts, but only 1 retry after 5 000 ms.
     */
    public static SyncHttpClient getSyncClient() {
        SyncHttpClient client = new SyncHttpClient();
        client.setConnectTimeout(40 * 1000);
        client.setTimeout(40 * 1000);
        client.setMaxRetriesAndTimeout(1, 5 * 1000);
        return client;
    }
}
