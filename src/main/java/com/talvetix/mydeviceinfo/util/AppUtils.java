/*
 * Static helpers shared by the screens: colouring titles with a span, turning byte counts into
 * text, reading the Wi-Fi network name from the connectivity and Wi-Fi services, and starting
 * intents that share, mail about, rate or browse the app on the store. Every store link is STORE
 * plus a path. rateApp and shareApp both go through storePage, so the app's own link comes from
 * the running package name rather than a fixed id.
 */
package com.talvetix.mydeviceinfo.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.talvetix.mydeviceinfo.R;

import java.util.Locale;

public class AppUtils {

    private static final String STORE = "https://play.google.com/store/";
    private static final String DEVELOPER = "Talvetix";

    /**
     * The text in the given colour, for titles of the action bar, the tabs and the drawer.
     */
    public static CharSequence colorText(Context context, String text, int color) {
        SpannableString colored = new SpannableString(text);
        // The span runs from index 0 to the text's length, so every character takes the colour.
        colored.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return colored;
    }

    /**
     * A size in bytes as a readable text, e.g. 23622320128 gives "22.00 GB".
     */
    public static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB. So 23622320128 goes
        // through 23068672 KB and 22528 MB to 22.00 GB. Larger sizes stay in TB, and 1023 stays
        // 1023.00 B. Math.abs lets negative sizes scale the same way.
        while (Math.abs(size) >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal separator whatever the device's language.
        return String.format(Locale.US, "%.2f %s", size, units[unit]);
    }

    /**
     * The name of the connected Wi-Fi network, or "" when the device is not on Wi-Fi.
     */
    public static String getWifiConnectionName(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        // No active network, a network that is not connected, or a network of another type all
        // give the empty string.
        if (network == null || !network.isConnected() || network.getType() != ConnectivityManager.TYPE_WIFI) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The service wraps a readable SSID in double quotes; removing every quote turns a quoted
        // HomeNet into HomeNet.
        return wifiManager.getConnectionInfo().getSSID().replace("\"", "");
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, storePage(context));
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    public static void contactUs(Context context) {
        // A bare mailto URI names no recipient, so the user fills in the address in the mail app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(intent);
    }

    public static void rateApp(Context context) {
        open(context, storePage(context));
    }

    public static void openDeveloperPage(Context context) {
        open(context, STORE + "apps/developer?id=" + DEVELOPER);
    }

    public static void openMoreApps(Context context) {
        open(context, STORE + "search?q=pub:" + DEVELOPER + "&c=apps");
    }

    /** The app's own page on the store. */
    private static String storePage(Context context) {
        return STORE + "apps/details?id=" + context.getPackageName();
    }

    private static void open(Context context, String address) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }
}
