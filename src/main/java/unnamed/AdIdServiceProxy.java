package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdIdServiceProxy extends RemoteProxyBase implements AdIdService {
    AdIdServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    public final String getId() throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        // Transaction codes 1, 2 and 6 must match the remote service's numbering. The reply is
        // recycled here because transact hands it to the caller.
        Parcel transact = transact(1, newRequestParcel);
        String readString = transact.readString();
        transact.recycle();
        return readString;
    }

    public final boolean setOptOutAdTracking(boolean value) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        ParcelCodec.a(newRequestParcel, value);
        Parcel transact = transact(2, newRequestParcel);
        // Reads the boolean reply through ParcelCodec before recycling it.
        boolean a = ParcelCodec.a(transact);
        transact.recycle();
        return a;
    }

    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        // Code 6 sends only the interface token.
        Parcel transact = transact(6, newRequestParcel());
        boolean a = ParcelCodec.a(transact);
        transact.recycle();
        return a;
    }
}
