/*
 * Lets the user pick local images, grouped by folder, and then either uploads them to the user's
 * photo album or returns their paths to the caller. Once the media-image permission is granted, a
 * CursorLoader queries MediaStore images. A background AsyncTask groups them by parent folder and
 * picks the folder with the most images. A main-thread Handler then binds that folder to a
 * four-column grid and wires the folder popup, item clicks and the title "next" button. Index 0 of
 * the grid data is always an empty-string placeholder used as the camera entry. The scan task
 * writes the shared fields mFileBeans, mCurrentDir, mMaxCount and datas, and the popup and click
 * handlers later read them.
 */
package cn.brivarix.live.album.upload;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.ImageViewPagerActivity;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.activity.usercenter.UserInfoPhotoActivity;
import cn.brivarix.live.activity.usercenter.bean.ModUserBaseInfoRequest;
import cn.brivarix.live.activity.usercenter.bean.ModUserBaseInfoResp;
import cn.brivarix.live.album.DirAdapter;
import cn.brivarix.live.album.DirsPopuWindow;
import cn.brivarix.live.bean.FileBean;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.DialogManager;
import cn.brivarix.live.manager.TakePhotoManager;
import cn.brivarix.live.manager.UploadImageManager;
import cn.brivarix.live.manager.dialog.factory.HeartDialogFactory;
import cn.brivarix.live.manager.help.MultiAsyncCallback;
import cn.brivarix.live.ui.widget.divider.DividerGridItemDecoration;
import cn.brivarix.live.util.CameraUtils;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permission.PermissionCallback;

/**
 * Serves as its own loader callback and as the photo-update listener of TakePhotoManager, so a
 * photo taken with the camera arrives in onUpdateUrl.
 */
public class ChoosePicUploadActivity extends BaseTitleActivity implements LoaderManager.LoaderCallbacks<Cursor>, TakePhotoManager.OnPhotoUpdateImpl {

