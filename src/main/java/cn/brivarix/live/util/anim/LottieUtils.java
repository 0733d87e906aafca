/*
 * Loads a Lottie animation from a JSON file path and applies it to a LottieAnimationView once
 * parsing finishes. The JSON comes from the file system, but any images the animation references
 * are read from the app's bundled assets by their file name, so those images must ship as assets
 * rather than sit next to the JSON file.
 */
package cn.brivarix.live.util.anim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LogUtils;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LottieUtils {
    private static final String TAG = "LottieUtils";

    /**
     * Returns false only when the file cannot be opened or setting up the parse throws; true means
     * parsing was started, and the view is updated later in the listener, so a true result does
     * not prove the JSON was valid.
     */
    public static boolean loadSDCardLottieAnim(final LottieAnimationView lottieAnimView, String pathName) {
        FileInputStream inputStream = null;
        try {
            try {
                inputStream = new FileInputStream(new File(pathName));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                LogUtils.e(e);
                return false;
            }

            LottieCompositionFactory.fromJsonInputStream(inputStream, null).addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition result) {
                    // A null result leaves the view unchanged.
                    if (result == null) {
                        return;
                    }

                    lottieAnimView.setComposition(result);
                    // The delegate is installed after the composition, and each image asset is
                    // looked up by its file name alone, e.g. "img_0.png" is opened as that asset
                    // name.
                    lottieAnimView.setImageAssetDelegate(new ImageAssetDelegate() {
                        @Override
                        public Bitmap fetchBitmap(LottieImageAsset asset) {

                            Bitmap bitmap = null;
                            // try-with-resources closes the asset stream even when decoding fails;
                            // a missing asset or failed decode returns null for that image.
                            try (InputStream assetStream = LiveCore.getContext().getAssets().open(asset.getFileName())) {
                                bitmap = BitmapFactory.decodeStream(assetStream);
                            } catch (IOException e) {
                                e.printStackTrace();
                                LogUtils.e(e);
                            }

                            return bitmap;
                        }
                    });
                }
            });

            return true;

        } catch (Exception e) {
            e.printStackTrace();

        }

        return false;
    }
}
