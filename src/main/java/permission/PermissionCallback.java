package permission;

/**
 * Outcome of a runtime permission request made through PermissionHelper.
 */
public interface PermissionCallback {

    /**
     * Every permission asked for is granted.
     */
    void onApplyPermissionSuccess(int requestCode);

    /**
     * Some permissions were refused; they are listed.
     */
    void onApplyPermissionFailed(int requestCode, String... permissions);
}
