/*
 * Raised by HttpDispatcher for errno 114, after the local session is cleared and the login page is
 * opened.
 */
package app.network;

public class SessionExpiredException extends BizException {

    public SessionExpiredException(int code, String error) {
        super(code, error);
    }
}
