// Stand-in for the ads-internals exception com.google.android.gms.internal.ads.pk0,
// written for this project.
package com.google.android.gms.internal.ads;

public class pk0 extends Exception {
    public pk0(Throwable cause) {
        super(cause);
    }
}
