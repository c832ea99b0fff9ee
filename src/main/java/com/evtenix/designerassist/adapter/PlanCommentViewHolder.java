/*
 * Caches the avatar, name, time and content views of one comment row, together with the owning
 * PlanCommentAdapter, for reuse through the row's tag.
 */
package com.evtenix.designerassist.adapter;

import android.widget.TextView;

import com.evtenix.designerassist.weight.CircleImageView;

class PlanCommentViewHolder {

    final PlanCommentAdapter owner;

    PlanCommentViewHolder(final PlanCommentAdapter owner) {
        super();
        this.owner = owner;
    }

    CircleImageView avatar;
    TextView name;
    TextView time;
    TextView content;
}
