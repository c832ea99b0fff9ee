package com.evtenix.designerassist.adapter;

import android.widget.TextView;

/**
 * Caches a plan item row's child views as the row's tag.
 */
class ProjPlanItemViewHolder {

    final ProjPlanItemAdapter owner;

    ProjPlanItemViewHolder(final ProjPlanItemAdapter owner) {
        super();
        this.owner = owner;
    }

    TextView content;
}
