/*
 * Adapter that binds project summaries to list rows: cover image, title, a progress label, start
 * time, description and amount. Rows are recycled through a ProjectViewHolder stored as the row's
 * tag, so the six child views are looked up once per inflated row. A null list counts as empty.
 */
package com.evtenix.designerassist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.entity.ProjectSimple;
import com.evtenix.designerassist.util.ImageLoaderHelper;

import java.util.List;

/**
 * List rows for projects: cover, title, progress label, start time, description and budget.
 */
public class ProjectListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<ProjectSimple> projects;

    public ProjectListAdapter(Activity a, List<ProjectSimple> d) {
        activity = a;
        inflater = LayoutInflater.from(activity);
        projects = d;
    }

    /**
     * Zero for a null list, so getView, which reads the list without a check, only runs for
     * positions that exist.
     */
    public int getCount() {
        return projects != null ? projects.size() : 0;
    }

    public Object getItem(int position) {
        return projects != null ? projects.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectViewHolder viewHolder;

        // Inflated without a parent; a recycled row skips inflation and takes its holder back from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_project, null);
            viewHolder = new ProjectViewHolder(this);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.label = (TextView) convertView.findViewById(R.id.label);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.extra = (TextView) convertView.findViewById(R.id.extra);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProjectViewHolder) convertView.getTag();
        }

        ProjectSimple project = projects.get(position);
        if (project != null) {
            // "-800" is appended to the list URL as it stands; for example "b.png" becomes
            // "b.png-800".
            ImageLoaderHelper.getInstance().display(project.getList_url() + "-800", viewHolder.image);
            viewHolder.title.setText(project.getTitle());
            // progress "1", "2" and "3" are the tabs 计划中, 进行中 and 已完成 of the project list
            String progress = project.getProgress();
            if ("1".equals(progress)) {
                viewHolder.label.setText("计划中");
            } else if ("2".equals(progress)) {
                viewHolder.label.setText("进行中");
            } else if ("3".equals(progress)) {
                viewHolder.label.setText("已完成");
            } else {
                // The label is set to "" for any other value, null included, so a recycled row
                // does not keep the label of the project it showed before.
                viewHolder.label.setText("");
            }
            viewHolder.time.setText(project.getStart_time());
            viewHolder.content.setText(project.getDesc());
            // The amount goes into the view held as extra.
            viewHolder.extra.setText(project.getAmount());
        }

        return convertView;
    }

}
