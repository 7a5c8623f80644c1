/*
 * Calls qk0.b with the stored Context, a fixed class name and n00.a, casts the result to p00 and
 * passes the listener to its Y2 method. A pk0 or RemoteException is not rethrown; its message,
 * behind a fixed prefix, goes to mk0.g instead.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

public final class o00 {
    private final Context a;

    public o00(Context context) {
        this.a = context;
    }

    public final void a(me0 listener) {
        try {
            ((p00) qk0.b(this.a, "com.google.android.gms.ads.flags.FlagRetrieverSupplierProxy", n00.a)).Y2(listener);
        } catch (pk0 e) {
            // String.valueOf turns a null message into the text null, so only an empty message
            // leaves the prefix alone.
            String message = String.valueOf(e.getMessage());
            mk0.g(message.length() != 0 ? "Could not load com.google.android.gms.ads.flags.FlagRetrieverSupplierProxy:".concat(message) : new String("Could not load com.google.android.gms.ads.flags.FlagRetrieverSupplierProxy:"));
        } catch (RemoteException e) {
            String message = String.valueOf(e.getMessage());
            mk0.g(message.length() != 0 ? "Error calling setFlagsAccessedBeforeInitializedListener: ".concat(message) : new String("Error calling setFlagsAccessedBeforeInitializedListener: "));
        }
    }
}
