// Stand-in for the outside cross-promotion library sideapps, which can't be had here: its
// constructor and start() do nothing more.
package sideapps;

import android.content.Context;

public class SideApps {

    public SideApps(Context context) {
    }

    public static void start() {
    }
}
