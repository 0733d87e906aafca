/*
 * A full-screen, swipeable image viewer. It reads a list of ShareImageBean and a start position
 * from the intent and shows one PhotoView page per image in a ViewPager2 through AlbumAdapter. The
 * enter shared-element transition is postponed until the pager first draws, and a drag-to-close
 * gesture is run through DragCloseHelper. A more-menu offers save, share and delete, and subclass
 * hooks decide which of these actions appear. The field index tracks the visible page and is read
 * by the transition callbacks, the drag interception, the actions and the adapter; sharedEnd holds
 * back loading of the start page until the enter transition ends.
 */
package cn.brivarix.live.module.bigimg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.SharedElementCallback;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.dialog.BaseItemDialog;
import cn.brivarix.live.dialog.FloatItemDialog;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.album.bean.ShareImageBean;
import cn.brivarix.live.ui.dialog.ShareDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.DragCloseHelper;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.LiveShare;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.img.BitmapUtil;
import cn.brivarix.live.util.img.BitmapUtils;

import com.github.chrisbanes.photoview.PhotoView;

import permission.PermissionCallback;
import com.github.chrisbanes.photoview.OnPhotoTapListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Abstract base class: subclasses can override bottomView, getMoreList, filterTouchView, showSize,
 * delete and finishBundle, and the MORE_* constants are the values getMoreList may return.
 */
public abstract class BigImageActivity extends SuperActivity {
    /**
     * Set as the result code only by deleteData when the last image is removed, together with an
     * index extra of -1.
     */
    public static final int RESULT_REFRESH = 123;
    public static final int MORE_SAVE = 0;
    public static final int MORE_SHARE = 1;
    public static final int MORE_DELETE = 2;
    /**
     * Used as both key and value of the payload Bundle sent by notifyItemChanged, and matched by
     * the payload overload of onBindViewHolder.
     */
    private static final String PAYLOAD_BIG = "PAYLOAD_BIG";
    private ArrayList<ShareImageBean> imageDatas;
    /**
     * Position of the visible page. It starts from the "index" extra, onPageSelected updates it,
     * and it is returned in the result.
     */
    protected int index;
    private ViewPager2 mViewPager2;
    private AlbumAdapter albumAdapter;
    private DragCloseHelper dragCloseHelper;
    private boolean isDrag;
    private TextView tvSize;
    private ViewGroup viewInfoTop;
    private ViewGroup viewInfoBottom;
    private boolean hasDelete = false;
    private LiveShare shareUtils;
    private ShareDialog mShareDialog;
    /**
     * Stays false until the first onSharedElementEnd. While it is false the adapter skips binding
     * the start page, so the image being animated is not replaced mid-transition.
     */
    private boolean sharedEnd = false;
    private boolean backShare = true;
    private int startIndex = 0;

    /**
     * The returned Intent has no target component, so the caller must set the class. The keys
     * match what onCreate reads, and "backShare" is not set here, so it falls back to true.
     */
    public static Intent startIntent(ArrayList<ShareImageBean> imageDatas, int index) {
        Intent intent = new Intent();
        intent.putExtra("index", index);
        intent.putParcelableArrayListExtra("imageDatas", imageDatas);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageDatas = getIntent().getParcelableArrayListExtra("imageDatas");
        startIndex = index = getIntent().getIntExtra("index", 0);
        backShare = getIntent().getBooleanExtra("backShare", true);
        // With no images the method returns before setContentView and initView, so no views or
        // helpers are created and the postponed transition is never set up.
        if (imageDatas == null || imageDatas.size() == 0) {
            return;
        }
        setContentView(R.layout.brivarix_activity_userinfo_album_detail);

        // Content is drawn edge to edge; the status-bar spacer in initDrag and the navigation-bar
        // offset in initView make room for the system bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // Started again by the one-shot pre-draw listener in initView, once the pager has laid out
        // the page that receives the shared element.
        supportPostponeEnterTransition();
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                // ViewPager2's child 0 is its internal RecyclerView. Before layout it is absent
                // and the default mapping is kept.
                if (mViewPager2 == null || mViewPager2.getChildAt(0) == null) {
                    return;
                }
                // The visible page's PhotoView is mapped under its URL, so the transition targets
                // whichever page is current. For example, if the viewer opened at item 2 and the
                // user swiped to item 4, the mapping becomes item 4's URL to item 4's view.
                RecyclerView.ViewHolder mViewHoder = ((RecyclerView) mViewPager2.getChildAt(0)).findViewHolderForAdapterPosition(index);
                if (mViewHoder instanceof AlbumAdapter.AlbumViewHoder) {
                    sharedElements.clear();
                    sharedElements.put(imageDatas.get(index).getUrl(), ((AlbumAdapter.AlbumViewHoder) mViewHoder).mImageView);
                }
            }

