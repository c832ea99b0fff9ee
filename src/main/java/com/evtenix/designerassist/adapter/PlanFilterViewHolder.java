/*
 * Caches the label view of one filter row, together with the owning PlanFilterAdapter.
 */
package com.evtenix.designerassist.adapter;

import android.widget.TextView;

class PlanFilterViewHolder {

    final PlanFilterAdapter owner;

    PlanFilterViewHolder(final PlanFilterAdapter owner) {
        super();
        this.owner = owner;
    }

    TextView label = null;
}
