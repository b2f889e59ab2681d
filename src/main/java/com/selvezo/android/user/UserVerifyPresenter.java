/*
 * Handles the two server steps of identity verification for a RegisterContract.View2.
 * uploadIdImage fetches an encrypted upload token, decrypts it and uploads the local image. It
 * then reports the resulting hash, with the local path, through showIdImageUploaded; failures
 * before a reply arrives go to showUploadError. submitIdentity posts the name, ID number and that
 * hash, reporting success through onIdentitySubmitted and failures through showError. The view has
 * to obtain the hash from an upload before submitIdentity has a certimg to send.
 */
package com.selvezo.android.user;

import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.selvezo.android.contract.RegisterContract;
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

public class UserVerifyPresenter extends BasePresenter<RegisterContract.View2> implements RegisterContract.Presenter {
    /**
     * One client, built from the presenter's tag, is shared by the token fetch and the identity
     * post.
     */
    private BaseMvpModel apiClient;

    public UserVerifyPresenter(String tag) {
        super(tag);
        apiClient = new BaseMvpModel(tag);
    }

    // Uploads the file and hands the returned hash to the view
    private void uploadFile(String token, String key, final String filePath) {
        // A fresh UploadManager is made for each upload.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(filePath, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // A failed upload has no reply: it is reported, and the loading dialog closes.
                        if (res == null) {
                            getView().showUploadError("");
                            return;
                        }
                        try {
                            // A reply without a hash field throws JSONException, which is only
                            // logged, and then neither view callback runs.
                            String hash = res.getString("hash");
                            // filePath is the local copy for the preview, and the hash is what
                            // submitIdentity later sends as certimg.
                            getView().showIdImageUploaded(filePath, hash);
                        } catch (JSONException e) {
                            e.printStackTrace();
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
     * Fetches an upload token, decrypts it, then uploads the ID image with no key.
     */
    @Override
    public void uploadIdImage(final String filePath) {
        apiClient.get(ApiUrls.qnTokenUrl, GetUploadTokenModel.class,
                new HttpCallbacks.Listener<GetUploadTokenModel>() {

                    @Override
                    public void onSuccess(GetUploadTokenModel dataModel) {

                    }

                    @Override
                    public void onError(VolleyError err) {
                        ErrorEntity e = AppUtils.parseError(err);
                        if (e != null) {
                            // Failures go to showUploadError rather than showError so the view also
                            // closes its loading dialog.
                            getView().showUploadError(e.getMessage());
                        } else {
                            getView().showUploadError("");
                        }
                    }

                    @Override
                    public void onResponse(GetUploadTokenModel accountError) {
                        // A non-zero errno is a refusal by the server. Its errmsg goes down the
                        // same showUploadError path as network failures.
                        if (accountError.getErrno() != 0) {
                            getView().showUploadError(accountError.getErrmsg());
                        } else {
                            // The token arrives encrypted and is decrypted here, before the upload
                            // library sees it.
                            DesDecryptor desDecryptor = new DesDecryptor();
                            String token = desDecryptor.decrypt(accountError.getData().getToken());
                            uploadFile(token, null, filePath);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }

    /**
     * certimg is the upload hash the view stored from showIdImageUploaded. Errno 0 calls
     * onIdentitySubmitted.
     */
    @Override
    public void submitIdentity(String name, String certid, String certimg) {
        // All three values are sent exactly as given. The activity checks that they are non-empty
        // before it calls this method.
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("certid", certid);
        params.put("certimg", certimg);
        apiClient.post(ApiUrls.identityUploadUrl, BaseDataModel.class,
                params, new HttpCallbacks.Listener<BaseDataModel>() {

                    @Override
                    public void onSuccess(BaseDataModel dataModel) {

                    }

                    @Override
                    public void onError(VolleyError err) {
                        // When parseError yields no ErrorEntity, "" is passed, and the view then
                        // shows its generic failure text.
                        ErrorEntity e = AppUtils.parseError(err);
                        if (e != null) {
                            getView().showError(e.getMessage());
                        } else {
                            getView().showError("");
                        }
                    }

                    @Override
                    public void onResponse(BaseDataModel accountError) {
                        // Errno 0 means the identity was accepted, and the view then closes the
                        // page.
                        if (accountError.getErrno() != 0) {
                            getView().showError(accountError.getErrmsg());
                        } else {
                            getView().onIdentitySubmitted();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }
}
