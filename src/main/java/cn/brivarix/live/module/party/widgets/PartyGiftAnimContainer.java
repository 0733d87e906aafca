/*
 * Plays small-gift fly-in animations over a seat grid held in a child RecyclerView. After the
 * first layout, it records the center of each seat child once. playAnim maps the gift's receiver
 * IDs to seat indexes through the PartySeatAdapter data and starts one PartySmallGiftAnimView per
 * match. Each view is added to this container and runs a chain of scale, move and fade stages
 * driven by animator end callbacks and posted delays. The view is removed when the chain finishes,
 * or at once when no recorded center exists for its seat.
 */
package cn.brivarix.live.module.party.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.module.party.bean.ChatroomSeat;
import cn.brivarix.live.module.party.bean.PartySmallGift;
import cn.brivarix.live.module.party.fragment.adapter.PartySeatAdapter;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;

import com.zego.chatroom.entity.ZegoChatroomUser;

import java.util.ArrayList;
import java.util.List;

import cn.brivarix.live.util.LogUtils;

public class PartyGiftAnimContainer extends FrameLayout {

   private static final String TAG = PartyGiftAnimContainer.class.getSimpleName();

   /**
    * Seat indexes from the latest playAnim call, overwritten on each call.
    */
   private List<Integer> mReceiverSeatPositions;

   private RecyclerView mRvSeat;

   /**
    * Seat centers indexed by RecyclerView child order, in the RecyclerView's own coordinates. The
    * global layout listener fills this once, and it is never refreshed.
    */
   private List<int[]> mLocationList = new ArrayList<>();

   public PartyGiftAnimContainer(Context context) {
      super(context);
   }

