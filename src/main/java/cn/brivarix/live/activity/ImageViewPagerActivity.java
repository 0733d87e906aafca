/*
 * Full-screen image viewer that pages through a list of image paths passed in the launching
 * intent. The static intentStart overloads pack the paths, the start index, the download flag and
 * an optional directory into extras. onCreate reads them in initData before initListener attaches
 * the pager adapter, so that order is required. Each page is built by PicPagerAdapter, which loads
 * its bitmap asynchronously and shows a spinner until it arrives. Tapping a page closes the
 * viewer; when downloading is enabled, a long press opens an option dialog that saves the current
 * image to the gallery after a media permission request.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.album.HackyViewPager;
import cn.brivarix.live.imageloader.ImageLoadCallback;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.ui.dialog.OptionDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.img.BitmapUtil;
import cn.brivarix.live.util.img.BitmapUtils;

import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionCallback;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import app.util.ScreenUtils;

public class ImageViewPagerActivity extends BaseActivity {

    private static final String TAG = ImageViewPagerActivity.class.getName();

    public static final String URLS = "urls";
    public static final String POSITION = "position";
    public static final String DIR = "DIR";
    public static final String SHOW_DOWNLOAD = "showDownload";

    /**
     * Image paths shown by the pager, filled once from the intent; the adapter count and the
     * "n/total" title both read its size.
     */
    private List<String> mDatas = new ArrayList<>();
    /**
     * Zero-based index of the visible page, kept in step with the pager by onPageSelected and used
     * to build the title.
     */
    protected int mCurrentPosition;

    protected HackyViewPager viewPager;

    private boolean showDownload;

    private ImageView back;
    protected TextView title;
    protected ImageView rightIv;

    private String mDir;

    private OptionDialog mDialog;

    /**
     * Convenience entry for one image: wraps it in a one-element list and opens at index 0.
     */
    public static void intentStart(Context context, String url, boolean showDownload) {
        ArrayList<String> picList = new ArrayList<>();
        picList.add(url);
        intentStart(context, picList, 0, showDownload);
    }

    public static void intentStart(Context context, ArrayList<String> pictures, int position,
                                   boolean showDownload) {
        // An empty directory means no prefix is added to the paths when pages are loaded.
        intentStart(context, pictures, position, showDownload, "");
    }

    public static void intentStart(Context context, ArrayList<String> pictures, int position,
                                   boolean showDownload, String dir) {
        Intent intent = new Intent(context, ImageViewPagerActivity.class);
        intent.putStringArrayListExtra(URLS, pictures);
        intent.putExtra(POSITION, position);
        intent.putExtra(SHOW_DOWNLOAD, showDownload);
        intent.putExtra(DIR, dir);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_popuwindow_show_pics);
        // Lets the window content extend under the system bars, so the title bar is given a
        // status-bar offset in initView.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        initView();
        initData();
        initListener();
    }

    protected void initView() {
        // This local is the whole title container, distinct from the field this.title, which is
        // the text view holding the page counter.
        View title = this.findViewById(R.id.title);
        DensityUtil.setStatusBarOffset(this.findViewById(R.id.title_bar));
        viewPager = this.findViewById(R.id.viewpager);
        back = this.findViewById(R.id.tv_base_back);
        this.title = this.findViewById(R.id.tv_base_title);
        rightIv = this.findViewById(R.id.tv_base_right_iv);
        View line = this.findViewById(R.id.base_line_top);

        // Recolors the header to black with white text and a black divider, to match the dark
        // viewer background.
        title.setBackground(new ColorDrawable(ResUtils.getColorRes(lib.evvovo.common.R.color.color_black)));
        back.setImageResource(R.drawable.icon_yueliao_zhuye_back);
        this.title.setTextColor(ResUtils.getColorRes(lib.evvovo.common.R.color.color_white));
        line.setBackground(new ColorDrawable(ResUtils.getColorRes(lib.evvovo.common.R.color.color_black)));
    }

    protected void initData() {
        Intent intent = getIntent();
        ArrayList<String> urls = intent.getStringArrayListExtra(URLS);
        // A null or empty list closes the screen with a toast; finish() only schedules the close,
        // so onCreate still continues into initListener.
        if (ListUtils.isEmpty(urls)) {
            finish();
            ToastUtils.showShort("图片获取异常");
            return;
        }
        mDatas.addAll(urls);
        // Missing extras fall back to index 0, no download option and a null directory, which the
        // path-building code treats like an empty one.
        mCurrentPosition = intent.getIntExtra(POSITION, 0);
        showDownload = intent.getBooleanExtra(SHOW_DOWNLOAD, false);
        mDir = intent.getStringExtra(DIR);
    }

    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The adapter must be set before setPos, because ViewPager ignores setCurrentItem while it
        // has no adapter or no items.
        viewPager.setAdapter(getPagerAdapter());
        viewPager.setLocked(false);
        setPos(mCurrentPosition);
        // ViewPager reports onPageSelected only when the item actually changes, so starting on
        // page 0 triggers no callback and the title is set here directly.
        if (mCurrentPosition == 0)
            updateTitle();
    }

    @Override
    public boolean statusBarDarkFont() {
        return false;
    }

    @Override
    public int statusBarColorInt() {
        return Color.BLACK;
    }

    public androidx.viewpager.widget.PagerAdapter getPagerAdapter() {
        return new PicPagerAdapter();
    }

    public void updateTitle() {
        // Shows a one-based counter, for example index 2 of 10 paths gives "3/10".
        title.setText((mCurrentPosition + 1) + "/" + mDatas.size());
    }

    public void setPos(int pos) {
        viewPager.setCurrentItem(pos);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<String> getmDatas() {
        return mDatas;
    }

    /**
     * Builds each page on demand as a RelativeLayout holding a zoomable PhotoView and a centered
     * spinner. The layout itself is returned as the page key, so isViewFromObject compares by
     * identity and destroyItem removes that same layout from the pager.
     */
    public class PicPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout relativeLayout = new RelativeLayout(ImageViewPagerActivity.this);
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            final PhotoView photoView = new PhotoView(ImageViewPagerActivity.this);
            relativeLayout.addView(photoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            final ProgressBar loadingPb = new ProgressBar(ImageViewPagerActivity.this);
            loadingPb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.brivarix_rotate_pull_to_refresh));
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(loadingPb, lp2);

            // Optional directory prefix for the image path
            String filePath = mDir;
            // With dir "cache" and path "a.jpg" the loader receives "cache/a.jpg"; a null or empty
            // dir loads "a.jpg" unchanged.
            if (!TextUtils.isEmpty(filePath)) {
                filePath += "/";
            } else {
                filePath = "";
            }

            ImageLoader.get().loadImage(filePath + mDatas.get(position), new ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap bm) {
                    // A null bitmap is reported like a failure, and in both cases the spinner
                    // stays on the page.
                    if (bm == null) {
                        ToastUtils.showShort(getString(R.string.brivarix_loading_pic_error));
                        return;
                    }
                    // Images that BitmapUtil.isLongImage flags from their width and height use
                    // setCustomScaleFillWidthTop; all others are fit and centered.
                    if (BitmapUtil.isLongImage(bm.getWidth(), bm.getHeight())) {
                        photoView.setCustomScaleFillWidthTop();
                    } else {
                        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    // The float cast avoids integer division. Only bitmaps wider than the screen
                    // are scaled: with a 1080-pixel screen and a 2160×3000 bitmap the scale is 0.5
                    // and a 1080×1500 copy is shown, while narrower bitmaps give a scale of 1 or
                    // more and are shown as loaded.
                    float scale = (float) ScreenUtils.getScreenWidth() / bm.getWidth();
                    if (scale < 1) {
                        Matrix matrix = new Matrix();
                        matrix.setScale(scale, scale);
                        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                    }
                    photoView.setImageBitmap(bm);
                    loadingPb.setVisibility(View.GONE);
                }

                @Override
                public void onFailure() {
                    ToastUtils.showShort(getString(R.string.brivarix_loading_pic_error));
                }
            });

            // The page is added to the container here, as PagerAdapter expects instantiateItem to
            // do before it returns the key object.
            container.addView(relativeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            photoView.getAttacher().setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    // A single tap on the image closes the viewer.
                    finish();
                }
            });

            photoView.getAttacher().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The option dialog appears only when the launcher asked for downloads;
                    // returning false leaves the long press unconsumed.
                    if (showDownload) {
                        String[] items = new String[]{"保存图片到本地"};
                        showOptionDialog(items);
                    }

                    return false;
                }
            });
            return relativeLayout;
        }
    }

    /**
     * Asks for the media-images permission; on success it rebuilds the same prefixed path as the
     * page loader from the pager's current item, fetches the bitmap again through
     * SupperImageLoader and hands it to BitmapUtils.saveImageToGallery. The permission-denied and
     * fetch-fail branches do nothing. It is reached only from the option dialog, so mDialog is
     * already set when it is dismissed here.
     */
    private void saveImageToLocal() {

        PermissionTipManager.applyPermissions(this, new String[]{"android.permission.READ_MEDIA_IMAGES"},
                1234, "保存图片", new PermissionCallback() {
                    @Override
                    public void onApplyPermissionSuccess(int requestCode) {
                        mDialog.dismiss();
                        final String url = (TextUtils.isEmpty(mDir) ? "" : mDir + "/") + mDatas.get(viewPager.getCurrentItem());
                        SupperImageLoader.with(ImageViewPagerActivity.this).url(url).bitmapCallback(new SupperImageLoader.BitmapCallback() {
                            @Override
                            public void fail() {
                            }

                            @Override
                            public void success(Bitmap bitmap) {
                                BitmapUtils.saveImageToGallery(mContext, url, bitmap);
                            }
                        }).load();
                    }

                    @Override
                    public void onApplyPermissionFailed(int requestCode, String[] permissions) {

                    }
                });

    }

    /**
     * Creates the dialog once and reuses it; the items are reset on each call, and every item,
     * whatever its index, triggers saveImageToLocal. The isShowing check keeps a second long press
     * from showing it again while it is open.
     */
    private void showOptionDialog(String[] items) {
        if (mDialog == null) {
            mDialog = new OptionDialog(this);
        }
        mDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveImageToLocal();
            }
        });
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
