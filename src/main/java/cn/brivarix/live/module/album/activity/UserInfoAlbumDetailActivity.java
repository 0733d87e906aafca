/*
 * Full-screen photo pager for a user's album, built on BigImageActivity, that adds a bottom bar
 * with a like icon and like count for the photo at the inherited index. Photos arrive as the
 * "datas" extra set by startIntent, next to the share beans that the base pager shows. Tapping the
 * icon on another user's photo calls setUserInfoPhotoLike. On success the photo's status and count
 * are taken from the response and the photo is recorded in likeList, which finishBundle hands back
 * as DATA_LIKE_LIST. Deleting removes a photo from datas and likeList before the base pager drops
 * it.
 */
package cn.brivarix.live.module.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.album.bean.ShareImageBean;
import cn.brivarix.live.module.album.bean.UserInfoNewPhoto;
import cn.brivarix.live.module.album.bean.UserInfoPhotoLikeResponse;
import cn.brivarix.live.module.bigimg.BigImageActivity;
import cn.brivarix.live.module.onebyone.manager.OneByOneGiftAnimManager;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 相册详情
 */
public class UserInfoAlbumDetailActivity extends BigImageActivity {
    /**
     * Bundle key under which finishBundle returns the photos whose like state changed.
     */
    public static final String DATA_LIKE_LIST = "DATA_LIKE_LIST";
    public static final int RESULT_REFRESH = 123;
    /**
     * Owner of the album, compared with the local user to block liking one's own photos and to
     * pick the menu entries.
     */
    private long uid;
    private ArrayList<UserInfoNewPhoto> datas;
    private TextView tvLike;
    private View bottomView;
    private OneByOneGiftAnimManager mOneByOneGiftAnimManager;
    private ImageView mLottieAnimationView;
    /**
     * Photos that got a successful like response. It is a set, so toggling the same photo object
     * several times adds it once.
     */
    private HashSet<UserInfoNewPhoto > likeList;

    /**
     * Shows the unliked icon at once, then sends the same setUserInfoPhotoLike request as like(),
     * and the server's status and likeCnt decide the final state. On failure updateLike redraws
     * from the unchanged photo, which undoes the early icon change.
     */
    private void dislike() {
        final UserInfoNewPhoto data = datas.get(index);
        mLottieAnimationView.setImageResource(R.drawable.brivarix_userinfo_photo_normal);
        NetWorkWarpper.setUserInfoPhotoLike(data.aid, data.uid, new HttpHandler<UserInfoPhotoLikeResponse>() {
            @Override
            public void onFailure(ServerTip err) {
                super.onFailure(err);
                updateLike();
            }

            @Override
            public void onSuccess(ServerTip serverTip, UserInfoPhotoLikeResponse userInfoPhotoLikeResponse) {
                data.status = userInfoPhotoLikeResponse.status;
                data.like = userInfoPhotoLikeResponse.likeCnt;
                likeList.add(data);
                updateLike();
            }
        });
    }

    /**
     * Same as dislike, except that the liked icon is shown before the response.
     */
    private void like() {
        final UserInfoNewPhoto data = datas.get(index);
        mLottieAnimationView.setImageResource(R.drawable.brivarix_userinfo_photo_like);
        NetWorkWarpper.setUserInfoPhotoLike(data.aid, data.uid, new HttpHandler<UserInfoPhotoLikeResponse>() {
            @Override
            public void onFailure(ServerTip err) {
                super.onFailure(err);
                updateLike();
            }

            @Override
            public void onSuccess(ServerTip serverTip, UserInfoPhotoLikeResponse userInfoPhotoLikeResponse) {
                data.status = userInfoPhotoLikeResponse.status;
                data.like = userInfoPhotoLikeResponse.likeCnt;
                likeList.add(data);
                updateLike();
            }
        });
    }

    /**
     * Adds the album owner and photo list to the base pager intent. datas and shareImageBeans
     * should line up by position, because both are read with the same index.
     */
    public static Intent startIntent(Activity context, long uid, ArrayList<UserInfoNewPhoto> datas, ArrayList<ShareImageBean> shareImageBeans, int position) {
        final Intent intent = BigImageActivity.startIntent(shareImageBeans, position);
        intent.putExtra("EXTRA_UID", uid);
        intent.putParcelableArrayListExtra("datas", datas);
        intent.setClass(context, UserInfoAlbumDetailActivity.class);
        return intent;
    }

