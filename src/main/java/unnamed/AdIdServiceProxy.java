/*
 * Client side of AdIdService that turns each call into a binder transaction through
 * RemoteProxyBase. Each method gets a request parcel stamped with the interface token, adds any
 * argument, and sends it with its own transaction code (1, 2 or 6). It then reads the result from
 * the reply and recycles the reply before returning.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdIdServiceProxy extends RemoteProxyBase implements AdIdService {
    AdIdServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    public final String getId() throws RemoteException {
        Parcel data = newRequestParcel();
        Parcel reply = transact(1, data);
        String id = reply.readString();
        // transact has already recycled the request parcel, so only the reply is freed here.
        reply.recycle();
        return id;
    }

    public final boolean setOptOutAdTracking(boolean value) throws RemoteException {
        Parcel data = newRequestParcel();
        ParcelCodec.writeBoolean(data, value);
        Parcel reply = transact(2, data);
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }

    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel reply = transact(6, newRequestParcel());
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
