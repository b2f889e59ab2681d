/*
 * Runs the identity-verification screen: the user types a name and ID number, picks a photo of the
 * ID, and submits. Picking an image copies it into app storage and asks the presenter to upload
 * it. A loading dialog stays up until the presenter answers through showIdImageUploaded or
 * showUploadError. The upload hash kept in idImageHash is the third value given to submitIdentity,
 * and the apply button refuses to submit until it is set. Success closes the page, and analytics
 * page timing is tied to onResume and onPause.
 */
package com.selvezo.android.user;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvezo.android.R;
import com.selvezo.android.contract.RegisterContract;
import com.selvezo.android.core.mvp.activity.BaseTrackedActivity;
import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.FileCopier;
import com.selvezo.android.core.view.TitleView;
import com.selvezo.android.dialog.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 用戶实名认证页面
 */
public class UserVerifyActivity extends BaseTrackedActivity implements RegisterContract.View2 {

    private TitleView titleView;

    private TextView uploadTextView, applyTextView;

    private SimpleDraweeView idImageView;

    private EditText nameEditText, idEditText;

    /**
     * Upload hash of the ID image. It is null until an upload succeeds, and each later successful
     * upload replaces it.
     */
    private String idImageHash;

    /**
     * Created on the first pick and reused for every later pick.
     */
    private ProgressDialog loadingDialog;

    /**
     * The identity submission succeeded, so this confirms with a toast and closes the page.
     */
    @Override
    public void onIdentitySubmitted() {
        showToast(getString(R.string.profile_upload_success));
        finish();
    }

    @Override
    public void showError(String msg) {
        // A null or empty message falls back to the generic request-failure text, so the presenter
        // can pass "" when it has no server message.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        } else {
            showToast(getString(R.string.request_fail));
        }
    }

    /**
     * Called once the picked image is uploaded. localPath is the local copy shown in the preview,
     * and idImageHash is the upload hash kept for the apply request. It also closes the loading
     * dialog opened when the pick result arrived.
     */
    @Override
    public void showIdImageUploaded(String localPath, String idImageHash) {
        this.idImageHash = idImageHash;
        idImageView.setImageURI(Uri.fromFile(new File(localPath)));
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Uses the same message fallback as showError, and also closes the loading dialog, since an
     * upload failure ends the wait that the pick started.
     */
    @Override
    public void showUploadError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        } else {
            showToast(getString(R.string.request_fail));
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public RegisterContract.Presenter newPresenter() {
        // The presenter is built with this page's tag, which it also gives to its request client.
        return new UserVerifyPresenter(getPageTag());
    }

    @Override
    protected void initViews() {
        // Requests storage write permission while the views are being set up.
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1001);
        titleView = (TitleView) findViewById(R.id.titlebar_layout);
        titleView.setTitle(getString(R.string.user_verify));
        titleView.setLeftButton(R.mipmap.icon_return_arrow_white);

        idImageView = (SimpleDraweeView) findViewById(R.id.user_verify_id_image_sdv);
        idEditText = (EditText) findViewById(R.id.user_verify_id_et);
        nameEditText = (EditText) findViewById(R.id.user_verify_name_et);
        uploadTextView = (TextView) findViewById(R.id.user_verify_upload_tv);
        uploadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick targets the external images collection with a JPEG type; its result
                // returns to onActivityResult under request code 1001.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
                startActivityForResult(intent, 1001);
            }
        });
        applyTextView = (TextView) findViewById(R.id.user_verify_apply_verify_tv);
        applyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: name, then ID number, then uploaded image. The first check
                // that fails shows its toast and stops the submit.
                String name = nameEditText.getText().toString();
                String id = idEditText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.name_not_null));
                    return;
                }
                if (TextUtils.isEmpty(id)) {
                    showToast(getString(R.string.id_not_null));
                    return;
                }
                // idImageHash is set only by showIdImageUploaded after an upload, so applying is blocked
                // until an image has been uploaded.
                if (TextUtils.isEmpty(idImageHash)) {
                    showToast(getString(R.string.id_image_not_null));
                    return;
                }
                ((RegisterContract.Presenter) getPresenter()).submitIdentity(name, id, idImageHash);
            }
        });
    }

    @Override
    protected void initData() {
        // The title bar's left button just closes the page.
        titleView.setTitleViewListener(new TitleView.EmptyTitleViewListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_verify;
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick is ignored, and so is a result with no data.
        if ((resultCode != RESULT_CANCELED) && (data != null)) {
            // Only request code 1001 is handled; any other code reaches the empty default.
            switch (requestCode) {
                case 1001:
                    ContentResolver resolver = getContentResolver();
                    // AppUtils.getPictureUri turns the pick result into a URI. A null URI ends
                    // handling silently, with no toast.
                    Uri originalUri = AppUtils.getPictureUri(UserVerifyActivity.this.getApplicationContext(), data);
                    if (originalUri != null) {
                        // The DATA column holds a filesystem path, which the file copy below
                        // needs. An empty cursor or one without that column gives no path.
                        String[] projection = {MediaStore.Images.Media.DATA};
                        Cursor cursor = resolver.query(originalUri, projection, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            // getColumnIndex gives -1 when the column is absent, and this check
                            // turns that case into a null path.
                            String pickedPath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                            if (pickedPath != null) {
                                // copy the picked image into the app's storage before uploading it
                                String filePath = AppUtils.getStoragePath(UserVerifyActivity.this) + "/avatar/"
                                        + Long.toString(System.currentTimeMillis()) + ".jpg";
                                // The millisecond timestamp gives each pick its own file under
                                // avatar/, for example avatar/1234567890123.jpg.
                                // A copy that fails is reported like an unreadable picture, and nothing is uploaded.
                                if (FileCopier.copyFile(pickedPath, filePath, false) == null) {
                                    AppUtils.showToast(UserVerifyActivity.this, UserVerifyActivity.this.getString(R.string.unaccess_pic));
                                } else {
                                    ((RegisterContract.Presenter) getPresenter()).uploadIdImage(filePath);
                                    // The dialog is shown after the upload request is made. It is
                                    // closed by showIdImageUploaded or showUploadError.
                                    if (loadingDialog == null) {
                                        loadingDialog = new ProgressDialog(UserVerifyActivity.this, R.style.DialogStyle);
                                    }
                                    loadingDialog.show();
                                }
                            } else {
                                AppUtils.showToast(UserVerifyActivity.this, UserVerifyActivity.this.getString(R.string.unaccess_pic));
                            }
                            // The cursor is closed whether or not a path was found.
                            cursor.close();
                        } else {
                            AppUtils.showToast(UserVerifyActivity.this, UserVerifyActivity.this.getString(R.string.unaccess_pic));
                        }
                    }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics page timing: this onPause call pairs with the onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
