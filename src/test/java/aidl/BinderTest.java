/*
 * Tests a binder round trip in one process: UpperProxy writes a string into a request parcel,
 * transacts code 1 on UpperStub and reads back the upper-cased string. The second test builds the
 * proxy with a descriptor other than the stub's and expects a SecurityException.
 */
package aidl;

import static org.junit.Assert.assertEquals;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The caller's part of a binder interface, written on NativeStub and RemoteProxy.
@RunWith(RobolectricTestRunner.class)
public class BinderTest {
    static class UpperStub extends NativeStub {
        UpperStub() {
            super("test.Upper");
        }

        @Override
        protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
            // The no-exception marker goes before the result string in the reply.
            reply.writeNoException();
            reply.writeString(data.readString().toUpperCase());
            // Returning true marks the transaction code as handled.
            return true;
        }
    }

    static class UpperProxy extends RemoteProxy {
        UpperProxy(IBinder remote, String descriptor) {
            super(remote, descriptor);
        }

        String upper(String text) throws RemoteException {
            Parcel data = obtainRequest();
            data.writeString(text);
            Parcel reply = transactAndRead(1, data);
            try {
                return reply.readString();
            } finally {
                // The reply parcel is recycled in finally, so it goes back to the pool even when
                // reading throws.
                reply.recycle();
            }
        }
    }

    @Test
    public void aCallReachesTheStubAndComesBack() throws RemoteException {
        assertEquals("HI", new UpperProxy(new UpperStub(), "test.Upper").upper("hi"));
    }

    @Test(expected = SecurityException.class)
    public void anotherInterfaceTokenIsRefused() throws RemoteException {
        new UpperProxy(new UpperStub(), "test.Other").upper("hi");
    }
}
