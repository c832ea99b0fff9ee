/*
 * Shows a list of Contact entries, one item_contact row each, and recycles rows through a
 * ContactViewHolder stored in the row's tag. getView fills in the name, phone and remark, and
 * turns the contact_type code into a coloured role label. getCount and getItem treat a null list
 * as empty.
 */
package com.evtenix.designerassist.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.entity.Contact;
import com.evtenix.designerassist.weight.CircleImageView;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Contact> contacts;

    public ContactAdapter(Activity a, List<Contact> d) {
        activity = a;
        inflater = LayoutInflater.from(activity);
        contacts = d;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    public int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    public Object getItem(int position) {
        return contacts != null ? contacts.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder viewHolder;
        // A new row is inflated and its views looked up only when the list offers no recycled
        // view; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_contact, null);
            viewHolder = new ContactViewHolder(this);
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
            viewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
            viewHolder.type = (TextView) convertView.findViewById(R.id.type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }

        Contact contact = contacts.get(position);
        // A null contact skips binding and leaves the recycled row's old texts in place.
        if (contact != null) {
            viewHolder.name.setText(contact.getContact_name());
            viewHolder.phone.setText(contact.getContact_phone());
            viewHolder.remark.setText(contact.getContact_remark());
            // The type code maps "1" to client, "2" to construction party and "3" to materials
            // supplier. Any other value, null included, shows designer, because calling equals on
            // a literal never throws.
            String type = contact.getContact_type();
            // Each branch sets both the text and the colour, so a recycled row never keeps the
            // previous contact's label colour.
            if ("1".equals(type)) {
                viewHolder.type.setText("客户");
                viewHolder.type.setTextColor(Color.parseColor("#bf69aa"));
            } else if ("2".equals(type)) {
                viewHolder.type.setText("施工方");
                viewHolder.type.setTextColor(Color.parseColor("#4483c9"));
            } else if ("3".equals(type)) {
                viewHolder.type.setText("材料方");
                viewHolder.type.setTextColor(Color.parseColor("#89b958"));
            } else {
                viewHolder.type.setText("设计师");
                viewHolder.type.setTextColor(Color.parseColor("#8b572a"));
            }
        }

        return convertView;
    }

}
