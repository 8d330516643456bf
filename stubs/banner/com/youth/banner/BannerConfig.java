// Stand-in for banner 1.x (com.youth.banner), which no reachable registry serves; it holds only the
// members this app calls.
package com.youth.banner;

/** Values for Banner.setBannerStyle and Banner.setIndicatorGravity. */
public final class BannerConfig {
    /** Banner style: a row of dots, one per image. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravity: centred along the bottom edge. */
    public static final int CENTER = 6;

    private BannerConfig() {
    }
}
