/*
 * Binds each OneByOneUpShowBean to a list row showing avatar, nickname, signature, sex icon, age,
 * and tags whose views hide when their text is empty. Taps on the row open the user's profile, on
 * the living badge join the user's room, and on the greeting button open a private message. Each
 * row also builds a nested horizontal adapter over the user's picture URLs, and tapping a picture
 * opens the Mojito image viewer at that position, with long-press passed to a
 * DynamicActivityCoverLoader.
 */
package cn.brivarix.live.module.onebyone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.bigimg.DynamicActivityCoverLoader;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.onebyone.bean.OneByOneUpShowBean;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.ui.widget.ShapeView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import net.mikaelzero.mojito.interfaces.OnMojitoListener;

import java.util.List;

import net.mikaelzero.mojito.MojitoView;

public class OneByOneListAdapter extends BaseQuickAdapter<OneByOneUpShowBean, BaseViewHolder> {
    /**
     * Used for image loading and navigation; the living-badge and picture-viewer clicks use the
     * base adapter's mContext instead.
     */
    private Context context;

    public OneByOneListAdapter(Context context, @Nullable List<OneByOneUpShowBean> data) {
        super(R.layout.brivarix_item_onebyone_up_show, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OneByOneUpShowBean item) {
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoAct.intentStart(context,item.uid);
            }
        });
        ImageView iv_head = helper.getView(R.id.iv_head);
        SupperImageLoader.with(context)
                .url(item.pic)
                .imageView(iv_head)
                .placeholder(lib.evvovo.common.R.drawable.brivarix_bg_default_avatar)
                .load();
        ((TextView)helper.getView(R.id.tv_nick)).setText(item.nick);
        final TextView tv_signature = helper.getView(R.id.tv_signature);
        tv_signature.setText(item.signature);
        // TextUtils.isEmpty treats null and "" alike, so a missing signature hides the view and
        // frees its space.
        tv_signature.setVisibility(TextUtils.isEmpty(item.signature) ? View.GONE : View.VISIBLE);
        ((ImageView)helper.getView(R.id.iv_sex)).setImageResource(item.sex==0?R.drawable.brivarix_onebyone_filter_girl:R.drawable.brivarix_onebyone_filter_boy);
        ((TextView)helper.getView(R.id.tv_age)).setText(""+item.age);
        // Only realAuth equal to 1 shows the auth badge; any other value hides it.
        helper.getView(R.id.spv_auth).setVisibility(item.realAuth==1?View.VISIBLE:View.GONE);
        // A positive rid shows the living badge and hides the online one, and a rid of 0 or below
        // does the reverse, so exactly one of the two is visible.
        helper.getView(R.id.spv_online).setVisibility(item.rid>0?View.GONE:View.VISIBLE);
        helper.getView(R.id.spv_living).setVisibility(item.rid>0?View.VISIBLE:View.GONE);
        helper.getView(R.id.spv_living).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // rid is checked again because this listener is set even when the badge is
                        // hidden.
                        if(item.rid>0) {
                            LivePlayExtras play = new LivePlayExtras(item.pic, item.rid);
                            play.nickname = item.nick;
                            LivePlayActivity.intentStart(mContext, play, 5);
                        }
                    }
                }
        );
        // The animated badge is loaded as WebP from a drawable resource rather than a URL.
        SimpleDraweeView bannerimg =  helper.getView(R.id.sdv_living);
        SupperImageLoader.with(context).imageView(bannerimg)
                .resoucesId(R.drawable.brivarix_icon_me_living_anim)
                .webp(true)
                .load();
        ShapeView spv_location = helper.getView(R.id.spv_location);
        spv_location.setText(item.location);
        // Location, constellation and room label each follow the same rule: hidden when empty or
        // null.
        spv_location.setVisibility(TextUtils.isEmpty(item.location) ? View.GONE : View.VISIBLE);
        ShapeView spv_constellation = helper.getView(R.id.spv_constellation);
        spv_constellation.setText(item.constellation);
        spv_constellation.setVisibility(TextUtils.isEmpty(item.constellation) ? View.GONE : View.VISIBLE);
        ShapeView spv_roomLabel = helper.getView(R.id.spv_roomLabel);
        spv_roomLabel.setText(item.roomLabel);
        spv_roomLabel.setVisibility(TextUtils.isEmpty(item.roomLabel) ? View.GONE : View.VISIBLE);

        helper.getView(R.id.iv_say_hi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the message detail screen keyed by the item's netid, not its uid.
                JmpManager.gotoP2PMsgDetail(context,item.netid,0);
            }
        });
        // A fresh layout manager and adapter are set on every bind, so a recycled row never keeps
        // another user's pictures.
        final RecyclerView rv = helper.getView(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        BaseQuickAdapter<String,BaseViewHolder> adapter =
                new BaseQuickAdapter<String,BaseViewHolder>(R.layout.brivarix_item_onebyone_up_show_picture) {
                    @Override
                    protected void convert(final BaseViewHolder helper, String url) {
                        ImageView iv_pic = helper.getView(R.id.iv_pic);
                        // Each thumbnail loads from its URL with the avatar placeholder shown
                        // meanwhile.
                        SupperImageLoader.with(OneByOneListAdapter.this.context)
                                .url(url)
                                .imageView(iv_pic)
                                .placeholder(lib.evvovo.common.R.drawable.brivarix_bg_default_avatar)
                                .load();
                        helper.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // getLayoutPosition is read at click time, so it reflects the
                                // picture's current place in the nested list.
                                final DynamicActivityCoverLoader loader = new DynamicActivityCoverLoader(item.uid, helper.getLayoutPosition(), item.pictureUrls);
                                net.mikaelzero.mojito.Mojito.Companion.start(mContext, builder -> {
                                        // Points the viewer at the iv_pic views inside this
                                        // RecyclerView and starts it at the tapped position over
                                        // item.pictureUrls.
                                        builder.views(rv, R.id.iv_pic).autoLoadTarget(true).position(helper.getLayoutPosition()).setActivityCoverLoader(loader).setOnMojitoListener(new OnMojitoListener() {
                                            @Override
                                            public void onStartAnim(int pos) {
                                            }

                                            @Override
                                            public void onDrag(@NonNull MojitoView view, float degrees, float moveX) {
                                            }

                                            @Override
                                            public void onShowFinish(@NonNull MojitoView view, boolean isShow) {
                                            }

                                            @Override
                                            public void onLongImageMove(float scale) {
                                            }

                                            @Override
                                            public void onViewPageSelected(int position) {
                                            }

                                            @Override
                                            public void onClick(@NonNull View view, float x, float y, int position) {
                                            }

                                            @Override
                                            public void onLongClick(@Nullable FragmentActivity context, @NonNull View v, float x, float y, int position) {
                                                // Long-press is the only callback with behavior: it
                                                // shows the loader's more dialog.
                                                loader.showMoreDialog(loader.getFragmentActivity());
                                            }

                                            @Override
                                            public void onMojitoViewFinish(int pos) {
                                            }
                                        }).urls(item.pictureUrls);
                                        // The builder lambda implements a Kotlin function
                                        // returning Unit, so the Java side returns null.
                                        return null;
                                });
                            }
                        });
                    }
                };
        rv.setAdapter(adapter);
        // pictureUrls has to be non-null here, since the isEmpty call below dereferences it.
        adapter.setNewData(item.pictureUrls);
        // Rows with no pictures hide the strip entirely.
        rv.setVisibility(item.pictureUrls.isEmpty()?View.GONE:View.VISIBLE);
    }
}
