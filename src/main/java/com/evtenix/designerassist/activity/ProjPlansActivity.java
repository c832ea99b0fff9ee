/*
 * Lists the plans of one project, given by the "projectId" extra, in a pull-to-refresh list.
 * ProjectPlansRequest fills mPlanDetails through MyHandler. A long click stores the row in
 * oProjDetailPlanSimple and opens a MenuDialog handled by ProjPlansMenuClickListener, and a
 * confirmed delete removes that stored plan. Tapping a row opens ProjPlanDetailActivity by plan
 * id. ProjDetailPlanHolder events append plans, and result code 2 from the edit screen reloads the
 * list.
 */
package com.evtenix.designerassist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.evtenix.designerassist.PullToRefreshListView;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.adapter.ProjDetailPlanAdapter;
import com.evtenix.designerassist.entity.ProjDetailPlanSimple;
import com.evtenix.designerassist.holder.ProjDetailPlanHolder;
import com.evtenix.designerassist.holder.SpareHolder;
import com.evtenix.designerassist.http.request.DeletePlanRequest;
import com.evtenix.designerassist.http.request.ProjectPlansRequest;
import com.evtenix.designerassist.util.ImageLoaderHelper;
import com.evtenix.designerassist.util.LoginNavigator;
import com.evtenix.designerassist.weight.MenuDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProjPlansActivity extends BaseActivity {

    /**
     * Message codes matched on msg.what; CMD_CLOSE_REFRESH only ends the pull-to-refresh
     * animation.
     */
    private static final int CMD_GET_MY_PLANS = 0x1001;
    private static final int CMD_CLOSE_REFRESH = 0x1002;
    private static final int CMD_DELETE_PLAN = 0x1003;

    @ViewInject(R.id.list_my_plans) PullToRefreshListView list_my_plans;
    /**
     * Set by initQry, and while true a successful reply clears mPlanDetails before adding the
     * rows.
     */
    boolean isPull = false;
    // adapter
    List<ProjDetailPlanSimple> mPlanDetails;
    ProjDetailPlanAdapter projPlanAdapter;
    /**
     * Plan picked by the last long click, used by the menu buttons and by the delete reply.
     */
    ProjDetailPlanSimple oProjDetailPlanSimple;

    MenuDialog menuDialog = null;

    // project id
    private String projectId;

    /**
     * Created on the main thread, so replies are handled there; the activity is held weakly.
     */
    private MyHandler mHandler = new MyHandler(this);
    View.OnClickListener onClickListener = new ProjPlansMenuClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proj_plans);

        ViewUtils.inject(this);

        // Paired with the unregister in onDestroy, so ProjDetailPlanHolder events arrive only
        // while the activity exists.
        EventBus.getDefault().register(this);

        projectId = getIntent().getStringExtra("projectId");

        showDialog(this);
        // The reply is handled on the main thread after onCreate returns, so mPlanDetails and the
        // adapter created below exist by then.
        qryDataFromServer();

        // list init
        list_my_plans.setOnRefreshListener(new ProjPlansRefreshListener(this));

        ListView listView = list_my_plans.getRefreshableView();
        listView.setOnItemLongClickListener(new OnPlanItemLongClick(this));
        // Image loading keeps running during a normal scroll and pauses only during a fling.
        listView.setOnScrollListener(new PauseOnScrollListener(
                ImageLoaderHelper.getInstance().getLoader(),
                false, true));

        mPlanDetails = new ArrayList<>();
        projPlanAdapter = new ProjDetailPlanAdapter(this, mPlanDetails);
        listView.setAdapter(projPlanAdapter);
    }


    /**
     * Without a cached token the user is sent to login and no request is made.
     */
    private void qryDataFromServer() {
        if (MyApp.cache.token == null){
            LoginNavigator.goToLogin(this);
        } else {
            ProjectPlansRequest request = new ProjectPlansRequest(projectId, mHandler, CMD_GET_MY_PLANS);
            request.execute(this);
        }
    }

    /**
     * Called on a pull and when the edit screen returns result code 2.
     */
    final void initQry() {
        isPull = true;
        qryDataFromServer();
    }

    final void updateData() {
        if (mPlanDetails != null) {
            projPlanAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The reply under CMD_DELETE_PLAN removes oProjDetailPlanSimple, not a plan found by planId,
     * so that field must still hold the plan being deleted.
     */
    final void deletePlan(String planId) {
        if (MyApp.cache.token == null){
            LoginNavigator.goToLogin(this);
        } else {
            showDialog(this, "删除中");
            DeletePlanRequest request = new DeletePlanRequest(planId, mHandler, CMD_DELETE_PLAN);
            request.send(this);
        }
    }

    /**
     * Does nothing when no menu is open.
     */
    final void closeThisDialog() {
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }
    }

    @OnClick({R.id.ibt_action_bar_back, R.id.ibt_action_bar_add_plan})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_action_bar_back:
                finish();
                break;
            case R.id.ibt_action_bar_add_plan:
                Intent intent = new Intent(this, CreatePlanActivity.class);
                intent.putExtra("projectId", projectId);
                // Started without a request code, so onActivityResult never sees it. A new plan
                // can reach the list through a ProjDetailPlanHolder event or a pull to refresh.
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @OnItemClick({R.id.list_my_plans})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        // The plan comes from the view's own adapter, and only its id is passed on; the detail
        // screen fetches the rest.
        ProjDetailPlanSimple planSimple = (ProjDetailPlanSimple) adapter.getItem(position);
        if (planSimple != null) {
            Intent intent = new Intent(this, ProjPlanDetailActivity.class);
            intent.putExtra("planId", planSimple.getId());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 here comes from the menu's edit action.
        if (requestCode == 1 && resultCode == 2) {
            initQry();
        }
    }

    /**
     * Runs on the main thread for each posted ProjDetailPlanHolder and appends its plan without a
     * server request.
     */
    public void onEventMainThread(ProjDetailPlanHolder plan) {
        ProjDetailPlanSimple planSimple = plan.getPlan();
        if (mPlanDetails != null && projPlanAdapter != null) {
            mPlanDetails.add(planSimple);
            updateData();
        }
    }

    /**
     * Static, with a weak reference, so a pending reply does not keep a finished activity alive.
     */
    static class MyHandler extends Handler {
        private final WeakReference<ProjPlansActivity> mActivity;
        public MyHandler(ProjPlansActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ProjPlansActivity activity = mActivity.get();
            if (activity == null) return;
            switch (msg.what) {
                case CMD_GET_MY_PLANS:
                    ProjectPlansRequest request = (ProjectPlansRequest) msg.obj;
                    if (request.hasResult()){
                        // Only a result with code "10000" updates the list. Another code changes
                        // nothing and shows no message, and a missing result shows the server
                        // error toast.
                        if (request.result != null && "10000".equals(request.result.code)){
                            if (activity.isPull){
                                // Example: the list holds 3 plans and a refresh returns 4 rows.
                                // With isPull set the list ends with 4; otherwise it ends with 7.
                                activity.mPlanDetails.clear();
                            }
                            if (request.result.data != null && request.result.data.rows != null) {
                                activity.mPlanDetails.addAll(request.result.data.rows);
                            }
                            activity.updateData();
                        }
                    }else {
                        Toast.makeText(activity, R.string.message_server_error, Toast.LENGTH_SHORT).show();
                    }
                    // The loading dialog and the refresh indicator are closed after every reply.
                    activity.closeDialog();
                    if (activity.list_my_plans != null && activity.list_my_plans.isShown()) {
                        activity.list_my_plans.onRefreshComplete();
                    }
                    break;
                // Ends the refresh animation only; no data changes.
                case CMD_CLOSE_REFRESH:
                    if (activity.list_my_plans != null && activity.list_my_plans.isShown()) {
                        activity.list_my_plans.onRefreshComplete();
                    }
                    break;
                case CMD_DELETE_PLAN:
                    DeletePlanRequest request1 = (DeletePlanRequest) msg.obj;
                    if (request1.hasResult()){
                        if (request1.result != null) {
                            if ("10000".equals(request1.result.code)){

                                // Removes the plan chosen by the last long click, redraws, and
                                // posts a SpareHolder event for other subscribers.
                                activity.mPlanDetails.remove(activity.oProjDetailPlanSimple);
                                activity.projPlanAdapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new SpareHolder());

                                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else {
                        Toast.makeText(activity, R.string.message_server_error, Toast.LENGTH_SHORT).show();
                    }
                    // Only the progress dialog is closed here, because the menu listener closed
                    // the menu before deletePlan ran.
                    activity.closeDialog();
                default:
                    break;
            }
        }
    }

    /**
     * Opens the edit/delete menu for a long-pressed row and stores its plan for the menu and the
     * delete reply.
     */
    static class OnPlanItemLongClick implements AdapterView.OnItemLongClickListener {
        final ProjPlansActivity activity;
        OnPlanItemLongClick(ProjPlansActivity activity){
            this.activity = activity;
        }
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            // Example: a long press on the first plan gives position 1, so mPlanDetails index 0 is
            // stored.
            activity.menuDialog = new MenuDialog(activity, R.style.note_menu_Dialog, activity.onClickListener);
            activity.menuDialog.show();

            // the list position counts the pull-to-refresh header
            activity.oProjDetailPlanSimple = activity.mPlanDetails.get(position - 1);

            // Returning true consumes the long press, so onItemClick does not also open the plan.
            return true;
        }
    }
}
