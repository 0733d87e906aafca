/*
 * Lets gift animation players report start, end and failure, and request PAG replacement values.
 */
package cn.brivarix.live.specialgift;

import cn.brivarix.live.specialgift.pag.bean.PAGReplaceEntity;

public interface IAnimPlayCallBack {
    void onAnimPlayEnd();
    void onPlayFailed();

    void onPlayStarted(long durarion);

    Object onPAGReplace(String name, PAGReplaceEntity entity);
}
