/*
 * Backs a GridView of image URLs in which every cell is a square of side w, except when the list
 * holds exactly one image. The constructor fixes w from the list size, and getView reuses cells
 * through ViewHolder, resets their scaling and loads each URL. For a single image it loads through
 * a Glide CustomTarget, resizes the cell from the image's proportions and remembers that size per
 * URL in whMap, so a later getView can apply it before the load finishes. Clicks on an image go,
 * with position and URL, to the listener set through setImageClickLisenter.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.util.DensityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * GridView动态完全显示图片
 */
public class DynamicImageShowInGridViewAdapter extends BaseAdapter{

    //图片资源的集合
    protected List<String> mDatas=new ArrayList<String>();
    //加载布局的
    protected LayoutInflater mLayoutInflater;
    //布局所需要的的
    protected Context mContext;
    //宽的像素
    private int w;

    /**
     * Dimension resource ids, not pixel sizes; the constructor turns one of them into w. towW and
     * threeW name the same resource, so a list of four and a list of any other size except one get
     * the same cell side.
     */
    public static   int towW=lib.evvovo.common.R.dimen.brivarix_px_229_w750;
    public static int oneW=lib.evvovo.common.R.dimen.brivarix_px_466_w750;
    public static int threeW=lib.evvovo.common.R.dimen.brivarix_px_229_w750;


    /**
     * Cell width and height in pixels, computed in the single-image case and keyed by URL so the
     * size outlives view recycling.
     */
    private HashMap<String,Integer[]> whMap=new HashMap<>();
    public DynamicImageShowInGridViewAdapter(Context context, List<String> mDatas) {
        mContext=context;
        this.mDatas = mDatas;
        mLayoutInflater=LayoutInflater.from(mContext);
        // The cell side depends only on the list size at construction: a one-item list uses oneW,
        // while 2, 3, 4 or 9 items all use the 229 resource. Later changes to the list do not
        // recompute w.
        if(this.mDatas.size()==1){
           w= DensityUtil.getSize(oneW);
        }else if(this.mDatas.size()==4){
            w=DensityUtil.getSize(towW);
        }else{
            w=DensityUtil.getSize(threeW);
        }

    }
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            holder=new ViewHolder();

            convertView=mLayoutInflater.inflate(R.layout.brivarix_item_show_dynamic_image,null,false);

            convertView.setLayoutParams(new AbsListView.LayoutParams(w,w));

