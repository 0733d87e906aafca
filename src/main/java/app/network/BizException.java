/*
 * Checked exception that carries a numeric result code with a message. The message is stored both
 * as the exception message and in error, so setError changes only getError and not getMessage.
 */
package app.network;

public class BizException extends Exception {

    public int code;
    public String error;

    public BizException(int code, String message) {
        super(message);
        this.code = code;
        this.error = message;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }
}
