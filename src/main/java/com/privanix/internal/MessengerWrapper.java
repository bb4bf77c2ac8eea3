/*
 * A Parcelable that carries a ResultBinder across a binder boundary so results can flow back to
 * the sender. When a wrapper with no binder yet is written to a parcel, it creates a ReplyStub
 * whose onMessage delivers each result to onResult. On the receiving side, the binder read from
 * the parcel is wrapped as a ResultBinder interface.
 */
package com.privanix.internal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint({"BanParcelableUsage"})
public class MessengerWrapper implements Parcelable {
    // Always null, so ReplyStub calls onResult directly on the thread that invokes onMessage
    // instead of posting a ReplyRunnable.
    final Handler handler = null;
    ResultBinder messenger;
    public static final Parcelable.Creator<MessengerWrapper> CREATOR = new Parcelable.Creator<MessengerWrapper>() {
        @Override
        public MessengerWrapper createFromParcel(Parcel parcel) {
            return new MessengerWrapper(parcel);
        }

        @Override
        public MessengerWrapper[] newArray(int size) {
            return new MessengerWrapper[size];
        }
    };

    class ReplyStub extends ResultBinder.Stub {
        @Override
        public void onMessage(int resultCode, Bundle bundle) {
            MessengerWrapper messengerWrapper = MessengerWrapper.this;
            Handler handler = messengerWrapper.handler;
            if (handler != null) {
                handler.post(messengerWrapper.new ReplyRunnable(resultCode, bundle));
            } else {
                messengerWrapper.onResult(resultCode, bundle);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Does nothing here; subclasses override it to receive results.
    protected void onResult(int resultCode, Bundle bundle) {
    }

    class ReplyRunnable implements Runnable {
        final Bundle data;
        final int what;

        ReplyRunnable(int what, Bundle data) {
            this.what = what;
            this.data = data;
        }

        @Override
        public void run() {
            MessengerWrapper.this.onResult(this.what, this.data);
        }
    }

    MessengerWrapper(Parcel parcel) {
        this.messenger = ResultBinder.Stub.asInterface(parcel.readStrongBinder());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The lock makes concurrent writes share one lazily created ReplyStub. A wrapper built
        // from a parcel writes the binder it read instead of creating a stub.
        synchronized (this) {
            if (this.messenger == null) {
                this.messenger = new ReplyStub();
            }
            parcel.writeStrongBinder(this.messenger.asBinder());
        }
    }
}
