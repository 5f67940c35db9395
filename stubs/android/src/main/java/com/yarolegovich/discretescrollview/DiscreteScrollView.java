// Stands in for com.yarolegovich:discrete-scrollview (no registry serves it): a horizontal RecyclerView whose items
// are transformed by their distance from the centre.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

public class DiscreteScrollView extends RecyclerView {
    private DiscreteScrollItemTransformer transformer;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setOffscreenItems(int items) { setItemViewCacheSize(items); }

    public void setOverScrollEnabled(boolean enabled) { setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER); }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) { this.transformer = transformer; }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (transformer == null || getWidth() == 0) return;
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float offset = (child.getLeft() + child.getWidth() / 2f - centre) / Math.max(1, child.getWidth());
            transformer.transformItem(child, Math.max(-1f, Math.min(1f, offset)));
        }
    }
}
