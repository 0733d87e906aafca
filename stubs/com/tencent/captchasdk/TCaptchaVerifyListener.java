// Stand-in for Tencent captcha SDK (com.tencent.captchasdk, not served): receives the captcha's
// result JSON ({"ret":0,"ticket":…,"randstr":…} on success).
package com.tencent.captchasdk;

import org.json.JSONObject;

public interface TCaptchaVerifyListener {

    void onVerifyCallback(JSONObject jsonObject);
}
