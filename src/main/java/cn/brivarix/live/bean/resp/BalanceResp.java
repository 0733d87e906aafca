/*
 * A single public int field, balance, with no logic.
 */
package cn.brivarix.live.bean.resp;

import lib.evvovo.core.plugin.IProguard;

/**
 * 扣费后的余额
 */
public class BalanceResp implements IProguard {
    public int balance;
}
