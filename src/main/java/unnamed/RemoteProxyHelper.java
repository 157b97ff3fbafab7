/*
 * Binder client helper with the same request and reply flow as RemoteProxyBase. Here the methods
 * are overridable, and transactVoid serves calls that return nothing.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A helper for remote service proxies.
 */
public class RemoteProxyHelper implements IInterface {
  private final IBinder remote;
  private final String name;

  protected RemoteProxyHelper(IBinder binder, String name) {
    this.remote = binder;
    this.name = name;
  }

  protected Parcel transact(int code, Parcel data) throws RemoteException {
    Parcel obtain = Parcel.obtain();
    try {
      this.remote.transact(code, data, obtain, 0);
      obtain.readException();
      return obtain;
    } catch (RuntimeException e) {
      obtain.recycle();
      throw e;
    } finally {
      data.recycle();
    }
  }

  @Override
  public IBinder asBinder() {
    return this.remote;
  }

  protected Parcel newRequestParcel() {
    Parcel obtain = Parcel.obtain();
    obtain.writeInterfaceToken(this.name);
    return obtain;
  }

  /**
   * Rethrows any remote exception written into the reply, and recycles both the argument and reply
   * parcels on every exit path.
   */
  protected void transactVoid(int code, Parcel args) throws RemoteException {
    Parcel obtain = Parcel.obtain();
    try {
      this.remote.transact(code, args, obtain, 0);
      obtain.readException();
    } finally {
      args.recycle();
      obtain.recycle();
    }
  }
}
