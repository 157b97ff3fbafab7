/*
 * Binder contract for reading an advertising ID, setting tracking opt-out and checking limited ad
 * tracking.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdIdService extends IInterface {
    String getId() throws RemoteException;

    boolean setOptOutAdTracking(boolean value) throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;
}
