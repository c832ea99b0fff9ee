package com.evtenix.designerassist.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.http.request.GetPlanTagsRequest;
import com.evtenix.designerassist.http.rspdata.RspGetPlanTags;

import java.lang.ref.WeakReference;

/**
 * Handles the plan tag response for PlanSearchActivity through a weak reference to it.
 */
class PlanSearchActivity$MyHandler extends Handler {
	
	private final WeakReference<PlanSearchActivity> mActivity;
	
	public PlanSearchActivity$MyHandler(PlanSearchActivity planSearchActivity) {
		mActivity = new WeakReference<PlanSearchActivity>(planSearchActivity);
	}
	
	@Override
	public void handleMessage(Message message) {
		PlanSearchActivity planSearchActivity1 = mActivity.get();
		if (planSearchActivity1 == null) return;
		switch (message.what) {
		case 4097:
			GetPlanTagsRequest qryMaterialTagRequest = (GetPlanTagsRequest) message.obj;			
			if (qryMaterialTagRequest.hasResult()) {
				// A non-success code shows no message and leaves the page invisible. Only a
				// request without a result shows the connection toast.
				if (qryMaterialTagRequest.result != null
						&& "10000".equals(((RspGetPlanTags) qryMaterialTagRequest.result).code)) {
					planSearchActivity1.tags = ((RspGetPlanTags) qryMaterialTagRequest.result).data;
					planSearchActivity1.updatePlanTags();
					planSearchActivity1.layout_plan_search.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(planSearchActivity1, R.string.error_connect_server_failed,
						Toast.LENGTH_SHORT).show();
			}
			// The dialog opened in getPlanTags is closed on every path.
			planSearchActivity1.closeDialog();
			break;
		}
	}
}
