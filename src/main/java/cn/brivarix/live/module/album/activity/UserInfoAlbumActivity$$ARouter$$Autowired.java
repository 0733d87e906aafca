/*
 * Copies the "uid" extra of the launching Intent into UserInfoAlbumActivity.uid when inject is
 * called with that activity as target. The field's current value is the fallback, so a missing
 * extra leaves it at 0.
 */
package cn.brivarix.live.module.album.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserInfoAlbumActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        UserInfoAlbumActivity substitute = (UserInfoAlbumActivity)target;
        substitute.uid = substitute.getIntent().getLongExtra("uid", substitute.uid);
    }
}
