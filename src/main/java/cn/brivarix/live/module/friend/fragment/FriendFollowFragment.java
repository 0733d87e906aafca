/*
 * Hosts three tabbed pages (friends, follows and fans) in a ViewPager driven by a RadioGroup,
 * opening on the page chosen by type. jumpType decides what tapping a user does: open a private
 * chat, post the user to the live room, or share extraData with them; for any other value the
 * child page opens the user's page. Sharing either pushes the share through the server or sends an
 * image, uploading a local file first. After a successful share inside FriendActivity the chat
 * opens, and the activity is finished when this fragment pauses.
 */
package cn.brivarix.live.module.friend.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.FriendResp;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.bean.resp.EazyUser;
import cn.brivarix.live.bean.resp.FollowFansMebResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.fragment.base.BasePullLazyFragment;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.UploadImageManager;
import cn.brivarix.live.module.friend.activity.FriendActivity;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.hwangjr.rxbus.RxBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendFollowFragment extends BaseLazyFragment {
    private List<Fragment> fragments;
    private ViewPager viewpager;
    private RadioGroup friendTabs;
    private ImageView tabBar;

    /**
     * Page to open on: 0 fans, 1 follows, any other value friends.
     */
    private int type = 2;
    private long uid = 0L;
    //1跳转私信，2直播间关注列表，3分享
    private int jumpType = 0;
    /**
     * Payload for jumpType 3; used only when it is a ShareInfo.
     */
    private Serializable extraData;
    /**
     * Set once a share succeeds; onPause reads it to close FriendActivity.
     */
    private boolean shareSuccess = false;

    /**
     * initExtras reads the arguments back under the same keys.
     */
    public static FriendFollowFragment create(int type, long uid, int jumpType, Serializable extraData) {
        FriendFollowFragment fragment = new FriendFollowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("uid", uid);
        bundle.putInt("jumpType", jumpType);
        bundle.putSerializable("extraData", extraData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initExtras(Bundle bundle) {
        super.initExtras(bundle);
        type = getArguments().getInt("type");
        uid = getArguments().getLong("uid");
        jumpType = getArguments().getInt("jumpType");
        extraData = getArguments().getSerializable("extraData");
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_friend_list;
    }

    @Override
    public void initView() {
        super.initView();
        // With jumpType 2, back posts an event to the host instead of finishing the activity.
        getMRootView().findViewById(R.id.iv_back).setOnClickListener(v -> {
            if (jumpType == 2) {
                RxBus.get().post("EVENT_HIDE_CONTACR_DIALOG", 0);
            } else {
                getActivity().finish();
            }
        });
        viewpager = getMRootView().findViewById(R.id.viewpager);
        friendTabs = getMRootView().findViewById(R.id.home_dynamic_tabs);
        // Maps the checked button to the page with the same child index. The current-item check
        // stops a loop with onPageSelected, which checks the button again.
        friendTabs.setOnCheckedChangeListener((group, checkedId) -> {
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (group.getChildAt(i).getId() == checkedId) {
                    if (i != viewpager.getCurrentItem()) {
                        viewpager.setCurrentItem(i);
                    }
                }
            }
        });
        tabBar = getMRootView().findViewById(R.id.iv_home_bar);
        // Pages are built only after viewpager, friendTabs and tabBar are found, because initData
        // uses them.
        initData();
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        // force is false only for the page that matches type, so only that page loads at once. For
        // example, type 1 gives friends true, follows false and fans true.
        BasePullLazyFragment friendFragment = FriendFragment.getStartActIntent(uid, type != 2, jumpType);
        BasePullLazyFragment followFragment = FollowFragment.getStartActIntent(1, uid, type != 1, jumpType);
        BasePullLazyFragment fansFragment = FollowFragment.getStartActIntent(0, uid, type != 0, jumpType);

        // Each page sends taps through itemClick with the row's uid, nickname, head and netid. A
        // false result lets the page open the user page instead.
        friendFragment.setItemClick((BasePullLazyFragment.ItemClick<FriendResp>) t -> {
            return itemClick(new EazyUser(t.uid, t.nickname, t.head, t.netid));
        });
        followFragment.setItemClick((BasePullLazyFragment.ItemClick<FollowFansMebResp>) t -> {
            return itemClick(new EazyUser(t.uid, t.nickname, t.head, t.netid));
        });
        fansFragment.setItemClick((BasePullLazyFragment.ItemClick<FollowFansMebResp>) t -> {
            return itemClick(new EazyUser(t.uid, t.nickname, t.head, t.netid));
        });
        fragments.add(friendFragment);
        fragments.add(followFragment);
        fragments.add(fansFragment);
        // Keeps all three pages alive while swiping between them.
        viewpager.setOffscreenPageLimit(fragments.size());
        viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        // Width of one tab in pixels; the indicator moves by this much per page.
        int offset = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_144_w750);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator's x follows the swipe. With an offset of 100 px, halfway from page
                // 1 to page 2 gives 100 × 1 + 100 × 0.5 = 150.
                tabBar.setX(offset * position + offset * positionOffset + 0.0f);
            }

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) friendTabs.getChildAt(position)).setChecked(true);
                LiveCore.isPlatform(4);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        switch (type) {
            case 0://粉丝
                viewpager.setCurrentItem(2);
                break;
            case 1://关注
                viewpager.setCurrentItem(1);
                break;
            default://好友
                viewpager.setCurrentItem(0);
                break;
        }
    }

    /**
     * Returns true when the tap is handled here. jumpType 1 opens the chat by netid, 2 posts the
     * user as a live-room event and 3 shares extraData; any other value returns false. Case 3
     * returns true in every branch, including when extraData is not a ShareInfo.
     */
    private boolean itemClick(EazyUser eazyUser) {
        switch (jumpType) {
            case 1://跳转私信
                JmpManager.gotoP2PMsgDetail(getContext(), eazyUser.netid, 0);
                return true;
            case 2://房间内，点击关注列表，发送消息
                RxBus.get().post("EVENT_ATTENTION_LIST_IN_LIVEROOM", eazyUser);
                return true;
            case 3://分享
                if (extraData != null && extraData instanceof ShareInfo) {
                    // The loading dialog opened here is hidden in the success and failure
                    // callbacks of whichever share path runs.
                    showLoadingDialog();
                    // imType 101 sends the cover as an image. Other types go through sharePush
                    // with imId and imUrl.
                    if (((ShareInfo) extraData).imType != 101) {
                        NetWorkWarpper.sharePush(eazyUser.uid, ((ShareInfo) extraData).imType, ((ShareInfo) extraData).imId, ((ShareInfo) extraData).imUrl, new HttpHandler() {
                            @Override
                            public void onFailure(ServerTip errorResp) {
                                super.onFailure(errorResp);
                                hideLoadingDialog();
                            }

                            @Override
                            public void onSuccess(ServerTip tip, Object o) {
                                hideLoadingDialog();
                                ToastUtils.showShort("分享成功");
                                shareSuccess = true;
                                // The chat opens only inside FriendActivity. That pauses this
                                // fragment, and onPause then finishes the activity.
                                if (getActivity() instanceof FriendActivity) {
                                    JmpManager.gotoP2PMsgDetail(getContext(), eazyUser.netid, 0);
                                }
                            }
                        });
                    } else {
                        sendImImage(((ShareInfo) extraData).cover, eazyUser.uid, eazyUser.netid);
                    }
                }
                return true;
        }


        return false;
    }

    /**
     * A url starting with "http" is taken as remote and goes straight to checkIllegalImg. Any
     * other url is taken as a local file: the server grants an upload slot, the file is put
     * through the OSS client, and then the uploaded url is checked. Each failure hides the dialog,
     * and the two upload failures also toast that the image could not be sent.
     */
    private void sendImImage(String url, long tUid, String netid) {
        if (url.startsWith("http")) {
            NetWorkWarpper.checkIllegalImg(url, User.getLocalUid(), tUid, new HttpHandler() {
                @Override
                public void onFailure(ServerTip errorResp) {
                    super.onFailure(errorResp);
                    hideLoadingDialog();
                }

                @Override
                public void onSuccess(ServerTip tip, Object o) {
                    hideLoadingDialog();
                    shareSuccess = true;
                    ToastUtils.showShort("分享成功");
                    if (getActivity() instanceof FriendActivity) {
                        JmpManager.gotoP2PMsgDetail(getContext(), netid, 0);
                    }
                }
            });
            // Remote images skip the upload steps.
            return;
        }
        NetWorkWarpper.applyImageUploadWith501Size(url, new HttpHandler<ApplyImageResp>() {
            @Override
            public void onFailure(ServerTip errorResp) {
                super.onFailure(errorResp);
                ToastUtils.showShort("图片发送失败");
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(ServerTip tip, ApplyImageResp applyImageResp) {
                UploadImageManager.uploadImage(applyImageResp.name, url, applyImageResp, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                        ToastUtils.showShort("图片发送失败");
                        hideLoadingDialog();
                    }

                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        // Checks the uploaded copy's url, not the local path.
                        NetWorkWarpper.checkIllegalImg(applyImageResp.getUrl(), User.getLocalUid(), tUid, new HttpHandler() {
                            @Override
                            public void onFailure(ServerTip errorResp) {
                                super.onFailure(errorResp);
                                hideLoadingDialog();
                            }

                            @Override
                            public void onSuccess(ServerTip tip, Object o) {
                                hideLoadingDialog();
                                shareSuccess = true;
                                ToastUtils.showShort("分享成功");
                                if (getActivity() instanceof FriendActivity) {
                                    JmpManager.gotoP2PMsgDetail(getContext(), netid, 0);
                                }
                            }
                        });

                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishes only after a successful share (jumpType 3) hosted by FriendActivity, such as
        // when the chat opened by a success callback covers it.
        if (shareSuccess && jumpType == 3 && getActivity() instanceof FriendActivity) {
            getActivity().finish();
        }
    }
}
