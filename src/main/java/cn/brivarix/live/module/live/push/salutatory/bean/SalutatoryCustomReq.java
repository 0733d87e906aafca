/*
 * Request carrying a custom welcome message. It is built through create because the constructor is
 * private, and its text is written into the request map under the key salutatory.
 */
package cn.brivarix.live.module.live.push.salutatory.bean;

import cn.brivarix.live.bean.req.BaseRequestImpl;

import java.util.HashMap;

public class SalutatoryCustomReq extends BaseRequestImpl {

    private SalutatoryCustomReq (String salutatory) {
        this.salutatory = salutatory;
    }

    public static SalutatoryCustomReq create (String salutatory) {
        return new SalutatoryCustomReq(salutatory);
    }

    public String getSalutatory () {
        return salutatory;
    }

    public void setSalutatory (String salutatory) {
        this.salutatory = salutatory;
    }

    /**
     * 欢迎语
     */
    private String salutatory;

    @Override
    protected void handleDefaultType (HashMap<String, Object> remap) {
        // A null text is still stored, since HashMap accepts null values.
        remap.put("salutatory", salutatory);
    }
}
