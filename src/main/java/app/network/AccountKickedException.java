/*
 * Raised by HttpDispatcher for errno 101, after the local session is cleared.
 */
package app.network;

public class AccountKickedException extends BizException {

    public AccountKickedException(int code, String error) {
        super(code, error);
    }
}
