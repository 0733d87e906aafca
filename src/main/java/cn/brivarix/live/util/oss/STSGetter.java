package cn.brivarix.live.util.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

import app.network.HttpApi;
import app.network.RequestParams2;

/**
 * Credentials for the OSS client: a temporary STS token that the app's API server issues
 * (method apply_sts_token, answered in the usual envelope). The OSS SDK asks again when the
 * token it holds expires; it calls from its own worker threads, so the request blocks.
 */
public class STSGetter extends OSSFederationCredentialProvider {

    private static final String API_STS_TOKEN = "apply_sts_token";

    /**
     * The data of the apply_sts_token answer. expiration is GMT in ISO 8601
     * ("2024-05-01T08:00:00Z").
     */
    public static class StsToken {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String expiration;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        StsToken token;
        try {
            token = HttpApi.doPost(API_STS_TOKEN, new RequestParams2(), StsToken.class).blockingFirst();
        } catch (RuntimeException e) {
            throw new ClientException("STS token request failed", e);
        }
        if (token == null || token.accessKeyId == null || token.accessKeySecret == null) {
            throw new ClientException("STS token missing in the answer");
        }
        return new OSSFederationToken(token.accessKeyId, token.accessKeySecret, token.securityToken,
                token.expiration);
    }
}
