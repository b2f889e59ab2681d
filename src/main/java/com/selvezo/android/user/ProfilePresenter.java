/*
 * Saves the user's display name and, optionally, a new avatar image for a LoginContract.View2.
 * Without an image, saveProfile posts straight to the profile-update endpoint. With an image, it
 * first fetches an encrypted upload token and decrypts it. It then uploads the file with the
 * upload library and posts the name together with the hash the upload returned. Server results
 * reach the view through onProfileSaved when errno is 0, or through showError with the server's
 * message otherwise.
 */
package com.selvezo.android.user;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.selvezo.android.contract.LoginContract;
import com.selvezo.android.core.config.ApiUrls;
import com.selvezo.android.core.entity.ErrorEntity;
import com.selvezo.android.core.e.HttpCallbacks;
import com.selvezo.android.core.mvp.base.BaseMvpModel;
import com.selvezo.android.core.mvp.base.BasePresenter;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.DesDecryptor;
import com.selvezo.android.gson.BaseDataModel;
import com.selvezo.android.gson.GetUploadTokenModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the profile. saveProfile() takes a name and an optional image path.
 */
public class ProfilePresenter extends BasePresenter<LoginContract.View2> implements LoginContract.Presenter {
    /**
     * One request client, built with the presenter's tag, serves both the token fetch and the
     * profile post.
     */
    private BaseMvpModel apiClient;

    public ProfilePresenter(String tag) {
        super(tag);
        apiClient = new BaseMvpModel(tag);
    }

    // Uploads the file, then updates the profile with the returned hash, or with the key when the
    // reply has none
    private void uploadFile(String token, final String filePath, final String name) {
        // A fresh UploadManager is made for each upload; no upload state is kept in fields between
        // calls.
        UploadManager uploadManager = new UploadManager();
        // A null key is passed here. The key the upload actually used comes back as the complete()
        // parameter of the same name, and the fallback below sends that parameter.
        String key = null;
        uploadManager.put(filePath, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // A failed upload has no reply: it is reported, and the profile is left as it was.
                        if (res == null) {
                            getView().showError("");
                            return;
                        }
                        try {
                            // The hash is read from the upload response. If it is missing, the
                            // JSONException is logged and the key is sent instead.
                            String hash = res.getString("hash");
                            // The profile post starts from inside the upload callback, so it only
                            // runs after the upload has answered.
                            updateProfile(name, hash);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            updateProfile(name, key);
                        }
                    }
                },
                new UploadOptions(null, null, false,
                        null, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                }));
    }

    /**
     * Only non-empty values go into the params, so saveProfile(name, "") changes the name alone.
     * With both values empty, the post goes out with no fields.
     */
    private void updateProfile(String name, String filePath) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(filePath)) {
            // Here filePath carries the upload hash or key, not a local path, and the server
            // receives it as avatar.
            params.put("avatar", filePath);
        }
        apiClient.post(ApiUrls.alterInfoUrl, BaseDataModel.class,
                params, new HttpCallbacks.Listener<BaseDataModel>() {

                    @Override
                    public void onSuccess(BaseDataModel dataModel) {

                    }

                    @Override
                    public void onError(VolleyError err) {

                    }

                    @Override
                    public void onResponse(BaseDataModel accountError) {
                        // Errno 0 in the body means the update was accepted; any other value
                        // passes the server's errmsg to the view.
                        if (accountError.getErrno() != 0) {
                            getView().showError(accountError.getErrmsg());
                        } else {
                            getView().onProfileSaved();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }

    @Override
    public void saveProfile(final String name, final String filePath) {
        // TextUtils.isEmpty treats null and "" alike, so either one skips the token fetch and the
        // upload entirely.
        if (TextUtils.isEmpty(filePath)) {
            updateProfile(name, "");
        } else {
            apiClient.get(ApiUrls.qnTokenUrl, GetUploadTokenModel.class,
                    new HttpCallbacks.Listener<GetUploadTokenModel>() {

                        @Override
                        public void onSuccess(GetUploadTokenModel dataModel) {

                        }

                        @Override
                        public void onError(VolleyError err) {
                            // When parseError yields no ErrorEntity, an empty message is passed to
                            // the view instead.
                            ErrorEntity e = AppUtils.parseError(err);
                            if (e != null) {
                                getView().showError(e.getMessage());
                            } else {
                                getView().showError("");
                            }
                        }

                        @Override
                        public void onResponse(GetUploadTokenModel accountError) {
                            if (accountError.getErrno() != 0) {
                                getView().showError(accountError.getErrmsg());
                            } else {
                                // The token arrives encrypted in data.token and is decrypted
                                // before the upload library uses it. The upload then chains into
                                // updateProfile from its own callback.
                                DesDecryptor desDecryptor = new DesDecryptor();
                                String token = desDecryptor.decrypt(accountError.getData().getToken());
                                uploadFile(token, filePath, name);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }
            );
        }
    }
}
