/*
 * Binder base class that AdIdServiceStub extends. Its asBinder and onTransact overrides both throw
 * NoSuchMethodError, so any such call on an instance ends with that error.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
    private static StubMarker sStubMarker = null;

    public IBinder asBinder() {
        throw new NoSuchMethodError();
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw new NoSuchMethodError();
    }
}
