/*
 * Lets the user change nickname and avatar and send the changes to the presenter. start passes a
 * UserEntity under "user_info", which initViews shows in the name field and avatar view. Tapping
 * the avatar opens the image picker (request 1001); the picked file's path is looked up in
 * MediaStore and handed to the system crop action (request 1002), asked to write a 300x300 square
 * to avatar/thumb_ plus avatarFileName under the app storage path. The right title button sends
 * only what changed, and onProfileSaved shows a toast and closes the page.
 */
package com.selvezo.android.user;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvezo.android.R;
import com.selvezo.android.contract.LoginContract;
import com.selvezo.android.core.entity.UserEntity;
import com.selvezo.android.core.mvp.activity.BaseTrackedActivity;
import com.selvezo.android.core.mvp.base.MvpPresenter;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 编辑用户信息页面
 */
public class UserInfoEditActivity extends BaseTrackedActivity implements LoginContract.View2 {

    private SimpleDraweeView avatarView;
    private EditText nameEdit;
    private TitleView titleView;
    /**
     * Set when a picked image has a file path and cleared when the crop is cancelled; non-empty
     * means a cropped thumb file should be sent on save.
     */
    private String avatarFileName;

    /**
     * Must be present in the launching intent, since initViews reads its name and avatar without a
     * null check.
     */
    private UserEntity user;

    /**
     * Crop request for the system crop action: a 1:1 square scaled to 300x300, written to
     * outputUri.
     */
    private Intent createCropIntent(Uri uri, Uri outputUri) {
        final Intent intent = new Intent("com.android.camera.action.CROP");
        // Need File Read/Write Permission
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // Aspect ratio of X and Y
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Output X and Y
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // No bitmap comes back in the result; the crop is read from the file at EXTRA_OUTPUT
        // instead.
        intent.putExtra("return-data", false);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_edit;
    }

    @Override
    public MvpPresenter createPresenter() {
        return createProfilePresenter();
    }

    public LoginContract.Presenter createProfilePresenter() {
        return new ProfilePresenter(getPageTag());
    }

    @Override
    protected void initViews() {
        // Asks for storage write permission as the page opens, before any crop file is written.
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1001);

        user = getIntent().getParcelableExtra("user_info");

        nameEdit = (EditText) findViewById(R.id.user_info_edit_name_et);
        nameEdit.setText(user.getName());
        titleView = (TitleView) findViewById(R.id.titlebar_layout);
        avatarView = (SimpleDraweeView) findViewById(R.id.user_info_edit_avatar_sdv);
        avatarView.setImageURI(user.getAvatar());

        titleView.setTitle(UserInfoEditActivity.this.getString(R.string.edit_info));
        titleView.setRightButton(UserInfoEditActivity.this.getString(R.string.complete));
        titleView.setLeftButton(R.mipmap.icon_return_arrow_white);

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                // Only JPEG images from the shared external image collection are offered.
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
                startActivityForResult(pickIntent, 1001);
            }
        });
    }

    @Override
    protected void initData() {
        titleView.setTitleViewListener(new TitleView.EmptyTitleViewListener(){
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                String newName = nameEdit.getText().toString();
                if(TextUtils.isEmpty(newName)){
                    showToast(UserInfoEditActivity.this.getString(R.string.nick_name_not_null));
                } else {
                    // An unchanged name is sent as null; for example, keeping the old name and
                    // picking no avatar leaves both empty, so only a toast appears and nothing is
                    // sent.
                    if(TextUtils.equals(newName, user.getName())){
                        newName = null;
                    }
                    String avatarPath;
                    if(TextUtils.isEmpty(avatarFileName)){
                        avatarPath = "";
                    } else {
                        // Same path that the crop action was told to write to.
                        avatarPath = AppUtils.getStoragePath(UserInfoEditActivity.this) + "/avatar/thumb_" + avatarFileName;
                    }
                    if(TextUtils.isEmpty(newName) && TextUtils.isEmpty(avatarPath)){
                        showToast(UserInfoEditActivity.this.getString(R.string.profile_not_edit));
                    } else {
                        ((LoginContract.Presenter) getPresenter()).saveProfile(newName, avatarPath);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri sourceUri;
        switch (requestCode) {
            case 1001:
                // A cancelled pick or missing result data leaves the page unchanged.
                if (resultCode == RESULT_CANCELED || data == null) {
                    break;
                }

                ContentResolver resolver = getContentResolver();

                Uri originalUri = AppUtils.getPictureUri(getApplicationContext(), data);
                if (originalUri == null) {
                    break;
                }
                String filePath;
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = resolver.query(originalUri, filePathColumn, null,
                        null, null);
                if (cursor == null) {
                    AppUtils.showToast(UserInfoEditActivity.this, getString(R.string.unaccess_pic));
                    // return instead of break; the effect is the same, since nothing runs after
                    // the switch.
                    return;
                }
                // This call's result is not used; the check below moves to the first row again and
                // tests it.
                cursor.moveToFirst();
                // An empty cursor or one without the DATA column gives no path.
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst() && columnIndex >= 0 && cursor.getString(columnIndex) != null) {
                    // 当前选择了从本地获取图片
                    avatarFileName = Long.toString(System.currentTimeMillis()) + ".jpg";
                    filePath = cursor.getString(columnIndex);
                    sourceUri = Uri.fromFile(new File(filePath));
                    File cropFile = new File(AppUtils.getStoragePath(UserInfoEditActivity.this) + "/avatar/thumb_" + avatarFileName);
                    // The avatar folder is created if needed so the crop action can write into it.
                    if (!cropFile.getParentFile().exists()) {
                        cropFile.getParentFile().mkdirs(); // create folder.
                    }
                    Intent intent = createCropIntent(sourceUri,
                            Uri.fromFile(cropFile));
                    startActivityForResult(intent, 1002);
                } else {
                    AppUtils.showToast(UserInfoEditActivity.this, getString(R.string.unaccess_pic));
                }
                // Closed on both branches; the null-cursor case returned earlier with nothing to
                // close.
                cursor.close();

                break;
            case 1002:
                if (resultCode == RESULT_CANCELED) {
                    // Clearing the name makes save treat the avatar as unchanged.
                    avatarFileName = null;
                } else {
                    // Shows the cropped thumb from the path built from avatarFileName.
                    avatarView.setImageURI(Uri.fromFile(new File(AppUtils.getStoragePath(UserInfoEditActivity.this) + "/avatar/thumb_" + avatarFileName)));
                }
                break;
            default:
                break;
        }
    }

    public static void start(Context context, UserEntity userEntity) {
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        // The entity travels as a Parcelable extra and is read back in initViews.
        intent.putExtra("user_info", userEntity);
        context.startActivity(intent);
    }

    /**
     * Finishes only after the presenter reports the save; errors keep the page open.
     */
    @Override
    public void onProfileSaved() {
        showToastById(R.string.user_info_edit_success);
        UserInfoEditActivity.this.finish();
    }


    @Override
    public void showError(String message) {
        // A blank message falls back to the generic request failure text.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        } else {
            showToast(getString(R.string.request_fail));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
