// Stands in for the support FragmentActivity under its short name: a bridge over android.support.v4.app.FragmentActivity.
package android.support.v4.a;

import android.support.v4.app.FragmentActivity;

public class h extends FragmentActivity {

    public l e() {
        return new l(getSupportFragmentManager());
    }
}
