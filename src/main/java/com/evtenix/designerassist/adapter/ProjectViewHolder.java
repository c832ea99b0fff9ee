/*
 * Caches the image and five text views of one project row, together with the ProjectListAdapter
 * passed to its constructor.
 */
package com.evtenix.designerassist.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProjectViewHolder {

    final ProjectListAdapter owner;

    ProjectViewHolder(ProjectListAdapter owner) {
        super();
        this.owner = owner;
    }

    ImageView image;
    TextView title;
    TextView label;
    TextView time;
    TextView content;
    TextView extra;
}
