// Stand-in for DiscreteScrollView's DiscreteScrollItemTransformer (not served by any registry here): changes how an
// item looks by how far it is from the centre.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position: 0 for the centred item, -1 or 1 for an item one item width or more to the left or right. */
    void transformItem(View item, float position);
}
