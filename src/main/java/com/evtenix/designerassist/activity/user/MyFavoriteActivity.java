/*
 * Shows the user's favourite plans in a pull-to-refresh list, loaded 12 at a time from the server
 * into materialSimples, the list the adapter reads. The paging works like the contacts screen: a
 * weakly held static handler receives each reply, updates offset, total and mHasMore, replaces the
 * rows (pull-down) or appends them (pull-up), and stops the spinner. A tap opens the plan's detail
 * screen, and a CountHolder posted on the event bus removes one row. Requests here are sent with
 * no login check.
 */
package com.evtenix.designerassist.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.evtenix.designerassist.PullToRefreshBase;
import com.evtenix.designerassist.PullToRefreshListView;
import com.evtenix.designerassist.PullToRefreshListener;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.PlanDetailActivity;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.adapter.PlanAdapter;
import com.evtenix.designerassist.entity.PlanSimple;
import com.evtenix.designerassist.holder.CountHolder;
import com.evtenix.designerassist.http.request.GetMyCollectionPlansRequest;
import com.evtenix.designerassist.util.ImageLoaderHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyFavoriteActivity extends BaseActivity {

	/**
	 * These codes only need to be distinct among the cases of this handler.
	 */
	private final static int CMD_GET_MYFAVORITE = 0x1001;
	private final static int CMD_CLOSE_REFRESH = 0x1002;

	@ViewInject(R.id.favorite_plan_view)
	PullToRefreshListView favorite_plan_view;

	private PlanAdapter mAdapter;

	List<PlanSimple> materialSimples;
	MyHandler mHandler = new MyHandler(this);

	static class MyHandler extends Handler {
		private final WeakReference<MyFavoriteActivity> mActivity;
		public MyHandler(MyFavoriteActivity activity){
			mActivity = new WeakReference<MyFavoriteActivity>(activity);
		}
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			MyFavoriteActivity activity = mActivity.get();
			if (activity == null) return;
			switch (msg.what) {
				case CMD_GET_MYFAVORITE:
					GetMyCollectionPlansRequest request = (GetMyCollectionPlansRequest) msg.obj;
					if(request.hasResult()){
						if (request.result != null) {
							if ("10000".equals(request.result.code)) {
								// Here the count comes from data.total, and missing data counts as
								// 0. With total 20, offset 0→12 leaves more to load, and 12→24
								// reaches 24 >= 20, which ends paging.
								activity.total = request.result.data!=null ? request.result.data.total : 0;
								if (activity.offset+activity.limit>=activity.total) {
									activity.mHasMore = false;
								}else {
									activity.mHasMore = true;
								}
								activity.offset = activity.offset+activity.limit;
								if (activity.isPull) activity.materialSimples.clear();
								if (request.result.data!=null&&request.result.data.rows!=null) {
									activity.materialSimples.addAll(request.result.data.rows);
								}
								activity.updateData();
							}else {
								// A non-"10000" reply shows the server's own message. The dialog
								// and spinner are still closed below.
								Toast.makeText(activity, request.result.mess, Toast.LENGTH_SHORT).show();
							}
						}
					}else {
						Toast.makeText(activity, activity.getString(R.string.cannot_connect_2_server), Toast.LENGTH_SHORT).show();
					}
					activity.closeDialog();
					if(activity.favorite_plan_view!=null&&activity.favorite_plan_view.isShown()){
						activity.favorite_plan_view.onRefreshComplete();
					}
					break;
				case CMD_CLOSE_REFRESH:
					if(activity.favorite_plan_view!=null&&activity.favorite_plan_view.isShown()){
						activity.favorite_plan_view.onRefreshComplete();
					}
					break;
			}
		}
	}
	final void updateData(){
		if (materialSimples!=null&&mAdapter!=null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * These paging fields are read and written by both the refresh listener and the handler, all
	 * on the main thread.
	 */
	int offset = 0;
	int total = 0;
	int limit = 12;
	boolean mHasMore = false;
	boolean isPull = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_plan_activity);
		ViewUtils.inject(MyFavoriteActivity.this);
		EventBus.getDefault().register(this);
		showDialog(this);
		qryDataFromServer();
		favorite_plan_view.setOnRefreshListener(new PullToRefreshListener<ListView>() {
			/** * 下拉刷新时回调的方法 */
			@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from the first page, and isPull makes the reply replace the
				// current rows.
				mHasMore = false;
				isPull = true;
				offset = 0;
				qryDataFromServer();
			}
			/** * 上拉加载时回调的方法 */
			@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mHasMore) {
					isPull = false;
					qryDataFromServer();
				}else{
					// With no more pages, CMD_CLOSE_REFRESH is still needed to stop the pull-up
					// spinner.
					Toast.makeText(MyFavoriteActivity.this, "全部加载完毕", Toast.LENGTH_SHORT).show();
					mHandler.sendEmptyMessage(CMD_CLOSE_REFRESH);
				}

			}
		});
		ListView actualListView = favorite_plan_view.getRefreshableView();
		actualListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHelper.getInstance().getLoader(),false, true));
		materialSimples = new ArrayList<>();
		mAdapter = new PlanAdapter(this, materialSimples);
		actualListView.setAdapter(mAdapter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	final void qryDataFromServer(){
		new GetMyCollectionPlansRequest("1",offset, limit, mHandler, CMD_GET_MYFAVORITE).send(this);
	}
	public void onEventMainThread(CountHolder holder) {
		int planId = holder.getCount();
		// getCount() is an int, so this is remove by index: a count of 3 removes index 2, and a
		// count out of range throws. offset is not adjusted.
		materialSimples.remove(planId-1);
		updateData();
	}
	@OnItemClick(R.id.favorite_plan_view)
	public void onItemClick(AdapterView<?> parent, View convertView,
							int position, long id) {
		PlanSimple oPlanData = (PlanSimple)parent.getAdapter().getItem(position);
		if(oPlanData != null)
		{
			Intent intent = new Intent(this, PlanDetailActivity.class);
			intent.putExtra("planId", oPlanData.getId());
			// The raw list position is passed along with the plan id.
			intent.putExtra("position", position);
			startActivity(intent);
		}
	}
	@OnClick({R.id.btn_toolbar_back})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_toolbar_back:
				// Back closes the screen without setting a result.
				finish();
				break;
		}
	}
}
