/*
 * Shows the main plan list, which can be filtered by space, style and designer, with pull-down
 * reload, pull-up paging, and a cached copy of the rows used when the network fails. The filter
 * options are read from the Reservoir cache under "plan_conditions". Each filter button opens a
 * FilterPopupWindow that reports the chosen item to FragmentMainHandler as message 1, 2 or 3. That
 * handler stores the choice in spaceNo, styleNo or userId/userName and starts a refresh. Plan list
 * replies also go to FragmentMainHandler, which updates offset, total, mHasMore and
 * materialSimples the same way the community list does.
 */
package com.evtenix.designerassist.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.anupcowkur.reservoir.Reservoir;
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
import com.evtenix.designerassist.activity.PlanSearchActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.adapter.PlanAdapter;
import com.evtenix.designerassist.entity.PlanConditions;
import com.evtenix.designerassist.entity.PlanFilter;
import com.evtenix.designerassist.entity.PlanSimple;
import com.evtenix.designerassist.http.request.GetPlanListRequest;
import com.evtenix.designerassist.util.ImageLoaderHelper;
import com.evtenix.designerassist.weight.FilterPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class FragmentMain extends FragmentBase {
	/**
	 * The messages FragmentMainHandler takes, beside 1, 2 and 3 from the filter popups.
	 */
	static final int CMD_QRY_PLAN_LIST = 4097;
	static final int CMD_CLOSE_REFRESH = 4098;

	// 视图
	@ViewInject(R.id.radio_space)
	RadioButton radioSpace;
	@ViewInject(R.id.radio_style)
	RadioButton radioStyle;
	@ViewInject(R.id.radio_type)
	RadioButton radioType;

	@ViewInject(R.id.material_lv)
	PullToRefreshListView material_lv;

	// 数据
	List<PlanSimple> materialSimples;
	/**
	 * Kept in a field so FragmentMainHandler can dismiss the popup after a choice.
	 */
	FilterPopupWindow materialFilterPop;

	private PlanAdapter mAdapter;

	private View mainView = null;

	private List<PlanFilter> spaceDatas = new ArrayList<PlanFilter>();
	private List<PlanFilter> styleDatas = new ArrayList<PlanFilter>();
	private List<PlanFilter> shuxingDatas = new ArrayList<PlanFilter>();

	/**
	 * The filter values sent with every request; FragmentMainHandler sets them, and userId 0 with
	 * an empty userName is the designer default.
	 */
	int spaceNo = 0;
	int styleNo = 0;
	int userId = 0;
	String userName = "";
	int offset = 0;
	int total = 0;
	int limit = 12;
	boolean mHasMore = false;
	boolean isPull = false;

	FragmentMainHandler mHandler = new FragmentMainHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Reuses the first inflated view when the view is created again.
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.fragment_main, container,
					false);
		}

		ViewUtils.inject(this, mainView);

		// 初始化筛选数据
		initFilterDatas();

		// Closed by FragmentMainHandler once the plan list reply has been handled.
		showDialog(getActivity());

		offset = 0;
		qryDataFromServer();

		material_lv.setOnRefreshListener(new PullToRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				initQry(FragmentMain.this);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (mHasMore) {
					isPull = false;

					qryDataFromServer();
				} else {

					Toast.makeText(getActivity(), "加载完毕", Toast.LENGTH_SHORT)
							.show();

					mHandler.sendEmptyMessage(CMD_CLOSE_REFRESH);
				}
			}
		});

		ListView mListView = material_lv.getRefreshableView();

		// 获取ImageLoader对象
		com.nostra13.universalimageloader.core.ImageLoader imageLoader = ImageLoaderHelper
				.getInstance().getLoader();

		// 设置滑动和滑动抬起时的监听器
		PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(
				imageLoader, false, true, onScrollListener);

		mListView.setOnScrollListener(pauseOnScrollListener);

		// 创建mAdapter对象
		materialSimples = new ArrayList<PlanSimple>();
		mAdapter = new PlanAdapter(getActivity(), materialSimples);
		mListView.setAdapter(mAdapter);

		return mainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Saves the current rows; on a later network error FragmentMainHandler reads them back
		// from MyApp.cache.planSimples if the list is empty.
		MyApp.cache.savePlanCache(materialSimples);
	}

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		public void onScrollStateChanged(AbsListView view, int scrollState) {

			switch (scrollState) {

			// 当屏幕停止滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

				}
				break;

			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	/**
	 * 初始化筛选数据
	 */
	private void initFilterDatas() {
		// Any failure while reading the cache is printed and leaves the three lists as they are,
		// possibly already cleared.
		try {
			if (Reservoir.contains("plan_conditions")) {
				PlanConditions conditions = Reservoir.get(
						"plan_conditions",
						PlanConditions.class);

				// Runs again when the view is re-created, so the lists start over.
				spaceDatas.clear();
				styleDatas.clear();
				shuxingDatas.clear();
				spaceDatas.addAll(conditions.zone);

				styleDatas.addAll(conditions.style);

				// Index 0 is a placeholder with id -1, which FragmentMainHandler turns back into
				// no designer filter, so the designer list is only usable when it holds more than
				// this one entry.
				shuxingDatas.add(new PlanFilter(-1, "全部设计师"));
				shuxingDatas.addAll(conditions.designer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the community list, total is not reset here; the next successful reply overwrites it.
	 */
	final void initQry(FragmentMain activity) {
		activity.mHasMore = false;
		activity.isPull = true;
		activity.offset = 0;
		activity.qryDataFromServer();
	}

	final void qryDataFromServer() {

		// Numbers are sent as decimal strings, so spaceNo 3 becomes "3".
		GetPlanListRequest request = new GetPlanListRequest("" + spaceNo, ""
				+ styleNo, "" + userId, userName, offset, limit, mHandler,
				CMD_QRY_PLAN_LIST);

		request.send(getActivity());
	}

	final void updateData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@OnClick({ R.id.btn_search, R.id.radio_space, R.id.radio_style,
			R.id.radio_type })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:

			Intent intent = new Intent(getActivity(), PlanSearchActivity.class);
			startActivity(intent);

			break;

		case R.id.radio_space:

			if (spaceDatas != null && spaceDatas.size() > 0) {
				// The 1, 2 and 3 passed here arrive in FragmentMainHandler as msg.what and choose
				// which filter is updated.
				materialFilterPop = new FilterPopupWindow(getActivity(),
						spaceDatas, 1, mHandler, radioSpace.getHeight());

				materialFilterPop.showAsDropDown(radioSpace, 0, 1);
			}

			break;
		case R.id.radio_style:

			if (styleDatas != null && styleDatas.size() > 0) {
				materialFilterPop = new FilterPopupWindow(getActivity(),
						styleDatas, 2, mHandler, radioStyle.getHeight());

				materialFilterPop.showAsDropDown(radioStyle, 0, 1);
			}
			break;

		case R.id.radio_type:

			// Needs more than one entry because index 0 is the "全部设计师" placeholder.
			if (shuxingDatas != null && shuxingDatas.size() > 1) {
				materialFilterPop = new FilterPopupWindow(getActivity(),
						shuxingDatas, 3, mHandler, radioType.getHeight());

				materialFilterPop.showAsDropDown(radioType, 0, 1);
			}
			break;
		default:
			break;
		}
	}

	@OnItemClick(R.id.material_lv)
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		PlanSimple materialSimple = (PlanSimple) adapter.getAdapter().getItem(
				position);

		if (materialSimple != null) {
			Intent intent = new Intent(getActivity(), PlanDetailActivity.class);
			// Sends only the plan id; PlanDetailActivity gets nothing else from this list.
			intent.putExtra("planId", materialSimple.getId());
			startActivity(intent);
		}

	}

}
