/*
 * Turns a raw IBinder into an AdIdService. A null binder gives null. An in-process object
 * registered under the service descriptor is returned directly, and any other binder is wrapped in
 * an AdIdServiceProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdIdServiceStub extends BinderStub implements AdIdService {
    public static AdIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return queryLocalInterface instanceof AdIdService ? (AdIdService) queryLocalInterface : new AdIdServiceProxy(binder);
    }

}
