/*
 * Reports whether the device has an active network that is currently connected.
 */
package com.alroro.trustbasebilling.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class CheckInternetUtil {

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no connectivity service or no active network.
        return (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected());
    }
}
