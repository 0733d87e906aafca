/*
 * Payment callback activity that the WeChat client opens in this package; onCreate only calls
 * super, leaving all the handling to WxProxyPayEntryActivity.
 */
package com.evvovo.brivarix.meinv.wxapi;

import android.os.Bundle;

import cn.brivarix.live.sdk.wxapi.WxProxyPayEntryActivity;

//**************"*/微信客户端回调*/*****************

public class WXPayEntryActivity extends WxProxyPayEntryActivity {

    /**
     * 微信支付时、微信客户端需要回调到包名.wxapi.WXPayEntryActivity的类
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
