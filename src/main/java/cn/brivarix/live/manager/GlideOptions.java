package cn.brivarix.live.manager;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's RequestOptions type, as Glide's generated API names it: GlideRequests stores its
 * default options as a GlideOptions. The app registers no option extensions, so it adds nothing to
 * RequestOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
