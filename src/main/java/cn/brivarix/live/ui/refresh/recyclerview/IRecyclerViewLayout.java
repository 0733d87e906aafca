/*
 * Wraps an inflated RecyclerView layout in a pull-to-refresh container and decides when a pull
 * gesture may start. A scroll listener on the RecyclerView rewrites two flags: canRefresh becomes
 * true only when the first item is fully visible, and canLoadMore only when the adapter's last
 * item is fully visible. The isReadyFor overrides report those flags, and changeReadyForPullUp
 * clears the load-more flag until the next scroll sets it again.
 */
package cn.brivarix.live.ui.refresh.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.ui.refresh.PullToRefreshBase;

import lib.evvovo.common.R;

public class IRecyclerViewLayout extends PullToRefreshBase<FrameLayout> {

   public RecyclerView recyclerView;
   public ImageView emptyPic;
   private static final String TAG = "IRecyclerViewLayout";

   /**
    * Start values matter until the first scroll event: a pull down is allowed immediately and a
    * pull up is not.
    */
   private boolean canRefresh = true;
   private boolean canLoadMore = false;

   public IRecyclerViewLayout(Context context) {
      this(context, null);
   }

   public IRecyclerViewLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public IRecyclerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      initView();
   }

   private void initView() {
      // Both views come from the layout that createRefreshableView inflates; if the recycler id is
      // not found, recyclerView is null and the next line throws.
      recyclerView = findViewById(R.id.recyler_view);
      emptyPic = findViewById(R.id.empty_pic);
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only LinearLayoutManager and its subclasses update the flags; with any other manager
            // both flags keep whatever value they last had.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
               LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
               // This is NO_POSITION (-1) when no item is fully visible, which turns refreshing
               // off.
               int firstVisiablePosition = layoutManager.findFirstCompletelyVisibleItemPosition();

               setCanRefresh(IRecyclerViewLayout.this, firstVisiablePosition == 0);
               int lastVisiablePosition = layoutManager.findLastCompletelyVisibleItemPosition();
               RecyclerView.Adapter adapter = recyclerView.getAdapter();
               if (adapter != null) {
                  // For example, with 20 items and position 19 fully visible, 20 == 19 + 1 allows
                  // load-more. With an empty adapter, 0 == -1 + 1 also allows it.
                  setCanLoadMore(IRecyclerViewLayout.this, adapter.getItemCount() == (lastVisiablePosition + 1));
               }
            }
         }
      });
   }

   public void changeEmptyPicGravity(int gravity) {
      if (emptyPic == null) {
         return;
      }
      // The cast requires emptyPic to sit directly inside a FrameLayout; any other parent's params
      // throw ClassCastException.
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emptyPic.getLayoutParams();
      layoutParams.gravity = gravity;
      emptyPic.setLayoutParams(layoutParams);
   }

   @Override
   protected void changeReadyForPullUp() {
      super.changeReadyForPullUp();
      // Clearing the flag after the base handling blocks another pull up until a scroll again
      // reaches the last item.
      canLoadMore = false;
   }

   @Override
   protected FrameLayout createRefreshableView(Context context, AttributeSet attrs) {
      FrameLayout frameLayout = new FrameLayout(context);
      // With a null root the inflated view's own layout params are dropped, so addView gives it
      // the FrameLayout defaults.
      frameLayout.addView(LayoutInflater.from(context).inflate(R.layout.view_ibase_recycler_view, null));
      return frameLayout;
   }

   /**
    * 判断是否滑到顶部
    */
   @Override
   protected boolean isReadyForPullDown() {
      return canRefresh;
   }

   /**
    * 判断是否滑到底部
    */
   @Override
   protected boolean isReadyForPullUp() {
      return canLoadMore;
   }

   /**
    * Static so the anonymous scroll listener can write the private flags of the enclosing layout.
    */
   static void setCanLoadMore(IRecyclerViewLayout iRecyclerViewLayout, boolean canLoadMore) {
      iRecyclerViewLayout.canLoadMore = canLoadMore;
   }

   static void setCanRefresh(IRecyclerViewLayout iRecyclerViewLayout, boolean canRefresh) {
      iRecyclerViewLayout.canRefresh = canRefresh;
   }
}
