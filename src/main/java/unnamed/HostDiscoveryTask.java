/*
 * Abstract base for a background scan over a range of addresses that reports found hosts to an
 * ActivityDiscovery. A subclass supplies scan, which runs off the UI thread and presumably
 * publishes HostBean progress. Each progress batch reaches publishHost on the UI thread, which
 * passes its first host to addHost unless the task is cancelled or the activity is gone. Both
 * normal completion and cancellation call discoveryFinished. setRange has to be called before
 * execute, because onPreExecute derives hostCount from the start and current addresses.
 */
package unnamed;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import selvedor.routeadminwifipass.NetworkDiscovery.ActivityDiscovery;
import selvedor.routeadminwifipass.NetworkDiscovery.HostBean;

public abstract class HostDiscoveryTask extends AsyncTask<Void, HostBean, Void> {

    protected long currentAddress = 0, endAddress, startAddress;
    protected int progressCount = 0;
    protected long hostCount = 0;
    /**
     * Held weakly so a running scan does not keep the activity alive; every use checks for a
     * collected referent.
     */
    protected final WeakReference<ActivityDiscovery> discoveryRef;


    public HostDiscoveryTask(ActivityDiscovery p) {
        super();
        currentAddress = 0;
        startAddress = 0;
        discoveryRef = new WeakReference<>(p);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return scan(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishDiscovery(result);
    }

    @Override
    protected void onProgressUpdate(HostBean... values) {
        publishHost(values);
    }

    @Override
    protected void onCancelled() {
        if (discoveryRef != null) {
            ActivityDiscovery parentActivity = discoveryRef.get();
            if (parentActivity != null)
                parentActivity.discoveryFinished();
        }
        super.onCancelled();
    }

    protected abstract Void scan(Void... params);

    protected void finishDiscovery(Void v) {
        if (discoveryRef != null) {
            ActivityDiscovery parentActivity = discoveryRef.get();
            if (parentActivity != null)
                parentActivity.discoveryFinished();
        }
    }

    @Override
    protected void onPreExecute() {

        // Counts hosts inclusively from start to current, e.g. start 10 and current 20 give 11.
        hostCount = (int) (currentAddress - startAddress + 1);
        if (discoveryRef != null) {
            ActivityDiscovery parentActivity = discoveryRef.get();
            if (parentActivity != null) {

            }
        }
    }

    protected void publishHost(HostBean... values) {
        if (discoveryRef != null) {
            ActivityDiscovery p = discoveryRef.get();
            if (p != null && !isCancelled()) {
                // Only the first value of each batch is forwarded; a null entry is skipped.
                if(values[0] != null ) {
                    p.addHost(values[0]);
                }
                if (hostCount > 0) {

                }
            }
        }
    }


    public void setRange(long end, long start, long current) {
        endAddress = end;
        startAddress = start;
        currentAddress = current;
    }

}
