/*
 * Lets the user choose photos for a post, up to MAXCHOOSE of them, and passes them on as path or
 * URI strings. Chosen photos go back to the caller as a result when adding to an existing set, and
 * otherwise open the post screen. On Google platform builds the system photo picker is launched at
 * once. On other builds, once the read-images permission is granted, a CursorLoader queries
 * MediaStore and ImageAsyncTask groups the rows by parent folder off the main thread. MyHandler
 * then binds the grid, builds the folder popup and wires the listeners, in that order. The grid
 * list datas holds file names with an empty string at index 0 for the camera tile; photos taken
 * with the camera come back through TakePhotoManager into onUpdateUrl.
 */
package cn.brivarix.live.album;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.ImageViewPagerActivity;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.activity.usercenter.PostMsgActivity;
import cn.brivarix.live.bean.FileBean;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.TakePhotoManager;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.ui.widget.divider.DividerGridItemDecoration;
import cn.brivarix.live.util.CameraUtils;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permission.PermissionCallback;

public class ChoosePicActivity extends BaseTitleActivity implements TakePhotoManager.OnPhotoUpdateImpl, LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = "App/" + ChoosePicActivity.class.getSimpleName();

    /**
     * Message code that ImageAsyncTask.onPostExecute sends to MyHandler once the scan results are
     * stored on the activity.
     */
    private static final int LOAD_FINISH = 0x204;

    /**
     * Projection for the image loader; the scan reads only index 0, the DATA file path.
     */
    private static final String[] STORE_IMAGES = {     //显示的项目
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID,
    };
    private TextView                 dirName;
    /**
     * One FileBean per parent directory found by the scan; the same list backs DirsPopuWindow, so
     * popup positions index into it.
     */
    private List<FileBean> mFileBeans;
    private DirsPopuWindow   dirPopuWindow;
    private ProgressDialog   mProgressDialog;
    private RecyclerView     recyclerView;
    private TextView         fileCount;
    /**
     * Highest per-folder count of MediaStore rows, taken from the folder the scan picked as
     * mCurrentDir.
     */
    private int              mMaxCount;
    private File             mCurrentDir;
    /**
     * File names only, not full paths; the adapter gets the directory path separately, and index 0
     * is the empty camera-tile entry.
     */
    private List<String>     datas;

    private FileAdapter     fileAdapter;
    private TakePhotoManager mTakePhotoManager;
    private RelativeLayout   bottom;
    private boolean          isAddPic;
    /**
     * Bound to the main looper and holding the activity weakly, so LOAD_FINISH is handled on the
     * UI thread; pending messages are cleared in onDestroy.
     */
    private MyHandler mHandler     = new MyHandler(this);
    /**
     * Remaining selection slots, set by initExtra; setChooseCount reads it, so initExtra must run
     * first.
     */
    private int       MAXCHOOSE;
    private static final String ADDPIC      = "ADDPIC";
    private static final String CHOOSECOUNT = "CHOOSECOUNT";
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    /**
     * 回传给上一界面图片
     */
    private void backToshow(ArrayList<String> list) {
        // The caller has to check for result code 4648 and the "SELECT" extra to read the list.
        Intent intent = new Intent(this, PostMsgActivity.class);
        intent.putStringArrayListExtra("SELECT", list);
        setResult(4648, intent);
        finish();
    }

    /**
     * Returns false, after a toast, when the scan found no folder or produced no list; MyHandler
     * then hides the bottom bar and skips the popup and listener setup.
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
        fileAdapter = new FileAdapter(mContext, datas, mCurrentDir.getAbsolutePath());
        recyclerView.setAdapter(fileAdapter);
        dirName.setText(mCurrentDir.getName());
        // mMaxCount counts MediaStore rows for this folder, while datas comes from listing the
        // directory, so the two figures are derived separately.
        fileCount.setText(String.valueOf(mMaxCount));
        setMainTitle(mCurrentDir.getName());
        return true;
    }

    private void dismissProgressDialogSafely() {
        // Skips the dismiss when the window is finishing or destroyed; any exception from dismiss
        // is only logged.
        if (mProgressDialog != null && mProgressDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
    }

    /**
     * No extras, so ADDPIC reads as false and MAXCHOOSE becomes 9.
     */
    public static Intent getSrartActIntent(Context context) {
        return new Intent(context, ChoosePicActivity.class);
    }

    private void initData() {
        // Without mounted external storage no loader starts and no dialog is shown, so the grid
        // stays empty.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShort("没有存储设备!");
            return;
        }
        try {
            // If the dialog cannot be shown, the error is logged and loading still goes ahead
            // without it.
            mProgressDialog = ProgressDialog.show(this, null, "Loading");
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        loadImages();

    }

    private void initExtra() {
        isAddPic = getIntent().getBooleanExtra(ADDPIC, false);
        if (isAddPic) {
            // For example, CHOOSECOUNT 3 leaves 9 - 3 = 6 slots.
            MAXCHOOSE = 9 - getIntent().getIntExtra(CHOOSECOUNT, 0);
        } else {
            MAXCHOOSE = 9;
        }
    }

    private void initListener() {
        // Opening the folder list dims the window to 0.3; the dismiss listener set in
        // initPopuWindow restores it to 1.0.
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dirPopuWindow != null) {
                    dirPopuWindow.showAsDropDown(bottom);
                    lightChange(0.3f);
                }
            }
        });
        // The popup exists only when the scan found folders, since initPopuWindow runs just before
        // this method.
        if (dirPopuWindow != null) {
            dirPopuWindow.setOnDirSelectedListener(new DirAdapter.onDirSelectedListener() {
                @Override
                public void onSelected(int position) {
                    if (mFileBeans != null && mFileBeans.size() > 0) {
                        mCurrentDir = new File(mFileBeans.get(position).getDir());
                        // A folder with no names gets a new list holding only the placeholder;
                        // otherwise an empty string is inserted at index 0 unless the list already
                        // starts with one, so choosing the same folder again adds no second
                        // placeholder.
                        datas = mFileBeans.get(position).getFiles();
                        if (datas == null || datas.size() == 0) {
                            datas = new ArrayList<>();
                            datas.add(0, "");
                        }
                        if (!TextUtils.isEmpty(datas.get(0))) {
                            datas.add(0, "");
                        }

                        fileAdapter.setDatas(datas, mCurrentDir.getAbsolutePath());
                        dirName.setText(mCurrentDir.getName());
                        // Subtracts the placeholder: a list of 5 entries shows 4.
                        fileCount.setText(String.valueOf(datas.size() - 1));
                        setMainTitle(mCurrentDir.getName());

                    }
                    dirPopuWindow.dismiss();
                }
            });
        }
        // fileAdapter is non-null here because datas2View created it before MyHandler calls this
        // method.
        fileAdapter.setOnItemClickListener(new FileAdapter.OnItemClickListener() {
            @Override
            public void onItemOnClick(int position) {

                // Position 0 is the camera tile; it does nothing when CameraUtils reports the
                // camera unusable.
                if (position == 0) {
                    if (!CameraUtils.cameraCanUseToast()) {
                        return;
                    }

                    EventReport.onEvent(mContext, "publish_by_taking_photo");
                    // The captured photo is delivered back to this activity, which is registered
                    // as the manager's listener, through onUpdateUrl.
                    mTakePhotoManager.onSelectItem(2);
                } else {
                    // Passes the viewer a window of at most 1000 names, starting up to 501 entries
                    // before the tapped one and never including the placeholder. With 2001 entries
                    // and position 800: start 299, sublist 299 to 1299, viewer index 501. With
                    // position 10: start 1, viewer index 9.
                    int start = Math.max(1, position - 501);
                    List list = datas.subList(start, start + Math.min(datas.size() - start, 1000));
                    ArrayList arrayList = new ArrayList(list);
                    ImageViewPagerActivity.intentStart(mContext, arrayList, position - start, false, mCurrentDir.getAbsolutePath());
                }
            }
        });
        mTvBaseNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the label is the plain "next" text, with no count suffix from
                // setChooseCount, a click does nothing.
                if (mTvBaseNext.getText().toString().equals(getString(R.string.brivarix_choose_pic_next))) {

                } else if (isAddPic) {
                    // Adding to an existing set returns the selection as a result; otherwise the
                    // post screen is started and this one closes.
                    backToshow(fileAdapter.getSelects());
                } else {
                    startActivity(PostMsgActivity.getSrartActIntent(mContext, fileAdapter.getSelects()));
                    finish();
                }

            }
        });
    }

    private void initPopuWindow() {
        // No folders means no popup; initListener then skips the folder-selection listener as
        // well.
        if (mFileBeans == null || mFileBeans.size() == 0) {
            return;
        }
        dirPopuWindow = new DirsPopuWindow(this, mFileBeans);
        dirPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lightChange(1.0f);
            }
        });
    }

    private void initView() {
        mFileBeans = new ArrayList<>();
        datas = new ArrayList<>();
        bottom = findViewById(R.id.bottom);
        recyclerView = findViewById(R.id.recyleview);
        dirName = findViewById(R.id.dir_name);
        fileCount = findViewById(R.id.file_count);

        // Four-column grid with equal spacing horizontally and vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(
                new DividerGridItemDecoration(DividerUtils.getDrawableByDimen(lib.evvovo.common.R.dimen.brivarix_px_6_w750, lib.evvovo.common.R.dimen.brivarix_px_6_w750)));
    }

    /**
     * Changing alpha on the window attributes dims the whole activity behind the popup.
     */
    private void lightChange(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    private void loadImages() {
        // Loader id 100; initLoader reuses an existing loader with this id and delivers its
        // current data to onLoadFinished.
        LoaderManager.getInstance(this).initLoader(100, null, this);
    }

    public int getMAXCHOOSE() {
        return MAXCHOOSE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the camera flow started by TakePhotoManager can finish.
        if (mTakePhotoManager != null) {
            mTakePhotoManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_choose_pic);
        setMainTitle(R.string.brivarix_choose_pic_title);
        initExtra();
        // Draws the inactive "next" button; this needs MAXCHOOSE, so it must follow initExtra.
        setChooseCount(0);
        mTakePhotoManager = TakePhotoManager.newInstance(this);
        mTakePhotoManager.setOnPhotoUpdateListener(this);
        initView();
        EventReport.onEvent(mContext, "publish_from_album");
        // Google platform builds use the system picker only: no permission request, loader or
        // folder scan.
        if (LiveCore.isGooglePlatform()) {
            ActivityResultCallback<List<Uri>> callback = new ActivityResultCallback<List<Uri>>() {
                @Override
                public void onActivityResult(List<Uri> uris) {
                    // A null or empty list, as when the picker is closed without a choice, closes
                    // this screen.
                    if (uris == null || uris.isEmpty()) {
                        finish();
                    } else {
                        // Keeps at most MAXCHOOSE, the remaining slots, which never exceeds the
                        // limit of 9 given to PickMultipleVisualMedia.
                        if (uris.size() > MAXCHOOSE) {
                            uris = uris.subList(0, MAXCHOOSE);
                        }
                        Log.e("eeee", "读取到图片:" + uris.size());
                        ArrayList<String> list = new ArrayList<>();
                        for (Uri uri : uris) {
                            list.add(uri.toString());
                            try {
                                // Asks for a persistable read grant so the URI stays readable
                                // after this activity finishes; if it throws, the error is logged
                                // and the URI is still passed on.
                                ChoosePicActivity.this.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } catch (Exception e) {
                                LogUtils.e(TAG, e);
                            }

                        }
                        // Same routing as the Next button and onUpdateUrl: return a result when
                        // adding, otherwise open the post screen.
                        if (!isAddPic) {
                            startActivity(PostMsgActivity.getSrartActIntent(mContext, list));
                            finish();
                        } else {
                            backToshow(list);
                        }
                    }


                }
            };
            // Registration happens inside onCreate, as the Activity Result API requires it before
            // the activity starts; the picker itself caps the selection at 9.
            pickMedia = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(9), callback);
            pickMedia.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());

        } else {
            // On success the storage check and image load start; on failure nothing happens and
            // the screen stays empty.
            PermissionTipManager.applyPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 0x2017,
                    "打开相册", new PermissionCallback() {
                        @Override
                        public void onApplyPermissionSuccess(int requestCode) {
                            initData();
                        }

                        @Override
                        public void onApplyPermissionFailed(int requestCode, String[] failedPermission) {

                        }
                    });



        }

    }

    /**
     * Rows arrive newest-modified first; this order sets the order of names inside each FileBean
     * and which path ends up as its first picture.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        //创建一个loader对象，查询外部存储中的图片，按修改时间倒序
        return new CursorLoader(this,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                STORE_IMAGES,
                null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses directly, since dismissProgressDialogSafely would skip the dismiss once
        // isDestroyed is true.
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
            // Drops a pending LOAD_FINISH so it is not handled after destruction; handleMessage
            // checks the activity state as well.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onUpdateUrl(String url) {
        // A single captured photo is sent on as a one-item list, routed the same way as a picker
        // selection.
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        if (isAddPic) {
            backToshow(list);
        } else {
            startActivity(PostMsgActivity.getSrartActIntent(mContext, list));
            finish();
        }
    }

    /**
     * With count 2 and MAXCHOOSE 6 the label reads "next(2/6)" on a red background; a count of 0
     * shows the plain gray label, which the Next listener ignores.
     */
    public void setChooseCount(int count) {
        String next = getString(R.string.brivarix_choose_pic_next);
        if (count > 0) {
            next += "(" + count + "/" + MAXCHOOSE + ")";
            setMainNextBack(R.drawable.brivarix_bg_title_right_txt_back_red);
            setMainNextTextColor(getResources().getColor(R.color.brivarix_white));
        } else {
            setMainNextBack(R.drawable.brivarix_bg_dialog_white_cor5);
            setMainNextTextColor(getResources().getColor(R.color.brivarix_text_userinfo_dialog_gray));
        }
        setMainNext(next);
    }

    /**
     * chooseCount is the number of photos already chosen; initExtra subtracts it from 9 when
     * isAddPic is true.
     */
    public static Intent getSrartActIntent(Context context, boolean isAddPic, int chooseCount) {
        Intent intent = new Intent(context, ChoosePicActivity.class);
        intent.putExtra(ADDPIC, isAddPic);
        intent.putExtra(CHOOSECOUNT, chooseCount);
        return intent;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Scans only while datas is empty, so later cursor deliveries from the loader do not
        // rescan once results are stored.
        if (ListUtils.isEmpty(datas)) {
            ImageAsyncTask imageAsyncTask = new ImageAsyncTask(this, data);
            imageAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    private static class MyHandler extends Handler {
        private final WeakReference<ChoosePicActivity> mActivityRef;

        MyHandler(ChoosePicActivity activity) {
            super(Looper.getMainLooper());
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChoosePicActivity activity = mActivityRef.get();
            // Ignores the message if the activity was collected or is finishing or destroyed.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case LOAD_FINISH:
                    activity.dismissProgressDialogSafely();
                    boolean suc = activity.datas2View();
                    if (suc) {
                        activity.initPopuWindow();
                        activity.initListener();
                    } else {
                        // On an empty result the folder bar is hidden, because no popup or
                        // listeners were set up.
                        if (activity.bottom != null) {
                            activity.bottom.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 扫描图片的AsyncTask
     */
    private static class ImageAsyncTask extends AsyncTask<String, Void, ScanResult> {
        /**
         * Held weakly so the background scan does not keep a closed activity alive.
         */
        private final WeakReference<ChoosePicActivity> mActivityRef;
        private final Cursor                           mCursor;

        public ImageAsyncTask(ChoosePicActivity activity, Cursor cursor) {
            mActivityRef = new WeakReference<>(activity);
            mCursor = cursor;
        }

        @Override
        protected ScanResult doInBackground(String... params) {
            // A null or closed cursor yields null, and onPostExecute then only dismisses the
            // dialog.
            if (mCursor == null || mCursor.isClosed()) {
                return null;
            }
            try {
                ScanResult result = new ScanResult();
                Map<String, FileBean> fileBeanMap = new HashMap<>();
                if (mCursor.moveToFirst()) {
                    do {
                        // The column index is looked up for each row; rows where it is negative
                        // are skipped.
                        int index = mCursor.getColumnIndex(STORE_IMAGES[0]);
                        if (index >= 0) {
                            String path = mCursor.getString(index);
                            // The suffix test is case-sensitive: a path ending in ".JPG" is
                            // skipped.
                            if (!TextUtils.isEmpty(path) && (path.endsWith(".jpg")
                                    || path.endsWith(".png") || path.endsWith(".jpeg"))) {
                                File file = new File(path);
                                File dir = file.getParentFile();
                                if (dir != null) {
                                    String dirpath = dir.getAbsolutePath();
                                    // Groups rows by the absolute path of their parent directory;
                                    // the first row seen for a folder creates its FileBean and
                                    // list.
                                    FileBean fileBean = fileBeanMap.get(dirpath);
                                    List<String> mypicList;
                                    if (fileBean == null) {
                                        fileBean = new FileBean();
                                        mypicList = new ArrayList<>();
                                        fileBean.setFiles(mypicList);
                                        fileBeanMap.put(dirpath, fileBean);
                                    } else {
                                        mypicList = fileBean.getFiles();
                                    }
                                    mypicList.add(file.getName());
                                    fileBean.setDir(dirpath);
                                    // Overwritten on every row, so each folder keeps the path of
                                    // its last row, which is its oldest-modified image under the
                                    // loader's sort order.
                                    fileBean.setFirstPicPath(path);
                                    int picSize = mypicList.size();
                                    fileBean.setCount(picSize);
                                    // Strict greater-than, so on a tie the folder that reached the
                                    // count first stays current: if A reaches 3 before B does, A
                                    // is kept.
                                    if (picSize > result.maxCount) {
                                        result.maxCount = picSize;
                                        result.currentDir = dir;
                                    }
                                }
                            }
                        }
                    } while (mCursor.moveToNext());
                }
                // HashMap iteration order is unspecified, so folders in the popup are not sorted.
                for (Map.Entry<String, FileBean> entry : fileBeanMap.entrySet()) {
                    result.fileBeans.add(entry.getValue());
                }
                if (result.currentDir != null) {
                    // The grid list comes from listing the directory, not from the cursor rows;
                    // listFiles returns null when the path cannot be listed, leaving only the
                    // placeholder.
                    File[] files = result.currentDir.listFiles();

                    if (files != null) {


                        for (File file : files) {
                            if (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg") ||
                                    file.getName().endsWith(".png")) {
                                result.datas.add(file.getName());
                            }
                        }
                    }

                    // 首位留空，作为拍照入口
                    result.datas.add(0, "");
                }
                return result;
            } catch (Throwable e) {
                LogUtils.e(TAG, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ScanResult result) {
            ChoosePicActivity activity = mActivityRef.get();
            // If the activity is gone, the result is discarded.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (result != null) {
                activity.mFileBeans = result.fileBeans;
                activity.mMaxCount = result.maxCount;
                activity.mCurrentDir = result.currentDir;
                activity.datas = result.datas;
                if (activity.mHandler != null) {
                    // Hands off through the handler so binding happens in MyHandler rather than
                    // directly in this callback.
                    activity.mHandler.sendEmptyMessage(LOAD_FINISH);
                }
            } else {
                // A failed scan only dismisses the dialog; the grid stays empty and the bottom bar
                // stays visible.
                activity.dismissProgressDialogSafely();
            }
        }
    }

    /**
     * Carries the scan output from the background thread to onPostExecute, which copies each field
     * onto the activity.
     */
    private static class ScanResult {
        int             maxCount  = 0;
        List<FileBean>  fileBeans = new ArrayList<>();
        List<String>    datas     = new ArrayList<>();
        File            currentDir;
    }
}
