package com.evtenix.designerassist.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The item rows of the plan create and update screens: items typed in the item field are added
 * as {content} entries, removable until saved, and sent as the request's batch.
 */
class PlanItemsEditor {

    private final Activity activity;
    private final LinearLayout rows;
    private final EditText input;

    /**
     * Items added on the screen, in the order shown; each is one element of the batch.
     */
    private final List<JSONObject> newItems = new ArrayList<>();

    PlanItemsEditor(Activity activity, LinearLayout rows, EditText input) {
        this.activity = activity;
        this.rows = rows;
        this.input = input;
    }

    /**
     * Adds a row showing the content; its delete button is the caller's to bind.
     */
    View addRow(String content) {
        View row = LayoutInflater.from(activity).inflate(R.layout.item_plan_edit, rows, false);
        ((TextView) row.findViewById(R.id.text_item_info)).setText(content);
        rows.addView(row);
        return row;
    }

    /**
     * Moves the content typed in the item field into the list; it must not be empty.
     */
    void addItem() {
        final String content = input.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            Toast.makeText(activity, "请输入方案内容", Toast.LENGTH_SHORT).show();
            return;
        }
        final JSONObject item = new JSONObject();
        try {
            item.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        newItems.add(item);

        final View row = addRow(content);
        row.findViewById(R.id.btn_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newItems.remove(item);
                rows.removeView(row);
            }
        });

        input.setText("");
    }

    /**
     * Empties the rows and the added items.
     */
    void clear() {
        rows.removeAllViews();
        newItems.clear();
    }

    JSONArray batch() {
        JSONArray batch = new JSONArray();
        for (JSONObject item : newItems) {
            batch.put(item);
        }
        return batch;
    }
}
