/*
 * Caches the image and text views of one community row, together with the CommunityAdapter that
 * created it, for reuse through the row's tag.
 */
package com.evtenix.designerassist.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CommunityViewHolder {

    final CommunityAdapter owner;

    CommunityViewHolder(final CommunityAdapter owner) {
        super();
        this.owner = owner;
    }

    ImageView image;
    TextView title;
    TextView time;
    TextView content;
    TextView extra;
}
