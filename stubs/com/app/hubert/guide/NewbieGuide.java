// Stand-in for NewbieGuide (com.app.hubert.guide, not served; this project's fork adds
// OnGuideBgDrawListener): guide overlays that dim the screen, cut out highlighted views and place
// hint layouts next to them.
package com.app.hubert.guide;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity());
    }
}
