/*
 * Answers one call, getServiceName, across processes over Binder. A client passes the IBinder it
 * receives to asInterface and calls getServiceName on the result. Across processes, Proxy writes
 * the interface token into a Parcel and transacts. The remote Stub's onTransact then checks the
 * token, runs the concrete getServiceName and writes the string back.
 */
package cn.brivarix.live.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface between LocalService and KeepService, in the form the aidl tool generates:
 * Stub is the service side, Stub.Proxy the client side of another process.
 */
public interface IStartPluginAidlInterface extends IInterface {

    String getServiceName() throws RemoteException;

    abstract class Stub extends Binder implements IStartPluginAidlInterface {
        /**
         * Proxy writes this token and onTransact checks it with enforceInterface, so both sides
         * must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "cn.brivarix.live.aidl.IStartPluginAidlInterface";
        /**
         * Transaction code shared by Proxy and onTransact; the two must agree on it.
         */
        static final int TRANSACTION_getServiceName = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds
            // it in the same process and skips the Parcel round trip.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local Stub itself when the binder lives in this process, otherwise a Proxy over it.
         */
        public static IStartPluginAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IStartPluginAidlInterface) {
                return (IStartPluginAidlInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getServiceName:
                    data.enforceInterface(DESCRIPTOR);
                    String result = getServiceName();
                    // writeNoException must come before the result, because Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IStartPluginAidlInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String getServiceName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getServiceName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
