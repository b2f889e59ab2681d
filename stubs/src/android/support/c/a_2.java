// Stands in for MultiDex under its short name: a(Context) forwards to android.support.multidex.MultiDex.install.
package android.support.c;

import android.content.Context;
import android.support.multidex.MultiDex;

public class a_2 {

    public static void a(Context context) {
        MultiDex.install(context);
    }
}
