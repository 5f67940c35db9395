// Stands in for com.yarolegovich:discrete-scrollview's Pivot (no registry serves the library).
package com.yarolegovich.discretescrollview.transform;

public final class Pivot {
    public enum X { CENTER }

    public enum Y { CENTER }
}
