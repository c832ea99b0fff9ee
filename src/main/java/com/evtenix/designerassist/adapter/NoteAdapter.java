/*
 * Lists Note entries, one item_note row each, with a NoteViewHolder kept in the row's tag. getView
 * shows the reminder time and then either the title or, when the title is empty, the content. It
 * also colours the row's colour bar from the note's club code.
 */
package com.evtenix.designerassist.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.entity.Note;
import com.evtenix.designerassist.util.StringUtils;

import java.util.List;

public class NoteAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Note> notes;

    public NoteAdapter(Activity a, List<Note> d) {
        activity = a;
        inflater = LayoutInflater.from(activity);
        notes = d;
    }

    /**
     * A null list counts as zero rows.
     */
    public int getCount() {
        return notes != null ? notes.size() : 0;
    }

    public Object getItem(int position) {
        return notes != null ? notes.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NoteViewHolder viewHolder;

        // Views are looked up only for a newly inflated row; recycled rows take them from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_note, null);
            viewHolder = new NoteViewHolder(this);
            viewHolder.colorBar = (ImageView) convertView.findViewById(R.id.color_bar);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NoteViewHolder) convertView.getTag();
        }

        Note note = notes.get(position);
        // A null note skips all binding, so a recycled row keeps its previous text and colour.
        if (note != null) {
            viewHolder.time.setText(note.getReminder_time());
            // StringUtils.isEmpty decides which text is shown: a note whose title it reports as
            // empty shows its content instead.
            if (!StringUtils.isEmpty(note.getTitle())) {
                viewHolder.text.setText(note.getTitle());
            } else {
                viewHolder.text.setText(note.getContent());
            }

            // The bar is reset to the divider colour first, because a recycled row would otherwise
            // keep the previous note's club colour.
            viewHolder.colorBar.setBackgroundResource(R.color.divider);
            if (!StringUtils.isEmpty(note.getClub())) {
                // A non-numeric club makes parseInt throw NumberFormatException out of getView.
                // For example, "3" parses to 3 and selects the third colour.
                int club = Integer.parseInt(note.getClub());
                switch (club) {
                    case 1: // #4483c9
                        viewHolder.colorBar.setBackgroundColor(Color.parseColor("#4483c9"));
                        break;
                    case 2: // #ef4b3a
                        viewHolder.colorBar.setBackgroundColor(Color.parseColor("#ef4b3a"));
                        break;
                    case 3: // #89b958
                        viewHolder.colorBar.setBackgroundColor(Color.parseColor("#89b958"));
                        break;
                    case 4: // #bf69aa
                        viewHolder.colorBar.setBackgroundColor(Color.parseColor("#bf69aa"));
                        break;
                    // Codes outside 1 to 4, and an empty club, keep the layout's divider colour.
                    default:
                        break;
                }
            }
        }

        return convertView;
    }

}
