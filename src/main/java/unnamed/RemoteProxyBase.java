/*
 * Base for binder client proxies. newRequestParcel starts a request with the interface token the
 * service side checks. transact sends it, rethrows any exception written into the reply, and
 * returns the reply. transact always recycles the request, so callers must not reuse it; the
 * caller owns the returned reply and recycles it.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxyBase implements IInterface {
    private final IBinder remote;
    private final String name;

    protected RemoteProxyBase(IBinder binder, String name) {
        this.remote = binder;
        this.name = name;
    }

    protected final Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.remote.transact(code, data, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            // On a RuntimeException, including one rethrown by readException, the reply is freed
            // before rethrowing.
            obtain.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    public IBinder asBinder() {
        return this.remote;
    }

    protected final Parcel newRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.name);
        return obtain;
    }
}
