// Stand-in for the Fabric crash-report SDK: nothing is started or sent.
package b.a.a.a;

import android.content.Context;

public class f {
    /** Starts the kits. */
    public static void a(Context context, Object... kits) {
    }
}
