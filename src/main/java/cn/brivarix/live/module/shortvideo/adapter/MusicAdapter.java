/*
 * Binds music items into a RecyclerView list in one of two modes. Local mode shows each track's
 * embedded cover art, which is pulled off the main thread and kept in a size-bounded memory cache.
 * Online mode loads a cover image by URL and checks the downloaded copy under PATH by MD5
 * checksum. Tapping a row marks it selected and, once its file is ready, tells the item-click
 * listener; tapping the select area hands the bean back to the calling Activity and finishes it.
 * Items whose file is missing or mismatched go into a PublishSubject, whose pipeline downloads on
 * an IO thread, saves to disk, then refreshes the list and notifies the listener on the main
 * thread.
 */
package cn.brivarix.live.module.shortvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LruCache;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StorageUtils;

import cn.brivarix.live.bean.MusicBean;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.faceunity.DownloadApi;
import cn.brivarix.live.faceunity.DownloadProgressListener;
import cn.brivarix.live.imageloader.ImageLoaderManager;
import cn.brivarix.live.imageloader.ImageLoaderOptions;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.MD5Utils;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpUtils;
import cn.brivarix.live.videopublish.R;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

import lib.evvovo.core.adapter.BaseRecyclerAdapter;

import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import io.reactivex.functions.Function;

public class MusicAdapter extends BaseRecyclerAdapter<MusicBean, MusicAdapter.ViewHolder> {
    /**
     * Download directory for online tracks, ending in a separator so a file name from
     * getFileNameFromUrl can be appended directly.
     */
    public static final String PATH = StorageUtils.getFileDirectory("downMusic").getAbsolutePath() + File.separator;
    /**
     * Static, so it is shared by every adapter instance; here it only chooses the page value,
     * "record" or "edit", sent with the use-music event.
     */
    public static boolean fromRecord = true;
    private static final String TAG = "VideoPublish/" + MusicAdapter.class.getSimpleName();
    private DownloadProgressListener mDownloadlistener;
    private OnItemClickListener listener;
    /**
     * When true, local binding skips artwork extraction and rows keep the default drawable; set
     * from outside through setQuickScrolling.
     */
    private boolean isQuickScrolling = false;
    /**
     * The constructor uses this value to create either the bitmap cache or the download
     * subscription; setLocal later changes only how rows are bound and clicked.
     */
    private boolean isLocal = false;
    /**
     * Holder whose select area is currently shown, so the next row tap can hide it.
     */
    private ViewHolder thisHolder;
    /**
     * Compared by reference in bindMusic, so selection follows the bean object rather than its
     * position.
     */
    private MusicBean selectedBean;
    /**
     * Carries beans that need downloading into the chain built in setDownloadObservable; it is
     * subscribed only in online mode.
     */
    private io.reactivex.subjects.PublishSubject<MusicBean> publishSubject = io.reactivex.subjects.PublishSubject.create();
    private LruCache<String, Bitmap> bitmapCache = null;

    public MusicAdapter(Context context, boolean isLocal_) {
        super(context);
        isLocal = isLocal_;
        if (isLocal) {
            // The budget is 5 MiB of bitmap bytes as measured by sizeOf; a 500x500 ARGB_8888 cover
            // takes 1,000,000 bytes, so about five such covers fit before the least recently used
            // are evicted.
            bitmapCache = new LruCache<String, Bitmap>(5 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        } else {
            // Subscribing once here means every bean emitted later by the click handlers runs
            // through the same download chain.
            setDownloadObservable(publishSubject);
        }
    }

    @Override
    protected void onBindView(final ViewHolder holder, int position) {
        MusicBean item = getItem(position);
        bindMusic(holder, item, position);
    }

    @Override
    protected ViewHolder onCreateView(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params from the item root are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_music, null);
        ViewHolder cameraViewHolder = new ViewHolder(view);
        return cameraViewHolder;
    }

