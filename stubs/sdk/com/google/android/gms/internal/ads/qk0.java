// Stand-in for the ads-internals loader com.google.android.gms.internal.ads.qk0,
// written for this project.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class qk0 {
    private qk0() {}

    static Object b(Context context, String className, n00 creator) throws pk0 {
        try {
            Class<?> type = context.getClassLoader().loadClass(className);
            return creator.b(type.getDeclaredConstructor().newInstance());
        } catch (Exception | LinkageError e) {
            throw new pk0(e);
        }
    }
}
