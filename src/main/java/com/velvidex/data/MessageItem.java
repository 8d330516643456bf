/*
 * Holds one message as public fields read and written directly, together with a SlideView
 * reference.
 */
package com.velvidex.data;

import com.velvidex.viewlibrary.SlideView;

public class MessageItem {
	public int messageId;
	public int userId;
	public int orderId;//订单ID
	public String orderNo;//订单号
	public String subOrderNo;//子单号
	public String time;
	public String title;
	public int readFlag;//已读标记

	public SlideView slideView;
}
