// Stand-in for the ads-internals creator com.google.android.gms.internal.ads.n00,
// written for this project.
package com.google.android.gms.internal.ads;

public final class n00 {
    public static final n00 a = new n00();

    private n00() {}

    /** Turns a loaded instance into a p00 (a plain cast). */
    p00 b(Object instance) {
        return (p00) instance;
    }
}
