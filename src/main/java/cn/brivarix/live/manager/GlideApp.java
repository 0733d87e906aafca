/*
 * Static entry point that forwards each call to Glide, so callers write GlideApp.with(...) and get
 * the app's GlideRequests type instead of a plain RequestManager. It keeps no state of its own.
 * The with overloads differ only in the lifecycle owner that Glide binds the requests to.
 */
package cn.brivarix.live.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideApp  {
    /**
     * The private constructor leaves only the static methods to use.
     */
    private GlideApp() { }

    /**
     * The test hooks enableHardwareBitmaps, init and tearDown change or reset the global Glide
     * singleton, so they affect every later request in the process.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void enableHardwareBitmaps() {
        Glide.enableHardwareBitmaps();
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        // Returns the process-wide Glide instance and builds it on the first call.
        return Glide.get(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(Glide glide) {
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        Glide.tearDown();
    }

    @NonNull 
    public static GlideRequests with(@NonNull Context context) {
        // The cast throws ClassCastException if Glide.with returns a RequestManager that is not a
        // GlideRequests. Every with overload here relies on the same cast.
        return (GlideRequests) Glide.with(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        // Unlike the single-argument overload, this one names the subdirectory of the cache
        // directory.
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    @NonNull 
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull 
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull 
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @Deprecated
    @NonNull 
    public static GlideRequests with(@NonNull android.app.Fragment fragment) {
        // This overload takes the framework android.app.Fragment and is deprecated together with
        // that class; the androidx Fragment overload covers the same case.
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull 
    public static GlideRequests with(@NonNull View view) {
        // Glide resolves the View to its enclosing Fragment or Activity and ties the lifetime of
        // the requests to that owner.
        return (GlideRequests) Glide.with(view);
    }
}
