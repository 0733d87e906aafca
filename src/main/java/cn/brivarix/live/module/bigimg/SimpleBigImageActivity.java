/*
 * Opens the big-image viewer for a list of image paths with a shared-element transition from the
 * tapped view or views. Each launcher wraps every path in a ShareImageBean with the same width and
 * height, builds the intent through BigImageActivity.startIntent, points it at this subclass and
 * starts it for result with request code 132.
 */
package cn.brivarix.live.module.bigimg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.ActivityCompat;

import cn.brivarix.live.module.album.bean.ShareImageBean;

import java.util.ArrayList;

import androidx.core.util.Pair;

public class SimpleBigImageActivity extends BigImageActivity {

    /**
     * Does nothing for a null or empty list. index must be a valid position in list, because the
     * path at that position becomes the transition name paired with imageView. The backShare flag
     * is passed on as an extra, which the other launcher does not set.
     */
    public static void startActivity(Activity ctx, View imageView, ArrayList<String> list,
                                     int width, int height,int index,boolean backShare) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ArrayList<ShareImageBean> shareList = new ArrayList<>();
        for (String item : list) {
            shareList.add(ShareImageBean.create(item, width, height));
        }
        Intent intent = BigImageActivity.startIntent(shareList, index);
        intent.setClass(ctx, SimpleBigImageActivity.class);
        intent.putExtra("backShare",backShare);
        ActivityCompat.startActivityForResult(ctx, intent,
                132,
                ActivityOptionsCompat
                        .makeSceneTransitionAnimation(
                                ctx, new Pair<View, String>(imageView, list.get(index)))
                        .toBundle());
    }



    @Override
    protected int[] getMoreList() {
        // Hands the base class a one-element array holding 0 from this hook.
        return new int[]{0};
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void startActivity(Activity ctx, ArrayList<View> sharedElements, ArrayList<String> list,
                                     int width, int height,int index) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ArrayList<ShareImageBean> shareList = new ArrayList<>();
        // Each shared view is paired with the path at the same position, so sharedElements must
        // not be longer than list; paths past the last view get no transition.
        Pair[] pairs=new Pair[sharedElements.size()];
        for(int i=0;i<sharedElements.size();i++){
            pairs[i]= Pair.create(sharedElements.get(i),list.get(i));
        }
        for (String item : list) {
            shareList.add(ShareImageBean.create(item, width, height));
        }
        Intent intent = BigImageActivity.startIntent(shareList, index);
        intent.setClass(ctx, SimpleBigImageActivity.class);
        ActivityCompat.startActivityForResult(ctx, intent,
                132,
                ActivityOptionsCompat
                        .makeSceneTransitionAnimation(
                                ctx, pairs)
                        .toBundle());
    }

}
