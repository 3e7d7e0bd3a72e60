/*
 * Binder interface to another app's SSO service: a caller registers a listener, calls getInfo, and
 * the answer goes to that listener. Stub is the service side. It checks each incoming parcel's
 * token and dispatches on the transaction code. asInterface hands out either the local object or a
 * Proxy. The Proxy writes the same token and arguments and makes a blocking transact call. Both
 * sides must agree on the descriptor and the order of the transaction codes.
 */
package com.baidu.sumeru.sso.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The SSO service of another app that holds a signed-in user: register a listener, then ask for the
 * sign-in info; the answer comes to the listener. Binder code written by hand, as AIDL would make it.
 */
public interface BaiduSSOInfo extends IInterface {

    void registerCallback(BaiduSSOInfoListener listener) throws RemoteException;

    void unregisterCallback(BaiduSSOInfoListener listener) throws RemoteException;

    void getInfo(String clientAppId) throws RemoteException;

    /** The service side; asInterface gives the caller's side. */
    abstract class Stub extends Binder implements BaiduSSOInfo {
        /**
         * Written by the proxy and checked by the stub on every call, and returned for
         * INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.baidu.sumeru.sso.aidl.BaiduSSOInfo";
        /**
         * Codes follow the declared method order from FIRST_CALL_TRANSACTION, and must match those
         * the service uses.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getInfo = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it within
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The object itself in the same process, else a proxy that transacts with the binder. */
        public static BaiduSSOInfo asInterface(IBinder obj) {
            // A null binder, such as from a failed bind, gives null, not a proxy.
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the calls go straight to the object without parcels.
            if (local instanceof BaiduSSOInfo) {
                return (BaiduSSOInfo) local;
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
            // Binder's own query for the interface name.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_registerCallback:
                // Throws SecurityException when the parcel's token is not this descriptor.
                data.enforceInterface(DESCRIPTOR);
                // The listener arrives as a binder and is turned back into a listener through its
                // own Stub.
                registerCallback(BaiduSSOInfoListener.Stub.asInterface(data.readStrongBinder()));
                // Lets the proxy's readException() see a call without an error.
                reply.writeNoException();
                return true;
            case TRANSACTION_unregisterCallback:
                data.enforceInterface(DESCRIPTOR);
                unregisterCallback(BaiduSSOInfoListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_getInfo:
                data.enforceInterface(DESCRIPTOR);
                getInfo(data.readString());
                reply.writeNoException();
                return true;
            default:
                // Unknown codes go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements BaiduSSOInfo {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(BaiduSSOInfoListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                // A null listener is sent as a null binder.
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_registerCallback, data);
            }

            @Override
            public void unregisterCallback(BaiduSSOInfoListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_unregisterCallback, data);
            }

            @Override
            public void getInfo(String clientAppId) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(clientAppId);
                call(TRANSACTION_getInfo, data);
            }

            /**
             * Flags 0 make the call wait for the reply. readException() rethrows an exception the
             * service wrote. Both parcels are recycled here, so callers must not use data after
             * passing it.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
