package com.evvovo.brivarix;

/**
 * Generated layout IDs; regenerate them rather than edit. The activities here load their layouts
 * through com.evvovo.brivarix.xiaoailive.R.
 */
public final class R$layout {
  public static final int activity_normal_video_play_activity = 0x7f0c003a;

  public static final int activity_video_play_recommend = 0x7f0c0053;

  public static final int dialog_permission = 0x7f0c00a1;

  public static final int dialog_privacy_info = 0x7f0c00a8;

  public static final int brivarix_activity_bind_wx = 0x7f0c0107;

  public static final int brivarix_activity_code_login = 0x7f0c010d;

  public static final int brivarix_activity_forgetpass = 0x7f0c0111;

  public static final int brivarix_activity_login_phone = 0x7f0c0116;

  public static final int brivarix_activity_prelogin = 0x7f0c012c;

  private R$layout() {}
}