            holder.show= (ImageView)convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        //重要的看下: 在做缓存view的时候要将view 已经下载的重新进行居中裁剪
        holder.show.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A recycled cell may still carry the MATRIX scale type and scale matrix from an earlier
        // single-image load; resetting them here keeps that scaling off the new image.
        holder.show.setImageMatrix(null);
        final ViewHolder finalViewHolder = holder;
        final View finalConvertView = convertView;
        final ViewGroup.LayoutParams oldLp = convertView.getLayoutParams();
        System.out.println("getView:"+mDatas.size()+"  "+position+"  "+mDatas.get(position));
        if(mDatas.size()==1){
            // A size already computed for this URL is applied before loading, so a rebound cell
            // takes its final size at once instead of first showing w by w; the height check skips
            // a needless layout change.
            Integer[] integers = whMap.get(mDatas.get(position));
            if(integers!=null&& oldLp.height!=integers[1]){
                oldLp.width=integers[0];
                oldLp.height=integers[1];
                convertView.setLayoutParams(oldLp);
            }
            // The target is not tied to the ImageView, so the drawable is set by hand in
            // onResourceReady after the cell has been resized.
            Glide.with(mContext)
                    .load(mDatas.get(position))
                    .placeholder(R.drawable.load_pic_no)
                    .error(R.drawable.load_pic_no)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            int minimumWidth = resource.getMinimumWidth();
                            int minimumHeight = resource.getMinimumHeight();
                            if(minimumWidth==minimumHeight){//正方形
                                //重新设定 长和宽
                                oldLp.width=w;
                                oldLp.height=w;
                                finalConvertView.setLayoutParams(oldLp);
                            }else if(minimumWidth>minimumHeight){//宽大于高  按宽 求得高度  如果得得的高度大于原高度  进行居中裁剪
                                //按16:9求得的高度
                                int maxH=minimumWidth/16*9;
                                // maxH is the height a 16:9 image of this width would have, with
                                // integer division before multiplying (width 100 gives 54). For
                                // 1600x600, maxH is 900 > 600, so the image is wider than 16:9:
                                // taking w as 466, the scale is 262.125/600, about 0.437, the cell
                                // becomes 466 by 261, and the scaled image, about 699 wide, is
                                // drawn from its left edge because the matrix has no translation.
                                if(maxH>minimumHeight){//说明原图比16:9更宽  按矩阵缩放裁剪
                                    //改大小  根据高
                                    finalViewHolder.show.setScaleType(ImageView.ScaleType.MATRIX);
                                    float scale= (( w*1f/16)*9f/minimumHeight);
                                    Matrix matrix=new Matrix();
                                    matrix.setScale(scale,scale);
                                    finalViewHolder.show.setImageMatrix(matrix);
                                    //改变布局参数 根据宽度 重新设置布局高
                                    oldLp.width=w;
                                    oldLp.height=w/16*9;
                                    finalConvertView.setLayoutParams(oldLp);
                                }else{
                                    //改变布局参数 为合适高大小
                                    oldLp.width=w;
                                    // An image no wider than 16:9 keeps its own ratio at width w;
                                    // e.g. 800x600 with w = 466 gives height (int)(466/1.333) =
                                    // 349.
                                    oldLp.height=(int)(w/((double)minimumWidth/minimumHeight));
                                    finalConvertView.setLayoutParams(oldLp);
                                }

                            }else{//高度大于宽：按照高度获取新的宽度 --如果得到的宽度大于原始的宽度  进行矩阵缩放，高=w
                                // Mirror of the wide case with a 9:16 limit: for 600x1600, newW =
                                // 900 > 600, so at w = 466 the cell is 261 by 466 and the image is
                                // scaled to width 262.125; for 600x800, newW = 450, so the cell is
                                // (int)(466/1.333) = 349 wide and 466 high.
                                int newW=minimumHeight/16*9;
                                if(newW>minimumWidth){
                                    finalViewHolder.show.setScaleType(ImageView.ScaleType.MATRIX);
                                    float scale=(( w*1f/16)*9f/(minimumWidth*1f));
                                    Matrix matrix=new Matrix();
                                    matrix.setScale(scale,scale);
                                    finalViewHolder.show.setImageMatrix(matrix);
                                    oldLp.width=w/16*9;
                                    oldLp.height=w;
                                    finalConvertView.setLayoutParams(oldLp);



                                }else{
                                    oldLp.width=(int)(w/((double)minimumHeight/minimumWidth));
                                    oldLp.height=w;
                                    finalConvertView.setLayoutParams(oldLp);
                                }
                            }

                            //将第一个暂时加入集合  当对应position再次出现时 进行动态设置布局
                            whMap.put(mDatas.get(position),new Integer[]{oldLp.width,oldLp.height});
                            //显示图片
                            finalViewHolder.show.setImageDrawable(resource);

                        }

                        // Both callbacks are empty, so the cell keeps whatever drawable it already
                        // holds when the load is cleared or fails.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {

                        }
                    });
        }else{
            // In the grid case each cell is set back to w by w, dropping any other size a recycled
            // cell kept.
            oldLp.height = w;
            oldLp.width = w;
            convertView.setLayoutParams(oldLp);
            //将高宽统一为w
            SupperImageLoader.with(mContext).imageView(holder.show)
                    .url(mDatas.get(position))
                    .widthPx(w)
                    .heightPx(w)
                    .placeholder(R.drawable.load_pic_no)
                    .load();
        }




        // The URL serves as the shared-element transition name, so another screen can match the
        // image by the same URL.
        ViewCompat.setTransitionName(holder.show, mDatas.get(position));
        holder.show.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the views are bound still
                // receives clicks.
                if (mImageClickLisenter != null) {
                    mImageClickLisenter.click(v,position,mDatas.get(position));
                }
            }
        });
        return convertView;
    }

    private ImageClickLisenter mImageClickLisenter;
    public void setImageClickLisenter(ImageClickLisenter imageClickLisenter) {
        this.mImageClickLisenter = imageClickLisenter;
    }

    public static interface ImageClickLisenter {
        void click(View itemView, int position, String url);
    }
    public class ViewHolder{

        ImageView show;

    }

    }
