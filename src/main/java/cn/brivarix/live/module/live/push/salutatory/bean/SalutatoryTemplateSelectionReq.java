/*
 * Request that selects one welcome-message template by id; it is built only through create since
 * the constructor is private.
 */
package cn.brivarix.live.module.live.push.salutatory.bean;

import cn.brivarix.live.bean.req.BaseRequestImpl;

import java.util.HashMap;

public class SalutatoryTemplateSelectionReq extends BaseRequestImpl {

    private SalutatoryTemplateSelectionReq (int id) {
        this.id = id;
    }

    public static SalutatoryTemplateSelectionReq create (int id) {
        return new SalutatoryTemplateSelectionReq(id);
    }

    public int getId () {
        return id;
    }

    public void setId (int id) {
        this.id = id;
    }

    /**
     * 欢迎语模板id
     */
    private int id;

    @Override
    protected void handleDefaultType (HashMap<String, Object> remap) {
        // Superclass entries go in first and the id after them, so an id key set by the superclass
        // would be overwritten.
        super.handleDefaultType(remap);
        remap.put("id", id);
    }
}
