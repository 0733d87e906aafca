/*
 * Wraps a list of mic seat states as a message. create stores the given list reference itself.
 */
package cn.brivarix.live.module.multimike.bean;

import java.util.List;

public class MultiConnMicMsg {
   public  List<MultiConnMicInfoBean> micInfos;

   public static MultiConnMicMsg create(List<MultiConnMicInfoBean> infoBeanList){
       MultiConnMicMsg msg = new MultiConnMicMsg();
       msg.micInfos = infoBeanList;
       return msg;
   }

}
