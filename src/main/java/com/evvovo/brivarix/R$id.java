package com.evvovo.brivarix;

/**
 * Generated view IDs used by findViewById and by click checks; the values must match the packaged
 * resource table. The activities here compare against com.evvovo.brivarix.xiaoailive.R, not this
 * class, so an ID changed only here does not reach them.
 */
public final class R$id {
  public static final int agree_privacy = 0x7f090064;

  public static final int btn_confim = 0x7f090117;

  public static final int btn_get_code = 0x7f090127;

  public static final int btn_login = 0x7f090133;

  public static final int cb_policy = 0x7f090165;

  public static final int disagree_privacy = 0x7f090233;

  public static final int et_code = 0x7f09027e;

  public static final int et_pass = 0x7f090293;

  public static final int et_phone = 0x7f090294;

  public static final int fl_video = 0x7f090326;

  public static final int fl_vplay_recommend__root_view = 0x7f090327;

  public static final int iv_back = 0x7f09040e;

  public static final int iv_close = 0x7f090422;

  public static final int iv_login_phone = 0x7f0904b1;

  public static final int iv_login_qq = 0x7f0904b2;

  public static final int iv_login_wechat = 0x7f0904b3;

  public static final int iv_login_weibo = 0x7f0904b4;

  public static final int iv_vplay_recommend_bg = 0x7f09054b;

  public static final int iv_vplay_recommend_close = 0x7f09054c;

  public static final int iv_vplay_recommend_fail = 0x7f09054d;

  public static final int iv_vplay_recommend_follow = 0x7f09054e;

  public static final int iv_vplay_recommend_gift = 0x7f09054f;

  public static final int iv_vplay_recommend_surface_root_lay = 0x7f090550;

  public static final int line_allow_income = 0x7f09057d;

  public static final int ll_login_layout = 0x7f090627;

  public static final int ll_policy = 0x7f090643;

  public static final int login_facebook = 0x7f090686;

  public static final int login_google = 0x7f090688;

  public static final int login_phone = 0x7f090689;

  public static final int privacy_content = 0x7f0907d3;

  public static final int rl_bind_wx_content = 0x7f090842;

  public static final int sb_bind_wx = 0x7f0908bc;

  public static final int tv_area_code = 0x7f0909fe;

  public static final int tv_code_login = 0x7f090a35;

  public static final int tv_content = 0x7f090a42;

  public static final int tv_forget_pass = 0x7f090a94;

  public static final int tv_password_login = 0x7f090b5f;

  public static final int tv_register = 0x7f090ba2;

  public static final int tv_service_policy = 0x7f090bba;

  public static final int tv_tip = 0x7f090bf0;

  public static final int tv_title = 0x7f090bf7;

  public static final int tx_bind_wx_content1 = 0x7f090c3a;

  public static final int tx_bind_wx_content2 = 0x7f090c3b;

  public static final int tx_bind_wx_content3 = 0x7f090c3c;

  private R$id() {}
}