    private void bindMusic(final ViewHolder holder, final MusicBean bean, int position) {
        // Reset on every bind because holders are recycled; online mode shows the label again only
        // when hasDownload is set.
        holder.mTvDownload.setVisibility(View.GONE);
        if (isLocal) {
            holder.mImgBg.setImageResource(R.drawable.brivarix_song_default);
            // The tag records which url this ImageView expects; setArtwork checks it before and
            // after background work so a recycled view never receives another row's cover.
            holder.mImgBg.setTag(bean.url);
            if (!isQuickScrolling) {
                setArtwork(mContext, bean.url, holder.mImgBg);
            }
        } else {
            ImageLoaderOptions options = new ImageLoaderOptions.Builder(holder.mImgBg, bean.iconUrl)
                    .placeholder(R.drawable.brivarix_song_default)
                    .build();
            ImageLoaderManager.getInstance().showImage(options);
            if (bean.hasDownload) {
                holder.mTvDownload.setVisibility(View.VISIBLE);
            }
        }
        holder.mTvName.setText(bean.name);
        if (!isLocal) {
            // Online length is taken as whole seconds in a string and shown as mm:ss; a
            // non-numeric value makes Long.valueOf throw. Local length is shown as stored.
            holder.mTvLength.setText(getMusicDuration(Long.valueOf(bean.length)));
        } else {
            holder.mTvLength.setText(bean.length);
        }
        // Selection is tracked by the selected bean, not by position.
        if (bean == selectedBean) {
            holder.mLlSelect.setVisibility(View.VISIBLE);
            // Remembered so a later tap on another row can hide this holder's select area.
            thisHolder = holder;
        } else {
            holder.mLlSelect.setVisibility(View.GONE);
        }

        holder.mLlSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLocal) {
                    // Recomputes the MD5 of the file named after the url's last segment; a missing
                    // file or read error leaves md5 null, which never equals the checksum, so the
                    // bean is sent for download and no result is returned yet.
                    String filename = getFileNameFromUrl(bean.url);
                    File file = new File(PATH + filename);
                    String md5 = null;
                    try {
                        md5 = MD5Utils.getFileMD5String(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.equals(md5, bean.checksum)) {   //未下载或者md5码值不正确则重新下载
                        publishSubject.onNext(bean);
                        return;
                    }
                }
                // The result is delivered only when the context is an Activity; otherwise the tap
                // does nothing more.
                if (mContext instanceof Activity) {
                    Intent intent = new Intent();

                    String localPath;
                    // Local beans use their url as the file path; online beans rely on the
                    // localPath the download pipeline stored.
                    if (isLocal) {
                        localPath = bean.url;
                    } else {
                        localPath = bean.localPath;
                    }
                    bean.localPath = localPath;

                    Map<String, String> map = new HashMap<>();
                    map.put("type", isLocal ? "本地音乐" : "在线音乐");
                    map.put("name", bean.name);
                    map.put("page", fromRecord ? "record" : "edit");
                    // Analytics event carrying a local-or-online type label, the track name and
                    // the page.
                    EventReport.onEvent(mContext, "homepage_shortVideo_recordPage_chooseMusic_useMusic_click", map);

                    // Passing the bean as an Intent extra requires MusicBean to be Parcelable or
                    // Serializable.
                    intent.putExtra("MusicBean", bean);
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((Activity) mContext).finish();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous holder's select area is hidden first, and selectedBean is updated
                // before the checksum test, so the row stays selected even when a download is
                // started.
                if (thisHolder != null) {
                    thisHolder.mLlSelect.setVisibility(View.GONE);
                }
                holder.mLlSelect.setVisibility(View.VISIBLE);
                thisHolder = holder;
                selectedBean = bean;
                if (!isLocal) {
                    String filename = getFileNameFromUrl(bean.url);
                    File file = new File(PATH + filename);
                    String md5 = null;
                    try {
                        md5 = MD5Utils.getFileMD5String(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.equals(md5, bean.checksum)) {   //未下载或者md5码值不正确则重新下载
                        publishSubject.onNext(bean);
                        return;
                    }
                }
                // The listener is called here only for local items or verified files; downloaded
                // items reach it later from onNext.
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });
    }

