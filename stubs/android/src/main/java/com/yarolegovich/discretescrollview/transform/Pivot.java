// Stands in for com.yarolegovich:discrete-scrollview's Pivot (no registry serves the library).
package com.yarolegovich.discretescrollview.transform;

public final class Pivot {
    public enum X { LEFT, CENTER, RIGHT }

    public enum Y { TOP, CENTER, BOTTOM }

    private Pivot() {}
}
