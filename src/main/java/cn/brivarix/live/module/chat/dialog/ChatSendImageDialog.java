/*
 * Shows a confirmation dialog that previews an image from a URL passed as an argument. On confirm,
 * it hands the URL and the loaded bitmap's pixel width and height to a registered callback. The
 * factory stores the URL in the fragment arguments, onCreate reads it back, and onViewCreated
 * starts the load and wires both buttons. Confirm only works after the load callback has filled in
 * the dimensions.
 */
package cn.brivarix.live.module.chat.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.util.ToastUtils;


public class ChatSendImageDialog extends DialogFragment {
    private String url;
    private OnSendImage mOnSendImage;
    /**
     * Minus one means the image is not loaded yet. The confirm handler refuses to send while
     * either value is negative, and only a successful load replaces them.
     */
    private int imageWidth = -1, imageHeight = -1;

    /**
     * The URL goes through the arguments bundle, so it is restored when the fragment is recreated;
     * onCreate reads it back from there.
     */
    public static ChatSendImageDialog create(String url) {
        ChatSendImageDialog dialog = new ChatSendImageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.brivarix_dialog_send_image, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = view.findViewById(R.id.iv);

        SupperImageLoader.with(this).url(url).imageView(imageView).requestViewSize(false).viewSize(R.dimen.brivarix_px_336_w750, R.dimen.brivarix_px_336_w750).bitmapCallback(new SupperImageLoader.BitmapCallback() {
            @Override
            public void success(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);

                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
            }

            // A failed load leaves both dimensions at -1, so confirm keeps showing the toast and
            // never reaches the callback.
            @Override
            public void fail() {
            }
        }).load();

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Stops a send before the bitmap has arrived: the user gets a short toast and the
            // dialog stays open.
            if (imageHeight < 0 || imageWidth < 0) {
                ToastUtils.showShort("图片加载中，请稍后再试");
                return;
            }
            // The dialog is dismissed after a valid confirm even when no listener is set.
            if (mOnSendImage != null) {
                mOnSendImage.send(url, imageWidth, imageHeight);
            }
            dismiss();
        });
    }

    public ChatSendImageDialog setOnSendImage(OnSendImage mOnSendImage) {
        this.mOnSendImage = mOnSendImage;
        return this;
    }

    public interface OnSendImage {
        void send(String url, int w, int h);
    }
}
