// Stands in for the support ContextCompat under its short name: forwards to android.support.v4.content.ContextCompat.
package android.support.v4.content;

import android.content.Context;

public class a_2 {

    public static int b(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
