/*
 * Reacts to connectivity broadcasts by checking the active network and reporting either connected,
 * with a short label, or disconnected. No active network, or one that is not yet connected, leads
 * to onDisconnected.
 */
package sytelio.axcessreportqaperson.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            onDisconnected();
        } else {
            if (info.isConnected()) {
                StringBuilder stringBuilder = new StringBuilder();
                // Wi-Fi labels are the type name plus link speed, for example "WIFI 54Mbps";
                // mobile labels use the name Network gives the telephony network type. Any other
                // connected type passes an empty string.
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    stringBuilder.append(info.getTypeName()).append(
                            " ").
                            append(wifi.getConnectionInfo().getLinkSpeed()).append(
                            "Mbps");
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    stringBuilder.append(info.getTypeName()).append(
                            " ").
                            append(Network.getNetworkTypeName(teleManager.getNetworkType()));
                }
                onConnected(stringBuilder.toString());
            } else {
                onDisconnected();
            }

        }
    }

    /**
     * Both handlers are empty, so a broadcast currently has no visible effect.
     */
    private void onConnected(String info) {
        // event: connected

    }

    private void onDisconnected() {
        // event: disconnected

    }

}
