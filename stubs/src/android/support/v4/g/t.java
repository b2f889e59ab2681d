// Stands in for the support ViewPager under its short name: a bridge over android.support.v4.view.ViewPager.
package android.support.v4.g;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class t extends ViewPager {

    // Page-change listener under its short name.
    public interface f {
        void a_(int position);

        void a(int position, float positionOffset, int positionOffsetPixels);

        void b(int state);
    }

    public t(Context context) {
        super(context);
    }

    public t(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected boolean a(View v, boolean checkV, int dx, int x, int y) {
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return a(v, checkV, dx, x, y);
    }

    public void a(final f listener) {
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.a(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.a_(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.b(state);
            }
        });
    }
}
