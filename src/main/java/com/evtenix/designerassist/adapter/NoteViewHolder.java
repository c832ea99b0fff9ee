/*
 * Caches the colour bar, time and text views of one note row, together with the owning
 * NoteAdapter.
 */
package com.evtenix.designerassist.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NoteViewHolder {
    final NoteAdapter owner;

    NoteViewHolder(final NoteAdapter owner) {
        super();
        this.owner = owner;
    }

    ImageView colorBar;
    TextView time;
    TextView text;
}
