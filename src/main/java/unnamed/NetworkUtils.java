/*
 * Collects candidate HTTP addresses where the local router's admin page may be reachable.
 * getRouterUrls combines the Wi-Fi DHCP lease read through WifiManager, a gateway parsed from the
 * route table when the active network is Wi-Fi, fixed common private addresses, and the .1 and
 * .254 hosts of the device's own subnet. Static fields keep the last DhcpInfo, WifiManager and
 * subnet pair between calls, so a failed lookup can fall back to an earlier result. Where a source
 * yields nothing, its slot holds the literal text "null" instead of a URL.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class NetworkUtils {

    // Router utils variable
    private static String[] subnetGateways = null;

    private static DhcpInfo dhcpInfo;
    private static WifiManager wifiManager;

    // end Router utils variable

    public static String[] getRouterUrls(Context context) {
        // Always ten slots, filled in the fixed order below so that callers can rely on each
        // index.
        String[] urls = new String[10];

        /**
         * urls's array
         * INDEX
         * 0 - DHCP Gateway
         * 1 - DHCP Server Address
         * 2 - Default Route Gateway
         * 3 - tplinkwifi.net
         * 4 - 192.168.0.1
         * 5 - 192.168.0.254
         * 6 - 192.168.1.1
         * 7 - 192.168.1.254
         * 8 - subnetGateways[0]
         * 9 - subnetGateways[1]
         */
        String tempHost1, tempHost2, lastHost1, lastHost2;

        // 子网关 数组 0->x.x.x.1 1->x.x.x.254
        String[] results = getSubnetGateways(context);
        // Null here means no DhcpInfo has been obtained in this process yet; both subnet slots
        // then hold "null".
        if (results != null) {
            tempHost1 = "http://" + results[0] + "/";
            tempHost2 = "http://" + results[1] + "/";
        } else {
            tempHost1 = "null";
            tempHost2 = "null";
        }
        String[] dhcpInfoStrings = getDhcpInfoStrings(context);
        if (dhcpInfoStrings != null) {
            lastHost1 = "http://" + dhcpInfoStrings[2] + "/";
            lastHost2 = "http://" + dhcpInfoStrings[6] + "/";
        } else {
            lastHost1 = "null";
            lastHost2 = "null";
        }

        String gatewayAddress;
        gatewayAddress = "http://" + getGatewayAddress(context) + "/";

        // 合并得到路由器地址
        urls[0] = lastHost1;
        urls[1] = lastHost2;
        urls[2] = gatewayAddress;
        urls[3] = "http://tplinkwifi.net";
        urls[4] = "http://192.168.0.1/"; // 默认网关地址
        urls[5] = "http://192.168.0.254/"; // 默认网关地址
        urls[6] = "http://192.168.1.1/"; // 默认网关地址2
        urls[7] = "http://192.168.1.254/"; // 默认网关地址2
        urls[8] = tempHost1;
        urls[9] = tempHost2;

        return urls;
    }


    /**
     * 获取子网关
     * dhcpInfoStrings
     * INDEX
     * 0 - dns1
     * 1 - dns2
     * 2 - gateway
     * 3 - IP
     * 4 - leaseDuration
     * 5 - netMask
     * 6 - serverAddress
     */
    private static String[] getSubnetGateways(Context context) {
        String[] dhcpInfoStrings = getDhcpInfoStrings(context);
        if (dhcpInfoStrings != null) {

            String ipAddress = dhcpInfoStrings[3];
            if (subnetGateways != null) {
                subnetGateways = null;
            }
            // A fresh array is made on each call, so a caller holding an earlier result is
            // unaffected by this update.
            subnetGateways = new String[2];
            try {
                String[] ipAddrFrame = ipAddress.split("\\.");
                // 简单确定他的子网关
                String gateway1 = ipAddrFrame[0] + "." + ipAddrFrame[1] + "." + ipAddrFrame[2] + ".1";
                String gateway2 = ipAddrFrame[0] + "." + ipAddrFrame[1] + "." + ipAddrFrame[2] + ".254";
                subnetGateways[0] = gateway1;
                subnetGateways[1] = gateway2;
            } catch (Exception e) {
                subnetGateways[0] = "null";
                subnetGateways[1] = "null";
            }
        }

        // When no DHCP info is available, the array from the previous successful call is returned
        // unchanged, or null if there was none.
        return subnetGateways;
    }

    /**
     * 执行 "ip route show" 命令并读取其输出，输出内容不被保存
     *
     * @return 空字符串
     */
    private static String readDefaultRoute() {
        StringBuilder sb1 = new StringBuilder();

        try {
            Process process = Runtime.getRuntime().exec("ip route show");
            process.waitFor();

            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            while (bufferedReader.readLine() != null) {
            }
            bufferedReader.close();
            process.destroy();

        } catch (Exception e) {
            e.getCause();
        }
        return sb1.toString();
    }

    /**
     * 使用 WifiManager 把 DhcpInfo 格式化输出
     *
     * @param context activity context
     * @return Dhcp info strings
     */
    @SuppressLint("WrongConstant")
    public static String[] getDhcpInfoStrings(Context context) {

        // Dhcp 信息获取
        wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        // 验证是否为null
        if (wifiManager != null) {
            // If the system service is unavailable, dhcpInfo keeps whatever an earlier call
            // stored, so the result can describe a previous lease.
            dhcpInfo = wifiManager.getDhcpInfo();
        }

        if (dhcpInfo == null) {
            return null;
        } else {

            String[] results = new String[7];
            // Formatter.formatIpAddress turns each packed int address into dotted text.
            results[0] = Formatter.formatIpAddress(dhcpInfo.dns1);
            results[1] = Formatter.formatIpAddress(dhcpInfo.dns2);
            results[2] = Formatter.formatIpAddress(dhcpInfo.gateway);
            results[3] = Formatter.formatIpAddress(dhcpInfo.ipAddress);
            // Lease duration in seconds becomes whole days by integer division; for example,
            // 172800 gives "2" and anything under 86400 gives "0".
            results[4] = String.valueOf(dhcpInfo.leaseDuration / 86400);
            results[5] = Formatter.formatIpAddress(dhcpInfo.netmask);
            results[6] = Formatter.formatIpAddress(dhcpInfo.serverAddress);

            return results;
        }
    }

    private static String getGatewayAddress(Context context) {
        if (!isWifiConnected(context)) {
            return "null";
        } else {
            String gatewayInfo = readDefaultRoute().split("\n")[0];
            String parts[] = gatewayInfo.split(" ");
            return parts.length > 2 ? parts[2] : "null";
        }
    }

    /**
     * 检测当前活动网络是否为wifi
     *
     * @return 布尔值
     */
    private static boolean isWifiConnected(Context context) {
        // 获取手机的连接服务管理器，这里是连接管理器类
        @SuppressWarnings("deprecation")
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo wifiNetwork = cm.getActiveNetworkInfo();
            // Only Wi-Fi counts; an active mobile network, another network type, or no network at
            // all gives false.
            return wifiNetwork != null && wifiNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

}