    private final static String TAG = "App/" + ChoosePicUploadActivity.class.getSimpleName();
    /**
     * Result code set on both return paths: direct selection with showUpdate false, and after a
     * finished upload in backToshow.
     */
    public static final int RESULT_CODE = 5;
    /**
     * Query projection for the media store; the scan task reads only the DATA column, looked up by
     * name.
     */
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media.DATA,                /* 图片的真实路径 */
            MediaStore.Images.Media.DISPLAY_NAME,        /* 图片的显示名称 */
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID
    };
    private RelativeLayout bottom;
    private RecyclerView recyclerView;
    private TextView dirName;
    private TextView fileCount;
    /**
     * Message code sent from ImageAsyncTask.onPostExecute to MyHandler once scan results are
     * stored on the activity.
     */
    private static final int LOAD_FINISH = 0x204;

    /**
     * One FileBean per image folder found in the scan, in HashMap iteration order.
     */
    private List<FileBean> mFileBeans;
    private File mCurrentDir;
    /**
     * Image count, taken from the media-store rows, of the folder that had the most images.
     */
    private int mMaxCount;
    /**
     * File names (not full paths) of the current folder, with "" at index 0 as the camera slot;
     * grid positions index straight into this list.
     */
    private List<String> datas;
    private DirsPopuWindow dirPopuWindow;
    private FileUploadAdapter fileAdapter;

    /**
     * Selection limit from the "MAXCHOOSE" extra (default 6), shown as the denominator on the next
     * button.
     */
    private int MAXCHOOSE;
    public static final String DATA_SELECT = "SELECT";

    /**
     * True uploads the selection to the server; false only returns the chosen paths to the caller.
     */
    private boolean showUpdate = true;
    //拍照
    private TakePhotoManager mTakePhotoManager;

    private MyHandler mHandler = new MyHandler(this);

    private DialogManager mDialogManager = DialogManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_choose_pic);
        setMainTitle(R.string.brivarix_choose_pic_title);
        initExtra();
        // Leaves the button text equal to the plain "next" label, which the next-button click
        // handler reads as "nothing selected".
        setChooseCount(0);//打开界面要设置为0
        mTakePhotoManager = TakePhotoManager.newInstance(this);
        mTakePhotoManager.setOnPhotoUpdateListener(this);
        initView();

        // On denial nothing is loaded: no adapter is set and initListener never runs, so the grid
        // and the next button stay inert.
        PermissionTipManager.applyPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 8215, "打开相册", new PermissionCallback() {
            @Override
            public void onApplyPermissionFailed(int requestCode, String[] failPermissionList) {

            }

            @Override
            public void onApplyPermissionSuccess(int requestCode) {
                initData();
            }
        });
        EventReport.onEvent(mContext,"publish_from_album");
    }

    public int getMAXCHOOSE() {
        return MAXCHOOSE;
    }

    /**
     * Example: count 2 with MAXCHOOSE 6 gives "<next>(2/6)" on a red background with white text;
     * count 0 gives the bare label in gray. The next-button handler depends on this exact text
     * difference.
     */
    public void setChooseCount(int count) {
        String text = getString(R.string.brivarix_choose_pic_next);
        if (count > 0) {
            text = text + "(" + count + "/" + MAXCHOOSE + ")";
            setMainNextBack(R.drawable.brivarix_bg_title_right_txt_back_red);
            setMainNextTextColor(getResources().getColor(R.color.brivarix_white));
        } else {
            setMainNextBack(R.drawable.brivarix_bg_dialog_white_cor5);
            setMainNextTextColor(getResources().getColor(R.color.brivarix_text_userinfo_dialog_gray));
        }
        setMainNext(text);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so the photo manager can handle the camera capture it started.
        if (mTakePhotoManager != null) mTakePhotoManager.onActivityResult(requestCode, resultCode, data);
    }

    private void initExtra() {
        MAXCHOOSE = getIntent().getIntExtra("MAXCHOOSE", 6);
        showUpdate = getIntent().getBooleanExtra("showUpdate", true);
    }

    private void initData() {
        // Without mounted storage it returns before the progress dialog and loader are created.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShort("没有存储设备!");
            return;
        }
        try {
            // If showing the dialog fails, loading still goes ahead with mProgressDialog left
            // null, which dismissProgressDialogSafely tolerates.
            mProgressDialog = ProgressDialog.show(this, null, "Loading");
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        loadImages();

    }

    private void loadImages() {
        // initLoader reuses an existing loader with id 100 if there is one, so results may be
        // redelivered to onLoadFinished.
        getSupportLoaderManager().initLoader(100, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection filter; rows are ordered newest-modified first, which decides each folder's
        // file order and its first-pic path.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Scans only while datas is empty (initView sets it to an empty list), so redelivered
        // cursors are ignored after the first successful load.
        if (ListUtils.isEmpty(datas)) {
            new ImageAsyncTask(this, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Holds the activity weakly so a long scan doesn't keep a closed activity alive; the cursor
     * stays owned by the loader and isn't closed here.
     */
    private static class ImageAsyncTask extends AsyncTask<String, Void, ScanResult> {
        private final WeakReference<ChoosePicUploadActivity> mActivityRef;
        private final Cursor mCursor;

        public ImageAsyncTask(ChoosePicUploadActivity activity, Cursor cursor) {
            mActivityRef = new WeakReference<>(activity);
            mCursor = cursor;
        }

        @Override
        protected ScanResult doInBackground(String... params) {
            // A null result skips the handler and only dismisses the progress dialog in
            // onPostExecute.
            if (mCursor == null || mCursor.isClosed()) {
                return null;
            }
            try {
                ScanResult scanResult = new ScanResult();
                Map<String, FileBean> mDirPaths = new HashMap<>();
                // In a do-while loop, continue jumps to the moveToNext condition, so skipped rows
                // still advance the cursor.
                if (mCursor.moveToFirst()) {
                    do {
                        // 获取图片的路径
                        int dataIndex = mCursor.getColumnIndex(STORE_IMAGES[0]);
                        if (dataIndex < 0) {
                            continue;
                        }
                        String path = mCursor.getString(dataIndex);
                        // Only paths ending in lowercase ".jpg", ".png" or ".jpeg" pass; for
                        // example, a path ending in ".JPG" is skipped.
                        if (TextUtils.isEmpty(path)
                                || (!path.endsWith(".jpg") && !path.endsWith(".png") && !path.endsWith(".jpeg"))) {
                            continue;
                        }
                        File file = new File(path);
                        File parentFile = file.getParentFile();
                        if (parentFile == null) {
                            continue;
                        }
                        // 获取该图片的父文件夹名和父文件夹名路径
                        String dirPath = parentFile.getAbsolutePath();
                        FileBean fileBean;
                        List<String> fileList;
                        // 利用一个HashMap防止多次扫描同一个文件夹
                        fileBean = mDirPaths.get(dirPath);
                        if (fileBean == null) {
                            fileBean = new FileBean();
                            fileList = new ArrayList<>();
                            fileBean.setFiles(fileList);
                            mDirPaths.put(dirPath, fileBean);
                        } else {
                            fileList = fileBean.getFiles();
                        }
                        fileList.add(file.getName());
                        fileBean.setDir(dirPath);
                        // Overwritten on every row of the folder, so it ends as the last row seen;
                        // with the DESC order that is the folder's least recently modified image.
                        fileBean.setFirstPicPath(path);
                        int size = fileList.size();
                        fileBean.setCount(size);
                        // Strict comparison means ties keep the earlier leader: if folder A
                        // reaches 3 images before folder B does, A stays the current folder.
                        if (size > scanResult.maxCount) {
                            scanResult.maxCount = size;
                            scanResult.currentDir = parentFile;
                        }
                    } while (mCursor.moveToNext());
                }
                for (Map.Entry<String, FileBean> entry : mDirPaths.entrySet()) {
                    scanResult.fileBeans.add(entry.getValue());
                }
                File currentDir = scanResult.currentDir;
                if (currentDir != null) {
                    // Lists the chosen folder on disk again instead of reusing the cursor rows, so
                    // its contents can differ from mMaxCount; listFiles returns null for an
                    // unreadable folder.
                    File[] files = currentDir.listFiles();
                    if (files != null) {
                        Arrays.sort(files, new CompratorByLastModified());
                        for (File file : files) {
                            if (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg") || file.getName().endsWith(".png")) {
                                scanResult.datas.add(file.getName());
                            }
                        }
                    }
                    // Added even when the listing is null or empty, so datas is never empty when a
                    // current folder exists and the grid then shows only the camera slot.
                    scanResult.datas.add(0, "");
                }
                return scanResult;
            } catch (Throwable e) {
                LogUtils.e(TAG, e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(ScanResult scanResult) {
            final ChoosePicUploadActivity activity = mActivityRef.get();
            // The activity may have been collected or closed while the scan ran; in that case the
            // results are dropped.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                if (scanResult != null) {
                    activity.mFileBeans = scanResult.fileBeans;
                    activity.mMaxCount = scanResult.maxCount;
                    activity.mCurrentDir = scanResult.currentDir;
                    activity.datas = scanResult.datas;
                    if (activity.mHandler != null) {
                        // Goes through the handler, which checks the activity's state again before
                        // touching views.
                        activity.mHandler.sendEmptyMessage(LOAD_FINISH);
                    }
                } else {
                    activity.dismissProgressDialogSafely();
                }
            }
        }
    }

    /**
     * Plain holder that moves the scan output from the background thread to onPostExecute in one
     * step.
     */
    private static class ScanResult {
        List<FileBean> fileBeans = new ArrayList<>();
        int maxCount;
        File currentDir;
        List<String> datas = new ArrayList<>();
    }

    /**
     * Orders files newest first by last-modified time.
     */
    private static class CompratorByLastModified implements Comparator<File> {
        @Override
        public int compare(File file, File file2) {
            // Compares by sign only, so the long difference is never narrowed to int. Example:
            // times 2000 and 1000 give diff 1000, return -1, so the first file sorts first.
            long diff = file.lastModified() - file2.lastModified();
            if (diff > 0) {
                return -1;
            }
            if (diff == 0) {
                return 0;
            }

            return 1;
        }

        @Override
        public boolean equals(Object o) {
            return true;
        }
    }

    private void initPopuWindow() {
        // With no folders there is no popup, and the bottom bar's click handler then does nothing.
        if (mFileBeans == null || mFileBeans.size() == 0) return;
        dirPopuWindow = new DirsPopuWindow(ChoosePicUploadActivity.this, mFileBeans);
        // Undoes the 0.3 dimming applied when the popup is opened from the bottom bar.
        dirPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景亮度
                lightChange(1.0f);
            }
        });
    }

    private void initView() {
        mFileBeans = new ArrayList<>();
        datas = new ArrayList<>();
        bottom = (RelativeLayout) findViewById(R.id.bottom);
        /**
         * 初始化图片列表
         */
        recyclerView = (RecyclerView) findViewById(R.id.recyleview);
        dirName = (TextView) findViewById(R.id.dir_name);
        fileCount = (TextView) findViewById(R.id.file_count);

        //设置数据
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(DividerUtils.getDrawableByDimen(lib.evvovo.common.R.dimen.brivarix_px_6_w750, lib.evvovo.common.R.dimen.brivarix_px_6_w750)));

    }

    /**
     * 为popuwindow添加背景变暗功能
     */
    private void lightChange(float alpha) {
        // Changes the alpha of the whole activity window, not just its background.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = alpha;
        getWindow().setAttributes(wl);
    }

    private ProgressDialog mProgressDialog;

    /**
     * Dismisses only while the dialog is showing and the activity is alive; any exception from
     * dismiss is logged.
     */
    private void dismissProgressDialogSafely() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            if (!isFinishing() && !isDestroyed()) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        }
    }

    private static class MyHandler extends Handler {

        private final WeakReference<ChoosePicUploadActivity> mActivityRef;

        MyHandler(ChoosePicUploadActivity activity) {
            // Bound to the main looper so handleMessage always runs on the UI thread.
            super(Looper.getMainLooper());
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ChoosePicUploadActivity activity = mActivityRef.get();
            // Late messages after the activity has closed are ignored; onDestroy also clears the
            // queue.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case LOAD_FINISH:
                    activity.dismissProgressDialogSafely();
                    // Popup and listeners are wired only after a successful bind, because
                    // initListener uses fileAdapter. If the bind fails, the folder bar is hidden.
                    if (activity.datas2View()) {
                        activity.initPopuWindow();
                        activity.initListener();
                    } else if (activity.bottom != null) {
                        activity.bottom.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Gives the adapter the name list and the folder's absolute path, which together form full
     * file paths. The count label shows mMaxCount from the media store, not datas.size() - 1 from
     * the disk listing.
     */
    private boolean datas2View() {
        if (mCurrentDir == null) {
            ToastUtils.showShort("没扫描到任何图片!");
            return false;
        }
        if (ListUtils.isEmpty(datas)) {
            ToastUtils.showShort("没扫描到任何图片!");
            return false;
        }
        fileAdapter = new FileUploadAdapter(mContext, datas, mCurrentDir.getAbsolutePath());
        recyclerView.setAdapter(fileAdapter);
        dirName.setText(mCurrentDir.getName());
        fileCount.setText(mMaxCount + "");
        setMainTitle(mCurrentDir.getName());
        return true;
    }

    /**
     * Must run after datas2View, since it dereferences fileAdapter and bottom.
     */
    private void initListener() {
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dirPopuWindow) {
                    dirPopuWindow.showAsDropDown(bottom);
                    lightChange(0.3f);
                }
            }
        });

        if (dirPopuWindow != null) {
            dirPopuWindow.setOnDirSelectedListener(new DirAdapter.onDirSelectedListener() {
                @Override
                public void onSelected(int position) {
                    // datas now aliases the FileBean's own list, so the "" inserted here stays in
                    // mFileBeans. The check below keeps a reselected folder from gaining a second
                    // placeholder. This list follows the cursor's order, not the disk listing.
                    if (null != mFileBeans && mFileBeans.size() > 0) {
                        mCurrentDir = new File(mFileBeans.get(position).getDir());
                        datas = mFileBeans.get(position).getFiles();
                        if (null == datas || datas.size() == 0) {
                            datas = new ArrayList<>();
                            datas.add(0, "");
                        }
                        //第一个图标默认不显示位图
                        if (!TextUtils.isEmpty(datas.get(0))) {
                            datas.add(0, "");
                        }
                        fileAdapter.setDatas(datas, mCurrentDir.getAbsolutePath());
                        dirName.setText(mCurrentDir.getName());
                        // Excludes the placeholder: 11 entries display as 10.
                        fileCount.setText(datas.size() - 1 + "");
                        setMainTitle(mCurrentDir.getName());
                    }
                    // Dismissed even when there are no folders, in which case the view stays as it
                    // was.
                    dirPopuWindow.dismiss();
                }
            });

        }

        fileAdapter.setOnItemClickListener(new FileUploadAdapter.OnItemClickListener() {
            @Override
            public void onItemOnClick(int position) {
                // Position 0 is the placeholder, which starts a camera capture if the camera can
                // be used; the result later arrives in onUpdateUrl.
                if (position == 0) {
                    if (!CameraUtils.cameraCanUseToast()) {
                        return;
                    }
                    EventReport.onEvent(mContext,"publish_by_taking_photo");
                    mTakePhotoManager.onSelectItem(2);
                    return;
                }
                //点击的这张图片
                int select = position - 1;
                //这里只传入1000个元素左右的图
                int start = 1;
                // Passes the viewer at most 1000 images around the click. Example: 3000 images
                // (size 3001), position 1500 gives start 1001, end 2001 and select 499. Position
                // 100 gives start 1, end 1001 and select 99.
                int end = datas.size();
                if (end - 1 > 1000) {
                    if (position > 999 / 2) {
                        start = position - 999 / 2;
                    }
                    end = Math.min(end, start + 1000);
                    //当前点击的
                    select = position - start;
                }
                List<String> subList = datas.subList(start, end);
                // Copied because subList is only a view backed by datas, and the intent needs an
                // ArrayList.
                ArrayList<String> selectedList = new ArrayList<>(subList);
                ImageViewPagerActivity.intentStart(mContext, selectedList, select, false, mCurrentDir.getAbsolutePath());
            }
        });

        mTvBaseNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the label differs from the bare "next" text, which setChooseCount
                // makes happen only for a count above 0.
                if (!mTvBaseNext.getText().toString().equals(getString(R.string.brivarix_choose_pic_next))) {
                    ArrayList<String> selectedList = fileAdapter.getSelects();
                    if (showUpdate) {
                        upload(selectedList);
                    } else {
                        if (ListUtils.isEmpty(selectedList)) {
                            return;
                        }

                        Intent intent = new Intent();
                        intent.putStringArrayListExtra(DATA_SELECT, selectedList);
                        setResult(RESULT_CODE, intent);
                        finish();
                    }
                }
            }
        });

    }

    /**
     * Leaves out "showUpdate", so the picker defaults to uploading.
     */
    public static Intent getSrartActIntent(Context context, int MAXCHOOSE) {
        return new Intent(context, ChoosePicUploadActivity.class).putExtra("MAXCHOOSE", MAXCHOOSE);
    }

    public static Intent getSrartActIntent(Context context, int MAXCHOOSE, boolean showUpdate) {
        return new Intent(context, ChoosePicUploadActivity.class).putExtra("MAXCHOOSE", MAXCHOOSE).putExtra("showUpdate", showUpdate);
    }

    /**
     * The upload dialog shown here is dismissed on every failure callback and on the final
     * success.
     */
    private void upload(final ArrayList<String> selectedList) {
        if (ListUtils.isEmpty(selectedList)) {
            return;
        }
        mDialogManager.showUploadDialog(HeartDialogFactory.newInstance(this));
        // Requests upload info using only the first image; the returned name becomes the base name
        // for every file in the batch.
        NetWorkWarpper.applyImageUploadWith501Size(selectedList.get(0), new HttpHandler<ApplyImageResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                mDialogManager.dismissDialog();
                super.onFailure(tip);
            }

            @Override
            public void onSuccess(ServerTip tip, ApplyImageResp o) {
                String realName = o.name;
                // Strips the extension: a returned name "abc.jpg" gives the base "abc".
                List<String> names = rename(selectedList, realName.substring(0, realName.lastIndexOf(".")));

                StringBuilder stringBuilder = new StringBuilder();
                // Joins the URLs with ";" and no trailing separator: three names give "u1;u2;u3".
                for (int i = 0; i < names.size(); i++) {
                    stringBuilder.append(o.getUrl(names.get(i)));
                    stringBuilder.append(i + 1 == names.size() ? "" : ";");
                }
                final String fImgsUrl = stringBuilder.toString();
                UploadImageManager.uploadMultiImage(names, selectedList, o, new MultiAsyncCallback.AsyncSingleCallback() {
                    @Override
                    public void onFailure(HashMap<String, Object> params) {
                        mDialogManager.dismissDialog();
                        ToastUtils.showShort(getString(R.string.brivaRix_act_userinfo_photo_upload_fail));
                    }

                    @Override
                    public void onSuccess(HashMap<String, Object> params) {
                        // Only after every file has uploaded are the joined URLs registered with
                        // the user album.
                        uploadUserAlbum(fImgsUrl);
                    }
                });
            }
        });
    }

    /**
     * Appends the new URLs to the local user's pic string with ";" and sends it as a profile
     * update. On success it replaces the local pic list with the server's list and returns that
     * list to the caller.
     */
    private void ReportedUploadPic(final String fImgsUrl) {
        ModUserBaseInfoRequest request = ModUserBaseInfoRequest.newInstance(9);
        String pic = User.getLocalUser().pic;
        if (TextUtils.isEmpty(pic)) {
            request.setPic(fImgsUrl);
        } else {
            request.setPic(pic + ";" + fImgsUrl);
        }
        NetWorkWarpper.modUserBaseInfo(request, new HttpHandler<ModUserBaseInfoResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                mDialogManager.dismissDialog();
                super.onFailure(tip);
            }

            @Override
            public void onSuccess(ServerTip tip, ModUserBaseInfoResp o) {
                mDialogManager.dismissDialog();
                ToastUtils.showShort(getString(R.string.brivaRix_act_userinfo_photo_upload_finish));
                String picList = o.getInfo().getPic();
                User.updatePic(picList);
                backToshow(new ArrayList<>(FileUtil.getUrlsBySemicolon(picList)));
            }
        });
    }

    /**
     * Numbers from 1 and keeps each source's extension: base "abc" with paths ending "x.png" and
     * "y.jpg" gives "abc1.png" and "abc2.jpg".
     */
    private List<String> rename(List<String> selectedList, String realName) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            String s = selectedList.get(i);
            names.add(realName + (i + 1) + s.substring(s.lastIndexOf(".")));
        }
        return names;
    }

    private void backToshow(ArrayList<String> arrayList) {
        // Only carries result data through setResult; finish() returns to whichever activity
        // started this one.
        Intent intent = new Intent(this, UserInfoPhotoActivity.class);
        intent.putStringArrayListExtra(DATA_SELECT, arrayList);
        setResult(RESULT_CODE, intent);
        finish();
    }

    // 拍照后 返回本地图片路径
    @Override
    public void onUpdateUrl(String url) {
        // Wraps the captured photo's path in a one-element list and follows the same
        // upload-or-return choice as the next button.
        ArrayList<String> selectList = new ArrayList<>();
        selectList.add(url);
        if (showUpdate) {
            upload(selectList);
        } else {
            if (ListUtils.isEmpty(selectList)) {
                return;
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra(DATA_SELECT, selectList);
            setResult(RESULT_CODE, intent);
            finish();
        }
    }

    /**
     * Clears pending handler messages so a queued LOAD_FINISH can't reach this destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
        if (mTakePhotoManager != null) {
            mTakePhotoManager.onDestroy();
            mTakePhotoManager = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * An empty URL string just closes the dialog. Otherwise the string is split back into a list
     * on ";" and registered with the album. On success the URLs are added to the local user and
     * returned to the caller.
     */
    private void uploadUserAlbum(final String fImgsUrl) {
        if (TextUtils.isEmpty(fImgsUrl)) {
            mDialogManager.dismissDialog();
            return;
        }
        NetWorkWarpper.setUserInfoPhoto(Arrays.asList(fImgsUrl.split(";")), new HttpHandler() {
            @Override
            public void onFailure(ServerTip tip) {
                mDialogManager.dismissDialog();
                super.onFailure(tip);
            }

            @Override
            public void onSuccess(ServerTip tip, Object o) {
                mDialogManager.dismissDialog();
                ToastUtils.showShort(getString(R.string.brivaRix_act_userinfo_photo_upload_finish));
                User.addPic(fImgsUrl);
                backToshow(new ArrayList<>(FileUtil.getUrlsBySemicolon(fImgsUrl)));
            }
        });
    }
}
