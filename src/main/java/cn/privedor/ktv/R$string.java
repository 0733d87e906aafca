package cn.privedor.ktv;

/**
 * Generated resource id; its value must match the packaged resource table.
 */
public final class R$string {
    public static final int app_name = 2131820595;

    private R$string() {
    }
}
