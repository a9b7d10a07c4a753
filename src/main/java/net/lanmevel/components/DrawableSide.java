/*
 * Names the four compound drawable sides; index follows setCompoundDrawables argument order.
 */
package net.lanmevel.components;

public enum DrawableSide {
    LEFT, TOP, RIGHT, BOTTOM;

    final int index;

    private DrawableSide() {
        index = ordinal();
    }
}
