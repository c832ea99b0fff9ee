/*
 * Caches the name view of one tag row, together with the owning RecommendTagAdapter.
 */
package com.evtenix.designerassist.adapter;

import android.widget.TextView;

class RecommendTagViewHolder {

    final RecommendTagAdapter owner;

    RecommendTagViewHolder(final RecommendTagAdapter owner) {
        super();
        this.owner = owner;
    }

    TextView name = null;
}
