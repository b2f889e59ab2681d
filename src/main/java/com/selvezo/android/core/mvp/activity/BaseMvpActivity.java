/*
 * Base activity for the MVP screens. onCreate creates the subclass's presenter, attaches this
 * activity as its view, then sets the layout and calls initViews and initData; onDestroy detaches
 * the presenter again. Runtime permission results, whether known at once or delivered later by the
 * system, all reach the single onPermissionResult hook, and toast helpers forward to AppUtils.
 * Subclasses must implement V, since getView simply casts this activity to it.
 */
package com.selvezo.android.core.mvp.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.Logger;

public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends FragmentActivity implements MvpView {

    /**
     * Assigned only in onCreate, so it is null before that point.
     */
    private P presenter;

    /**
     * Read in BaseTrackedActivity.finish to decide whether the slide-out exit animation plays.
     */
    public boolean animationEnabled = true;

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract int getLayoutId();

    public abstract P createPresenter();

    /**
     * Below Android M (API 23), and when the permission is already held, the result is reported synchronously.
     * Otherwise it arrives later through onRequestPermissionsResult, with id as the request code.
     */
    public void requestPermission(String permission, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                onPermissionResult(id, true);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, id);
            }
        } else {
            onPermissionResult(id, true);
        }
    }

    /**
     * The default ignores every result; override it to act on the id that was passed to
     * requestPermission.
     */
    public void onPermissionResult(int id, boolean isGranted) {}

    /**
     * Throws when called before onCreate has created the presenter, such as from a field
     * initializer or a constructor.
     */
    public P getPresenter() {
        if (presenter == null)
            throw new NullPointerException("BaseMvpActivity getMvpPresenter(), mMvpPresenter is null;");
        return presenter;
    }

    public void showToastById(int id){
        showToast(getString(id));
    }

    public void showToast(String content){
        AppUtils.showToast(this, content);
    }

    /**
     * Unchecked cast; a subclass that does not implement V fails only later, where the result is
     * used as V.
     */
    public V getView() {
        return (V) this;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo("devuser", getClass().getSimpleName()+" "+getLayoutId());
        // The presenter is created and attached before setContentView, so initViews and initData
        // can already call getPresenter; a null presenter stops creation at once with an
        // exception.
        presenter = createPresenter();
        if(presenter == null)
            throw new IllegalStateException("BaseMvpActivity, mMvpPresenter is null;");
        getPresenter().attachView(getView());
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Detaching happens before the base class finishes destroying the activity.
        getPresenter().detachView();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because requestPermission asks for one permission per
        // request; an empty array, which Android passes when the request is interrupted, is
        // reported as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult(requestCode, true);
        } else {
            onPermissionResult(requestCode, false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
