/*
 * Shows the user's album as a three-column photo grid and lets them add more, up to
 * MAX_UPLOAD_PIC. Tapping a photo opens the preview-with-delete screen. Tapping the add cell or
 * the upload button opens the picker, limited to the slots still free. Picker results and the
 * "EVENT_UPLOAD_PIC_CHANGED" bus event both replace the local datas list and redraw the adapter.
 * Each change also sets a RESULT_OK result carrying EXTRA_REFRESH, so the caller knows to reload
 * when this screen closes.
 */
package cn.brivarix.live.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleOnClickActivity;
import cn.brivarix.live.album.upload.ChoosePicUploadActivity;
import cn.brivarix.live.album.upload.PicUploadPreviewActivity;
import cn.brivarix.live.module.album.adapter.MyPhotoAdapter;
import cn.brivarix.live.module.album.bean.UserInfoNewPhoto;
import cn.brivarix.live.module.user.UserInfoPhoto;
import cn.brivarix.live.ui.widget.divider.GridItemDecoration;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;

/***
 * 我的相册
 *
 */
public class UserInfoPhotoActivity extends BaseTitleOnClickActivity {
    private static final String TAG = "UserInfoPhotoActivity";
    // 请求ID
    public static final int REQUEST_CODE = 2;
    /**
     * Cap on album photos. The picker is always asked for MAX_UPLOAD_PIC minus the current photo
     * count, so 4 existing photos leave room for 2 more.
     */
    private final int MAX_UPLOAD_PIC = 6 ;


    private RecyclerView mRv;
    /**
     * Local photo list. initExtras fills it from the launch paths, and both the picker result and
     * the bus event clear and refill it before the adapter is notified.
     */
    private ArrayList<UserInfoPhoto> datas = new ArrayList<>();

    private static final String ADD_UPLOAD_DATAS = "add_upload_datas";
    private MyPhotoAdapter mAdapter;

    /**
     * Builds the launch intent. The paths travel under the "pics" key, which initExtras reads
     * back.
     */
    public static Intent getStartActIntent(Context context, ArrayList<String> paths) {
        Intent intent = new Intent(context, UserInfoPhotoActivity.class);
        intent.putStringArrayListExtra("pics", paths);
        return intent;
    }

    /**
     * Wraps each path from the "pics" extra in a UserInfoPhoto. With no extra, datas stays empty.
     */
    private void initExtras() {
        ArrayList<String> pics = getIntent().getStringArrayListExtra("pics");
        if (pics != null) {
            for (String s : pics) {
                datas.add(new UserInfoPhoto(s));
            }
        }
    }

    private void initView() {
        mRv = (RecyclerView) findViewById(R.id.my_photo_rv);
        mRv.setLayoutManager(new GridLayoutManager(this, 3));
        mRv.addItemDecoration(new GridItemDecoration(this, R.drawable.divider_grid_size8));
        // The adapter shows this empty-state layout, with mRv as its parent, whenever it holds no
        // items.
        mAdapter.setEmptyView(R.layout.brivarix_item_my_photo_empty, mRv);
        mRv.setAdapter(mAdapter);
    }

    private void initData() {
    }

    private List<UserInfoPhoto> getTestData() {
        List<UserInfoPhoto> tempDatas = new ArrayList<>();
        tempDatas.add(new UserInfoPhoto("http://hbimg.b0.upaiyun.com/6bf4063d967f7736a82081437d28e813108b44d577de1-yEbSsm_fw658"));
        tempDatas.add(new UserInfoPhoto("http://img5.duitang.com/uploads/item/201312/13/20131213184817_cLsJa.jpeg"));
        tempDatas.add(new UserInfoPhoto("http://img5.imgtn.bdimg.com/it/u=2405897077,4228414328&fm=26&gp=0.jpg"));
        tempDatas.add(new UserInfoPhoto("http://img3.imgtn.bdimg.com/it/u=1624305584,1607398825&fm=26&gp=0.jpg"));
        tempDatas.add(new UserInfoPhoto("http://img2.imgtn.bdimg.com/it/u=813844777,241348891&fm=26&gp=0.jpg"));
        return tempDatas;
    }

