/*
 * Shows face effect items in a RecyclerView with one highlighted item, and applies an effect
 * through the stream helper's FaceUnity filter when it is picked. Binding checks the local
 * database by checksum to decide whether an item still needs downloading, and the progress ring's
 * tag ties each ring to the item bound to its row. A click selects the item, then either applies
 * it at once or starts a download whose progress updates the ring and whose save callback applies
 * the effect if the item is still selected. selectPosition and currentSelectedIndicator keep the
 * highlight in step across clicks and rebinds.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.adapter.base.BaseViewHolder;
import cn.brivarix.live.bean.FaceUnityDataResp;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.database.FaceunityHelper;
import cn.brivarix.live.faceunity.DownloadProgressListener;
import cn.brivarix.live.faceunity.OnSaveSpeciaListener;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.widget.PercentageRing;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.video.stream.ZegoStreamHelper;

/**
 * 特效adapter
 */

public class FaceUnityAdapter extends BaseRecyclerAdapter<FaceUnityDataResp, FaceUnityAdapter.IndicatorHolder> {


    /**
     * ImageView of the row last shown as selected, kept so a click can clear its highlight without
     * a rebind.
     */
    private ImageView currentSelectedIndicator;
    /**
     * Starts at 0, so the first item is highlighted before any click.
     */
    private int selectPosition = 0;
    private FaceunityHelper faceunityHelper;


    public FaceUnityAdapter(Context context) {
        super(context);
        faceunityHelper = new FaceunityHelper();
    }

    /**
     * True only for a non-null checksum for which the helper finds a local record.
     */
    private boolean checkLocalDataExist(String md5) {
        if (null != md5 && null != faceunityHelper.queryFromMd5(md5)) {
            return true;
        } else {
            return false;
        }
    }

    private void reportFaceunity(FaceUnityDataResp data) {
        if (data != null && StringUtils.isNotEmpty(data.desc)) {
            EventReport.onEvent(mContext, "live_more_decoration", data.desc);
        }
    }


    @Override
    protected void bindItemData(final IndicatorHolder viewHolder, final FaceUnityDataResp data,
                                final int position) {
        viewHolder.ivDownload.setVisibility(View.VISIBLE);
        // The tag records which item the row's ring belongs to; when the row is rebound to another
        // item the ring is hidden and retagged, so progress callbacks for the earlier item, which
        // compare against this tag, stop touching the row.
        if (viewHolder.mPercentageRing.getTag() != data) {
            viewHolder.mPercentageRing.setVisibility(View.GONE);
            viewHolder.mPercentageRing.setTag(data);
        }
        // Position 0 never hides the download icon through the local check; any item without an
        // icon URL shows the placeholder icon and no download icon.
        if (!(position == 0) && checkLocalDataExist(data.checksum)) {
            viewHolder.ivDownload.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(data.icon_url)) {

            viewHolder.ivImgage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.brivarix_icon_zhubo_none));
            viewHolder.ivDownload.setVisibility(View.GONE);
        } else {
            ImageLoader.get().loadImage(viewHolder.ivImgage, data.icon_url);
        }

        if (selectPosition == position) {
            viewHolder.ivImgage.setSelected(true);
            currentSelectedIndicator = viewHolder.ivImgage;
        } else {
            viewHolder.ivImgage.setSelected(false);
        }
        viewHolder.ivImgage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the stored PK punish flag is set, choosing any effect is refused.
                if(SPConfigUtil.loadBoolean("SP_IS_PK_PUNISH")){
                    ToastUtils.showShort("正在pk 惩罚中，不可选择");
                    return;
                }
                // Rebinds the previously selected row; by the time it is rebound selectPosition
                // has moved on, so that row draws as unselected.
                notifyItemChanged(selectPosition);
                if (!viewHolder.ivImgage.isSelected()) {
                    viewHolder.ivImgage.setSelected(true);
                    if (currentSelectedIndicator != null) {
                        currentSelectedIndicator.setSelected(false);
                    }
                    currentSelectedIndicator = viewHolder.ivImgage;
                    selectPosition = position;
                    reportFaceunity(data);
                    // A visible download icon means no local copy, and a hidden ring means no
                    // download is running for this row, so a tap during a download starts nothing
                    // new.
                    if (viewHolder.ivDownload.getVisibility() == View.VISIBLE) {
                        if (viewHolder.mPercentageRing.getVisibility() == View.GONE) {
                            viewHolder.mPercentageRing.setVisibility(View.VISIBLE);
                            ZegoStreamHelper.getInstance().getImgFaceUnityFilter().getFaceUnity(data, new DownloadProgressListener() {
                                @Override
                                public void update(long bytesRead, float contentLength) {
                                    if (viewHolder != null && viewHolder.mPercentageRing.getTag() == data) {
                                        viewHolder.mPercentageRing.setVisibility(View.VISIBLE);
                                        // The percent is bytes read times 100 over the total, cast
                                        // to int; e.g. 512 of 2048 bytes gives 25, and equal
                                        // counts hide both ring and icon.
                                        viewHolder.mPercentageRing.setTargetPercent((int) (bytesRead * 100 / contentLength));
                                        if (bytesRead == contentLength) {
                                            viewHolder.ivDownload.setVisibility(View.GONE);
                                            viewHolder.mPercentageRing.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                @Override
                                public void fail(String msg) {
                                    ToastUtils.showShort(mContext, msg);
                                    // Only a row still bound to this item gets its download icon
                                    // back.
                                    if (viewHolder.mPercentageRing.getTag() == data) {
                                        viewHolder.mPercentageRing.setVisibility(View.GONE);
                                        viewHolder.ivDownload.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, new OnSaveSpeciaListener() {
                                @Override
                                public void onSuccess() {
                                    // After saving, the effect is applied only if no other item
                                    // has been chosen meanwhile.
                                    if (selectPosition == position) {
                                        ZegoStreamHelper.getInstance().getImgFaceUnityFilter().getFaceUnity(data, null);
                                    }
                                }
                            });
                        }
                    } else {
                        // The download icon is hidden, because of a local copy or a missing icon
                        // URL, so the effect is applied directly.
                        ZegoStreamHelper.getInstance().getImgFaceUnityFilter().getFaceUnity(data, null);
                    }
                }
            }
        });
    }

    @Override
    public IndicatorHolder onCreateContentViewHolder(ViewGroup parent, int i) {
        View itemView = mLayoutInflater.inflate(R.layout.brivarix_item_faceunity, null, false);
        return new IndicatorHolder(itemView);
    }

    class IndicatorHolder extends BaseViewHolder {

        ImageView ivImgage, ivDownload;
        PercentageRing mPercentageRing;


        private IndicatorHolder(View itemView) {
            super(itemView);
            ivImgage = (ImageView) findViewById(R.id.iv_item_faceunity_image);
            ivDownload = (ImageView) findViewById(R.id.iv_item_faceunity_download);
            mPercentageRing = (PercentageRing) findViewById(R.id.parcent_circle);

        }

    }


}
