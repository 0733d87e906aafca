/*
 * Builds the small gift badge that PartyGiftAnimContainer animates. It inflates a layout holding
 * an image and two labels, and setData fills them from one gift message.
 */
package cn.brivarix.live.module.party.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.manager.ImageLoader;

public class PartySmallGiftAnimView extends FrameLayout {

   private ImageView mIvGift;
   private TextView mTvNum;
   private TextView mTvContent;

   public PartySmallGiftAnimView(Context context) {
      this(context, null);
   }

   public PartySmallGiftAnimView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public PartySmallGiftAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      initView();
   }

   private void initView() {
      View.inflate(getContext(), R.layout.view_party_small_gift_anim, this);

      mIvGift = findViewById(R.id.iv_gift);
      mTvNum = findViewById(R.id.tv_gift_num);
      mTvContent = findViewById(R.id.tv_content);

   }

   /**
    * msgGift must be non-null. The count shows as "x" followed by getRealNum, so 3 gives "x3". The
    * content is the sender's nickname followed by 送.
    */
   public void setData(NimMsgGift msgGift) {
      ImageLoader.get().loadImage(mIvGift, msgGift.img);
      mTvNum.setText("x" + msgGift.getRealNum());
      mTvContent.setText(msgGift.nickname + "送");
   }

}
