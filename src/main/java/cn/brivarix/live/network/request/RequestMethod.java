/*
 * Request kinds, each carrying a fixed code from 1 to 5 that getValue returns.
 */
package cn.brivarix.live.network.request;

public enum RequestMethod {
    GET(1),
    POST(2),
    POST_SYNC(3),
    GET_SYNC(4),
    POST_STRING(5);

    int value = 0;

    private RequestMethod(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
