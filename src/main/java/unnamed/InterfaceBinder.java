/*
 * Service-side binder base. onTransact first lets onTransactFramework check or route a call, then
 * hands calls it left unhandled to onTransactCustom, which subclasses override and which returns
 * false by default.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A binder for service interfaces.
 */
public class InterfaceBinder extends Binder implements IInterface {
  private static ServiceMarker sServiceMarker = null;

  protected InterfaceBinder(String descriptor) {
    // Registering under the descriptor makes queryLocalInterface with that descriptor return this
    // object to in-process callers.
    attachInterface(this, descriptor);
  }

  protected boolean onTransactCustom(
      int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    return false;
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  protected boolean onTransactFramework(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // User codes must carry the matching interface token, or enforceInterface throws
    // SecurityException; returning false passes them on to onTransactCustom. Higher codes are
    // system transactions left to Binder.
    if (code <= IBinder.LAST_CALL_TRANSACTION) {
      data.enforceInterface(getInterfaceDescriptor());
      return false;
    } else {
      return super.onTransact(code, data, reply, flags);
    }
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    return this.onTransactFramework(code, data, reply, flags) || this.onTransactCustom(code, data, reply, flags);
  }
}
