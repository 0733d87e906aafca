/*
 * Keeps only the resultStatus entry of the raw map; it is null when that key is missing.
 */
package cn.brivarix.live.bean;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果，resultStatus 为结果码(9000 成功，6001 取消等)
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
