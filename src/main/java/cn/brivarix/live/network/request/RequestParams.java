/*
 * Describes one request: URL, headers, parameters, body, charset, method and a caller-chosen tag,
 * with GET and UTF-8 as defaults. The nested Builder gathers values through chained calls, and
 * build() moves them into a fresh instance that the plain setters can still change afterward.
 */
package cn.brivarix.live.network.request;

import java.nio.charset.Charset;
import java.util.HashMap;

public final class RequestParams {

    public HashMap<String, String> requestHeaders = new HashMap<>();

    public HashMap<String, String> requestParams = new HashMap<>();

    /**
     * Has no getter or setter; read the field directly or set it through Builder.defaultCharset.
     */
    public Charset charset = Charset.forName("UTF-8");

    public RequestMethod method = RequestMethod.GET;

    public Object tag;

    public String url;

    /**
     * The body string passed to Builder.body.
     */
    public String requestBody;

    public HashMap<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public HashMap<String, String> getRequestParams() {
        return requestParams;
    }

    public String getRequestBody(){
        return requestBody;
    }

    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Replaces the whole map; passing null makes getRequestHeaders return null.
     */
    public void setRequestHeaders(HashMap<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public void setRequestMethod(RequestMethod method) {
        this.method = method;
    }

    public void setRequestParams(HashMap<String, String> requestParams) {
        this.requestParams = requestParams;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class Builder {
        private HashMap<String, String> header = new HashMap<>();

        private HashMap<String, String> requestParams = new HashMap<>();

        private Charset charset = Charset.forName("UTF-8");

        private RequestMethod method = RequestMethod.GET;

        private Object tag;

        private String url;
        private String body;

        public Builder body(String str) {
            body = str;
            return this;
        }

        /**
         * The header and parameter maps are handed over, not copied, so later header or params
         * calls on this Builder, or a second build(), share and change the same maps.
         */
        public RequestParams build() {
            RequestParams params = new RequestParams();
            params.url = this.url;
            params.requestHeaders = this.header;
            params.requestParams = this.requestParams;
            params.charset = this.charset;
            params.tag = this.tag;
            params.method = this.method;
            params.requestBody = this.body;
            return params;
        }

        /**
         * Passing null replaces the UTF-8 default with null, and build() copies it as given.
         */
        public Builder defaultCharset(Charset charset) {
            this.charset = charset;
            return this;
        }

        /**
         * A repeated key keeps only the last value, since HashMap.put overwrites.
         */
        public Builder header(String key, String value) {
            header.put(key, value);
            return this;
        }

        public Builder method(RequestMethod method) {
            this.method = method;
            return this;
        }

        /**
         * Same overwrite rule as header: for a repeated key the last value wins.
         */
        public Builder params(String key, String value) {
            this.requestParams.put(key, value);
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }
}
