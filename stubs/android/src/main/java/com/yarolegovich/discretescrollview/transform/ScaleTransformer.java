// Stands in for com.yarolegovich:discrete-scrollview's ScaleTransformer (no registry serves the library).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Scales an item from maxScale at the centre to minScale one item away, about its pivot. */
public class ScaleTransformer implements DiscreteScrollItemTransformer {
    private float minScale = 0.8f, maxScale = 1f;
    private Pivot.X pivotX = Pivot.X.CENTER;
    private Pivot.Y pivotY = Pivot.Y.CENTER;

    @Override
    public void transformItem(View item, float position) {
        item.setPivotX(item.getWidth() * pivotX.ordinal() / 2f);
        item.setPivotY(item.getHeight() * pivotY.ordinal() / 2f);
        float scale = minScale + (maxScale - minScale) * (1 - Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) { transformer.minScale = scale; return this; }

        public Builder setMaxScale(float scale) { transformer.maxScale = scale; return this; }

        public Builder setPivotX(Pivot.X pivot) { transformer.pivotX = pivot; return this; }

        public Builder setPivotY(Pivot.Y pivot) { transformer.pivotY = pivot; return this; }

        public ScaleTransformer build() { return transformer; }
    }
}
