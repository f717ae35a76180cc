// Stand-in for the callback base of the outside HTTP client com.tamic.novate (not served).
package com.tamic.novate;

import android.content.Context;

public abstract class c extends rx.h {

    protected Context context;

    public c(Context context) {
        this.context = context;
    }

    /** Next: gets an okhttp3.ab with the body of a 2xx answer. */
    public abstract void a_(Object response);

    /** Error: a non-2xx status or a failed request. */
    public abstract void a(Throwable e);
}
