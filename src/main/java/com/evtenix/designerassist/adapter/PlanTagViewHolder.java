package com.evtenix.designerassist.adapter;

import android.widget.TextView;

/**
 * Caches a hot tag row's name view as the row's tag.
 */
class PlanTagViewHolder {

    final PlanTagAdapter owner;

    PlanTagViewHolder(final PlanTagAdapter owner) {
        super();
        this.owner = owner;
    }

    TextView name = null;
}
