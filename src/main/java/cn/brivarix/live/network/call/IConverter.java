package cn.brivarix.live.network.call;

/**
 * 数据转换接口
 */
public interface IConverter<T> {
    /**
     * 转化的方法
     *
     * @param serverReturn serverReturn
     * @return t
     * @throws Exception exception
     */
    T onConvertSuccess(String serverReturn) throws Exception;
}
