/*
 * Shows the user's photos in a pager, opened through intentStartWithDelete with a parcelable list
 * and a starting index that initData copies into mUrls. The menu icon opens a delete dialog, and
 * confirming it calls deleteCall. That method sends the server the list without the current page,
 * joined by semicolons, and changes local state only after the server reports success. The page
 * adapter holds the same list object as mUrls, so removing from mUrls also shrinks the pager's
 * count. When at least one delete has succeeded, onDestroy posts the remaining list on RxBus so
 * other screens can update.
 */
package cn.brivarix.live.album.upload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.ImageViewPagerActivity;
import cn.brivarix.live.activity.usercenter.bean.ModUserBaseInfoRequest;
import cn.brivarix.live.activity.usercenter.bean.ModUserBaseInfoResp;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.call.Function2;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.imageloader.ImageLoadCallback;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.user.UserInfoPhoto;
import cn.brivarix.live.ui.dialog.PicDeleteDialog;
import cn.brivarix.live.ui.widget.BasePagerAdapter;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的图片预览页面
 */

public class PicUploadPreviewActivity extends ImageViewPagerActivity implements PicDeleteDialog.IDialogDeleteCallback {

    private static final String TAG = "PicUploadPreviewActivity";

    /**
     * The "urls" and "position" keys written here must match the ones initData reads.
     */
    public static void intentStartWithDelete(Context context, ArrayList<UserInfoPhoto> photoList, int position) {
        Intent intent = new Intent(context, PicUploadPreviewActivity.class);
        // 传递一组图片
        intent.putParcelableArrayListExtra("urls", photoList);
        // 查看第几张
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    private PicDeleteDialog mDialog;

    private MyPageAdapter mAdapter;

    private List<UserInfoPhoto> mUrls = new ArrayList<>();

    @Override
    protected void initData() {
        Intent intent = getIntent();

        // A missing or empty list closes the screen at once, and mCurrentPosition is left
        // unchanged.
        ArrayList<UserInfoPhoto> urls = intent.getParcelableArrayListExtra("urls");

        if (ListUtils.isEmpty(urls)) {
            finish();
            ToastUtils.showShort("图片获取异常");
            return;
        }
        mUrls.addAll(urls);
        // Defaults to the first photo when no index was passed.
        mCurrentPosition = intent.getIntExtra("position", 0);
    }

    @Override
    public void initView() {
        super.initView();
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.drawable.icon_yueliao_zhuye_more);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });
    }

    @Override
    public void updateTitle() {
        // Shows the position counting from one, so index 2 of 5 photos reads "3/5".
        title.setText((mCurrentPosition + 1) + "/" + mUrls.size());
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        // Passes mUrls itself rather than a copy, which ties the adapter's data to later removals
        // from mUrls.
        mAdapter = new MyPageAdapter(mUrls);
        return mAdapter;
    }


    private boolean isDataChange;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only set after a successful server delete, so viewing without deleting posts nothing.
        if (isDataChange) {
            LogUtils.e(TAG, "数据有改变 发送事件");
            RxBus.get().post("EVENT_UPLOAD_PIC_CHANGED", mUrls);
        }
    }

    /**
     * Sends the full remaining photo list rather than the removed item. On success it shows the
     * delete toast and gives the positive callback the server's pic string split on semicolons. On
     * failure it runs the base failure handling and calls negative with an empty string.
     */
    private void reportedUploadPic(String picString, Function2<ArrayList<String>, String> function2) {
        //向服务器发送 按照分号隔开（如: url;url;url) 即可
        ModUserBaseInfoRequest request = ModUserBaseInfoRequest.newInstance(9);
        request.setPic(picString);

        NetWorkWarpper.modUserBaseInfo(request, new HttpHandler<ModUserBaseInfoResp>() {
            @Override
            public void onSuccess(ServerTip tip, ModUserBaseInfoResp resp) {
                ToastUtils.showShort(ResUtils.getStringRes(R.string.brivaRix_dialog_userinfo_photo_delete_success));
                final String pic = resp.getInfo().getPic();
                // Wraps the split result in a new ArrayList to match the callback's parameter
                // type.
                function2.positive(new ArrayList<>(FileUtil.getUrlsBySemicolon(pic)));
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                function2.negative("");
            }
        });
    }


    private void showDeleteDialog() {
        // The dialog is created once and reused, and the isShowing check stops a second tap from
        // showing it twice.
        if (mDialog == null) {
            mDialog = new PicDeleteDialog(this, this);
        }

        if (!mDialog.isShowing())
            mDialog.show();
    }


    /**
     * 确定删除某张照片
     */
    @Override
    public void deleteCall() {
        // The index is captured before the asynchronous request, so the callback removes the page
        // that was current when the user confirmed, even if the pager has moved since.
        final int currentItem = viewPager.getCurrentItem();
        // Works on a copy so mUrls stays unchanged until the server accepts the new list. A failed
        // request therefore leaves every photo in place.
        final List<UserInfoPhoto> list = new ArrayList<>(mUrls);
        list.remove(currentItem);
        reportedUploadPic(FileUtil.getSemicolonUrls(list), new Function2<ArrayList<String>, String>() {
            @Override
            public void positive(ArrayList<String> value) {
                //数据更新重设置 然后刷新
                User.updatePic(FileUtil.getSemicolonUrls(list));
                // The local user record is updated from the locally built list, not from the list
                // the server returned in value.
                isDataChange = true;
                mUrls.remove(currentItem);
                mAdapter.removeItemAndRefresh(currentItem);

                // Deleting the last photo closes the screen, and onDestroy then posts the now
                // empty list.
                if (mUrls.size() == 0) {
                    finish();
                    return;
                }
                //刷新title
                title.setText((viewPager.getCurrentItem() + 1) + "/" + mUrls.size());
            }

            @Override
            public void negative(String value) {

            }
        });
    }


    /**
     * Builds each page in code and exposes the photo URL as the page's data for the base pager
     * adapter.
     */
    class MyPageAdapter extends BasePagerAdapter<String> {

        private List<UserInfoPhoto> mDatas;

        public MyPageAdapter(List<UserInfoPhoto> mDatas) {
            this.mDatas = mDatas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public int getItemPosition(Object object) {
            //防止刷新不显示
            if (mDatas != null && mDatas.size() == 0) {
                // POSITION_NONE makes the pager drop every page once the list is empty. Otherwise
                // the base class decides.
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is a full-size PhotoView with an indeterminate spinner centred above it.
            RelativeLayout relativeLayout = new RelativeLayout(PicUploadPreviewActivity.this);
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            final PhotoView photoView = new PhotoView(PicUploadPreviewActivity.this);
            relativeLayout.addView(photoView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            final ProgressBar progressBar = new ProgressBar(PicUploadPreviewActivity.this);
            progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.brivarix_rotate_pull_to_refresh));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(progressBar, layoutParams);

            // The spinner is hidden only when a non-null bitmap arrives. A null result or a failed
            // load shows a toast and leaves the spinner running.
            ImageLoader.get().loadImage(mDatas.get(position).getUrl(), new ImageLoadCallback() {

                @Override
                public void onSuccess(Bitmap result) {
                    if (result == null) {
                        ToastUtils.showShort(getString(R.string.brivarix_loading_pic_error));
                        return;
                    }

                    photoView.setImageBitmap(result);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure() {
                    ToastUtils.showShort(getString(R.string.brivarix_loading_pic_error));
                }
            });

            container.addView(relativeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // 点击回退
            photoView.getAttacher().setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    finish();
                }
            });

            // Tags the page with its position and URL through the base adapter.
            setViewTag(relativeLayout, position, mDatas.get(position).getUrl());
            return relativeLayout;
        }

        @Override
        public String getItemData(int position) {
            return mDatas.get(position).getUrl();
        }
    }


}
