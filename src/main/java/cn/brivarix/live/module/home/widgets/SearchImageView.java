/*
 * An image view opens the search screen when tapped. It launches SearchActivity's start intent
 * through AppUtils.launchApp and then reports the home_009 event.
 */
package cn.brivarix.live.module.home.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.brivarix.live.activity.SearchActivity;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.util.AppUtils;

@SuppressLint("AppCompatCustomView")
public class SearchImageView extends ImageView implements View.OnClickListener {

    public SearchImageView(Context context) {
        this(context, null);
    }

    public SearchImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sets itself as its own click listener at construction, so it works when placed in XML
        // with no extra wiring.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent is built from the MainApplication.get() application context, while the launch
        // uses the view's own context.
        AppUtils.launchApp(getContext(), SearchActivity.getStartIntent(MainApplication.get()));
        EventReport.onEvent(getContext(), "home_009");
    }
}
