/*
 * Lists hosts that answer on the device's /24 Wi-Fi subnet. onCreate takes the device address from
 * NetworkUtils, keeps its first three octets as a subnet number and starts a ReachableHostsTask on
 * a range inside it. The task probes each address once. addHost appends an address to the list,
 * discoveryFinished hides the progress bar, and onDestroy cancels a running scan.
 */
package selvedor.routeadminwifipass.NetworkDiscovery;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.net.InetAddress;

import selvedor.routeadminwifipass.R;
import unnamed.HostDiscoveryTask;
import unnamed.NetworkUtils;

/**
 * Scans x.x.x.1 to x.x.x.254 of this device's Wi-Fi address and lists the hosts that answer.
 */
public class ActivityDiscovery extends AppCompatActivity {

    private ArrayAdapter<String> hosts;
    private ProgressBar progressBar;
    private HostDiscoveryTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);
        progressBar = findViewById(R.id.discoveryProgressBar);
        hosts = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.hostList)).setAdapter(hosts);

        String[] dhcpInfoStrings = NetworkUtils.getDhcpInfoStrings(this);
        if (dhcpInfoStrings == null) {
            // With no address there is nothing to scan, so the bar is hidden at once and task
            // stays null, which onDestroy checks.
            discoveryFinished();
            return;
        }
        // Index 3 is this device's own address; its first three parts are the subnet.
        String[] ipAddrFrame = dhcpInfoStrings[3].split("\\.");
        long subnet = (Long.parseLong(ipAddrFrame[0]) << 24) | (Long.parseLong(ipAddrFrame[1]) << 16)
                | (Long.parseLong(ipAddrFrame[2]) << 8);
        task = new ReachableHostsTask(this);
        task.setRange(subnet | 254, subnet | 1, subnet | Long.parseLong(ipAddrFrame[3]));
        task.execute();
    }

    public void addHost(HostBean host) {
        hosts.add(host.ipAddress);
    }

    public void discoveryFinished() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (task != null) {
            // cancel(true) makes isCancelled true, so the scan loop stops before probing its next
            // address.
            task.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Publishes each address of the range that answers within a short timeout.
     */
    static class ReachableHostsTask extends HostDiscoveryTask {

        ReachableHostsTask(ActivityDiscovery activity) {
            super(activity);
        }

        @Override
        protected Void scan(Void... params) {
            // endAddress is inclusive. A silent address costs up to 300 ms, so 254 silent
            // addresses take about 76 seconds.
            for (long address = startAddress; address <= endAddress && !isCancelled(); address++) {
                try {
                    // Each cast keeps the low 8 bits, so 0xC0A80117 becomes 192, 168, 1, 23.
                    InetAddress host = InetAddress.getByAddress(new byte[]{(byte) (address >> 24),
                            (byte) (address >> 16), (byte) (address >> 8), (byte) address});
                    if (host.isReachable(300)) {
                        publishProgress(new HostBean(host.getHostAddress()));
                    }
                } catch (IOException e) {
                    // an address that can't be probed counts as not answering
                }
            }
            return null;
        }
    }
}
