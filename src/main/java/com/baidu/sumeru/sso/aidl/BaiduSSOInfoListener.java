/*
 * Carries one string across processes from a sender to a listener. Stub is the receiving side,
 * which a listener subclasses to implement onResult. Proxy is the sending side, which asInterface
 * hands out for a binder in another process. Proxy.onResult writes the interface token and then
 * the string, transacts with TRANSACTION_onResult and waits for the reply. Stub.onTransact checks
 * the token, reads the string in the same order, calls onResult and marks the reply as a success,
 * so both sides must agree on DESCRIPTOR and the call code.
 */
package com.baidu.sumeru.sso.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Gets the answer of another app's SSO service: the sign-in info as JSON text, or an object with
 * "error_code". Binder code written by hand, as AIDL would make it.
 */
public interface BaiduSSOInfoListener extends IInterface {

    /**
     * Runs on the listening side with the string read from the transaction, which can be null when
     * the sender wrote null.
     */
    void onResult(String ssoResult) throws RemoteException;

    /** The listening side; asInterface gives the service's side. */
    abstract class Stub extends Binder implements BaiduSSOInfoListener {
        private static final String DESCRIPTOR = "com.baidu.sumeru.sso.aidl.BaiduSSOInfoListener";
        /**
         * The only call code this interface defines, so Proxy and onTransact must use this same
         * value.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it and asInterface skips the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** The object itself in the same process, else a proxy that transacts with the binder. */
        public static BaiduSSOInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BaiduSSOInfoListener) {
                return (BaiduSSOInfoListener) local;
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
            // INTERFACE_TRANSACTION asks the binder for its descriptor; it is answered without
            // reaching onResult.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_onResult:
                // Throws SecurityException when the sender's token differs from DESCRIPTOR, so
                // onResult is never called for a foreign interface.
                data.enforceInterface(DESCRIPTOR);
                onResult(data.readString());
                // Marks the reply as a success, so Proxy's readException returns without throwing.
                reply.writeNoException();
                return true;
            default:
                // Any other code goes to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements BaiduSSOInfoListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(String ssoResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first because onTransact checks it before it reads the
                    // string.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(ssoResult);
                    // Flags 0 makes this a two-way call, so it blocks until the listener's
                    // onTransact returns.
                    remote.transact(TRANSACTION_onResult, data, reply, 0);
                    // Rethrows here an exception that the other side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
