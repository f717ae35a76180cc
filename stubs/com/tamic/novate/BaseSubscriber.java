// Stand-in for the callback base of the outside HTTP client com.tamic.novate (not served).
package com.tamic.novate;

import android.content.Context;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    protected Context context;

    public BaseSubscriber(Context context) {
        this.context = context;
    }

    /** A failed request: Novate hands on only its own error type, with the code already set. */
    @Override
    public final void onError(java.lang.Throwable e) {
        onError((Throwable) e);
    }

    @Override
    public void onCompleted() {
    }

    /** Error: a non-2xx status or a failed request. */
    public abstract void onError(Throwable e);
}
