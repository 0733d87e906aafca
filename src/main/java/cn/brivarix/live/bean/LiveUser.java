/*
 * Extends User with room-level role data; role 1 marks an administrator.
 */
package cn.brivarix.live.bean;

public class LiveUser extends User {

    public int role;

    public long prettyUid;

    public int status;

    public int trole;

    public boolean isAdministrator() {
        return this.role == 1;
    }

}
