// Stands in for the support FragmentManager under its short name: wraps android.support.v4.app.FragmentManager.
package android.support.v4.a;

import android.support.v4.app.FragmentManager;

public class l {

    final FragmentManager fm;

    l(FragmentManager fm) {
        this.fm = fm;
    }

    public r a() {
        return new r(fm.beginTransaction());
    }
}
