// Stands in for the support FragmentTransaction under its short name: wraps android.support.v4.app.FragmentTransaction.
package android.support.v4.a;

import android.support.v4.app.FragmentTransaction;

public class r {

    private final FragmentTransaction ft;

    r(FragmentTransaction ft) {
        this.ft = ft;
    }

    public void a(int containerViewId, g fragment) {
        ft.add(containerViewId, fragment);
    }

    public void a(g fragment) {
        ft.hide(fragment);
    }

    public void b(g fragment) {
        ft.show(fragment);
    }

    public void c() {
        ft.commit();
    }
}
