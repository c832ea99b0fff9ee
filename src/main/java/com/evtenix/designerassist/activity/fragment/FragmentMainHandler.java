/*
 * Applies filter choices and plan list replies to FragmentMain on the UI thread. Messages 1, 2 and
 * 3 come from the filter popups and carry "no" and "name" in their data bundle. Each one stores
 * the choice, updates the button label, dismisses the popup and starts a refresh from the top. A
 * CMD_QRY_PLAN_LIST reply updates the paging fields and rows. On a network error it shows a toast
 * and fills an empty list from the plan cache.
 */
package com.evtenix.designerassist.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evtenix.designerassist.PullToRefreshBase.Mode;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.http.request.GetPlanListRequest;

import java.lang.ref.WeakReference;

class FragmentMainHandler extends Handler {

	private final WeakReference<FragmentMain> mActivity;

	public FragmentMainHandler(FragmentMain activity) {
		mActivity = new WeakReference<FragmentMain>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		FragmentMain activity = mActivity.get();
		// Ignores messages that arrive after the fragment is collected or detached.
		if (activity == null || activity.getActivity() == null) return;

		switch (msg.what) {
		case 1:

			Bundle bundle1 = msg.getData();

			activity.spaceNo = bundle1.getInt("no");
			String spaceName = bundle1.getString("name");

			// A "no" of 0 puts the default label back instead of the chosen name.
			if (activity.spaceNo == 0) {
				activity.radioSpace.setText("空间");
			} else {
				activity.radioSpace.setText(spaceName);
			}

			activity.materialFilterPop.dismiss();
			// Limits the list to pull-from-start while refreshing; the plan list reply sets it
			// back to Mode.BOTH.
			activity.material_lv.setMode(Mode.PULL_FROM_START);
			activity.material_lv.setRefreshing();
			break;

		case 2:

			Bundle bundle2 = msg.getData();

			activity.styleNo = bundle2.getInt("no");
			String styleName = bundle2.getString("name");

			if (activity.styleNo == 0) {
				activity.radioStyle.setText("风格");
			} else {
				activity.radioStyle.setText(styleName);
			}

			activity.materialFilterPop.dismiss();
			activity.material_lv.setMode(Mode.PULL_FROM_START);
			activity.material_lv.setRefreshing();
			break;

		case 3:

			Bundle bundle3 = msg.getData();

			activity.userId = bundle3.getInt("no");
			activity.userName = bundle3.getString("name");

			// -1 is the placeholder entry added by FragmentMain.initFilterDatas; it is stored as
			// userId 0 and an empty name, the same as no designer filter.
			if (activity.userId == -1) {
				activity.radioType.setText("设计师");
				activity.userId = 0;
				activity.userName = "";
			} else {
				activity.radioType.setText(activity.userName);
			}

			activity.materialFilterPop.dismiss();
			activity.material_lv.setMode(Mode.PULL_FROM_START);
			activity.material_lv.setRefreshing();
			break;

		case FragmentMain.CMD_QRY_PLAN_LIST:

			GetPlanListRequest request = (GetPlanListRequest) msg.obj;

			if (request.hasResult()) {
				if (request.result != null
						&& "10000".equals(request.result.code)) {
					// Reads data.total. With offset 12, limit 12 and total 20, the check below
					// gives 24 >= 20, so mHasMore becomes false and offset moves to 24.
					activity.total = request.result.data != null ? request.result.data.total : 0;

					if ((activity.offset + activity.limit) >= activity.total) {
						activity.mHasMore = false;

					} else {
						activity.mHasMore = true;
					}

					activity.offset += activity.limit;

					if (activity.isPull) {
						activity.materialSimples.clear();
					}

					if (request.result.data != null && request.result.data.rows != null) {
						activity.materialSimples
								.addAll(request.result.data.rows);
					}

					activity.updateData();
				}

			} else {

				Toast.makeText(activity.getActivity(), R.string.network_error,
						Toast.LENGTH_SHORT).show();

				//如果网络错误，从缓存读取近期方案数据列表

				if(activity.materialSimples.size() == 0 && MyApp.cache.planSimples != null){
					activity.materialSimples.addAll(MyApp.cache.planSimples);
					activity.updateData();
				}

			}

			// Runs for every reply, including failures, so the refresh state always ends and the
			// dialog closes.
			if (activity.material_lv != null) {
				activity.material_lv.setMode(Mode.BOTH);
				activity.material_lv.onRefreshComplete();
			}

			activity.closeDialog();
			break;

		case FragmentMain.CMD_CLOSE_REFRESH:

			activity.material_lv.onRefreshComplete();
			break;
		default:
			break;

		}
	}
}
