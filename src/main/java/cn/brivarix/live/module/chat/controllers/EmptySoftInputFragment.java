/*
 * A panel with an empty layout whose height follows the last recorded soft keyboard height, so it
 * can fill the keyboard's space. If no keyboard height is known yet it uses 270dp instead.
 */
package cn.brivarix.live.module.chat.controllers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.SoftInputUtils;

public class EmptySoftInputFragment extends ChatControllerBaseFragment {
    @Override
    public int getFragmentHeight() {
        // A value of zero or less means no keyboard height has been recorded, which leads to the
        // 270dp fallback converted to pixels for this context.
        if (SoftInputUtils.getSoftInputHeight() > 0) {
            return SoftInputUtils.getSoftInputHeight();
        }
        return DensityUtil.dip2px(getContext(), 270f);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.brivarix_fragment_chat_controller_empty, container, false);
    }




}
