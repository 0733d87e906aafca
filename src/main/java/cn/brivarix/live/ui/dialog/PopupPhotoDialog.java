/*
 * Full-screen bottom dialog that shows a photo with two action buttons and a cancel button. It is
 * created through newInstance, and the constructor inflates and binds the views before onCreate
 * attaches the root view, so setStatus and setPhotoImage can be called before show. The two action
 * buttons report position 0 or 1 together with mIsLocal to OnItemSelectedImpl, and the dialog
 * closes only when that callback returns true.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.dialog.base.BottomDialog;

public class PopupPhotoDialog extends BottomDialog implements View.OnClickListener {
    private View mRootView;
    private ImageView mBrivaRixIvPhoto;
    private Button mBrivarixBtnTakePhoto;
    private Button mBrivarixBtnPhotoGallery;
    private ImageButton mBrivarixBtnCancel;

    private OnItemSelectedImpl mOnItemSelectedImpl;

    /**
     * Stays false until setStatus is called; it selects the button labels and is passed to the
     * callback.
     */
    private boolean mIsLocal;

    private PopupPhotoDialog(Context context) {
        super(context);

        // Inflated with no parent inside the constructor, so the view fields exist before onCreate
        // runs.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.brivarix_dialog_photo, null);
        initView();
        initListener();
    }

    private void initListener() {
        mBrivarixBtnCancel.setOnClickListener(this);
        mBrivarixBtnTakePhoto.setOnClickListener(this);
        mBrivarixBtnPhotoGallery.setOnClickListener(this);
    }

    private void initView() {
        mBrivaRixIvPhoto = mRootView.findViewById(R.id.brivarix_iv_photo);
        mBrivarixBtnTakePhoto = mRootView.findViewById(R.id.brivarix_btn_take_photo);
        mBrivarixBtnPhotoGallery = mRootView.findViewById(R.id.brivarix_btn_photo_gallery);
        mBrivarixBtnCancel = mRootView.findViewById(R.id.brivarix_btn_cancel);
    }

    public static PopupPhotoDialog newInstance(Context context) {
        return new PopupPhotoDialog(context);
    }

    @Override
    public void hide() {
        super.hide();
    }

    /**
     * Cancel always dismisses; with no listener set, the other two buttons do nothing and the
     * dialog stays open.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.brivarix_btn_cancel) {
            dismiss();

        } else if (i == R.id.brivarix_btn_take_photo) {
            if (mOnItemSelectedImpl != null &&
                    mOnItemSelectedImpl.onItemSelected(0, mIsLocal)) {
                dismiss();
            }
        } else if (i == R.id.brivarix_btn_photo_gallery) {
            if (mOnItemSelectedImpl != null &&
                    mOnItemSelectedImpl.onItemSelected(1, mIsLocal)) {
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRootView);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void setOnItemSelectedListener(OnItemSelectedImpl impl) {
        mOnItemSelectedImpl = impl;
    }

    @Override
    public int windowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int windowHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void setPhotoImage(String photoPath) {
        ImageLoader.get().loadImage(mBrivaRixIvPhoto, photoPath, lib.evvovo.common.R.drawable.brivarix_bg_loading_small);
    }

    /**
     * In local mode the buttons read take photo and gallery. Otherwise the first button becomes
     * save, so position 0 then means save, and the gallery button turns INVISIBLE, which keeps its
     * layout space.
     */
    public void setStatus(boolean isLocal) {
        mIsLocal = isLocal;
        if (isLocal) {
            mBrivarixBtnTakePhoto.setText(R.string.brivarix_item_take_photo);
            mBrivarixBtnPhotoGallery.setText(R.string.brivarix_item_photo_gallery);
            mBrivarixBtnPhotoGallery.setVisibility(View.VISIBLE);
        } else {
            mBrivarixBtnTakePhoto.setText(R.string.brivarix_item_save_photo);
            mBrivarixBtnPhotoGallery.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When showDefault is true the image view is hidden and nothing is loaded; otherwise the view
     * is shown and the image loads with a loading placeholder.
     */
    public void setPhotoImage(String photoPath, boolean showDefault) {
        if (showDefault) {
            mBrivaRixIvPhoto.setVisibility(View.INVISIBLE);
        } else {
            mBrivaRixIvPhoto.setVisibility(View.VISIBLE);
            setPhotoImage(photoPath);
        }
    }

    /**
     * Return true to close the dialog after handling position 0 (first button) or 1 (gallery).
     */
    public interface OnItemSelectedImpl {
        boolean onItemSelected(int position, boolean isLocal);
    }
}
