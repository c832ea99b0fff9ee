/*
 * Reacts to a long press on a row of MyPlansActivity's list by opening the activity's menu dialog
 * and recording which plan was pressed in the activity's package-visible fields.
 */
package com.evtenix.designerassist.activity.user;

import android.view.View;
import android.widget.AdapterView;

import com.evtenix.designerassist.weight.MenuDialog;

class PlanItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyPlansActivity activity;

    PlanItemLongClickListener(MyPlansActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Each press replaces the activity's menuDialog with a new one, wired to the activity's
        // onClickListener, which later reads oProjDetailPlanSimple.
        activity.menuDialog = new MenuDialog(activity, 2131492874, activity.onClickListener);
        activity.menuDialog.show();
        // the list has a refresh header, so positions start at 1
        activity.oProjDetailPlanSimple = activity.mPlanDetails.get(position - 1);
        // Returning true consumes the press, so the activity's item click handler does not also
        // run.
        return true;
    }
}
