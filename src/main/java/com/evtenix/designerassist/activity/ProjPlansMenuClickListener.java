/*
 * Handles the plan menu's buttons. Edit opens UpdatePlanActivity for the stored plan's id with
 * request code 1, so result code 2 reloads the list, and delete passes the same id to deletePlan.
 */
package com.evtenix.designerassist.activity;

import android.content.Intent;
import android.view.View;

import com.evtenix.designerassist.R;

class ProjPlansMenuClickListener implements View.OnClickListener{
	final ProjPlansActivity activity;
	ProjPlansMenuClickListener(ProjPlansActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		// The menu closes first, and oProjDetailPlanSimple stays set for the delete reply.
		activity.closeThisDialog();
		switch (view.getId()) {
			case R.id.dialog_btn_update:
				Intent intent = new Intent(activity, UpdatePlanActivity.class);
				intent.putExtra("planId", activity.oProjDetailPlanSimple.getId());
				activity.startActivityForResult(intent, 1);
				break;
			case R.id.dialog_btn_delete:
				activity.deletePlan(activity.oProjDetailPlanSimple.getId());
				break;
		}
	}
}
