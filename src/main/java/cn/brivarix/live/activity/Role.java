/*
 * Enumerates two roles, KTV_ROLE and NORMAL_ROLE, with no attached behaviour.
 */
package cn.brivarix.live.activity;

public enum Role {
    KTV_ROLE,
    NORMAL_ROLE
}
