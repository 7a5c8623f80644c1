// Stand-in for the ads-internals interface com.google.android.gms.internal.ads.p00,
// written for this project.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface p00 {
    void Y2(me0 listener) throws RemoteException;
}
