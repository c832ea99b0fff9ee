/*
 * Caches the image and content views of one plan detail row, together with the owning
 * PlanDetailAdapter.
 */
package com.evtenix.designerassist.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PlanDetailViewHolder {

    final PlanDetailAdapter owner;

    PlanDetailViewHolder(final PlanDetailAdapter owner) {
        super();
        this.owner = owner;
    }

    ImageView image;
    TextView content;
}
