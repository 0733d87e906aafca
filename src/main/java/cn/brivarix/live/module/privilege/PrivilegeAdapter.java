/*
 * Binds privilege beans to two kinds of row. A bean with a non-empty key becomes a toggle row
 * whose check box writes straight into the bean. Any other bean becomes a navigation row that
 * opens the detail screen for that bean. Because toggles change the beans in place, getParams can
 * later walk the same item list and turn each keyed bean into key→1 or 0 for the activity to post.
 */
package cn.brivarix.live.module.privilege;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.module.privilege.bean.PrivilegeBean;
import cn.brivarix.live.util.ResUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.evvovo.core.adapter.BaseRecyclerAdapter;

public class PrivilegeAdapter extends BaseRecyclerAdapter<PrivilegeBean,RecyclerView.ViewHolder> {

    /**
     * View-type constants that getItemViewType returns and onCreateView branches on.
     */
    @Retention(RetentionPolicy.CLASS)
    private @interface BeanType{
        int SINGLE = 0;
        int MULTIPLE = 1;
    }

    public PrivilegeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        PrivilegeBean bean = getItem(position);
        // Only the key decides the row kind. A bean with key "a" is SINGLE, while a null or empty
        // key gives MULTIPLE, whatever the bean's other fields hold.
        if(!TextUtils.isEmpty(bean.key)){
            return BeanType.SINGLE;
        }
        return BeanType.MULTIPLE;
    }

    /**
     * Builds a fresh map on each call and skips beans without a key, so a list with no keyed beans
     * yields an empty map. When two beans share a key, the later one in list order wins. Example:
     * {key "a", on}, {key "b", off}, {no key} give {a=1, b=0}.
     */
    public Map<String,Integer> getParams(){
        Map<String,Integer> map = new HashMap<>();
        List<PrivilegeBean> list = getItems();
        for(PrivilegeBean bean:list){
            if(!TextUtils.isEmpty(bean.key)){
                String key = bean.key;
                Integer value = 0;
                if(bean.onStatus){
                    value = 1;
                }
                map.put(key,value);
            }
        }
        return map;
    }

    @Override
    protected void onBindView(RecyclerView.ViewHolder holder, int position) {
        // Picks the bind method from the holder's class, which matches what onCreateView built for
        // that view type.
        if(holder instanceof SingleHolder){
            ((SingleHolder) holder).bindPrivileges(getItem(position));
        }else if(holder instanceof MultipleHolder){
            ((MultipleHolder) holder).bindPrivileges(getItem(position));
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        if(viewType == BeanType.SINGLE) {
            View view = inflate(R.layout.privilege_detail_item_layout);
            // Width -1 is MATCH_PARENT. Height comes from the same dimension resource for both row
            // kinds, so every row has one fixed height.
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_120_w750)));
            return new SingleHolder(view);
        }
        View view = inflate(R.layout.privilege_item_layout);
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_120_w750)));
        return new MultipleHolder(view);
    }

    /**
     * SingleHolder 单个的内容
     */
    class SingleHolder extends RecyclerView.ViewHolder{

        private TextView mTvPrivilegeName;
        private TextView mTvPrivilegeContent;
        private CheckBox mTvPrivilegeBox;

        public SingleHolder(View itemView) {
            super(itemView);
            mTvPrivilegeName = itemView.findViewById(R.id.privilege_detail_tv_name);
            mTvPrivilegeContent = itemView.findViewById(R.id.privilege_detail_tv_content);
            mTvPrivilegeBox = itemView.findViewById(R.id.privilege_detail_cb_change);
        }

        public void bindPrivileges(final PrivilegeBean bean){
            mTvPrivilegeName.setText(bean.title);
            mTvPrivilegeContent.setText(bean.detail);
            // The old listener is removed before setChecked. Otherwise restoring the state of a
            // recycled row would fire the listener of the bean that row showed before and
            // overwrite that bean's onStatus.
            mTvPrivilegeBox.setOnCheckedChangeListener(null);
            mTvPrivilegeBox.setChecked(bean.onStatus);
            mTvPrivilegeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bean.onStatus = isChecked;
                }
            });
        }

    }


    class MultipleHolder extends RecyclerView.ViewHolder{

        private TextView mTvPrivilegeName;
        private TextView mTvPrivilegeNotify;
        private View mItemView;

        public MultipleHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mTvPrivilegeName = itemView.findViewById(R.id.privilege_tv_name);
            mTvPrivilegeNotify = itemView.findViewById(R.id.privilege_tv_auth);
        }

        public void bindPrivileges(final PrivilegeBean bean){
            mTvPrivilegeName.setText(bean.title);
            mTvPrivilegeNotify.setText(bean.levelDesc);
            // When auth is false the whole row view is disabled, and a disabled View does not
            // deliver clicks to its listener.
            mItemView.setEnabled(bean.auth);
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole bean travels as the intent extra; the detail screen reads it back
                    // with getParcelableExtra.
                    PrivilegeDetailActivity.intentStart(mContext,bean);
                }
            });
        }
    }


}
