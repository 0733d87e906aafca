/*
 * Copies launch-intent extras into a FriendActivity's routed fields through ARouter's injection
 * hook, so each field keeps its current value when its extra is absent.
 */
package cn.brivarix.live.module.friend.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FriendActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FriendActivity substitute = (FriendActivity)target;
    // Each field is passed as its own default, so a missing "type" extra leaves type at 2.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.uid = substitute.getIntent().getLongExtra("uid", substitute.uid);
    substitute.jumpType = substitute.getIntent().getIntExtra("jump", substitute.jumpType);
  }
}
