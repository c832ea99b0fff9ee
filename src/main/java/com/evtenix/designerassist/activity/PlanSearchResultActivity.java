/*
 * Shows a paged list of plans matching a text, found either by keyword search or by tag lookup
 * depending on flag. getPlans sends one request for the current offset and limit. MyHandler
 * receives the response on the main thread, works out from the total whether more pages exist,
 * advances offset, clears the list first when isPull is set, then appends the rows and refreshes
 * the adapter. The scroll listener calls getPlans again when the list comes to rest on its last
 * row, and the search button restarts from the first page in keyword mode.
 */
package com.evtenix.designerassist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.adapter.PlanAdapter;
import com.evtenix.designerassist.entity.PlanSimple;
import com.evtenix.designerassist.http.request.GetPlansByTagRequest;
import com.evtenix.designerassist.http.request.SearchPlansRequest;
import com.evtenix.designerassist.util.ImageLoaderHelper;
import com.evtenix.designerassist.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlanSearchResultActivity extends BaseActivity {

    /**
     * Message codes passed to the two request types; the handler switches on msg.what to know
     * which request class to cast msg.obj to.
     */
    private static final int CMD_GET_PLAN_RESULTS = 0x1001;
    private static final int CMD_GET_PLAN_BY_TAGS_RESULTS = 0x1002;

    @ViewInject(R.id.edit_search_plan)
    private EditText mEditSearch;

    @ViewInject(R.id.btn_search_plan)
    private Button mBtnSearch;

    /**
     * Text sent as the query; taken from the launching intent in onCreate and replaced by the
     * trimmed box text when the search button is pressed.
     */
    private String keytag;

    @ViewInject(R.id.plan_list_view)
    private ListView plan_list_view;

    /**
     * Backing list handed to the adapter in onCreate; the handler changes it in place and then
     * calls updateData.
     */
    List<PlanSimple> materialSimples;

    private PlanAdapter mAdapter;
    /**
     * Paging state: offset is the index the next request starts at, limit the page size, and total
     * the count last reported by the server. offset moves forward by limit after each successful
     * response and is reset to 0 only by the search button.
     */
    int offset = 0;
    int total = 0;
    int limit = 12;
    /**
     * 0 selects SearchPlansRequest and any other value selects GetPlansByTagRequest; read from the
     * intent extra "flag" and forced to 0 by the search button.
     */
    private int flag;

    /**
     * True while the last response reported rows beyond the current page; the scroll listener
     * loads nothing more when it is false.
     */
    boolean mHasMore = false;

    /**
     * Set for a new search so the next successful response clears the old rows before appending;
     * the handler resets it afterwards.
     */
    boolean isPull = false;

    @ViewInject(R.id.main_page_title)
    private LinearLayout main_page_title;

    private MyHandler mHandler = new MyHandler(this);

    /**
     * Loads the next page only when scrolling has stopped, the last item is visible and mHasMore
     * is set; onScroll does nothing.
     */
    ListView.OnScrollListener onScrollListener = new ListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (mHasMore) {
                            getPlans();
                        }
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    @OnClick({ R.id.btn_back, R.id.btn_search_plan })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_search_plan:
                keytag = mEditSearch.getText().toString().trim();
                // flag is set to 0 before the empty check, so a press switches a tag-mode screen
                // to keyword search even when the box is empty and no request is sent.
                flag = 0;
                if (StringUtils.isEmpty(keytag)) {
                    Toast.makeText(PlanSearchResultActivity.this, "请输入搜索标签", Toast.LENGTH_SHORT).show();
                } else {
                    isPull = true;
                    // a new search starts from the first page
                    offset = 0;
                    getPlans();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_search_result_view);

        ViewUtils.inject(this);
        // PauseOnScrollListener pauses image loading only during flings, not normal scrolls, and
        // forwards every scroll event to onScrollListener, which is how paging gets its callbacks.
        plan_list_view.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHelper.getInstance().getLoader(), false, true, onScrollListener));
        materialSimples = new ArrayList<PlanSimple>();
        mAdapter = new PlanAdapter(this, materialSimples);
        plan_list_view.setAdapter(mAdapter);

        // keytag and flag from the intent decide the first query; search_text only fills the box
        // and is not searched until the button is pressed.
        keytag = getIntent().getStringExtra("keytag");
        flag = getIntent().getIntExtra("flag", 0);

        String search_text = getIntent().getStringExtra("search_text");
        if (!StringUtils.isEmpty(search_text)) {
            mEditSearch.setText(search_text);
        }

        // First page: offset is still 0 and isPull is false, so rows are appended to the empty
        // list.
        getPlans();

    }

    @OnItemClick(R.id.plan_list_view)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped plan's id and its list position go to the detail screen.
        PlanSimple item = (PlanSimple) parent.getAdapter().getItem(position);
        if (item != null) {
            Intent intent = new Intent(PlanSearchResultActivity.this, PlanDetailActivity.class);
            intent.putExtra("planId", item.getId());
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    final void getPlans() {
        // The loading dialog opened here is closed by the handler after each response, successful
        // or not.
        showDialog(PlanSearchResultActivity.this, getString(R.string.loading));
        if(flag==0) {
            new SearchPlansRequest(keytag,offset, limit, mHandler, CMD_GET_PLAN_RESULTS).send(PlanSearchResultActivity.this);
        }else{
            new GetPlansByTagRequest(keytag,offset,limit,mHandler,CMD_GET_PLAN_BY_TAGS_RESULTS).send(PlanSearchResultActivity.this);
        }
    }

    /**
     * Static with a weak reference so queued responses do not hold the activity; messages arriving
     * after it is collected are dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<PlanSearchResultActivity> mActivity;

        public MyHandler(PlanSearchResultActivity activity) {
            mActivity = new WeakReference<PlanSearchResultActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PlanSearchResultActivity activity = mActivity.get();
            if (activity == null) return;

            switch (msg.what) {

                case CMD_GET_PLAN_RESULTS:
                    SearchPlansRequest searchPlansRequest = (SearchPlansRequest) msg.obj;
                    // No result shows the network toast; a result whose code is not "10000"
                    // changes nothing, but the dialog is still closed below.
                    if (searchPlansRequest.hasResult()) {
                        if (searchPlansRequest.result != null &&
                                "10000".equals(searchPlansRequest.result.code)) {

                            activity.total = searchPlansRequest.result.data.total;
                            // Example with limit 12 and total 30: offset 0 gives 12 < 30, so more;
                            // offset 12 gives 24 < 30, so more; offset 24 gives 36 >= 30, so
                            // paging stops after the third page.
                            if (activity.offset + activity.limit >= activity.total) {
                                activity.mHasMore = false;
                            } else {
                                activity.mHasMore = true;
                            }

                            // offset is advanced before the rows are added, so it already points
                            // at the next page when the scroll listener fires.
                            activity.offset = activity.offset + activity.limit;
                            if (activity.isPull) {
                                activity.materialSimples.clear();
                                activity.isPull = false;
                            }

                            if (searchPlansRequest.result.data != null && searchPlansRequest.result.data.rows != null) {
                                activity.materialSimples.addAll(searchPlansRequest.result.data.rows);
                            }
                            activity.updateData();
                        }
                    } else {
                        Toast.makeText(activity, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                    }
                    activity.closeDialog();
                    break;

                    // Same steps as the keyword branch, applied to the tag request.
                    case CMD_GET_PLAN_BY_TAGS_RESULTS:
                    GetPlansByTagRequest getPlansByTagRequest = (GetPlansByTagRequest) msg.obj;
                    if (getPlansByTagRequest.hasResult()) {
                        if (getPlansByTagRequest.result != null &&
                                "10000".equals(getPlansByTagRequest.result.code)) {

                            activity.total = getPlansByTagRequest.result.data.total;
                            if (activity.offset + activity.limit >= activity.total) {
                                activity.mHasMore = false;
                            } else {
                                activity.mHasMore = true;
                            }

                            activity.offset = activity.offset + activity.limit;
                            if (activity.isPull) {
                                activity.materialSimples.clear();
                                activity.isPull = false;
                            }

                            if (getPlansByTagRequest.result.data != null && getPlansByTagRequest.result.data.rows != null) {
                                activity.materialSimples.addAll(getPlansByTagRequest.result.data.rows);
                            }
                            activity.updateData();
                        }
                    } else {
                        Toast.makeText(activity, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                    }
                    activity.closeDialog();
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Redraws the list from materialSimples; does nothing if the adapter has not been created.
     */
    final void updateData() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

}
