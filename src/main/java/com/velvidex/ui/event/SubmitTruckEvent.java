package com.velvidex.ui.event;

/**
 * 提交车辆信息事件
 *
 */

public class SubmitTruckEvent {
}