            @Override
            public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
            }

            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                // Only the first end callback does any work; later ones return at once.
                if (sharedEnd) {
                    return;
                }
                sharedEnd = true;
                if (mViewPager2 != null) {
                    // If the pager is no longer on index, the payload reload is skipped.
                    if (index != mViewPager2.getCurrentItem()) {
                        return;
                    }
                    Bundle payload = new Bundle();
                    payload.putString(PAYLOAD_BIG, PAYLOAD_BIG);
                    // Triggers the payload onBindViewHolder, which starts loadMini for the start
                    // page now that the transition has finished.
                    albumAdapter.notifyItemChanged(index, payload);
                }

            }
        });
        initView();
    }

    /**
     * Sets up drag-to-close over the root container and the pager in share-element mode, and pads
     * the status-bar spacer view.
     */
    private void initDrag() {
        View statusBar = findViewById(R.id.view_statebar);
        ViewUtils.statusBarHeight(statusBar);
        dragCloseHelper = new DragCloseHelper(this);
        dragCloseHelper.setDebug(false);

        dragCloseHelper.setShareElementMode(true);
        dragCloseHelper.setDragCloseViews(findViewById(R.id.cl), findViewById(R.id.vp));
        dragCloseHelper.setDragCloseListener(new DragCloseHelper.DragCloseListener() {
            @Override
            public boolean intercept(float downDis) {
                if (isDrag) {
                    return false;
                }
                RecyclerView.ViewHolder mViewHolder = ((RecyclerView) (mViewPager2.getChildAt(0))).findViewHolderForAdapterPosition(index);
                if (!(mViewHolder instanceof AlbumAdapter.AlbumViewHoder)) {
                    return false;
                }
                AlbumAdapter.AlbumViewHoder hoder = (AlbumAdapter.AlbumViewHoder) mViewHolder;
                // 0 is ViewPager2.SCROLL_STATE_IDLE, so this branch covers dragging and settling.
                if (mViewPager2.getScrollState() != 0) {
                    return true;
                }
                LogUtils.e("setDragCloseListener", "v=" + hoder.mImageView.getVerticalScrollEdge() + ",dy=" + downDis);
                if (hoder.mImageView.getVerticalScrollEdge() == 0) {
                    return false;
                }
                if (hoder.mImageView.getVerticalScrollEdge() == 1) {
                    return false;
                }
                if (hoder.mImageView.getCustomScaleType() == 1) {
                    return true;
                }
                return hoder.mImageView.getScale() > 1.0f;
            }

            @Override
            public void dragStart() {
                // With isDrag set, intercept returns false for the rest of the gesture. The top
                // and bottom bars slide out of view.
                isDrag = true;
                hideView();
            }

            @Override
            public void dragging(float progress) {

            }

            @Override
            public void dragCancel() {
                isDrag = false;
                showView();
            }

            @Override
            public void dragClose(boolean shareElement) {
                // Closes only in share-element mode, going through onBackPressed so the result is
                // set and the return transition runs.
                if (shareElement) {
                    onBackPressed();
                }
            }
        });
    }

    private void initView() {
        initDrag();
        viewInfoTop = findViewById(R.id.ll_top);
        viewInfoBottom = findViewById(R.id.ll_bottom);
        tvSize = findViewById(R.id.tv_size);
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            onBackPressed();
        });
        findViewById(R.id.iv_more).setOnClickListener(v -> {
            showMoreDialog();
        });
        albumAdapter = new AlbumAdapter();
        mViewPager2 = findViewById(R.id.vp);
        mViewPager2.setAdapter(albumAdapter);
        // A single image cannot be swiped.
        if (imageDatas.size() == 1) {
            mViewPager2.setUserInputEnabled(false);
        }
        // Moves to the start page without smooth scrolling, so the first frame already shows the
        // tapped image.
        mViewPager2.setCurrentItem(index, false);
        mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                index = position;
                updateUi();
            }
        });
        mViewPager2.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so it runs only once, and returning true lets the
                // frame draw.
                mViewPager2.getViewTreeObserver().removeOnPreDrawListener(this);
                supportStartPostponedEnterTransition();
                return true;
            }
        });
        shareUtils = new LiveShare(this);
        // The more button is hidden when the subclass supplies no actions.
        if (getMoreList() == null || getMoreList().length == 0) {
            findViewById(R.id.iv_more).setVisibility(View.GONE);
        }
        // The subclass's bottom view is lifted by the navigation-bar height, because the window is
        // edge to edge, before it joins the bottom bar.
        View v = bottomView();
        if (v != null) {
            DensityUtil.setNavigationBarOffset(this, v);
            viewInfoBottom.addView(v);
        }
        if (!showSize()) {
            // INVISIBLE rather than GONE keeps the counter's space in the top bar.
            tvSize.setVisibility(View.INVISIBLE);
        }
        updateUi();
    }

    protected View bottomView() {
        return null;
    }

    protected int[] getMoreList() {
        return null;
    }

    /**
     * Builds names and icons in step with getMoreList, so a row number in the dialog maps straight
     * back to its action code. For example, {MORE_SHARE, MORE_DELETE} gives row 0 share and row 1
     * delete, and tapping row 1 calls delete(index).
     */
    private void showMoreDialog() {
        int[] moreList = getMoreList();
        if (moreList == null || moreList.length == 0) {
            return;
        }
        String[] names = new String[moreList.length];
        int[] icons = new int[moreList.length];
        for (int i = 0; i < names.length; i++) {
            switch (moreList[i]) {
                case MORE_SAVE:
                    names[i] = "保存到相册";
                    icons[i] = 0;
                    break;
                case MORE_SHARE:
                    names[i] = "分享";
                    icons[i] = 0;
                    break;
                case MORE_DELETE:
                    names[i] = "删除";
                    icons[i] = 1;
                    break;
                default:
                    break;
            }
        }
        FloatItemDialog floatItemDialog = new FloatItemDialog(names, icons);
        floatItemDialog.setItemClickListener((dialog, rootIndex) -> {
            dialog.dismiss();
            switch (moreList[rootIndex]) {
                case MORE_SAVE:
                    saveToLocal();
                    break;
                case MORE_SHARE:
                    share();
                    break;
                case MORE_DELETE:
                    // delete receives the page visible when the item was tapped.
                    delete(index);
                    break;
                default:
                    break;
            }
        });
        floatItemDialog.show(getSupportFragmentManager(), "FloatItemDialog");
    }

    protected boolean filterTouchView(float x, float y) {
        return false;
    }

    protected boolean showSize() {
        return true;
    }

    /**
     * The default does nothing. Subclasses decide how a deletion happens and call deleteData to
     * update the list and pager.
     */
    protected void delete(int index) {

    }

    /**
     * The removal must come before notifyItemRemoved, because the adapter reads imageDatas
     * directly. For example, with 3 images at index 1, after removal the counter reads "2/2".
     */
    protected void deleteData(int index) {
        imageDatas.remove(index);
        // Removing the last image ends the viewer with RESULT_REFRESH and no pager update.
        if (imageDatas.size() == 0) {
            Intent intent = new Intent();
            intent.putExtra("index", -1);
            setResult(RESULT_REFRESH, intent);
            finish();
            return;
        }
        mViewPager2.getAdapter().notifyItemRemoved(index);
        hasDelete = true;
        updateUi();
        ToastUtils.showShort("删除成功!");
    }

    /**
     * When filterTouchView returns true for the first pointer's position, the drag helper is
     * bypassed. Any exception from the helper or from normal dispatch is swallowed and the event
     * is reported as consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (filterTouchView(ev.getX(0), ev.getY(0))) {
            return super.dispatchTouchEvent(ev);
        }
        try {
            if (dragCloseHelper.handleEvent(ev)) {
                return true;
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The counter is 1-based: index 0 of 5 images shows "1/5". Subclasses may override to refresh
     * more UI on each page change.
     */
    protected void updateUi() {
        tvSize.setText((index + 1) + "/" + imageDatas.size());
    }

    /**
     * The fade animation applies to every finish, including the one in deleteData.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_exit_500, R.anim.alpha_exit_500);
    }

    protected Bundle finishBundle() {
        return null;
    }

    /**
     * Returns RESULT_OK with the final page index and the subclass's bundle. Then the return
     * transition runs using the onMapSharedElements mapping.
     */
    @Override
    public void supportFinishAfterTransition() {
        Intent intent = new Intent();
        intent.putExtra("index", index);
        intent.putExtra("bundle", finishBundle());
        setResult(RESULT_OK, intent);
        super.supportFinishAfterTransition();
    }

    /**
     * After the media permission is granted, the image at index when the grant arrives is loaded
     * as a Bitmap and handed to BitmapUtils.saveImageToGallery. Both failure callbacks do nothing.
     */
    private void saveToLocal() {
        PermissionTipManager.applyPermissions(this,
            new String[]{"android.permission.READ_MEDIA_IMAGES"},
            1234, "分享", new PermissionCallback() {
                @Override
                public void onApplyPermissionSuccess(int requestCode) {
                    String url = imageDatas.get(index).getUrl();
                    SupperImageLoader.with(BigImageActivity.this).url(url).bitmapCallback(new SupperImageLoader.BitmapCallback() {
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
                public void onApplyPermissionFailed(int requestCode, String[] deniedList) {

                }
            });
    }

    /**
     * The dialog is created once and reused, and its listener is replaced on each call. The
     * permission is requested each time a share type is picked, before shareImage runs.
     */
    private void share() {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this);
        }
        mShareDialog.setShowIm(true);
        mShareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(int shareType) {
                PermissionTipManager.applyPermissions(BigImageActivity.this,
                    new String[]{"android.permission.READ_MEDIA_IMAGES"},
                    1234, "分享", new PermissionCallback() {
                        @Override
                        public void onApplyPermissionSuccess(int requestCode) {
                            shareImage(shareType);
                        }

                        @Override
                        public void onApplyPermissionFailed(int requestCode, String[] deniedList) {

                        }
                    });
            }
        });
        mShareDialog.show();
    }

    /**
     * The progress dialog is dismissed on both load outcomes. On success the bitmap is written to
     * a file through FileUtil.saveBitmap, and that path is sent as the cover with the other text
     * fields left empty.
     */
    private void shareImage(int shareType) {
        ShareImageBean imageBean = imageDatas.get(index);

        showProgressDialog();
        SupperImageLoader.with(BigImageActivity.this).url(imageBean.getUrl()).bitmapCallback(new SupperImageLoader.BitmapCallback() {
            @Override
            public void fail() {
                dismissProgressDialog();
            }

            @Override
            public void success(Bitmap bitmap) {
                String path = FileUtil.saveBitmap(mContext, bitmap);
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.title = "";
                shareInfo.summary = "";
                shareInfo.url = "";
                shareInfo.cover = path;//封面
                shareInfo.imType = 101;
                shareInfo.contentType = 1;
                shareInfo.imUrl = "";
                dismissProgressDialog();
                shareUtils.share(shareType, shareInfo, 0);
            }
        }).load();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }

    /**
     * The back key, the back icon, a photo tap and drag-close all end in
     * supportFinishAfterTransition, so each exit sets the result.
     */
    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * Animates both bars back to their resting position after a cancelled drag.
     */
    private void showView() {
        viewInfoTop.animate().translationY(0);
        viewInfoBottom.animate().translationY(0);
    }

    /**
     * Slides the top bar up and the bottom bar down by their own heights, so both move fully off
     * their edges.
     */
    private void hideView() {
        viewInfoTop.animate().translationY(-viewInfoTop.getHeight());
        viewInfoBottom.animate().translationY(viewInfoBottom.getHeight());
    }

    /**
     * One page per entry of the outer imageDatas list. Changes to that list need a matching notify
     * call, as deleteData does.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHoder> {

        /**
         * URLs in urlSet skip the thumbnail stage and load the full image at once.
         */
        private HashSet urlSet = new HashSet();
        /**
         * Keyed by full URL. The value is true while a request for that image is running, which
         * stops rebinds from starting duplicate loads.
         */
        private Map<String, Boolean> urlState = new HashMap<>();//是否在请求中


        @NonNull
        @Override
        public AlbumViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brivarix_fragment_userinfo_album_detail, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new AlbumViewHoder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumViewHoder holder, int position) {
            ShareImageBean item = imageDatas.get(position);
            ViewCompat.setTransitionName(holder.mImageView, item.getUrl());
            if (position == index && !sharedEnd) {
                return;
            }
            if (urlSet.contains(item.getUrl())) {
                loadBig(holder.mImageView, item.getUrl());
            } else {
                loadMini(holder.mImageView, item.getMinUrl(), item.getUrl());
            }

        }

        @Override
        public void onBindViewHolder(@NonNull AlbumViewHoder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            Bundle bundle = (Bundle) payloads.get(0);
            ShareImageBean item = imageDatas.get(position);
            for (String key : bundle.keySet()) {
                switch (key) {
                    case PAYLOAD_BIG:
                        if (urlSet.contains(item.getUrl())) {
                            return;
                        } else {
                            loadMini(holder.mImageView, item.getMinUrl(), item.getUrl());
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Loads minUrl into the view, then chains to loadBig. Both stages share the full URL's
         * urlState flag.
         */
        private void loadMini(PhotoView imageView, String minUrl, String url) {
            Object o = urlState.get(url);
            if (o != null && ((boolean) o)) {
                return;
            }
            urlState.put(url, true);
            SupperImageLoader.with(BigImageActivity.this).url(minUrl).imageView(imageView).requestViewSize(false).bitmapCallback(new SupperImageLoader.BitmapCallback() {
                @Override
                public void success(Bitmap bitmap) {
                    if (BitmapUtil.isLongImage(bitmap.getWidth(), bitmap.getHeight())) {
                        imageView.setCustomScaleFillWidthTop();
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    imageView.setImageBitmap(bitmap);
                    // The thumbnail is shown zoomed to 2 without animation; the loadBig call that
                    // follows sets new zoom limits.
                    imageView.setScale(2, false);
                    // The flag must be cleared before loadBig, or loadBig would see a running
                    // request under the same key and return without loading.
                    urlState.put(url, false);
                    loadBig(imageView, url);
                }

                @Override
                public void fail() {
                    // A failed thumbnail still goes on to the full-size load.
                    urlState.put(url, false);
                    loadBig(imageView, url);
                }
            }).load();
        }

        /**
         * The zoom limits are set on every call, even when a request is already running. A URL
         * ending in "gif" (case-sensitive) gets limits of 0.99998, 0.99999 and 1, kept in
         * ascending order but all close to 1, and is reset to scale 1. Other images get 1, 1.75
         * and 3.
         */
        private void loadBig(PhotoView imageView, String url) {
            Object o = urlState.get(url);
            if (url.endsWith("gif")) {
                imageView.setMinimumScale(0.99998f);
                imageView.setMediumScale(0.99999f);
                imageView.setMaximumScale(1f);
                imageView.setScale(1, false);
            } else {
                imageView.setMinimumScale(1f);
                imageView.setMediumScale(1.75f);
                imageView.setMaximumScale(3f);
            }
            if (o != null && ((boolean) o)) {
                return;
            }
            urlState.put(url, true);
            SupperImageLoader.with(BigImageActivity.this).
                    url(url)
                    .imageView(imageView)
                    .requestViewSize(false)
                    .drawableCallback(new SupperImageLoader.DrawableCallback() {
                        @Override
                        public void success(Drawable resource) {
                            imageView.setImageDrawable(resource);
                            urlState.put(url, false);
                            // Long images are detected from the drawable's minimum size and shown
                            // width-filled from the top; others use FIT_CENTER.
                            if (BitmapUtil.isLongImage(resource.getMinimumWidth(), resource.getMinimumHeight())) {
                                imageView.setCustomScaleFillWidthTop();
                            } else {
                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        }

                        @Override
                        public void fail() {
                            // Clearing the flag lets a later bind retry the load.
                            urlState.put(url, false);
                        }
                    }).load();
        }

        @Override
        public int getItemCount() {
            return imageDatas.size();
        }

        public class AlbumViewHoder extends RecyclerView.ViewHolder {
            public PhotoView mImageView;

            public AlbumViewHoder(@NonNull View itemView) {
                super(itemView);
                mImageView = itemView.findViewById(R.id.iv);
                // Tapping the photo closes the viewer through onBackPressed.
                mImageView.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(ImageView view, float x, float y) {
                        onBackPressed();
                    }
                });

            }

            /**
             * Turns PhotoView zooming on or off for this page.
             */
            public void setEnableScale(boolean enable) {
                mImageView.setZoomable(enable);
            }
        }

    }
}
