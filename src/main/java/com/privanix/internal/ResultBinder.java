/*
 * Defines a one-method Binder interface that passes a result code and an optional Bundle across
 * processes. Callers get an instance through Stub.asInterface. It returns the local Stub when the
 * binder is in this process, and otherwise wraps the remote binder in Proxy. Proxy writes the call
 * into a Parcel, and Stub.onTransact reads it back in the same order before calling onMessage.
 * Both sides must agree on DESCRIPTOR, the transaction code and the field order.
 */
package com.privanix.internal;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface that delivers a result code and data to the receiving side.
 */
public interface ResultBinder extends IInterface {
    /**
     * The interface token that Proxy writes and enforceInterface checks; a mismatch on either side
     * makes the transaction fail.
     */
    String DESCRIPTOR = "com.privanix.internal.ResultBinder";

    void onMessage(int resultCode, Bundle data) throws RemoteException;

    /**
     * Receiving side: unpacks each call and hands it to onMessage.
     */
    abstract class Stub extends Binder implements ResultBinder {
        /**
         * The only transaction code handled here; any other code falls through to Binder's default
         * handling.
         */
        static final int TRANSACTION_onMessage = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this stub under DESCRIPTOR so that queryLocalInterface finds it within the
            // same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local stub when the binder lives in this process, otherwise a proxy that sends calls
         * across.
         */
        public static ResultBinder asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ResultBinder) {
                return (ResultBinder) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onMessage) {
                data.enforceInterface(DESCRIPTOR);
                int resultCode = data.readInt();
                // A leading int tells whether a Bundle follows: 0 means null, and any other value
                // means a parceled Bundle comes next.
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                onMessage(resultCode, bundle);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ResultBinder {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onMessage(int resultCode, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY sends the call asynchronously with no reply parcel, so the
                    // caller neither waits for onMessage nor sees exceptions thrown by it.
                    remote.transact(TRANSACTION_onMessage, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
