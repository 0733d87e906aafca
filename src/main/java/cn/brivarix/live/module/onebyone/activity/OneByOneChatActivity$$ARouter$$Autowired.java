/*
 * Fills the activity's answerJson field from the launching intent's "answer_json" extra, keeping
 * the current value when there are no extras or no such key. Each inject call also looks up the
 * router's serialization service.
 */
package cn.brivarix.live.module.onebyone.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OneByOneChatActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OneByOneChatActivity substitute = (OneByOneChatActivity)target;
    substitute.answerJson = substitute.getIntent().getExtras() == null ? substitute.answerJson : substitute.getIntent().getExtras().getString("answer_json", substitute.answerJson);
  }
}
