/*
 * Update prompt shown when the cached user entity reports a newer app version. On setup the page
 * decides whether to prompt at all, and closes itself if there is nothing new or the version was
 * ignored. The OK button either installs an APK already downloaded for the same URL or starts a
 * download whose finish handler records the file path and launches the installer. Cancel marks the
 * latest version as ignored. The back key is swallowed so that only the two buttons close the
 * page, and a forced update exits the whole app instead. The entity is written back when the
 * activity is destroyed.
 */
package cn.mivabex.higo.app.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.FileEntity;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.CipherUtils;
import cn.mivabex.higo.BaseHiGoFragmentActivity;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.HiGoFileUtils;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.ToastUtils;

import java.io.File;

/**
 * 检测更新界面
 */
public class UpdateActivity extends BaseHiGoFragmentActivity {

    private RelativeLayout vLayout;
    private TextView vTxtTitle;
    private TextView vBtnOK;
    private ImageView vBtnCancel;

    private UserEntity mUserEntity;
    /** 最新版本号 */
    private int mLastVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
    }

    @Override
    protected void onStop() {
        LogUtils.d(this, "onStop", "UpdateActivity====" + getClass().getSimpleName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the changes made here, such as the ignore flag or cleared fields, to the shared
        // user entity.
        HiGoEntityUtils.setUserEntity(mUserEntity);
    }

    @Override
    public void initFindViews() {
        vLayout = (RelativeLayout) findViewById(R.id.update_layout);
        vTxtTitle = (TextView) findViewById(R.id.update_title);

        vBtnOK = (TextView) findViewById(R.id.update_btn);
        vBtnCancel = (ImageView) findViewById(R.id.update_close);
    }

    @Override
    public void initViewsValue() {
        mUserEntity = HiGoEntityUtils.getUserEntity();
        try {
            // A missing or non-numeric latest version gives -1, which turns off the numeric
            // comparison below.
            mLastVersion = Integer.parseInt(mUserEntity.getLatest_version());
        } catch (Exception e) {
            mLastVersion = -1;
        }

        try {
            // Closes when there is no entity, no new-version flag, no latest version, or a latest
            // version equal to the installed version code or name, or not above the installed
            // code. For example, with installed code 20, latest "18" or "20" closes the page and
            // "25" prompts.
            if (mUserEntity == null
                    || mUserEntity.getHas_new() == 0
                    || TextUtils.isEmpty(mUserEntity.getLatest_version())
                    || mUserEntity.getLatest_version().equals("" + HiGoUtils.getAppVersionCode(getApplicationContext()))
                    || mUserEntity.getLatest_version().equals(HiGoUtils.getAppVersionName(getApplicationContext()))
                    || (mLastVersion > 0 && mLastVersion <= HiGoUtils.getAppVersionCode(getApplicationContext()))) {
                // Clears the version and APK fields so the stale update state is saved as empty in
                // onDestroy.
                if (mUserEntity != null) {
                    mUserEntity.setLatest_version("");
                    mUserEntity.setUpdate_version("");
                    mUserEntity.setApkPath("");
                }
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A latest version different from the one last ignored or downloaded resets the ignore
        // flag, so a newer release prompts again.
        if (!mUserEntity.getLatest_version().equals(mUserEntity.getUpdate_version())) {
            mUserEntity.setIgnore(false);
        }
        vTxtTitle.setText(mUserEntity.getMessage());

        // "Install now" is offered only when a downloaded APK path exists for the latest version.
        if (!TextUtils.isEmpty(mUserEntity.getApkPath()) &&
                mUserEntity.getLatest_version().equals(mUserEntity.getUpdate_version())) {
            vBtnOK.setText(getString(R.string.install_now));
        } else {
            vBtnOK.setText(getString(R.string.update_now));
        }
        // 非强制更新且已忽略该版本时不再提示
        if (mUserEntity.getIsforced() != 1 &&
                mUserEntity.getRemind() != 0 &&
                mUserEntity.isIgnore()) {
            // A version that is not forced, has a nonzero remind value and was ignored closes the
            // prompt; when remind is 0 the page keeps prompting even if the version was ignored.
            finish();
        }

    }

    /** 启动程序安装 */
    private boolean runInstallApk(UserEntity vUserEntity) {
        // Returns true only when the installer intent was started. That needs an APK path, an
        // update version equal to the latest version, and an existing plain file; any exception
        // gives false.
        boolean isSuccess = false;
        try {
            if (vUserEntity == null || TextUtils.isEmpty(vUserEntity.getApkPath()) ||
                    !vUserEntity.getLatest_version().equals(vUserEntity.getUpdate_version())) {

            } else {
                File file = new File(vUserEntity.getApkPath());
                if (file != null && !file.isDirectory() && file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(file);
                    intent.setDataAndType(uri,
                            "application/vnd.android.package-archive");
                    startActivity(intent);
                    isSuccess = true;
                }
            }
        } catch (Exception e) {
        }
        return isSuccess;
    }

    @Override
    public void initViewsEvent() {
        vBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The MD5 of the download URL names the APK file, so a stored path is reused only
                // when it ends with that hash plus ".apk", meaning it came from the same URL.
                String versionCode = CipherUtils.md5(mUserEntity.getUrl());
                if (TextUtils.isEmpty(mUserEntity.getApkPath()) || mUserEntity.getApkPath().endsWith(versionCode + ".apk")) {
                    if (runInstallApk(mUserEntity)) {
                        return;
                    }
                }
                // The path is cleared so that it is set again only by onTaskFinished once the new
                // download completes.
                mUserEntity.setApkPath("");
                HiGoFileUtils.getApkFilePath(versionCode);
                FileEntity item = HiGoEntityUtils
                        .getUPdateApkFile(versionCode, mUserEntity.getUrl());
                // Starts the download under ACTION_UPDATE; eventTaskListener handles the finish.
                TaskUtils.getInstance().runDownloadFile("cn.mivabex.ACTION_UPDATE",
                        item, eventTaskListener, null, null);
                ToastUtils.showToast(R.string.toast_download_apk).keepShowTime();
                // A forced update exits the whole app, and otherwise only this page closes.
                if (mUserEntity.getIsforced() == 1) {
                    HiGoApplication.getInstance().exitApp();
                } else {
                    finish();
                }
            }
        });

        vBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the latest version as update_version together with ignore=true makes the
                // checks in initViewsValue skip this version next time, unless the update is
                // forced or remind is 0.
                mUserEntity.setIgnore(true);
                mUserEntity.setUpdate_version(mUserEntity.getLatest_version());
                if (mUserEntity.getIsforced() == 1) {
                    HiGoApplication.getInstance().exitApp();
                } else {
                    finish();
                }
            }
        });

    }

    private ITaskListener eventTaskListener = new ITaskListener() {
        @Override
        public void onTaskFinished(String action, Object outEntity) {
            if ("cn.mivabex.ACTION_UPDATE".equals(action)) {
                // Rebuilds the same file entity from the URL hash to work out the final path as
                // path + separator + name + extension.
                String versionCode = CipherUtils.md5(mUserEntity.getUrl());
                FileEntity item = HiGoEntityUtils.getUPdateApkFile(
                        versionCode, mUserEntity.getUrl());
                // Setting update_version to the latest version satisfies the version match that
                // runInstallApk requires.
                mUserEntity.setUpdate_version(mUserEntity.getLatest_version());
                mUserEntity.setApkPath(item.getPath() + File.separator + item.getName() + item.getExtName());
                // Saves right away, because this page may already be closed when the download
                // finishes.
                HiGoEntityUtils.setUserEntity(mUserEntity);
                runInstallApk(mUserEntity);
            }
        }

        @Override
        public void onTaskError(String action, int state) {
        }

        @Override
        public void onTaskProgress(String action, Object outEntity) {
        }

        @Override
        public void onTaskBegin(String action) {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key so the user must choose update or cancel.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // 拦截返回按钮
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void refreshUI(String action, int what, Object obj) {
        // Closes the prompt when the app broadcasts ACTION_EXIT.
        if ("cn.mivabex.ACTION_EXIT".equals(action)) {
            finish();
        }
    }

}
