/*
 * Empty class with no fields, so an instance carries nothing beyond its type.
 */
package com.velvidex.ui.event;

public class RefreshBidEvent {
}
