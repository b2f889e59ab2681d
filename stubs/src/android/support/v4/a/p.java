// Stands in for the support FragmentPagerAdapter under its short name: a bridge over android.support.v4.app.FragmentPagerAdapter.
package android.support.v4.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class p extends FragmentPagerAdapter {

    public p(l fm) {
        super(fm.fm);
    }

    public abstract g a(int position);

    public abstract int b();

    public CharSequence c(int position) {
        return null;
    }

    public int a(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return c(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return a(object);
    }
}
