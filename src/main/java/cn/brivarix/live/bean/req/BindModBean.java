package cn.brivarix.live.bean.req;

import lib.evvovo.core.plugin.IProguard;

/**
 * Parameters of bind_mod_account: the account to bind to the user tuid.
 */
public class BindModBean implements IProguard {

    public long tuid;

    public String name;

    public String account;

    public String id;

}
