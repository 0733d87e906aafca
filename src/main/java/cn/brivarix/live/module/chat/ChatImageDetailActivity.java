/*
 * Shows chat images in the big-image viewer with the size display off and backShare false, started
 * with transition options built by the caller and not for a result.
 */
package cn.brivarix.live.module.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import cn.brivarix.live.module.album.bean.ShareImageBean;
import cn.brivarix.live.module.bigimg.BigImageActivity;

import java.util.ArrayList;

public class ChatImageDetailActivity extends BigImageActivity {

    /**
     * compat must not be null because its bundle is read. The index is stored through startIntent
     * and again under the "index" extra.
     */
    public static void startActivity(Activity ctx,ActivityOptionsCompat compat, ArrayList<ShareImageBean> list, int index) {
        Intent intent = BigImageActivity.startIntent(list, index);
        intent.setClass(ctx, ChatImageDetailActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("backShare",false);
        ContextCompat.startActivity(ctx, intent,compat.toBundle());
    }

    @Override
    protected boolean showSize() {
        return false;
    }

    @Override
    protected int[] getMoreList() {
        return new int[]{0};
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
