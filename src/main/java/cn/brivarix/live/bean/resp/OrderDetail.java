/*
 * One booking order: ids, both parties' profile fields, status and refund codes, cost and display
 * strings, and paging echo fields.
 */
package cn.brivarix.live.bean.resp;

public class OrderDetail {

    /**
     * Refund codes run from 0 to 3, matching the refundStatus comment: none, apply, accept,
     * reject.
     */
    public static final int REFUND_STATUS_NONE = 0;
    public static final int REFUND_STATUS_APPLY = 1;
    public static final int REFUND_STATUS_ACCEPT = 2;
    public static final int REFUND_STATUS_REJECT = 3;

    /**
     * Order status codes are the odd numbers from 1 to 13. FINISH is 7, which falls between
     * IN_SERVICE (5) and EVALUATE (9) although it is declared last.
     */
    public static final int STATUS_WAIT_ACCEPT = 1;
    public static final int STATUS_ACCEPTED = 3;
    public static final int STATUS_IN_SERVICE = 5;
    public static final int STATUS_EVALUATE = 9;
    public static final int STATUS_REJECT = 11;
    public static final int STATUS_CANCEL = 13;
    public static final int STATUS_FINISH = 7;

    public long startTime;
    public int yid;
    public int id; //	订单ID
    public long uid;
    public String nick;
    public String headurl;
    public int tunread;
    public String tstatusText;
    public int unread;
    public long tuid;
    public int status; //	订单状态
    public String statusColor; //	状态颜色值，例如‘#FFF’
    public String typeName; //	约拍游戏名称
    public int type; //	约拍游戏类型
    /**
     * Raw cost as an int; showFee holds the formatted text separately.
     */
    public int totalCost; //	约拍开销，即用户余额（镟）变化量
    public String statusText; //	状态文字
    public String showStartTime; //	约拍时间， 例如‘05.08 12:00’
    public String showDuration; //	约拍时长，例如‘1.5小时’
    public int duration; //	约拍时间， 单位是小时
    public String showFee; //	费用， 例如‘￥6.00’
    public int score;// ：评分,
    public String remark;// ：评定,
    public int fee;// ：费用（鼎）,
    public String showStatus;// ：拍友状态文字,
    public int quantity;// ：可接单数量,
    public long ctime;// ：申请时间,
    public int pageNum;//返回当前页码
    public int pageSize;//返回当前页面size
    public int refundStatus;
    // 退款状态 0无 1申请 2接受 3拒绝
}
