/*
 * Fills the activity's tip field from the launching intent's extras under the key "tip". It keeps
 * the field's current value when there are no extras.
 */
package cn.brivarix.live.module.auth;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AuthPhoneActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AuthPhoneActivity substitute = (AuthPhoneActivity)target;
    // When extras exist but lack "tip", getString falls back to the current tip, so the default
    // survives either way.
    substitute.tip = substitute.getIntent().getExtras() == null ? substitute.tip : substitute.getIntent().getExtras().getString("tip", substitute.tip);
  }
}
