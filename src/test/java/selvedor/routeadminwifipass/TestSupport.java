/*
 * Holds the waiting and device setup the tests share. waitUntil polls a condition while moving the
 * main looper's clock forward, so work the app posts there runs and background threads get real
 * time between checks. onLoopbackWifi makes the ConnectivityManager and WifiManager shadows report
 * a connected Wi-Fi with loopback DHCP data packed by ipv4; callers run it before building the
 * activity that reads them. The share helper changes SDK_INT only for the length of the tap and
 * then checks which permission request followed.
 */
package selvedor.routeadminwifipass;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Waiting on the app's background work, and the network the tests put the device on. */
final class TestSupport {

    /**
     * Each round runs the main-looper tasks due in the next 20 ms, checks the condition, then
     * sleeps 20 ms of real time; the first check always comes after an idle, and after 30 seconds
     * of real time the test fails with an AssertionError.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("condition not met in time");
    }

    static void setActiveNetwork(NetworkInfo info) {
        Context context = RuntimeEnvironment.getApplication();
        // Replaces the active network that the application's ConnectivityManager reports, for
        // every caller in the test process.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /** Wi-Fi with loopback DHCP data: gateway 127.0.0.1, server 127.0.0.2, own address 127.0.1.5. */
    static void onLoopbackWifi() {
        setActiveNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = ipv4(127, 0, 0, 1);
        dhcp.serverAddress = ipv4(127, 0, 0, 2);
        dhcp.ipAddress = ipv4(127, 0, 1, 5);
        dhcp.netmask = ipv4(255, 255, 255, 0);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    /** DhcpInfo's byte order: the first part in the lowest byte. */
    private static int ipv4(int a, int b, int c, int d) {
        // << binds tighter than |, so no parentheses are needed: ipv4(127, 0, 0, 1) gives 127 | 1
        // << 24 = 0x0100007F, and a last part of 128 or more makes the int negative while the bit
        // pattern stays right.
        return a | b << 8 | c << 16 | d << 24;
    }

    /**
     * Taps share as on Android 9 with only read storage granted: MediaStore needs write storage
     * there, so the tap asks for it with code 3 instead of sharing.
     */
    static void shareAsksForWriteStorageOnAndroid9(Activity activity, Runnable share) {
        // Only read storage is granted, so the app's check finds write storage missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is overwritten by reflection; the finally puts
        // the real value back even if the tap throws, so later tests do not run as API level P.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            share.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    private TestSupport() {
    }
}
