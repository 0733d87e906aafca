/*
 * Groups an activity result's request code, result code and returned Intent.
 */
package cn.brivarix.live.module.live.bean;

import android.content.Intent;

public class ShareActivityResult {
    public int requestCode;
    public int resultCode;
    public Intent data;
}
