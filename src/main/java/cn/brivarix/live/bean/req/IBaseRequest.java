/*
 * Declares getParams, which turns a request into a non-null map, and the type codes -1 and -2.
 */
package cn.brivarix.live.bean.req;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * 功能描述:提供请求基础数据的接口
 **/
public interface IBaseRequest {
    int TYPE_NULL = -1;
    int TYPE_DEFAULT = -2;

    /**
     * 其他类型对应自定义类型, 由子类进行自定义
     */
    @NonNull
    HashMap<String, Object> getParams(int type);
}
