/*
 * Holds one answering host's dotted address, fixed at construction.
 */
package selvedor.routeadminwifipass.NetworkDiscovery;

/**
 * A host found on the network.
 */
public class HostBean {
    public final String ipAddress;

    public HostBean(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
