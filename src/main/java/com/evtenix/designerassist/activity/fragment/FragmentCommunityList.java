/*
 * Shows one category of community activities as a pull-to-refresh list that loads pages of `limit`
 * rows from the server. The category comes from the "type" argument. Each time the page becomes
 * visible to the user, initQry resets the paging state and requests the first page. Pulling up
 * requests the next page while mHasMore is set. CommunityListHandler receives every reply, updates
 * the package-private fields below and then calls updateData to redraw the list.
 */
package com.evtenix.designerassist.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.evtenix.designerassist.PullToRefreshBase;
import com.evtenix.designerassist.PullToRefreshListView;
import com.evtenix.designerassist.PullToRefreshListener;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.CommunityDetailActivity;
import com.evtenix.designerassist.adapter.CommunityAdapter;
import com.evtenix.designerassist.entity.Community;
import com.evtenix.designerassist.http.request.GetActivityInfoRequest;
import com.evtenix.designerassist.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentCommunityList extends FragmentBase {
	/**
	 * The messages CommunityListHandler takes.
	 */
	static final int CMD_GET_ACTIVITY_INFOS = 4097;
	static final int CMD_CLOSE_REFRESH = 4098;

	@ViewInject(R.id.community_list_view)
	PullToRefreshListView community_list_view;

	/**
	 * Owned here and filled by CommunityListHandler; the adapter is given this same list, so
	 * changing the list and then calling updateData is enough to redraw.
	 */
	List<Community> mCommunities;
	int offset = 0;
	int total = 0;
	int limit = 12;
	boolean mHasMore = false;
	boolean isPull = false;
	private CommunityAdapter mAdapter;
	CommunityListHandler mHandler = new CommunityListHandler(this);
	private int type;
	private View view = null;

	/**
	 * Sets isPull so the handler clears the old rows before adding the first page, and zeroes
	 * offset so the request starts at the top.
	 */
	final void initQry() {
		mHasMore = false;
		isPull = true;
		offset = 0;
		total = 0;

		qryDataFromServer();
	}

	/**
	 * Sends the current offset and limit; the handler advances offset by limit after each
	 * successful reply.
	 */
	final void qryDataFromServer() {
		GetActivityInfoRequest request = new GetActivityInfoRequest(type,
				offset, limit, mHandler, CMD_GET_ACTIVITY_INFOS);
		request.send(getActivity());
	}

	final void updateData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires arguments that contain "type"; getArguments is read with no null check.
		type = getArguments().getInt("type");

		mCommunities = new ArrayList<Community>();

		// Inflated once per fragment instance, with the pager as a layout parent only, so it can
		// be returned from every later onCreateView.
		view = getActivity().getLayoutInflater().inflate(
				R.layout.activity_community_list,
				(ViewGroup) getActivity().findViewById(R.id.community_pager),
				false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view that was returned before may still be attached to its old container, and it must
		// be removed before it can be given a new parent.
		ViewGroup viewParent = (ViewGroup) view.getParent();

		if (viewParent != null) {
			viewParent.removeView(view);
		}

		ViewUtils.inject(this, view);

		community_list_view
				.setOnRefreshListener(new PullToRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						initQry();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (mHasMore) {
							// Leaves the current rows in place so the next page is appended.
							isPull = false;

							qryDataFromServer();
						} else {
							Toast.makeText(getActivity(), "加载完毕",
									Toast.LENGTH_SHORT).show();
							// Ends the refresh through the message queue instead of inside this
							// callback.
							mHandler.sendEmptyMessage(CMD_CLOSE_REFRESH);
						}
					}
				});

		ListView mListView = community_list_view.getRefreshableView();

		// 获取ImageLoader对象
		com.nostra13.universalimageloader.core.ImageLoader imageLoader = ImageLoaderHelper
				.getInstance().getLoader();

		// 设置滑动和滑动抬起时的监听器
		PauseOnScrollListener onScrollListener = new PauseOnScrollListener(
				imageLoader, false, true);

		mListView.setOnScrollListener(onScrollListener);

		mAdapter = new CommunityAdapter(getActivity(), mCommunities);

		mListView.setAdapter(mAdapter);

		return view;
	}

	@OnItemClick(R.id.community_list_view)
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		// Takes the row from the adapter the list view reports, so the position is used the way
		// the list itself counts it.
		Community community = (Community) adapter.getAdapter().getItem(position);

		if (community != null) {
			Intent intent = new Intent(getActivity(),
					CommunityDetailActivity.class);

			intent.putExtra("community", community);

			startActivity(intent);

		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Each switch to this page shows the dialog and reloads from the first page;
		// CommunityListHandler closes the dialog when the reply arrives.
		if (isVisibleToUser) {

			showDialog(getActivity());
			initQry();
		}
	}
}
