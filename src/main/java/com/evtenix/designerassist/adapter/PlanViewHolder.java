package com.evtenix.designerassist.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a plan row's child views as the row's tag.
 */
class PlanViewHolder {

    final PlanAdapter owner;

    PlanViewHolder(final PlanAdapter owner2) {
        super();
        owner = owner2;
    }

    ImageView cover;
    TextView title;
    TextView author;
    TextView topicCount;
    TextView collectCount;
    TextView shareCount;
}
