/*
 * Caches the avatar, name, phone, remark and type views of one contact row, together with the
 * owning ContactAdapter, for reuse through the row's tag.
 */
package com.evtenix.designerassist.adapter;

import android.widget.TextView;

import com.evtenix.designerassist.weight.CircleImageView;

class ContactViewHolder {
    final ContactAdapter owner;

    ContactViewHolder(final ContactAdapter owner) {
        super();
        this.owner = owner;
    }

    CircleImageView avatar;
    TextView name;
    TextView phone;
    TextView remark;
    TextView type;
}
