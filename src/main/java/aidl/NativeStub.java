/*
 * Binder base for the service side. The constructor registers the object under its descriptor.
 * onTransact checks the interface token on user codes and lets Binder answer system codes first.
 * Anything left goes to onCustomTransact, which subclasses override.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class NativeStub extends Binder implements IInterface {
    protected NativeStub(String descriptor) {
        // Links this object to the descriptor so that queryLocalInterface on it returns the object
        // itself for a matching descriptor.
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range are system transactions handled by Binder itself.
        if (code <= IBinder.LAST_CALL_TRANSACTION) {
            // enforceInterface throws when the caller's token differs, so a mismatched request
            // never reaches onCustomTransact.
            data.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(code, data, reply, flags)) {
            return true;
        }
        return onCustomTransact(code, data, reply, flags);
    }

    protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Returning false by default reports any code a subclass does not handle as unhandled.
        return false;
    }
}
