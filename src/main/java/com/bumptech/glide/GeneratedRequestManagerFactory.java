/*
 * Glide's RequestManagerRetriever calls build whenever it needs a new request manager, and this
 * factory answers with a GlideRequests built from the same arguments.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.brivarix.live.manager.GlideRequests;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Makes Glide's request managers GlideRequests (the app's generated API), as
 * GeneratedAppGlideModuleImpl hands it to Glide.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    /**
     * Keeps no state of its own, so each call returns a new GlideRequests.
     */
    @Override
    @NonNull
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // All four arguments pass through unchanged.
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
