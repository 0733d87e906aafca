/*
 * Gates ARouter navigation by path: the /main/userPage route is interrupted with an
 * IllegalStateException unless LocalUser.isYuntuLogin() is true, and every other path continues
 * unchanged.
 */
package cn.brivarix.live.route.interceptor;

import android.content.Context;

import cn.brivarix.live.bean.LocalUser;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

@Interceptor(name = "登录拦截器", priority = 1)
public class LoginInterceptor implements IInterceptor {
    @Override
    public void init(Context context) {
        System.out.println();
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Each branch ends the interception by calling exactly one of onInterrupt or onContinue on
        // the callback.
        switch (postcard.getPath()) {
            case "/main/userPage":
                if (!LocalUser.isYuntuLogin()) {
                    callback.onInterrupt(new IllegalStateException("must login"));
                } else {
                    callback.onContinue(postcard);
                }
                break;
            default:
                callback.onContinue(postcard);
                break;
        }

    }
}
