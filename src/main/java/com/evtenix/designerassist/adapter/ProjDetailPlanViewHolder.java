/*
 * Holds one plan row's image, title, time, content and amount views, together with the
 * ProjDetailPlanAdapter that owns the row.
 */
package com.evtenix.designerassist.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProjDetailPlanViewHolder {

    final ProjDetailPlanAdapter owner;

    ProjDetailPlanViewHolder(final ProjDetailPlanAdapter owner) {
        super();
        this.owner = owner;
    }

    /**
     * These view fields stay null until something assigns them.
     */
    ImageView image;
    TextView title;
    TextView time;
    TextView content;
    TextView amount;
}
