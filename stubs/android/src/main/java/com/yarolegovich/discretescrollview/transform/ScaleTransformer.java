// Stands in for com.yarolegovich:discrete-scrollview's ScaleTransformer (no registry serves the library).
package com.yarolegovich.discretescrollview.transform;

/**
 * Keeps the builder's settings but scales no item, unlike the library's transformer.
 */
public class ScaleTransformer {
    float minScale, maxScale;
    Pivot.X pivotX;
    Pivot.Y pivotY;

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) { transformer.minScale = scale; return this; }

        public Builder setMaxScale(float scale) { transformer.maxScale = scale; return this; }

        public Builder setPivotX(Pivot.X pivot) { transformer.pivotX = pivot; return this; }

        public Builder setPivotY(Pivot.Y pivot) { transformer.pivotY = pivot; return this; }

        public ScaleTransformer build() { return transformer; }
    }
}
