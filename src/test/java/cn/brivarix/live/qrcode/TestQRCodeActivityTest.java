/*
 * Starts TestQRCodeActivity in a plain Application and checks that string, view ids and the click
 * handler resolve against the project's R classes. Before the click the image view has no
 * drawable; after it, the view holds a 480-pixel-wide bitmap.
 */
package cn.brivarix.live.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The project's resources load at the ids of its R classes: the layout inflates, its click binds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestQRCodeActivityTest {

    @Test
    public void layoutInflatesAndTheClickDrawsAQrCode() {
        // setup() takes the activity through create, start and resume, so the layout is inflated
        // and its listeners are bound.
        TestQRCodeActivity activity = Robolectric.buildActivity(TestQRCodeActivity.class).setup().get();
        assertEquals("Brivarix", activity.getString(R.string.app_name));
        ImageView show = activity.findViewById(R.id.iv_show);
        assertNotNull(activity.findViewById(R.id.main_frame));
        // An empty image before the click shows the bitmap comes only from the click handler.
        assertNull(show.getDrawable());

        show.performClick();

        BitmapDrawable drawn = (BitmapDrawable) show.getDrawable();
        // The bitmap is cast to BitmapDrawable; a drawable of any other kind fails here with a
        // ClassCastException.
        assertEquals(480, drawn.getBitmap().getWidth());
    }
}
