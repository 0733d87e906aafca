/*
 * Declares a single factory for creating a Bitmap with given dimensions and configuration.
 */
package app.graphics;

import android.graphics.Bitmap;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public interface BitmapProvider {

    Bitmap createNakedBitmap(int width, int height, Bitmap.Config config);

}
