/*
 * Robolectric tests for the eleven pages of the main screen's pager, from battery at index 0 to
 * wifi at index 10. Each test first fakes what the page reads: build fields through ShadowBuild,
 * system services through their shadows, secure settings, storage statistics or a sticky
 * broadcast. It then launches the app with AppRun.launch, moves the pager to the page and compares
 * the shown texts. Values the host machine provides, such as /proc files, are read by the test
 * itself, so the expectations follow the machine.
 */
package com.talvetix.mydeviceinfo;

import static com.talvetix.mydeviceinfo.AppRun.app;
import static com.talvetix.mydeviceinfo.AppRun.launch;
import static com.talvetix.mydeviceinfo.AppRun.page;
import static com.talvetix.mydeviceinfo.AppRun.prefs;
import static com.talvetix.mydeviceinfo.AppRun.stickyBattery;
import static com.talvetix.mydeviceinfo.AppRun.text;
import static com.talvetix.mydeviceinfo.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.talvetix.mydeviceinfo.fragments.RamFragment;
import com.talvetix.mydeviceinfo.util.AppUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * RobolectricTestRunner gives each test a fresh application, so preferences, sticky broadcasts and
 * shadow values set by one test are gone in the next.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoPagesTest {

    /**
     * The first broadcast is sticky before launch, so the page's registration receives it at once.
     * EXTRA_TEMPERATURE 315 is in tenths of a degree and shows as 31.5 °C. Level 45 of scale 100
     * shows as 45 %.
     */
    @Test
    public void batteryPageShowsTheStickyBroadcastAndEachLaterOne() {
        stickyBattery(new Intent()
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200));
        ActivityController<MyActivity> controller = launch();
        View battery = page(controller.get(), 0);
        assertEquals("Yes", text(battery, R.id.tvBatteryCharging));
        assertEquals("USB", text(battery, R.id.tvBatteryChargingVia));
        assertEquals("45 %", text(battery, R.id.tvBatteryPercentage));
        assertEquals("31.5 \u00B0C", text(battery, R.id.tvBatteryTemp));
        assertEquals("Good", text(battery, R.id.tvBatteryHealth));
        assertEquals("Li-ion", text(battery, R.id.tvBatteryTechnology));
        assertEquals("4200 mV", text(battery, R.id.tvBatteryVoltage));
        // the design capacity from the framework's power profile
        assertEquals("1000.0 mAh", text(battery, R.id.tvBatteryCapacity));

        // A second sticky battery broadcast reaches the registered receiver. It carries no
        // voltage, so the page shows -- rather than keeping 4200 mV.
        stickyBattery(new Intent()
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT));
        waitFor(() -> "AC".equals(text(battery, R.id.tvBatteryChargingVia)));
        assertEquals("Over Heat", text(battery, R.id.tvBatteryHealth));
        assertEquals("--", text(battery, R.id.tvBatteryVoltage));

        // a power broadcast carries no battery extras; the page keeps the battery's state
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AC", text(battery, R.id.tvBatteryChargingVia));
        assertEquals("Over Heat", text(battery, R.id.tvBatteryHealth));

        // After destroy no receiver for battery changes remains, so the page unregisters what it
        // registered.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
    }

    /**
     * launch sends a battery with EXTRA_PRESENT false when none is sticky. That turns the charging
     * line into Not Available and every other field into --.
     */
    @Test
    public void batteryPageWithoutABatteryShowsNotAvailable() {
        View battery = page(launch().get(), 0);
        assertEquals("Not Available", text(battery, R.id.tvBatteryCharging));
        for (int id : new int[]{R.id.tvBatteryChargingVia, R.id.tvBatteryPercentage, R.id.tvBatteryTemp,
                R.id.tvBatteryHealth, R.id.tvBatteryTechnology, R.id.tvBatteryVoltage, R.id.tvBatteryCapacity}) {
            assertEquals("--", text(battery, id));
        }
    }

    /**
     * The ShadowBuild fields and the Android id are set before launch so the page sees them.
     * Fields not faked are compared against Build's own values, joined to "" so a null one
     * compares as "null".
     */
    @Test
    public void buildPageShowsTheBuildAndTheAndroidId() {
        ShadowBuild.setBoard("board-1");
        ShadowBuild.setId("build-id");
        ShadowBuild.setType("user");
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        View build = page(launch().get(), 1);
        assertEquals("board-1", text(build, R.id.tvBuildBoard));
        // The build time is shown as Date.toString of the millisecond value in Build.TIME.
        assertEquals(new Date(Build.TIME).toString(), text(build, R.id.tvBuildTime));
        assertEquals("" + Build.BOOTLOADER, text(build, R.id.tvBuildBootLoader));
        assertEquals("" + Build.HARDWARE, text(build, R.id.tvBuildHardware));
        assertEquals("" + Build.HOST, text(build, R.id.tvBuildHost));
        assertEquals("build-id", text(build, R.id.tvBuildID));
        assertEquals("a1b2c3", text(build, R.id.tvBuildDeviceId));
        assertEquals("user", text(build, R.id.tvBuildType));
        assertEquals("" + Build.USER, text(build, R.id.tvBuildUser));
    }

    /**
     * The expectations come from the host's own /proc/cpuinfo. The CPU line shows its Hardware
     * line if there is one, otherwise the faked Build.HARDWARE. The core count is the number of
     * CPU implementer lines, shown only when above one. The serial shows -- when there is no
     * Serial line.
     */
    @Test
    public void cpuPageShowsWhatProcCpuinfoReports() throws Exception {
        ShadowBuild.setHardware("hardware-1");
        String cpuinfo = new String(Files.readAllBytes(Paths.get("/proc/cpuinfo")));
        View cpu = page(launch().get(), 2);

        Matcher hardware = Pattern.compile("Hardware\\s*:(.*)").matcher(cpuinfo);
        assertEquals(hardware.find() ? hardware.group(1).trim() : "hardware-1", text(cpu, R.id.tvCpu));
        assertEquals(Build.CPU_ABI + ", " + Build.CPU_ABI2, text(cpu, R.id.tvCpuInstructionSet));
        // split with limit -1 keeps trailing empty pieces, so n occurrences give n + 1 pieces; two
        // implementer lines give 3 pieces and 2 cores.
        int cores = cpuinfo.split("CPU implementer", -1).length - 1;
        assertEquals(cores > 1 ? View.VISIBLE : View.GONE, cpu.findViewById(R.id.viewCores).getVisibility());
        if (cores > 1) {
            assertEquals("" + cores, text(cpu, R.id.tvCpuCores));
        }
        if (!cpuinfo.contains("Serial")) {
            assertEquals("--", text(cpu, R.id.tvCpuSerial));
        }
    }

    /**
     * Robolectric's default qualifiers give a normal 320 by 470 screen at 160 dpi, which the page
     * names Normal, MDPI and Portrait.
     */
    @Test
    public void displayPageShowsTheScreenAndFollowsRotation() {
        MyActivity activity = launch().get();
        View display = page(activity, 3);
        assertEquals("Normal", text(display, R.id.tvDisplay));
        assertEquals("320 X 470", text(display, R.id.tvDisplaySize));
        assertEquals("160", text(display, R.id.tvDisplayDensityUnit));
        assertEquals("MDPI", text(display, R.id.tvDisplayDensityType));
        assertEquals("Portrait", text(display, R.id.tvDisplayOrientation));
        assertEquals(Build.DISPLAY, text(display, R.id.tvDisplayType));

        // +land adds landscape to the current qualifiers. The page only updates when its
        // fragment's onConfigurationChanged runs, which the test calls by hand.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = activity.getResources().getConfiguration();
        activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3")
                .onConfigurationChanged(landscape);
        assertEquals("Landscape", text(display, R.id.tvDisplayOrientation));

        // a density between two buckets takes the next one up
        RuntimeEnvironment.setQualifiers("420dpi");
        activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3")
                .onConfigurationChanged(activity.getResources().getConfiguration());
        // 420 falls between the 320 and 480 density buckets, so the page uses the name for 480,
        // XXHDPI.
        assertEquals("420", text(display, R.id.tvDisplayDensityUnit));
        assertEquals("XXHDPI", text(display, R.id.tvDisplayDensityType));
    }

    /**
     * Each name is faked through ShadowBuild before launch and must show unchanged on its own
     * line.
     */
    @Test
    public void modelPageShowsTheDevicesNames() {
        ShadowBuild.setBrand("brand-1");
        ShadowBuild.setDevice("device-1");
        ShadowBuild.setManufacturer("maker-1");
        ShadowBuild.setModel("model-1");
        ShadowBuild.setProduct("product-1");
        View model = page(launch().get(), 4);
        assertEquals("brand-1", text(model, R.id.tvModelBrand));
        assertEquals("device-1", text(model, R.id.tvModelDevice));
        assertEquals("maker-1", text(model, R.id.tvModelManu));
        assertEquals("model-1", text(model, R.id.tvModel));
        assertEquals("product-1", text(model, R.id.tvModelProduct));
    }

    /**
     * The page names the running SDK level: the test runtime is level 35, shown both as a number
     * and as VANILLA_ICE_CREAM. The OS version line shows Build.ID, not the release.
     */
    @Test
    public void osPageNamesTheRunningSdk() {
        ShadowBuild.setVersionCodename("REL");
        ShadowBuild.setVersionRelease("15");
        View os = page(launch().get(), 5);
        assertEquals("VANILLA_ICE_CREAM", text(os, R.id.tvOs));
        assertEquals("" + Build.ID, text(os, R.id.tvOsVersion));
        assertEquals("REL", text(os, R.id.tvOsCodeName));
        assertEquals("" + Build.VERSION.INCREMENTAL, text(os, R.id.tvOsIncremental));
        assertEquals("15", text(os, R.id.tvOsRelease));
        assertEquals("35", text(os, R.id.tvOsSdkVersion));
    }

    /**
     * The memory info is set on the ActivityManager shadow before the RAM page is reached. Total
     * comes from MemTotal in /proc/meminfo, in kB, so readTotalMemory returns kB and the page
     * shows kB × 1024 bytes. Used is total minus availMem, and free is availMem: 1 << 30 bytes,
     * formatted as 1.00 GB.
     */
    @Test
    public void ramPageShowsTotalFromProcMeminfoAndUseFromActivityManager() throws Exception {
        MyActivity activity = launch().get();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        View ram = page(activity, 6);

        Matcher total = Pattern.compile("MemTotal:\\s+(\\d+) kB").matcher(new String(Files.readAllBytes(Paths.get("/proc/meminfo"))));
        assertTrue(total.find());
        long totalBytes = Long.parseLong(total.group(1)) * 1024;
        assertEquals(totalBytes / 1024, RamFragment.readTotalMemory());
        assertEquals(AppUtils.formatSize(totalBytes), text(ram, R.id.tvMemoryTotal));
        assertEquals(AppUtils.formatSize(totalBytes - memory.availMem), text(ram, R.id.tvMemoryUsed));
        assertEquals("1.00 GB", text(ram, R.id.tvMemoryFree));
    }

    /**
     * The stored root_info is four fields split at colons: the rooted line, the super user line,
     * the busy box line and the path. When it is present, the progress bar is hidden without a new
     * check. It is written after launch because launch waits for this launch's own check to store
     * its result.
     */
    @Test
    public void rootPageShowsTheStoredResultWithoutCheckingAgain() {
        MyActivity activity = launch().get();
        prefs().edit().putString("root_info", "Device is rooted.:Super User found - /sbin/su.:Busy Box is installed.:/sbin/su").commit();
        View root = page(activity, 7);
        assertEquals("Device is rooted.", text(root, R.id.tvRoot));
        assertEquals("Super User found - /sbin/su.", text(root, R.id.tvRootSuperUser));
        assertEquals("Busy Box is installed.", text(root, R.id.tvRootBusyBox));
        assertEquals("/sbin/su", text(root, R.id.tvRootPath));
        assertEquals(View.GONE, root.findViewById(R.id.pbarRoot).getVisibility());
    }

    /**
     * An empty root_info makes the page run its check again, so the test waits until the progress
     * bar is gone. A missing path is stored and shown as the text null.
     */
    @Test
    public void rootPageWithoutAStoredResultChecksAndStoresIt() {
        MyActivity activity = launch().get();
        prefs().edit().putString("root_info", "").commit();
        View root = page(activity, 7);
        waitFor(() -> root.findViewById(R.id.pbarRoot).getVisibility() == View.GONE);
        // this machine has no su or busybox in Android's binary folders
        assertEquals("Device is not rooted.", text(root, R.id.tvRoot));
        assertEquals("Super User not found.", text(root, R.id.tvRootSuperUser));
        assertEquals("Busy Box not installed.", text(root, R.id.tvRootBusyBox));
        assertEquals("null", text(root, R.id.tvRootPath));
        assertEquals("Device is not rooted.:Super User not found.:Busy Box not installed.:null", prefs().getString("root_info", ""));
    }

    /**
     * The values are set on the TelephonyManager shadow after launch but before the pager moves to
     * the page. No line number is faked, so that line shows Unknown.
     */
    @Test
    public void simPageShowsTheSimsValues() {
        MyActivity activity = launch().get();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("356938035643809");
        shadowOf(telephony).setSubscriberId("310260000000000");
        shadowOf(telephony).setNetworkCountryIso("us");
        shadowOf(telephony).setNetworkOperator("310260");
        shadowOf(telephony).setNetworkOperatorName("Carrier");
        View sim = page(activity, 8);
        assertEquals("356938035643809", text(sim, R.id.tvSimIMEI));
        assertEquals("310260000000000", text(sim, R.id.tvSimIMSI));
        assertEquals("Unknown", text(sim, R.id.tvSimNumber));
        assertEquals("us", text(sim, R.id.tvSimNetworkCountry));
        assertEquals("310260", text(sim, R.id.tvSimOperatorID));
        assertEquals("Carrier", text(sim, R.id.tvSimOperatorName));
    }

    /**
     * With no subscriber id faked, every line, even the device id, reads No SIM Available.
     */
    @Test
    public void simPageWithoutASubscriberSaysNoSim() {
        View sim = page(launch().get(), 8);
        for (int id : new int[]{R.id.tvSimIMEI, R.id.tvSimIMSI, R.id.tvSimNumber, R.id.tvSimNetworkCountry,
                R.id.tvSimOperatorID, R.id.tvSimOperatorName}) {
            assertEquals("No SIM Available.", text(sim, id));
        }
    }

    /**
     * Used is total minus free, 8 − 3 = 5 GiB, not total minus available, which would give 6.
     * Available is 524288 blocks × 4096 = 2 GiB.
     */
    @Test
    public void storagePageShowsTheDataDirectorysSizes() {
        // blocks of 4096 bytes: 8 GiB in all, 3 GiB free, 2 GiB available
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2097152, 786432, 524288);
        View storage = page(launch().get(), 9);
        assertEquals("8.00 GB", text(storage, R.id.tvInternalTotal));
        assertEquals("5.00 GB", text(storage, R.id.tvInternalUsed));
        assertEquals("2.00 GB", text(storage, R.id.tvInternalAvailable));
    }

    /**
     * The active network must be a connected TYPE_WIFI one, or getWifiConnectionName returns "".
     * The SSID is faked with quotes so the page must strip them.
     */
    @Test
    public void wifiPageShowsTheConnectedNetwork() {
        MyActivity activity = launch().get();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("\"HomeNet\"");
        shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        View page = page(activity, 10);
        assertEquals("Connected", text(page, R.id.tvWifi));
        assertEquals("02:11:22:33:44:55", text(page, R.id.tvWifiMac));
        assertEquals("HomeNet", text(page, R.id.tvWifiConnection));
    }

    /**
     * With no active network faked, the page shows Disconnected, and -- for both the MAC and the
     * network name.
     */
    @Test
    public void wifiPageOffWifiSaysDisconnected() {
        View page = page(launch().get(), 10);
        assertEquals("Disconnected", text(page, R.id.tvWifi));
        assertEquals("--", text(page, R.id.tvWifiMac));
        assertEquals("--", text(page, R.id.tvWifiConnection));
    }
}
