/*
 * Binder base that registers itself under a descriptor and sends incoming transactions on to
 * onRemoteTransact, which subclasses override to handle them.
 */
package games.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
    protected BinderStub(String descriptor) {
        // attachInterface lets queryLocalInterface return this object to callers in the same
        // process.
        this.attachInterface(this, descriptor);
    }

    public final IBinder asBinder() {
        return this;
    }

    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range go to Binder first; the interface is only checked for user codes.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws SecurityException when the caller's descriptor does not
            // match, so a mismatched user call never reaches onRemoteTransact.
            data.enforceInterface(this.getInterfaceDescriptor());
        }
        return this.onRemoteTransact(code, data, reply, flags);
    }

    protected boolean onRemoteTransact(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }
}
