package cn.brivarix.live.util.auth;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result of an Alipay authorisation (AuthTask): the status fields of the raw result map, and
 * the values carried in its "result" text ("success=true&result_code=200&auth_code=...").
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    /**
     * @param removeBrackets strip the quotes that may wrap each value of the result text
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = stripQuotes(value);
            }
            switch (key) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                case "alipay_open_id":
                    alipayOpenId = value;
                    break;
                default:
                    break;
            }
        }
    }

    private static String stripQuotes(String value) {
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
