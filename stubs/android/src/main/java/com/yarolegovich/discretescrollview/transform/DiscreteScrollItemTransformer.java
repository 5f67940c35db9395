// Stands in for com.yarolegovich:discrete-scrollview's item transformer (no registry serves the library).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position: -1 (one item left of the centre) to 1 (one item right). */
    void transformItem(View item, float position);
}
