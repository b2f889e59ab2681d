/*
 * Identity is checked in two steps. uploadIdImage sends a local image, and the view receives that
 * path with the image hash. submitIdentity later takes that hash along with the name and
 * certificate id. Upload failures have their own showUploadError channel.
 */
package com.selvezo.android.contract;

import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.mvp.base.MvpView;

/**
 * 注册 Contract
 */
public interface RegisterContract {

    interface View2 extends MvpView {
        void showError(String message);

        void showUploadError(String message);

        void showIdImageUploaded(String localPath, String imageHash);

        void onIdentitySubmitted();
    }

    interface Presenter extends MvpPresenter<View2> {
        /**
         * certImageHash is the hash that uploadIdImage answered.
         */
        void submitIdentity(String name, String certId, String certImageHash);

        void uploadIdImage(String filePath);
    }
}
