/*
 * Holds a synchronous request's result as either a stream with its length or one whole string.
 */
package cn.brivarix.live.network.request;

import java.io.InputStream;

public class NetWorkResponse {

    public InputStream byteStream;
    
    public long contentLength;
    
    public String content;

    /**
     * content stays null with this constructor.
     */
    public NetWorkResponse(InputStream byteStream, long contentLength) {
        this.byteStream = byteStream;
        this.contentLength = contentLength;
    }

    /**
     * byteStream stays null and contentLength stays zero with this constructor.
     */
    public NetWorkResponse(String responseString) {
        this.content = responseString;
    }

}
