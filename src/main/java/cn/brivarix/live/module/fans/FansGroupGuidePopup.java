/*
 * Inflates the fans-group guide layout as the popup's content and clears the popup's own
 * background colour in the constructor.
 */
package cn.brivarix.live.module.fans;

import android.content.Context;
import android.view.View;

import cn.brivarix.live.R;

import razerdp.basepopup.BaseLazyPopupWindow;

/**
 * 粉丝团引导：直播间头部粉丝团入口下方的一次性提示，点击即关闭
 */
public class FansGroupGuidePopup extends BaseLazyPopupWindow {

    public FansGroupGuidePopup(Context context) {
        super(context);
        // 去掉背景色
        setBackground(0);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.brivarix_popup_fans_group_guide);
        // The listener sits on the inflated root view, so a tap anywhere on the guide closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
