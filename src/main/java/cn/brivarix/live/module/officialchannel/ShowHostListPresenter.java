/*
 * Loads the host list for a uid over the network and hands it to the dialog as display-ready rows.
 * A flag keeps one request in flight at a time, and the view is touched only while isActive()
 * holds. On success, any on-channel host is moved to the top and title rows are inserted as
 * section headers.
 */
package cn.brivarix.live.module.officialchannel;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class ShowHostListPresenter extends AbsBasePresenter<ShowHostListContract.IView> implements ShowHostListContract.IPresenter {

    /**
     * Set from request start until either callback; while set, fetchData returns at once without
     * showing loading.
     */
    private boolean mIsFetchingData = false;

    @Override
    public void fetchData(long uid) {
        if (mIsFetchingData) {
            return;
        }
        if (isActive()) {
            getTargetView().showLoading();
        }
        mIsFetchingData = true;
        NetWorkWarpper.presideProgramList(uid, new HttpHandler<PresideProgramListData>() {
            @Override
            public void onFailure(ServerTip tip) {
                // The flag is cleared before the isActive check, so a later fetch can run even if
                // the view has gone.
                mIsFetchingData = false;
                if (isActive()) {
                    getTargetView().hideLoading();
                    // The error text joins the two fields with a dash, for example errno 5 and
                    // desc "x" give "5-x".
                    getTargetView().showError(tip.errno() + "-" + tip.desc());
                }
            }

            @Override
            public void onSuccess(ServerTip tip, PresideProgramListData data) {
                mIsFetchingData = false;
                if (isActive()) {
                    getTargetView().hideLoading();
                    List<Channel> list = data.list;
                    if (list == null || list.isEmpty()) {
                        getTargetView().showList(null);
                    } else {
                        // Example: [A living, B in channel, C living] becomes [B, A, C], then
                        // [title, B, A, C], then a second title at index 2 giving [title, B, title
                        // "(2)", A, C].
                        List<HostListBase> resultist = new ArrayList<>();
                        int count = list.size();
                        int onChannelCount = 0;
                        for (int index = 0; index < count; index++) {
                            Channel channel = list.get(index);
                            if (channel.getLiving() == Channel.LiveStatus.LIVE_IN_CHANNEL) {
                                resultist.add(0, channel);
                                // Records only whether any host was on channel, not how many.
                                onChannelCount = 1;
                            } else {
                                resultist.add(channel);
                            }
                        }

                        if (onChannelCount != 0) {
                            TitleBean positionItem = new TitleBean();
                            positionItem.title = "正在连麦";
                            resultist.add(0, positionItem);
                            positionItem = new TitleBean();
                            // count - 1 treats exactly one entry as on channel when sizing the
                            // second header.
                            positionItem.title = "准备主播 (" + (count - 1) + ")";
                            resultist.add(2, positionItem);
                        } else {
                            TitleBean positionItem = new TitleBean();
                            positionItem.title = "准备主播 (" + count + ")";
                            resultist.add(0, positionItem);
                        }
                        getTargetView().showList(resultist);
                    }
                }
            }
        });
    }

    /**
     * Has no behaviour; nothing is done here.
     */
    @Override
    public void operate() {

    }
}