    private Intent resultIntent;

    /**
     * Marks that the album changed by setting EXTRA_REFRESH on one reused result Intent and
     * reporting RESULT_OK. Later calls just rewrite the same flag on the same Intent.
     */
    private void setResultRefresh() {
        if (resultIntent == null) {
            resultIntent = new Intent();
        }
        resultIntent.putExtra("EXTRA_REFRESH", true);
        setResult(RESULT_OK, resultIntent);
    }

    private void initListener() {
        setClickListener(R.id.my_photo_upload);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Branches on the adapter view type: type 1 is a photo and type 2 is the add-photo
                // cell. Any other type is ignored.
                int itemViewType = adapter.getItemViewType(position);
                switch (itemViewType) {
                    case 1: {
                        // 网络图片
                        // 显示大图
                        List<UserInfoNewPhoto> data = mAdapter.getData().subList(0, mAdapter.getSizeFromTypeIMG());
                        ArrayList<UserInfoPhoto> imgList = new ArrayList<>();
                        for (UserInfoNewPhoto photo : data) imgList.add(new UserInfoPhoto(photo.picture));
                        PicUploadPreviewActivity.intentStartWithDelete(UserInfoPhotoActivity.this, imgList, position);
                        break;
                    }
                    // Opens the picker for only the free slots, using the same count as the upload
                    // button in onClick.
                    case 2:
                        // 选择相册
                        AppUtils.startActivityForResult(UserInfoPhotoActivity.this,
                                ChoosePicUploadActivity.getSrartActIntent(mContext, MAX_UPLOAD_PIC - mAdapter.getSizeFromTypeIMG()), REQUEST_CODE);
                        break;
                }
            }
        });
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_photo);
        setMainTitle(ResUtils.getStringRes(R.string.brivaRix_act_userinfo_my_photo));
        initExtras();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_photo_upload) {// 上传
            int curSize = mAdapter.getSizeFromTypeIMG();
            // With 6 photos, curSize equals MAX_UPLOAD_PIC, so the limit toast shows instead of
            // the picker. With 3 photos, the picker opens for 3 more.
            if (curSize >= 0 && curSize < MAX_UPLOAD_PIC) {
                AppUtils.startActivityForResult(this,
                        ChoosePicUploadActivity.getSrartActIntent(mContext, MAX_UPLOAD_PIC - curSize), REQUEST_CODE);
            } else {
                ToastUtils.showShort("最多只能上传6张照片哦~");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results returned with ChoosePicUploadActivity's own RESULT_CODE are handled.
        // A cancel or any other code leaves the list as it was.
        if (requestCode == REQUEST_CODE && resultCode == ChoosePicUploadActivity.RESULT_CODE) {
            // 选择上传的图片列表
            List<String> list = data.getStringArrayListExtra("SELECT");
            // A missing or empty selection keeps the current list and does not set the refresh
            // result.
            if (list != null && list.size() > 0) {
                setResultRefresh();
                //返回图片列表
                datas.clear();
                for (String s : list) {
                    datas.add(new UserInfoPhoto(s));
                }
                mAdapter.notifyDataSetChanged();

            }
        }

    }

    /**
     * Bus handler delivered on the main thread, so it can change datas and notify the adapter
     * directly.
     */
    @Subscribe(
            tags = {
                    @Tag("EVENT_UPLOAD_PIC_CHANGED")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onPicChanged(ArrayList<UserInfoPhoto> list) {
        LogUtils.e(TAG, "收到图片列表变化回调");
        // A null or empty list still clears datas, which leaves the album empty, and still sets
        // the refresh result.
        datas.clear();
        if (!ListUtils.isEmpty(list)) {
            datas.addAll(list);
        }
        setResultRefresh();
        mAdapter.notifyDataSetChanged();
    }


}
