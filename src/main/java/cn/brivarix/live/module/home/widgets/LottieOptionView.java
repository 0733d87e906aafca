/*
 * An image view acts as a button that opens a ranking web page chosen by type. Type 0 uses
 * global_ranking and type 1 uses one2one_ranking from ConfigFromServer. Each click first reports a
 * fixed event key. It then opens the page through ConfigFromServerHandler.showWebAcivity, but only
 * when that URL is non-empty. With an empty URL, the click records the event and does nothing
 * else.
 */
package cn.brivarix.live.module.home.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.util.config.ConfigFromServerHandler;

import java.util.Map;

public class LottieOptionView extends AppCompatImageView implements View.OnClickListener {

    private boolean init = false;
    /**
     * Selects the click branch; any value other than 0 or 1 makes a click do nothing, not even
     * report an event.
     */
    private int type = 0;

    public LottieOptionView(Context context) {
        this(context, null);
    }

    public LottieOptionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieOptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers itself as its own click listener. A later setOnClickListener call from outside
        // replaces this and turns off the ranking behaviour.
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                EventReport.onEvent(getContext(), "homepage_list");

                if (!TextUtils.isEmpty(ConfigFromServer.get().global_ranking)) {
                    // Captured in a final local so the anonymous callback can use it and returns
                    // the exact value that passed the emptiness check.
                    final String globalUrl = ConfigFromServer.get().global_ranking;
                    ConfigFromServerHandler.showWebAcivity(getContext(), new ConfigFromServerHandler.IConfigWebActivityCallback() {
                        @Override
                        public String getPath(ConfigFromServer configFromServer) {
                            return globalUrl;
                        }

                        @Override
                        public void addParam(Map<String, Object> params) {

                        }
                    });
                }
                break;
            case 1:
                EventReport.onEvent(getContext(), "plaza_009");

                if (!TextUtils.isEmpty(ConfigFromServer.get().one2one_ranking)) {
                    // Same flow as type 0, but with the one-to-one ranking URL and the plaza_009
                    // event.
                    final String one2oneUrl = ConfigFromServer.get().one2one_ranking;
                    ConfigFromServerHandler.showWebAcivity(getContext(), new ConfigFromServerHandler.IConfigWebActivityCallback() {
                        @Override
                        public String getPath(ConfigFromServer configFromServer) {
                            return one2oneUrl;
                        }

                        @Override
                        public void addParam(Map<String, Object> params) {

                        }
                    });
                }
                break;
        }
    }
}
