/*
 * Shows a privilege's func beans as toggle rows, plus a description row for any bean whose last
 * flag is set. A toggle writes into its bean, then rebuilds the key→0/1 map from every item
 * through getParams and passes it to the registered listener. The listener therefore always
 * receives the state of the whole list rather than a single change.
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
import cn.brivarix.live.module.privilege.bean.FuncBean;
import cn.brivarix.live.util.ResUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.evvovo.core.adapter.BaseRecyclerAdapter;

public class PrivilegeDetailAdapter extends BaseRecyclerAdapter<FuncBean,RecyclerView.ViewHolder> {

    /**
     * View-type constants that getItemViewType returns and onCreateView branches on.
     */
    @Retention(RetentionPolicy.CLASS)
    private @interface BeanType{
        int COMMON = 0;
        int LAST = 1;
    }

    private OnItemChangeListener mOnItemChangeListener;

    public PrivilegeDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        FuncBean bean = getItem(position);
        // Only the last flag decides the kind, so any bean with last set renders as a description
        // row, wherever it sits in the list.
        if(bean.last){
            return BeanType.LAST;
        }
        return BeanType.COMMON;
    }

    /**
     * Builds a new map on each call and skips any item with an empty key. Example: {key "a", on},
     * {key "b", off}, a description item without key give {a=1, b=0}. On a duplicate key, the
     * later item wins.
     */
    public Map<String,Integer> getParams(){
        Map<String,Integer> map = new HashMap<>();
        List<FuncBean> list = getItems();
        for(FuncBean bean:list){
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
        if(holder instanceof CommonHolder){
            ((CommonHolder) holder).bindPrivileges(getItem(position));
        }else if(holder instanceof DescriptionHolder) {
            ((DescriptionHolder) holder).bindDescription(getItem(position));
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        if(viewType == BeanType.LAST) {
            // Description rows keep the layout's own parameters; only toggle rows are given the
            // fixed full-width height.
            View view = inflate(R.layout.privilege_detail_desc_layout);
            return new DescriptionHolder(view);
        }
        View view = inflate(R.layout.privilege_detail_item_layout);
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_120_w750)));
        return new CommonHolder(view);
    }

    /**
     * CommonHolder 单个的内容
     */
    class CommonHolder extends RecyclerView.ViewHolder{

        private TextView mTvPrivilegeName;
        private TextView mTvPrivilegeContent;
        private CheckBox mTvPrivilegeBox;

        public CommonHolder(View itemView) {
            super(itemView);
            mTvPrivilegeName = itemView.findViewById(R.id.privilege_detail_tv_name);
            mTvPrivilegeContent = itemView.findViewById(R.id.privilege_detail_tv_content);
            mTvPrivilegeBox = itemView.findViewById(R.id.privilege_detail_cb_change);
        }

        public void bindPrivileges(final FuncBean bean){
            mTvPrivilegeName.setText(bean.subtitle);
            mTvPrivilegeContent.setText(bean.subtitleDesc);
            // The listener is removed before setChecked so that binding a recycled row does not
            // fire the previous bean's listener. Here that listener would also push a commit to
            // the server.
            mTvPrivilegeBox.setOnCheckedChangeListener(null);
            mTvPrivilegeBox.setChecked(bean.onStatus);
            mTvPrivilegeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bean.onStatus = isChecked;
                    if(mOnItemChangeListener!=null){
                        // With no listener registered, a change only updates the bean.
                        mOnItemChangeListener.onItemChange(getParams());
                    }
                }
            });
        }
    }

    class DescriptionHolder extends RecyclerView.ViewHolder{

        private TextView mTvDescription;

        public DescriptionHolder(View itemView) {
            super(itemView);
            // The cast needs the root view of the description layout to be a TextView.
            mTvDescription = (TextView) itemView;
        }

        public void bindDescription(final FuncBean bean){
            // A null or empty description is set as "" so that a recycled row does not keep text
            // from an earlier bean.
            if(!TextUtils.isEmpty(bean.description)){
                mTvDescription.setText(bean.description);
            }else {
                mTvDescription.setText("");
            }
        }
    }

    public interface OnItemChangeListener{
        void onItemChange(Map<String,Integer> params);
    }

    /**
     * Holds a single listener: a new call replaces the previous one, and null stops reporting.
     */
    public void setOnItemChangeListener(OnItemChangeListener listener) {
        mOnItemChangeListener = listener;
    }
}
