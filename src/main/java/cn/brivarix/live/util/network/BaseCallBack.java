/*
 * Base parser for HttpCallBack responses: it turns a JSON body wrapped in BaseResult into an
 * entity of type T and reports the outcome as an analytics event. The constructor finds T by
 * reflection from the subclass's generic superclass, and setEntityClass can replace it afterwards.
 * onConvertSuccess then uses entityClass to parse either the data field or the whole body.
 * Subclasses must supply onSuccess; onFailure does nothing unless overridden.
 */
package cn.brivarix.live.util.network;

import android.content.Context;

import cn.brivarix.live.bean.resp.base.BaseResult;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.main.MainApplication;
import cn.brivarix.live.network.call.HttpCallBack;
import cn.brivarix.live.util.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 解析基类
 * @param <T>
 */
public abstract class BaseCallBack<T> extends HttpCallBack<T> {

    /**
     * Application context captured at construction and used only for event reports.
     */
    private Context mAppContext = MainApplication.get();

    /**
     * Target class for JSON parsing; it is Object.class whenever the type argument cannot be
     * resolved to a plain class.
     */
    protected Class<T> entityClass;

    @SuppressWarnings("unchecked")
    public BaseCallBack() {
        try {
            Type genType = getClass().getGenericSuperclass();
            if (!(genType instanceof ParameterizedType))
                entityClass = (Class<T>) Object.class;
            else {
                Type[] params = ((ParameterizedType) genType)
                        .getActualTypeArguments();
                if (params.length <= 0)
                    entityClass = (Class<T>) Object.class;
                else if (params[0] instanceof Class)
                    entityClass = (Class<T>) params[0];
                else
                    entityClass = (Class<T>) Object.class;
            }

        } catch (Exception e) {
            e.printStackTrace();
            entityClass = (Class<T>) Object.class;
        }

    }

    @Override
    public T onConvertSuccess(String response) throws Exception {
        try {
            BaseResult result = JsonUtils.parseObject(response, BaseResult.class);

            if (result != null) {
                if (result.errno() == 0) {
                    String jsonObject = result.data;
                    T entity=null;

                    // A null data field means the entity fields sit in the body itself, so the
                    // whole response is parsed.
                    if (jsonObject == null) {
                         entity = JsonUtils.parseObject(response, entityClass);
                    } else {
                        String sourceStr = result.data;

                        // Data that starts with [ is an array, so the whole response is parsed
                        // instead of the data string; any other data is parsed on its own.
                        if (!jsonObject.startsWith("[")) {
                            sourceStr = result.data;
                        } else {
                            sourceStr = response;
                        }

                         entity = JsonUtils.parseObject(sourceStr, entityClass);
                    }
                    EventReport.onEvent(mAppContext, "action_report_request", "success");
                    return entity;
                } else {
                    EventReport.onEvent(mAppContext, "action_report_request", "failure-cgi" + result.errno);
                }
            } else {
                EventReport.onEvent(mAppContext, "action_report_request", "failure-cgi-parse");
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventReport.onEvent(mAppContext, "action_report_request", "failure-cgi-parse");
        }

        return null;
    }

    @Override
    public abstract void onSuccess(T entity, String response) ;


    @Override
    public void onFailure(Exception error, int stateCode) {
    }

    /**
     * Overrides the reflective result; this is needed when T is a type variable, as in
     * CompatibleCallBack.
     */
    protected void setEntityClass(Class<T> entityClass) {
        this.entityClass = entityClass;
    }
}
