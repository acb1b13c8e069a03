// Stand-in for Fabric, which no registry reached here serves: it takes the app's kits and starts
// no service.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Ignores the context and kits and returns a new object, while the real with initializes each
     * kit.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