    private String getFileNameFromUrl(String url) {
        if (StringUtils.isEmpty(url)) return null;
        // For "a/b/song.mp3", lastIndexOf gives 3, so the result is "song.mp3"; a url without a
        // slash gives -1 + 1 = 0 and returns the whole string.
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    /**
     * Returns the absolute path written, or "" on any failure, which the download chain treats as
     * not saved.
     */
    private String saveToFile(Response response, String url) {
        LogUtils.i(TAG, "Schedulers createWorker saveToFile");
        File path = new File(PATH);
        if (!path.exists()) {
            path.mkdirs();
        }
        String filename = getFileNameFromUrl(url);
        path = new File(PATH + filename);
        // Deleting first means a stale or corrupt copy is replaced rather than kept.
        if (path.exists()) {  //存在则先删除
            path.delete();
        }
        BufferedSink bufferedSink = null;
        try {
            bufferedSink = Okio.buffer(Okio.sink(path));
            // bytes() reads the whole body into memory before writing it out.
            bufferedSink.write(response.body().bytes());
            bufferedSink.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (bufferedSink != null) {
                try {
                    bufferedSink.close();
                } catch (IOException ignored) {
                }
            }
            return "";
        }
        return path.getAbsolutePath();
    }

    private void setDownloadObservable(Observable<MusicBean> observable) {
        // observeOn(io) moves the blocking network call off the main thread, because the click
        // handlers call onNext on the main thread.
        observable.observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<MusicBean, MusicBean>() {
            @Override
            public MusicBean apply(MusicBean musicBean) throws Exception {
                Response response = null;
                DownloadApi api = null;
                try {
                    // Without a progress listener the shared client is used; with one, a
                    // DownloadApi client reports progress, and its interceptor is removed in
                    // finally whether the call succeeds or throws.
                    if (mDownloadlistener == null) {
                        response = FirebasePerfOkHttpClient.execute(HttpUtils.getClient()
                                .newCall(new Request.Builder().url(musicBean.url).build()));
                    } else {
                        api = new DownloadApi(mDownloadlistener);
                        response = FirebasePerfOkHttpClient.execute(api.getokHttpClient()
                                .newCall(new Request.Builder().url(musicBean.url).build()));
                    }
                    if (response == null || !response.isSuccessful()) {
                        if (response != null) {
                            response.close();
                        }
                        // A fresh MusicBean stands for failure, relying on its localPath being
                        // empty so that onNext skips the refresh and the listener.
                        return new MusicBean();
                    }
                    String localPath = saveToFile(response, musicBean.url);
                    if (!TextUtils.isEmpty(localPath)) {
                        musicBean.hasDownload = true;
                        musicBean.localPath = localPath;
                        return musicBean;
                    }
                } catch (Exception e) {
                    return new MusicBean();
                } finally {
                    if (api != null) {
                        api.removeInterceptor();
                    }
                }
                // Reached when saveToFile returned ""; the original bean is passed on, and onNext
                // acts only if it already held a localPath.
                return musicBean;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlerObserver<MusicBean>() {
            @Override
            public void onNext(MusicBean musicBean) {
                // notifyDataSetChanged rebinds rows so the download label appears, then the
                // listener receives the bean just as after a tap on a verified file.
                if (!TextUtils.isEmpty(musicBean.localPath)) {
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemClick(musicBean);
                    }
                }
                // Runs for every result, whether or not the download succeeded.
                ToastUtils.showDebug("notifyDataSetChanged");
            }
        });
    }

    /**
     * 125 seconds gives minute 2 and second 5, so "02:05"; 6000 seconds gives "100:00", because
     * %02d pads but never truncates.
     */
    public String getMusicDuration(long time) {
        long minute = time / 60;
        long second = time % 60;
        return String.format("%1$02d:%2$02d", minute, second);
    }

    public void release() {
    }

    /**
     * A cache hit whose url still matches the view's tag is shown at once; otherwise extraction is
     * scheduled on an IO thread after 500 ms. A row rebound to another url in that time fails the
     * tag check and skips decoding.
     */
    public void setArtwork(final Context context, final String url, final ImageView ivPic) {
        Bitmap bitmap = bitmapCache.get(url);
        if (bitmap != null) {// 内存中找到了该图片
            LogUtils.i(TAG, "命中的bitmap=========》 ");
            if (!TextUtils.isEmpty(url) && url.equals(ivPic.getTag())) {
                ivPic.setImageBitmap(bitmap);
                return;
            }
        }
        SchedulerUtils.runOnIoThreadDelayed(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(url);
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(context, uri);
                // Checked before reading the picture so rows recycled during the delay do no
                // decoding work; the retriever is released on both branches.
                if (!TextUtils.isEmpty(url) && url.equals(ivPic.getTag())) {
                    byte[] embedPic = mmr.getEmbeddedPicture();
                    try {
                        mmr.release();
                    } catch (IOException e) {
                        // release failures are ignored
                    }
                    if (embedPic != null) {
                        LogUtils.i("music local byte size " + embedPic.length);
                        final Bitmap bMap = BitmapFactory.decodeByteArray(embedPic, 0, embedPic.length);
                        if (!TextUtils.isEmpty(url) && bMap != null) {
                            // Cached under the track url so a later bind of the same row hits it.
                            bitmapCache.put(url, bMap);
                        }
                        SchedulerUtils.runInMain(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the main thread because the view may have been
                                // rebound while the bitmap was decoded.
                                if (!TextUtils.isEmpty(url) && url.equals(ivPic.getTag())) {
                                    ivPic.setImageBitmap(bMap);
                                }
                            }
                        });
                    }
                } else {
                    try {
                        mmr.release();
                    } catch (IOException e) {
                        // release failures are ignored
                    }
                }
            }
        }, 500);
    }

    public void setDownloadlistener(DownloadProgressListener downloadlistener) {
        mDownloadlistener = downloadlistener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setQuickScrolling(boolean quickScrolling) {
        isQuickScrolling = quickScrolling;
    }

    /**
     * Used as a raw type in this adapter, so the bean is passed as a plain object.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T bean);
    }

    /**
     * Looks up the row's child views once per inflated layout so binding does not search for them
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImgBg;
        public TextView mTvLength;
        public TextView mTvName;
        public TextView mTvDownload;
        public View mLlSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgBg = (ImageView) itemView.findViewById(R.id.item_music_img_id);
            mTvLength = (TextView) itemView.findViewById(R.id.item_tv_music_length_id);
            mTvName = (TextView) itemView.findViewById(R.id.item_tv_music_name_id);
            mTvDownload = (TextView) itemView.findViewById(R.id.item_tv_music_download_status);
            // Select area whose visibility marks the chosen row and whose click returns the result
            // to the Activity.
            mLlSelect = itemView.findViewById(R.id.music_item_ll);
        }
    }
}
