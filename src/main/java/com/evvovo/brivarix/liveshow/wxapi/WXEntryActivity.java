/*
 * Login callback activity that the WeChat client opens in this package; onCreate only calls super,
 * so WxProxyEntryActivity does the handling.
 */
package com.evvovo.brivarix.liveshow.wxapi;

import android.os.Bundle;

import cn.brivarix.live.sdk.wxapi.WxProxyEntryActivity;

//**************"*/微信客户端回调*/*****************

public class WXEntryActivity extends WxProxyEntryActivity {
    /**
     * 微信登录需要回调到包名.wxapi.WXEntryActivity的类
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
