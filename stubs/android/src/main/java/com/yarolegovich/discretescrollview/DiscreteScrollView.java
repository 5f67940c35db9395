// Stands in for com.yarolegovich:discrete-scrollview (no registry serves it): a horizontal RecyclerView; the item
// transformer is kept but not applied.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

public class DiscreteScrollView extends RecyclerView {
    private ScaleTransformer transformer;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain LinearLayoutManager: items don't snap to the centre as they do in the library.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setOffscreenItems(int items) { setItemViewCacheSize(items); }

    public void setOverScrollEnabled(boolean enabled) { setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER); }

    public void setItemTransformer(ScaleTransformer transformer) { this.transformer = transformer; }
}
