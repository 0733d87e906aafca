package cn.brivarix.live.network.call;

/**
 * 网络请求回调接口
 */
public abstract class HttpCallBack<T> implements IConverter<T> {
    /**
     * 请求开始前
     */
    public void onBefore() {
    }

    /**
     * 请求完成
     */
    public void onComplete() {
    }

    /**
     * 请求失败
     *
     * @param exception exception
     * @param code code
     */
    public void onFailure(Exception exception, int code) {
    }

    /**
     * 同步body数据
     *
     * @param str str
     */
    public void syncJson(String str) {
    }

    /**
     * 请求成功
     *
     * @param t            result
     * @param serverReturn serverReturn
     */
    public abstract void onSuccess(T t, String serverReturn);

}
