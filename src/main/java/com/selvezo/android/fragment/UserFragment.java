/*
 * Shows the user page as one recycler list driven by a UserPageAdapter. initView reads the stored
 * user JSON and requests banners, and each resume requests coins and, when logged in, user info
 * and the invite check. Replies return through the HomeContract.View2 callbacks. User info and
 * coins arrive separately, are held in fields, and are handed to the adapter together once both
 * exist. Coin and user-info errors show a toast, falling back to request_fail when the message is
 * empty.
 */
package com.selvezo.android.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.selvezo.android.R;
import com.selvezo.android.contract.HomeContract;
import com.selvezo.android.core.BaseApplication;
import com.selvezo.android.core.entity.UserCoinEntity;
import com.selvezo.android.core.entity.UserEntity;
import com.selvezo.android.core.entity.UserInfoEntity;
import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.fragment.CancellableMvpFragment;
import com.selvezo.android.core.util.UserPreferences;
import com.selvezo.android.core.view.CustomRecyclerView;
import com.selvezo.android.gson.BannerModel;
import com.selvezo.android.gson.BaseDataModel;
import com.selvezo.android.gson.UserCoinListModel;
import com.selvezo.android.gson.UserInfoModel;
import com.selvezo.android.useritems.UserPageAdapter;

import java.util.List;

/**
 * User page showing banners, the invite entry and the user's coins. loadUserData reruns on every
 * onResume() call.
 */
public class UserFragment extends CancellableMvpFragment implements HomeContract.View2{

    private CustomRecyclerView recyclerView;
    private UserPageAdapter adapter;
    /**
     * Shared with userInfo between showCoinList and showUserInfo: whichever reply arrives second
     * calls setData. For example, if info comes first, coins is still null so nothing is drawn,
     * and the later coin reply then calls setData with both.
     */
    private List<UserCoinEntity> coins;
    private UserInfoEntity userInfo;
    /**
     * Parsed from preferences in initView and again in loadUserData; it stays null while parsing
     * fails.
     */
    private UserEntity user;
    private LinearLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    public HomeContract.Presenter createUserPresenter() {
        return new UserPresenterImpl(getRequestTag());
    }

    @Override
    public MvpPresenter createPresenter() {
        return createUserPresenter();
    }

    @Override
    protected void initView(View view) {
        // The stored user JSON is parsed with JSON.parseObject. If JSONException is thrown, the trace is
        // printed and user stays null.
        String userPerferenceJson = UserPreferences.getUserEntity(BaseApplication.getInstance());
        try {
            user = JSON.parseObject(userPerferenceJson, UserEntity.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.user_fragment_crv);
        adapter = new UserPageAdapter(getActivity());
        adapter.setShowFooter(false);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Banners use the user's id as a string, or an empty id when no user was parsed, giving a
        // URL ending in "?id=".
        if (user != null) {
            ((HomeContract.Presenter)getPresenter()).loadBanners(String.valueOf(user.getId()));
        } else {
            ((HomeContract.Presenter)getPresenter()).loadBanners("");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showBanners(BannerModel bannerModel) {
        adapter.setBanner(bannerModel);
    }

    @Override
    public void showInviteCheck(BaseDataModel baseDataModel) {
        // Errno 0 or 20000 shows the invite entry; any other errno hides it.
        if (baseDataModel.getErrno() == 0 || baseDataModel.getErrno() == 20000) {
            adapter.setShowInvite(true);
        } else {
            adapter.setShowInvite(false);
        }
    }

    /**
     * Left empty, so warnings from the invite check produce nothing on screen.
     */
    @Override
    public void showWarning(String string) {

    }

    @Override
    public void showCoinList(UserCoinListModel userCoinListModel) {
        // A non-zero errno toasts the server message and keeps the previously stored coins.
        if (userCoinListModel.getErrno() != 0) {
            showToast(userCoinListModel.getErrmsg());
        } else {
            coins = userCoinListModel.getData().getCoins();
            // Without user info yet, the coins are only stored, and showUserInfo draws them later.
            if (userInfo != null) {
                adapter.setData(userInfo, coins);
            }
        }
    }

    @Override
    public void showUserInfo(UserInfoModel userInfoModel) {
        // The presenter calls this only for errno 0, so the stored info comes from a successful
        // reply.
        userInfo = userInfoModel.getData();
        if (coins != null) {
            adapter.setData(userInfo, coins);
        }
    }

    @Override
    public void showCoinError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        } else {
            showToast(getString(R.string.request_fail));
        }
    }

    @Override
    public void showError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        } else {
            showToast(getString(R.string.request_fail));
        }

    }

    /**
     * User info and the invite check run only when logged in. If initView could not parse the
     * user, it is parsed again here. loadCoins runs in every case.
     */
    public void loadUserData() {
        // Logged-out users get only the coin request.
        if (UserPreferences.isLoggedIn(getActivity())) {
            if (user == null) {
                String userInfoJson = UserPreferences.getUserEntity(BaseApplication.getInstance());
                try {
                    user = JSON.parseObject(userInfoJson, UserEntity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // loadUserInfo takes the id as a long, unlike loadBanners, which takes a string.
            if (user != null) {
                ((HomeContract.Presenter) getPresenter()).loadUserInfo(user.getId());
            }
            ((HomeContract.Presenter) getPresenter()).checkInvited();
        }
        ((HomeContract.Presenter) getPresenter()).loadCoins();
    }

    @Override
    public void onResume() {
        // super.onResume() runs first, then the full reload.
        super.onResume();
        // coins and userInfo are not cleared between resumes, so on a later resume the first reply
        // already finds the other field set. For example, new coins arriving first are drawn with
        // the previous userInfo until fresh info arrives.
        loadUserData();
    }
}
