/*
 * Sends image chat messages. Each public method first saves a local ChatMessage and returns it,
 * while the network work finishes in callbacks. For a local file, uploadImage asks the server for
 * upload info, puts the file to OSS under the returned name, then sends the resulting URL as the
 * message. sendHelloImageMsg and sendOnlineImageMsg skip the upload and send the given path
 * directly. Every failure path calls sendImageFail, and one lazily created instance holds the list
 * of paths being uploaded.
 */
package cn.brivarix.live.module.chat.manager;

import android.graphics.BitmapFactory;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.database.ChatMessage;
import cn.brivarix.live.manager.UploadImageManager;
import cn.brivarix.live.module.chat.event.MsgStateEvent;
import cn.brivarix.live.util.network.HttpHandler;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

public class ChatImageUploadManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static ChatImageUploadManager instance;
    /**
     * Holds a path from the moment upload info arrives until the OSS put succeeds or fails.
     * Sending the same path twice adds two entries, and each remove drops only one.
     */
    private List<String> mUploadingPicPaths = new ArrayList<>();

    public static ChatImageUploadManager getInstance() {
        if (instance == null) {
            instance = new ChatImageUploadManager();
        }
        return instance;
    }

    /**
     * Sets the message's local state to 0 at once, then posts a state-change event carrying the
     * message's cid and state 0.
     */
    private void sendImageFail(final ChatMessage chatMessage) {
        chatMessage.updateLocalMsgState(0);
        // The event goes out on RxBus 200 ms later, and any timer error is ignored.
        Observable.timer(200L, TimeUnit.MILLISECONDS).subscribe(
                aLong -> RxBus.get().post("EVENT_P2P_MSG_STATE_CHANGE", new MsgStateEvent(chatMessage.getCid(), 0)),
                throwable -> {
                });
    }

    private void uploadImage(final ChatMessage chatMessage, final String path, final long p2pId, final long objId) {
        NetWorkWarpper.applyImageUploadWith501Size(path, new HttpHandler<ApplyImageResp>() {
            @Override
            public void onSuccess(ServerTip tip, ApplyImageResp applyImageResp) {

                // The path is listed only after the server grants upload info, so a failed apply
                // request never adds it.
                mUploadingPicPaths.add(path);

                final ApplyImageResp uploadInfo = applyImageResp;
                // The response's name becomes the OSS object key, while getUrl supplies the
                // address sent in the chat message.
                final String key = applyImageResp.name;
                UploadImageManager.uploadImage(key, path, uploadInfo, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onFailure(PutObjectRequest arg0, ClientException arg1, ServiceException arg2) {
                        sendImageFail(chatMessage);
                        mUploadingPicPaths.remove(path);
                    }

                    @Override
                    public void onSuccess(PutObjectRequest arg0, PutObjectResult arg1) {
                        mUploadingPicPaths.remove(path);
                        // The chat message is sent only after the file is stored, and it uses the
                        // server URL rather than the local path.
                        NetWorkWarpper.sendChatImageMsg(chatMessage.getCid(), uploadInfo.getUrl(), p2pId, objId, new HttpHandler() {
                            @Override
                            public void onFailure(ServerTip errTip) {
                                sendImageFail(chatMessage);
                                // For errno 2002 the message is still marked failed, but the
                                // default HttpHandler failure handling is skipped.
                                if (errTip.errno == 2002) {
                                    return;
                                }
                                super.onFailure(errTip);
                            }

                            @Override
                            public void onSuccess(ServerTip tip, Object t) {

                            }

                        });
                    }
                });
            }

            @Override
            public void onFailure(ServerTip errTip) {
                sendImageFail(chatMessage);
                super.onFailure(errTip);
            }
        });
    }

    /**
     * Sets the message to state 1, then reruns the full upload from the message's stored
     * imageLocalUrl.
     */
    public void resendImageMsg(final ChatMessage chatMessage, final long p2pId, final long objId, final String filePath) {
        chatMessage.updateLocalMsgState(1);
        uploadImage(chatMessage, chatMessage.imageLocalUrl, p2pId, objId);
    }

    public ChatMessage sendHelloImageMsg(final String path, final long p2pId, final long objId, final String targetName) {
        // Stored with fixed 216 by 216 dimensions, and the path is sent as given with no upload.
        final ChatMessage chatMessage = ChatMessage.saveLocalImageMsg(path, 216, 216, p2pId, targetName, true);
        NetWorkWarpper.sendChatImageMsg(chatMessage.getCid(), path, p2pId, objId, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip tip, Object t) {
            }

            @Override
            public void onFailure(ServerTip errTip) {
                sendImageFail(chatMessage);
                if (errTip.errno == 2002) {
                    return;
                }
                super.onFailure(errTip);
            }
        });
        return chatMessage;
    }

    public ChatMessage sendImageMsg(final String path, final long uid, final long objId, final String targetName) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With only bounds decoded, the file's width and height land in options without loading
        // pixels. These sizes are saved with the local message before the upload starts.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        final ChatMessage chatMessage = ChatMessage.saveLocalImageMsg(path, options.outWidth, options.outHeight, uid, targetName, true);
        uploadImage(chatMessage, path, uid, objId);
        return chatMessage;
    }

    /**
     * The caller supplies the size, and the path is sent directly as the image address.
     */
    public ChatMessage sendOnlineImageMsg(final String path, final long p2pId, final long objId, final String targetName, int width, int height) {
        final ChatMessage chatMessage = ChatMessage.saveLocalImageMsg(path, width, height, p2pId, targetName, true);
        NetWorkWarpper.sendChatImageMsg(chatMessage.getCid(), path, p2pId, objId, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip tip, Object t) {
            }

            @Override
            public void onFailure(ServerTip errTip) {
                sendImageFail(chatMessage);
                if (errTip.errno == 2002) {
                    return;
                }
                super.onFailure(errTip);
            }
        });
        return chatMessage;
    }
}
