package com.velvidex.ui.event;

/**
 * 更新路线Event
 *
 */

public class UpdateRoute {
}