   public PartyGiftAnimContainer(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public PartyGiftAnimContainer(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   /**
    * rv_seat must be among the inflated children, since initView looks it up here and dereferences
    * it.
    */
   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();

      initView();
   }

   private void initView() {
      mRvSeat = (RecyclerView) findViewById(R.id.rv_seat);
      // Runs on the first global layout only, because the listener removes itself after one pass.
      // Seats not yet laid out at that moment never get a recorded center, so their animations end
      // early in doAnim.
      mRvSeat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

         @Override
         public void onGlobalLayout() {
            int childCount = mRvSeat.getChildCount();

            LogUtils.e(TAG, "childCount: " + childCount);

            for (int i = 0; i < childCount; i++) {
               int[] locationXY = getViewCenterXY(mRvSeat.getChildAt(i));
               mLocationList.add(locationXY);
            }

            mRvSeat.getViewTreeObserver().removeOnGlobalLayoutListener(this);
         }
      });
   }

   /**
    * Exceptions thrown while mapping receivers or starting animations are caught and printed, not
    * passed to the caller.
    */
   public void playAnim(PartySmallGift msg) {
      try {
         mReceiverSeatPositions = getReceiverPositions(msg.uids);

         if (!ListUtils.isEmpty(mReceiverSeatPositions)) {
            for (int position : mReceiverSeatPositions) {
               LogUtils.e(TAG, "position: " + position);
               PartySmallGiftAnimView view = new PartySmallGiftAnimView(getContext());
               view.setData(msg.gift);
               doAnim(view, position);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * 获取接收者的座位位置
    */
   private List<Integer> getReceiverPositions(List<Long> receiverUids) {

      // Index i is the adapter list position. If a seat matches several receiver IDs, or an ID is
      // listed twice, i is added more than once and more than one animation plays there. Example:
      // uids [7, 9] with seat 2 held by user "9" yields [2].
      List<Integer> positions = new ArrayList<>();

      List<ChatroomSeat> adapterList = null;
      RecyclerView.Adapter adapter = mRvSeat.getAdapter();
      // Any other adapter type leaves the list null, which gives no positions and so no animation.
      if (adapter != null && adapter instanceof PartySeatAdapter) {
         adapterList = ((PartySeatAdapter) adapter).getData();
      }

      if (ListUtils.isNotEmpty(adapterList)) {
         for (int i = 0; i < adapterList.size(); i++) {
            ChatroomSeat seat = adapterList.get(i);
            for (Long receiver : receiverUids) {
               ZegoChatroomUser zegoChatroomUser = seat.zegoChatroomUser;
               if (zegoChatroomUser != null && zegoChatroomUser.userID.equals(String.valueOf(receiver))) {
                  positions.add(i);
               }
            }
         }
      }

      return positions;
   }

   /**
    * Uses layout bounds relative to the parent, so any translation is ignored. Example: left 100,
    * right 300, top 40, bottom 200 gives (200, 120).
    */
   private int[] getViewCenterXY(View view) {
      int[] locationXY = new int[2];

      int top = view.getTop();
      int left = view.getLeft();
      int right = view.getRight();
      int bottom = view.getBottom();
      int centerX = left + (right - left) / 2;
      int centerY = top + (bottom - top) / 2;

      LogUtils.e(TAG, "centerX: " + centerX);
      locationXY[0] = centerX;
      LogUtils.e(TAG, "centerY: " + centerY);
      locationXY[1] = centerY;

      return locationXY;
   }

   /**
    * Stages: grow from 0 to 1 in 500 ms, shrink to 0.375 in 200 ms, wait 200 ms, then move to the
    * seat while growing to 0.5 over 1000 ms. After a 330 ms wait, it shrinks to 0 and fades out in
    * 250 ms, about 2.5 s in all. Each stage starts from the previous stage's end callback, and the
    * view stays attached until the last one.
    */
   private void doAnim(final PartySmallGiftAnimView view, final int position) {
      // A position at or past the recorded list size takes this branch too.
      if (ListUtils.isEmpty(mLocationList) || position >= mLocationList.size() || mLocationList.get(position) == null) {
         LogUtils.e(TAG, "target location为null");
         // The view was never added on this path, so removeView has nothing to detach and the
         // animation is simply dropped.
         onPlayEnd(view);
         return;
      }

      LogUtils.e(TAG, "startAnim");

      onPlayStart(view);

      ObjectAnimator animScaleX = ObjectAnimator.ofFloat(view, "scaleX", 0F, 1F);
      ObjectAnimator animScaleY = ObjectAnimator.ofFloat(view, "scaleY", 0F, 1F);
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.setDuration(500L)
              .playTogether(animScaleX, animScaleY);
      animatorSet.start();

      animatorSet.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationStart(Animator animation) {

         }

         @Override
         public void onAnimationEnd(Animator animation) {

            ObjectAnimator animScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1F, 0.375F);
            ObjectAnimator animScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1F, 0.375F);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200L)
                    .playTogether(animScaleX, animScaleY);
            animatorSet.start();

            animatorSet.addListener(new AnimatorListenerAdapter() {
               @Override
               public void onAnimationEnd(Animator animation) {
                  postDelayed(new Runnable() {
                     @Override
                     public void run() {
                        // The from point is the view's layout center without translation, so the
                        // computed values are absolute offsets from where the view was placed.
                        // Example: view center (360, 200) and seat (90, 500) give translationX
                        // -270 and translationY 332.
                        int[] fromLocation = getViewCenterXY(view);
                        int[] targetLocation = mLocationList.get(position);

                        ObjectAnimator animTranslateX = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), targetLocation[0] - fromLocation[0]);

                        //纵向额外偏移32px
                        ObjectAnimator animTranslateY = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), targetLocation[1] - fromLocation[1] + 32);
                        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.375F, 0.5F);
                        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.375F, 0.5F);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(1000L)
                                .playTogether(animTranslateX, animTranslateY, animScaleX, animScaleY);
                        animatorSet.start();

                        animatorSet.addListener(new AnimatorListenerAdapter() {
                           @Override
                           public void onAnimationEnd(Animator animation) {
                              postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                    ObjectAnimator animScaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.5F, 0F);
                                    ObjectAnimator animScaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.5F, 0F);
                                    ObjectAnimator animAlpha = ObjectAnimator.ofFloat(view, "alpha", 1F, 0F);
                                    AnimatorSet animatorSet = new AnimatorSet();
                                    animatorSet.setDuration(250L)
                                            .playTogether(animScaleX, animScaleY, animAlpha);
                                    animatorSet.start();

                                    animatorSet.addListener(new AnimatorListenerAdapter() {
                                       @Override
                                       public void onAnimationEnd(Animator animation) {
                                          view.setVisibility(GONE);
                                          //end play
                                          onPlayEnd(view);
                                       }
                                    });
                                 }
                              }, 330L);
                           }
                        });
                     }
                  }, 200L);
               }
            });
         }
      });
   }

   /**
    * Adds the view with this FrameLayout's default layout params before the first animator starts.
    */
   private void onPlayStart(PartySmallGiftAnimView view) {
      addView(view);
   }

   private void onPlayEnd(PartySmallGiftAnimView view) {
      removeView(view);
   }
}
