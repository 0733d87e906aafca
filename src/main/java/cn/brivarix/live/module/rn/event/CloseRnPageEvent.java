/*
 * Event carrying the moduleName of the page to close. The field is public and can be changed after
 * construction.
 */
package cn.brivarix.live.module.rn.event;

public class CloseRnPageEvent {

    public String moduleName;

    public CloseRnPageEvent(String moduleName) {
        this.moduleName = moduleName;
    }
}
