/*
 * Binder interface to a dynamic-links service with two calls, each taking a callback that receives
 * the result. asInterface returns the local object when the binder lives in this process.
 * Otherwise it wraps the binder in a proxy that packs each call into a Parcel and sends it with
 * transact. Both proxy methods write the interface token, then the callback binder, then their
 * argument, and rethrow any exception reported in the reply.
 */
package dynamiclinks;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DynamicLinksService extends IInterface {
  public static abstract class DynamicLinksServiceStub extends Binder implements DynamicLinksService {
    public static DynamicLinksService asInterface(IBinder iBinder) {
      // A null binder gives a null interface rather than a proxy.
      if (iBinder == null)
        return null;
      // queryLocalInterface finds an object only when the binder is in this process and registered
      // under the same descriptor; in that case no proxy or parceling is needed.
      IInterface iInterface = iBinder.queryLocalInterface("com.google.firebase.dynamiclinks.internal.IDynamicLinksService");
      if (iInterface != null && iInterface instanceof DynamicLinksService)
        return (DynamicLinksService)iInterface;
      return new DynamicLinksServiceProxy(iBinder);
    }

    private static class DynamicLinksServiceProxy implements DynamicLinksService {
      private IBinder remote;

      DynamicLinksServiceProxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }

      @Override
      public void createDynamicLink(DynamicLinksCallback callback, Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          IBinder iBinder;
          data.writeInterfaceToken("com.google.firebase.dynamiclinks.internal.IDynamicLinksService");
          // A null callback is sent as a null binder.
          if (callback != null) {
            iBinder = callback.asBinder();
          } else {
            iBinder = null;
          }
          data.writeStrongBinder(iBinder);
          if (bundle != null) {
            // A presence flag comes first, 1 followed by the bundle or 0 alone, so the receiving
            // side can tell an absent bundle from an empty one.
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          // The transaction code selects the remote method; flag 0 makes the call synchronous, so
          // it waits for the reply.
          this.remote.transact(2, data, reply, 0);
          // Rethrows here any exception the remote side wrote into the reply.
          reply.readException();
          return;
        } finally {
          // The finally block recycles both parcels, whether the call succeeded or threw.
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void resolveShortLink(DynamicLinksCallback callback, String link) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          IBinder iBinder;
          data.writeInterfaceToken("com.google.firebase.dynamiclinks.internal.IDynamicLinksService");
          if (callback != null) {
            iBinder = callback.asBinder();
          } else {
            iBinder = null;
          }
          data.writeStrongBinder(iBinder);
          data.writeString(link);
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }

  void createDynamicLink(DynamicLinksCallback callback, Bundle bundle) throws RemoteException;

  void resolveShortLink(DynamicLinksCallback callback, String link) throws RemoteException;
}
