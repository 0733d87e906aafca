/*
 * Shows a dropdown of preset text phrases in a RecyclerView, and reports the chosen item and its
 * position. The constructor sets the layout and stores the list. initView then sizes the window to
 * the widest phrase, and initSetUp attaches the adapter and click routing. updateData swaps the
 * list in both the popup and the adapter, so click positions keep indexing the right list.
 */
package cn.brivarix.live.ui.popwinow;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.LiveroomQuickInputAdapter;
import cn.brivarix.live.bean.resp.FixedContentResp;
import cn.brivarix.live.ui.popwinow.base.BasePopupWindow;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;

import java.util.List;

/*
 * 快速输入
 */
public class QuickInputMsgPopWindow extends BasePopupWindow {

    private RecyclerView mRecyclerView;
    private List<FixedContentResp> mTextDatas;
    private LiveroomQuickInputAdapter mAdapter;
    private OnItemClickListener onItemClickListener;
    public QuickInputMsgPopWindow(Context context, List<FixedContentResp> textDatas) {
        super(context);
        setContentView(R.layout.brivarix_liveroom_qucik_input_popwindow_layout);
        mTextDatas = textDatas;
        setOutSideDismiss();
        initView();
        initSetUp();
    }

    private void initSetUp() {
        mRecyclerView.setLayoutManager(new NpaLinearLayoutManager(mContext));
        mAdapter = new LiveroomQuickInputAdapter(mContext);
        mAdapter.setDataList(mTextDatas);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item is read from mTextDatas, the same list handed to the adapter, so the
                // position maps to the tapped phrase.
                if (onItemClickListener != null&&mTextDatas!=null) {
                    onItemClickListener.onItemClick(mTextDatas.get(position),position);
                }
            }
        });
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_options);
        // The Paint uses the 30 px-dimension text size to estimate how wide each phrase will be
        // drawn.
        Paint paint = new Paint();
        paint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.brivarix_px_30_w750));
        float maxStringWidth = 0;
        // The recycler view is assigned before this return, so initSetUp still works for a null or
        // empty list. The window width is then left as the base class set it.
        if(mTextDatas == null || mTextDatas.size() <= 0){
            return;
        }
        for(int i = 0;i<mTextDatas.size();i++){
            if(paint.measureText(mTextDatas.get(i).content) > maxStringWidth){
                maxStringWidth = paint.measureText(mTextDatas.get(i).content);
            }
        }
        // The widest width stays 0 only if every phrase measures empty, and then a fixed 200
        // px-dimension width is used. Otherwise padding is added to the widest text. For example,
        // 180 px of text plus padding of 20 px gives 200 px, with any fraction truncated by the
        // int cast.
        if(maxStringWidth == 0){
            setWidth((int) mContext.getResources().getDimension(R.dimen.brivarix_px_200_w750));
        }else {
            setWidth((int) (maxStringWidth+ mContext.getResources().getDimensionPixelSize(R.dimen.brivarix_px_40_w750)));
        }
    }

    public interface OnItemClickListener{
        void onItemClick(FixedContentResp item, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The window width is not recalculated here, so longer new phrases keep the width measured at
     * construction.
     */
    public void updateData(List<FixedContentResp> textDatas) {
        this.mTextDatas = textDatas;
        if(mAdapter!=null){
            mAdapter.setDataList(textDatas);
            mAdapter.notifyDataSetChanged();
        }

    }
}
