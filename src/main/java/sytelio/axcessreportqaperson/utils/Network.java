/*
 * Turns a mobile network type code, as TelephonyManager reports it, into a short readable label.
 */
package sytelio.axcessreportqaperson.utils;

import android.telephony.TelephonyManager;

public class Network {

    /**
     * The name of a TelephonyManager network type, e.g. "LTE" for NETWORK_TYPE_LTE.
     */
    public static String getNetworkTypeName(int type) {
        // Each label is the constant's name without its NETWORK_TYPE_ prefix, e.g.
        // NETWORK_TYPE_HSPAP gives "HSPAP". Case labels must be compile-time constants, which
        // these TelephonyManager fields are.
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS: return "GPRS";
            case TelephonyManager.NETWORK_TYPE_EDGE: return "EDGE";
            case TelephonyManager.NETWORK_TYPE_UMTS: return "UMTS";
            case TelephonyManager.NETWORK_TYPE_CDMA: return "CDMA";
            case TelephonyManager.NETWORK_TYPE_EVDO_0: return "EVDO_0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A: return "EVDO_A";
            case TelephonyManager.NETWORK_TYPE_1xRTT: return "1xRTT";
            case TelephonyManager.NETWORK_TYPE_HSDPA: return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSUPA: return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_HSPA: return "HSPA";
            case TelephonyManager.NETWORK_TYPE_IDEN: return "IDEN";
            case TelephonyManager.NETWORK_TYPE_EVDO_B: return "EVDO_B";
            case TelephonyManager.NETWORK_TYPE_LTE: return "LTE";
            case TelephonyManager.NETWORK_TYPE_EHRPD: return "EHRPD";
            case TelephonyManager.NETWORK_TYPE_HSPAP: return "HSPAP";
            case TelephonyManager.NETWORK_TYPE_GSM: return "GSM";
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA: return "TD_SCDMA";
            case TelephonyManager.NETWORK_TYPE_IWLAN: return "IWLAN";
            case TelephonyManager.NETWORK_TYPE_NR: return "NR";
            // Any code without a case above, NETWORK_TYPE_UNKNOWN included, returns "UNKNOWN", so
            // the result is never null.
            default: return "UNKNOWN";
        }
    }
}
