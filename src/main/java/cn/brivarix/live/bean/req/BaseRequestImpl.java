/*
 * Turns a request into a parameter map. getParams returns a fresh empty map for TYPE_NULL, fills
 * it through handleDefaultType for TYPE_DEFAULT, and through handleCustomType for any other value.
 * Both hooks add nothing unless a subclass overrides them.
 */
package cn.brivarix.live.bean.req;

import androidx.annotation.NonNull;

import java.util.HashMap;

public abstract class BaseRequestImpl implements IBaseRequest {
    @Override
    @NonNull
    public HashMap<String, Object> getParams(int Type){
        HashMap<String, Object> params = IBaseRequestHelp.getMap();

        if (Type == TYPE_NULL){
            // no parameters
        } else if (Type == TYPE_DEFAULT){
            handleDefaultType(params);
        } else {
            handleCustomType(params);
        }

        return params;
    }

    protected void handleDefaultType(HashMap<String, Object> params) {
    }

    protected void handleCustomType(HashMap<String, Object> params) {
    }
}
