/*
 * Handles the replies for the community list page on the UI thread and turns each one into paging
 * state and list rows in FragmentCommunityList. FragmentCommunityList sends a
 * GetActivityInfoRequest with this handler and CMD_GET_ACTIVITY_INFOS, and the finished request
 * comes back here as msg.obj. The handler then updates the fragment's package-private fields
 * offset, total, mHasMore, isPull and mCommunities, and ends the refresh and loading dialog.
 */
package com.evtenix.designerassist.activity.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evtenix.designerassist.PullToRefreshBase.Mode;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.http.request.GetActivityInfoRequest;

import java.lang.ref.WeakReference;

class CommunityListHandler extends Handler {

	/**
	 * Held weakly so a message still in the queue does not keep a destroyed fragment alive.
	 */
	private final WeakReference<FragmentCommunityList> mActivity;

	public CommunityListHandler(FragmentCommunityList activity) {
		mActivity = new WeakReference<FragmentCommunityList>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		FragmentCommunityList activity = mActivity.get();
		// Drops the message once the fragment is collected or detached, because every branch below
		// needs its Activity or views.
		if (activity == null || activity.getActivity() == null) return;

		switch (msg.what) {
		case FragmentCommunityList.CMD_GET_ACTIVITY_INFOS:

			GetActivityInfoRequest request = (GetActivityInfoRequest) msg.obj;

			if (request.hasResult()) {
				// Only a result whose code equals "10000" changes the list; any other result with
				// a reply still ends the refresh and closes the dialog below.
				if (request.result != null
						&& "10000".equals(request.result.code)) {
					activity.total = request.result.data != null ? request.result.data.count : 0;

					// Compares the page just received, which starts at the old offset, against
					// total. With limit 12 and total 30: offset 0 gives 12 < 30, so there is more;
					// offset 12 gives 24 < 30, so there is more; offset 24 gives 36 >= 30, so
					// there is no more.
					if ((activity.offset + activity.limit) >= activity.total) {
						activity.mHasMore = false;

					} else {
						activity.mHasMore = true;
					}

					activity.offset += activity.limit;

					// isPull is set by initQry, so a pull-down reload replaces the rows, while a
					// pull-up page is appended.
					if (activity.isPull) {
						activity.mCommunities.clear();
					}

					if (request.result.data != null && request.result.data.rows != null) {
						activity.mCommunities
								.addAll(request.result.data.rows);
					}

					activity.updateData();
				}

			} else {

				Toast.makeText(activity.getActivity(), R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}

			// Runs on success, on a rejected code and on network failure, so the list goes back to
			// allowing both pull directions in every case.
			if (activity.community_list_view != null) {
				activity.community_list_view.setMode(Mode.BOTH);
				activity.community_list_view.onRefreshComplete();
			}

			activity.closeDialog();
			break;

		case FragmentCommunityList.CMD_CLOSE_REFRESH:

			activity.community_list_view.onRefreshComplete();
			break;
		default:
			break;

		}
	}
}
