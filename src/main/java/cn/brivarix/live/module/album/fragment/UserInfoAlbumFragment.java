/*
 * Shows one user's album as a three-column grid. The adapter is built over the datas list, which
 * fetchData fills from NetWorkWarpper.getUserInfoPhoto. When the user is the local one, an ADD
 * placeholder sits first in the list. Tapping it opens the upload picker. Tapping a photo opens
 * the detail screen with a shared-element transition, passing the photos without the placeholder
 * and an index shifted to match. Activity results either trigger a refetch or copy like changes
 * back into datas. onReenter stores the returning extras so the exit callback can map the returned
 * index back to a grid cell.
 */
package cn.brivarix.live.module.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.album.upload.ChoosePicUploadActivity;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.album.activity.UserInfoAlbumDetailActivity;
import cn.brivarix.live.module.album.adapter.MyPhotoAdapter;
import cn.brivarix.live.module.album.bean.ShareImageBean;
import cn.brivarix.live.module.album.bean.UserInfoNewPhoto;
import cn.brivarix.live.module.album.bean.UserInfoPhotoResponse;
import cn.brivarix.live.ui.widget.divider.GridItemDecoration;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserInfoAlbumFragment extends Fragment {
    /**
     * Read from the EXTRA_UID argument in onCreate.
     */
    private long uid;
    private RecyclerView rv;
    private TextView mTvEmpty;
    /**
     * Built in onCreate and handed to MyPhotoAdapter. fetchData clears and refills this same list,
     * then calls notifyDataSetChanged.
     */
    private ArrayList<UserInfoNewPhoto> datas;
    private MyPhotoAdapter mAdapter;
    /**
     * Request code for the upload picker. REQUEST_DTAIL below is the request code for the detail
     * screen.
     */
    public static final int REQUEST_CODE=2;
    /**
     * Extras saved by onReenter. The exit shared-element callback reads them and sets this back to
     * null after a successful mapping.
     */
    private Bundle bundle;
    public static final int REQUEST_DTAIL=33;

    /**
     * onCreate reads the uid back with getArguments(), so the fragment needs these arguments set
     * before it is created.
     */
    public static UserInfoAlbumFragment create(long uid) {
        UserInfoAlbumFragment fragment = new UserInfoAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_UID", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both callbacks show the empty text. Only a successful response rebuilds the list.
     */
    private void fetchData() {
        NetWorkWarpper.getUserInfoPhoto(uid, new HttpHandler<UserInfoPhotoResponse>() {
            @Override
            public void onFailure(ServerTip serverTip) {
                super.onFailure(serverTip);
                mTvEmpty.setVisibility(View.VISIBLE);
                mTvEmpty.setText(LocalUser.isMySelf(uid) ? "上传靓照越多越有魅力哦！" : "TA还没有上传相册哦！");
            }

            @Override
            public void onSuccess(ServerTip serverTip, UserInfoPhotoResponse response) {
                // The empty state covers three cases: a null response, a null list, or an empty
                // list. The text shown depends on whether uid is the local user.
                if (response == null || response.list == null || response.list.isEmpty()) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mTvEmpty.setText(LocalUser.isMySelf(uid) ? "上传靓照越多越有魅力哦！" : "TA还没有上传相册哦！");
                } else {
                    mTvEmpty.setVisibility(View.GONE);
                }
                // The list is cleared before the placeholder is added again, so repeated fetches
                // never stack several ADD items. Any placeholder added in onCreate is dropped here
                // and re-added only when LocalUser.isMySelf(uid) holds.
                datas.clear();
                if(LocalUser.isMySelf(uid)){
                     UserInfoNewPhoto add=new UserInfoNewPhoto();
                      add.type=UserInfoNewPhoto.ADD;
                      datas.add(add);
                }

                // The null checks are needed again because the empty-state branch above does not
                // return.
                if (response != null && response.list != null) {
                    datas.addAll(response.list);
                }
                mAdapter.notifyDataSetChanged();
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An upload result refetches the list. From detail, RESULT_REFRESH refetches, and
        // RESULT_OK merges the like changes in place.
        if(requestCode== REQUEST_CODE){
            if(resultCode== ChoosePicUploadActivity.RESULT_CODE){
                fetchData();
            }
        }else if(requestCode== REQUEST_DTAIL){
            if(resultCode==  UserInfoAlbumDetailActivity.RESULT_REFRESH){
                fetchData();
            }else if(resultCode== Activity.RESULT_OK){
                // Expects a "bundle" extra holding a DATA_LIKE_LIST of UserInfoNewPhoto.
                Bundle values=data.getBundleExtra("bundle");
                if(values!=null){
                    ArrayList list=  values.getParcelableArrayList("DATA_LIKE_LIST");
                    if(list!=null){
                        // For each returned photo, the first entry with the same aid gets its like
                        // count and status. Returned photos with no matching aid are ignored.
                        for(Object bean  :list){
                            UserInfoNewPhoto viewData=(UserInfoNewPhoto) bean;
                            for(UserInfoNewPhoto info:datas){
                                if(viewData.aid==info.aid){
                                    info.setLikeCount(viewData.like);
                                    info.setStatus(viewData.status);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getArguments().getLong("EXTRA_UID");
        datas = new ArrayList<>();

        // The placeholder is added before the first response arrives, so the add tile can show
        // right away.
        if(User.isLocal(uid)){
            UserInfoNewPhoto add=new UserInfoNewPhoto();
            add.type=UserInfoNewPhoto.ADD;
            datas.add(add);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.brivarix_fragment_userinfo_album, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv = view.findViewById(R.id.rv);
        mTvEmpty = view.findViewById(R.id.tv_empty);
        GridLayoutManager lm = new GridLayoutManager(getContext(), 3);
        rv.setLayoutManager(lm);
        rv.addItemDecoration(new GridItemDecoration(getContext(), R.drawable.divider_grid_size6));
        mAdapter = new MyPhotoAdapter(this,datas);
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // ADD opens the picker, and IMG opens the detail screen. Any other view type does
                // nothing.
                int type = adapter.getItemViewType(position);
                switch (type) {
                    case UserInfoNewPhoto.ADD:
                        EventReport.onEvent(getContext(), "my_021");
                        Intent i = ChoosePicUploadActivity.getSrartActIntent(getActivity(), 9);
                        AppUtils.startActivityForResult(getActivity(),i,REQUEST_CODE);
                        break;
                    case UserInfoNewPhoto.IMG:
                        // The shared element is named by the picture URL. onMapSharedElements uses
                        // the same name when mapping back.
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                new Pair<View, String>(view, datas.get(position).picture));
                        Intent intent = new Intent(getActivity(), UserInfoAlbumDetailActivity.class);
                        intent.putExtra("EXTRA_UID", uid);
                        // Converts the grid position to an index in the placeholder-free list. For
                        // example, when the placeholder is present, tapping grid position 3 sends
                        // index 2.
                        intent.putExtra("index", getPosition(position));
                        intent.putParcelableArrayListExtra("datas", getDatas());
                        intent.putParcelableArrayListExtra("imageDatas", getImageDatas());
                        ActivityCompat.startActivityForResult(getActivity(), intent, REQUEST_DTAIL, options.toBundle());
                        break;
                }
            }
        });
        // Registered on the host activity. When returning from detail, it points the transition at
        // the grid cell of the photo the detail screen ended on.
        getActivity().setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (bundle == null) {
                    return;
                }
                // An index outside datas refetches the list and maps nothing. The check runs
                // before the placeholder shift below.
                int index = bundle.getInt("index", 0);
                if (index < 0 || index >= datas.size()) {
                    fetchData();
                    return;
                }
                // the detail list has no leading add item, so shift the index back into this list
                if (LocalUser.isMySelf(uid)) {
                    index++;
                }
                sharedElements.clear();
                names.clear();
                // When the target cell is off screen, the maps are left empty and no shared
                // element is animated.
                int firstItem = ((GridLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
                int lastItem = ((GridLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
                if (index < firstItem || index > lastItem) {
                    return;
                }
                RecyclerView.ViewHolder holder=rv.findViewHolderForAdapterPosition(index);
                View view=  holder.itemView.findViewById(R.id.iv);
                sharedElements.put(datas.get(index).picture, view);
                // Cleared so a later exit without a new onReenter does not reuse a stale index.
                bundle = null;
            }
        });
        fetchData();
    }

    public void onReenter(Intent data) {
        // Copies the returning Intent's extras, including "index", for the next
        // onMapSharedElements call.
        bundle = new Bundle(data.getExtras());
    }

    // photos without the leading add item
    private ArrayList<UserInfoNewPhoto> getDatas() {
        // With the placeholder present, the result is a new list from index 1 to the end.
        // Otherwise the method returns datas itself.
        if (datas.get(0).type == UserInfoNewPhoto.ADD) {
            return new ArrayList(datas.subList(1, datas.size()));
        }
        return datas;
    }

    private ArrayList<ShareImageBean> getImageDatas() {
        // The target width comes from a dimension resource. createWidth pairs it with a height of
        // 0 for each photo.
        int mWight=getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_250_w750);
        ArrayList<ShareImageBean> list = new ArrayList<>();
        ArrayList<UserInfoNewPhoto> lists= getDatas();
        for(UserInfoNewPhoto data:lists){
             ShareImageBean bean=ShareImageBean.createWidth(data.picture,mWight);
             list.add(bean);
        }
        return list;
    }

    private int getPosition(int position) {
        // Mirrors getDatas. With the placeholder first, grid position 1 maps to index 0.
        if (datas.get(0).type == UserInfoNewPhoto.ADD) {
            return position - 1;
        }
        return position;
    }


}
