/*
 * Declares an empty class with no fields, constructors or methods.
 */
package cn.brivarix.live.module.party.dialog.seat.bean.req;

public class PartySeatManagerReq {

}
