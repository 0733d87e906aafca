// Stand-in for BasePopup 2.x (razerdp.basepopup, not served): a BasePopupWindow whose content view is
// built when it is first shown, after the subclass constructor has run.
package razerdp.basepopup;

import android.content.Context;

import androidx.fragment.app.Fragment;

public abstract class BaseLazyPopupWindow extends BasePopupWindow {

    public BaseLazyPopupWindow(Context context) {
        super(context, 0, 0, true);
    }

    public BaseLazyPopupWindow(Context context, int width, int height) {
        super(context, width, height, true);
    }

    public BaseLazyPopupWindow(Fragment fragment) {
        super(fragment.requireContext(), 0, 0, true);
    }
}
