/*
 * Order notification record: type selects one of the TYPE_* constants, and status, status_text and
 * unread_count describe that event.
 */
package cn.brivarix.live.bean;

public class OrderMsg {
	public static final int TYPE_NEW_ORDER = 0;
	public static final int TYPE_ORDER_STATUS_UPDATE = 1;
	public static final int TYPE_REFUND_STATUS_UPDATE = 2;
	
	public String netid;
	public String headurl;
	public String nick;
	public int type; // TYPE_*
	public int id;   // uid of main user or refund_id
	public String status_text;
	public int status;
	/* 系统时间 */
	public long current;

	public int unread_count;

	public OrderMsg() {
		super();
	}

	/**
	 * Assigns all nine fields in parameter order; the no-arg form leaves them at zero or null.
	 */
	public OrderMsg(String netid, String headurl, String nick, int type,
			int id, String status_text, int status, long current,
			int unread_count) {
		super();
		this.netid = netid;
		this.headurl = headurl;
		this.nick = nick;
		this.type = type;
		this.id = id;
		this.status_text = status_text;
		this.status = status;
		this.current = current;
		this.unread_count = unread_count;
	}
}
