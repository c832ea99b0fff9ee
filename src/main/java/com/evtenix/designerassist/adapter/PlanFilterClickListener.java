package com.evtenix.designerassist.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/**
 * A tap on a filter row: sends the adapter's handler what = type with "no" and "name" of the
 * tapped filter.
 */
class PlanFilterClickListener implements View.OnClickListener {

    final PlanFilterAdapter adapter;
    final int position;
    final String name;

    PlanFilterClickListener(PlanFilterAdapter adapter, int position, String name) {
        this.adapter = adapter;
        this.position = position;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        Message msg = adapter.handler.obtainMessage(adapter.type);
        Bundle bundle = new Bundle();
        bundle.putInt("no", adapter.filters.get(position).getNo());
        bundle.putString("name", name);
        msg.setData(bundle);
        adapter.handler.sendMessage(msg);
    }
}
