/*
 * Collects parameters into a map and wraps them in a BaseRequest whose JSON form becomes the POST
 * body. The same map feeds GET query strings.
 */
package app.network;

import cn.brivarix.live.bean.req.BaseRequest;
import cn.brivarix.live.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestParams2 {
    private BaseRequest request;
    private Map<String, Object> params = new HashMap<>();

    public RequestParams2(boolean synTime) {
        request = new BaseRequest(synTime);
    }

    public RequestParams2() {
        request = new BaseRequest();
    }

    /**
     * 加入参数，枚举类型转成序号，值为null时忽略
     */
    public void add(String key, Object value) {
        // data is pointed at the map even when value is null, which replaces any earlier
        // setEntity. Enum values are stored by ordinal, so a second enum constant is stored as 1.
        request.data = params;
        if (value == null) return;
        try {
            params.put(key, value.getClass().isEnum() ? ((Enum) value).ordinal() : value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addAll(HashMap<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            add(entry.getKey(), entry.getValue());
        }
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setEntity(Object data) {
        // Replaces data with the given object, and a later add switches it back to the map.
        request.data = data;
    }

    public String toJson() {
        return JsonUtils.toJSONString(request);
    }
}
