/*
 * Caches the cover, title, author and three count views of one plan row, together with the owning
 * PlanAdapter.
 */
package com.evtenix.designerassist.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PlanViewHolder {

    final PlanAdapter owner;

    PlanViewHolder(final PlanAdapter owner) {
        super();
        this.owner = owner;
    }

    ImageView cover;
    TextView title;
    TextView author;
    TextView topicCount;
    TextView collectCount;
    TextView shareCount;
}