    private void updateLike() {
        // Guards against an index past the end, for example after delete has shortened datas.
        if (index >= datas.size()) {
            return;
        }
        UserInfoNewPhoto data = datas.get(index);
        if (data == null) {
            return;
        }
        tvLike.setText(String.valueOf(data.like));
        if (data.isLike()) {
            mLottieAnimationView.setImageResource(R.drawable.brivarix_userinfo_photo_like);
        } else {
            mLottieAnimationView.setImageResource(R.drawable.brivarix_userinfo_photo_normal);
        }
    }


    @Override
    protected View bottomView() {
        // Built once and cached, so later calls return the same view and the click listener is
        // attached only once.
        if (bottomView != null) {
            return bottomView;
        }
        bottomView = View.inflate(this, R.layout.brivarix_view_userinfo_album_detail_bottom, null);
        mLottieAnimationView = bottomView.findViewById(R.id.lottie_like);
        tvLike = bottomView.findViewById(R.id.tv_like);
        mLottieAnimationView.setOnClickListener(v -> {

            // Taps are ignored on the user's own album, so own photos cannot be liked.
            if (!LocalUser.isMySelf(uid)) {
                final UserInfoNewPhoto data = datas.get(index);
                if (data != null) {
                    if (data.isLike()) {
                        dislike();
                    } else {
                        like();
                    }
                    // The request is asynchronous, so this shows the count from before the
                    // response; updateLike replaces it on success or failure.
                    tvLike.setText(String.valueOf(data.like));
                }
            }
        });
        return bottomView;
    }

    @Override
    public void delete(int index) {
        // Only onSuccess is overridden here, so the photo is removed locally only after the server
        // confirms the delete.
        NetWorkWarpper.deleteUserInfoPhoto(datas.get(index).aid, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip suc, Object o) {
                final UserInfoNewPhoto remove = UserInfoAlbumDetailActivity.this.datas.remove(index);
                // Also dropped from likeList, so a deleted photo is not reported back through
                // finishBundle.
                UserInfoAlbumDetailActivity.this.likeList.remove(remove);
                deleteData(index);

            }
        });
    }

    @Override
    protected boolean filterTouchView(float x, float y) {
        // Reports whether the touch point lies inside the like icon, so the base class can treat
        // that touch separately.
        return ViewUtils.touchEventInView(mLottieAnimationView, x, y);
    }

    @Override
    protected Bundle finishBundle() {
        final Bundle bundle = new Bundle();
        // The set is copied into an ArrayList because Bundle stores parcelable lists, not sets.
        bundle.putParcelableArrayList(DATA_LIKE_LIST, new ArrayList<>(likeList));
        return bundle;
    }

    @Override
    protected int[] getMoreList() {
        // The user's own album and other users' albums get different option lists, and both start
        // with 0.
        if (LocalUser.isMySelf(uid)) {
            return new int[]{0, 2};
        }
        return new int[]{0, 1};
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so any hook that the base class runs from
        // there already sees uid and datas.
        uid = getIntent().getLongExtra("EXTRA_UID", 0);
        datas = getIntent().getParcelableArrayListExtra("datas");
        super.onCreate(savedInstanceState);

        // finish() only schedules closing, so the code below still runs.
        if (uid == 0) {
            finish();
        }
        if (datas == null || datas.size() == 0) {
            return;
        }
        mOneByOneGiftAnimManager = new OneByOneGiftAnimManager(this, (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content), getLifecycle());
        likeList=new HashSet<>();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }

    @Override
    public void updateUi() {
        super.updateUi();
        if (datas == null || index >= datas.size() || index < 0) {
            return;
        }
        UserInfoNewPhoto data = datas.get(index);
        if (data != null) {
            tvLike.setText(String.valueOf(data.like));
            if (data.isLike()) {
                mLottieAnimationView.setImageResource(R.drawable.brivarix_userinfo_photo_like);
            } else {
                mLottieAnimationView.setImageResource(R.drawable.brivarix_userinfo_photo_normal);
            }
        }
    }
}
