/*
 * Shows the signed-in user's plans as a paged list, and lets the user open, create, edit or delete
 * a plan. Page and delete requests carry MyPlansHandler and a command code. The handler applies
 * each reply to offset, total, mHasMore and isPull, which decide whether the reply replaces or
 * extends mPlanDetails and whether pulling up may load more. PlanItemLongClickListener writes
 * menuDialog and oProjDetailPlanSimple from outside this class, so those fields and
 * onClickListener must stay package-visible. Plans posted on EventBus as ProjDetailPlanHolder are
 * appended, and screens finished with result 2 under request code 1 trigger a reload.
 */
package com.evtenix.designerassist.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
import com.evtenix.designerassist.activity.CreatePlanActivity;
import com.evtenix.designerassist.activity.ProjPlanDetailActivity;
import com.evtenix.designerassist.activity.UpdatePlanActivity;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.adapter.ProjDetailPlanAdapter;
import com.evtenix.designerassist.entity.ProjDetailPlanSimple;
import com.evtenix.designerassist.holder.ProjDetailPlanHolder;
import com.evtenix.designerassist.http.request.DeletePlanRequest;
import com.evtenix.designerassist.http.request.UserPlansRequest;
import com.evtenix.designerassist.util.ImageLoaderHelper;
import com.evtenix.designerassist.util.LoginNavigator;
import com.evtenix.designerassist.weight.MenuDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的预案
 * Lists the signed-in user's plans one page at a time, with pull-to-refresh. Long press and
 * menu handling live in PlanItemLongClickListener.
 */
public class MyPlansActivity extends BaseActivity {
    ProjDetailPlanAdapter projPlanAdapter;
    /**
     * Index of the next row to request: a successful page reply advances it by limit, and a
     * successful delete moves it back by one.
     */
    int offset = 0;
    /**
     * Row count from the last successful page reply, or 0 when that reply had no data.
     */
    int total = 0;
    int limit = 12;
    /**
     * Set from the last reply: true only while offset plus limit was below total.
     */
    boolean mHasMore = false;
    /**
     * Message codes for the handler's switch; each request carries the code its reply uses.
     */
    private static final int CMD_GET_MY_PLANS = 4097;
    private static final int CMD_CLOSE_REFRESH = 4098;
    private static final int CMD_DELETE_PLAN = 4099;

    @ViewInject(R.id.list_my_plans)
    PullToRefreshListView list_my_plans;
    /**
     * When true, the next page reply clears mPlanDetails first; initQry sets it and a pull-up
     * clears it.
     */
    boolean isPull = false;
    MenuDialog menuDialog = null;
    /**
     * Plan last long-pressed, set by PlanItemLongClickListener and read by onClickListener and the
     * delete reply.
     */
    ProjDetailPlanSimple oProjDetailPlanSimple;

    List<ProjDetailPlanSimple> mPlanDetails;
    /**
     * Exists before onCreate sends the first request, because it is built by the field
     * initializer.
     */
    MyPlansHandler mHandler = new MyPlansHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_plans);
        ViewUtils.inject(this);
        // Lets onEventMainThread receive ProjDetailPlanHolder events until onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Closed by the handler after the first reply, or by qryDataFromServer when there is no
        // token.
        showDialog(this);
        qryDataFromServer();

        list_my_plans.setOnRefreshListener(new PullToRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initQry();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // More pages are requested only if the last reply left rows; otherwise
                // CMD_CLOSE_REFRESH ends the spinner.
                if (mHasMore) {
                    isPull = false;
                    qryDataFromServer();
                } else {
                    Toast.makeText(MyPlansActivity.this, "全部加载完毕", Toast.LENGTH_SHORT).show();
                    mHandler.sendEmptyMessage(CMD_CLOSE_REFRESH);
                }
            }
        });

        ListView mListView = list_my_plans.getRefreshableView();
        mListView.setOnItemLongClickListener(new PlanItemLongClickListener(this));
        // Pauses image loading during flings only.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHelper.getInstance().getLoader(), false, true));

        mPlanDetails = new ArrayList<ProjDetailPlanSimple>();
        projPlanAdapter = new ProjDetailPlanAdapter(this, mPlanDetails);
        mListView.setAdapter(projPlanAdapter);
    }

    @OnClick({R.id.btn_back, R.id.btn_create_plan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onFinish();
                break;
            case R.id.btn_create_plan:
                Intent intent = new Intent(this, CreatePlanActivity.class);
                // Started without a request code, so its finish never reaches onActivityResult.
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Routes the back key through onFinish, like btn_back, and consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onFinish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor is started with request code 1; result 2 from it reloads from offset 0.
        if (requestCode == 1 && resultCode == 2) {
            initQry();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread per posted ProjDetailPlanHolder and appends the plan without
     * changing offset or total.
     */
    public void onEventMainThread(ProjDetailPlanHolder holder) {
        ProjDetailPlanSimple plan = holder.getPlan();
        if (mPlanDetails != null && projPlanAdapter != null) {
            mPlanDetails.add(plan);
            updateData();
        }
    }

    private void onFinish() {
        // Sends the starting intent back with isShow false and result code 2.
        Intent data = getIntent();
        data.putExtra("isShow", false);
        setResult(2, data);
        finish();
    }

    @OnItemClick(R.id.list_my_plans)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the list view's own adapter at the raw position; a null item is
        // skipped. Only the plan's id is passed on.
        Object object = parent.getAdapter().getItem(position);
        if (object != null) {
            ProjDetailPlanSimple plan = (ProjDetailPlanSimple) object;
            Intent intent = new Intent(this, ProjPlanDetailActivity.class);
            intent.putExtra("planId", plan.getId());
            startActivity(intent);
        }
    }

    /**
     * Resets paging so the reply replaces the list; mHasMore waits for that reply.
     */
    final void initQry() {
        mHasMore = false;
        isPull = true;
        offset = 0;
        qryDataFromServer();
    }

    final void qryDataFromServer() {
        // Without a token, the dialog and spinner close, login opens and nothing is sent.
        if (MyApp.cache.token == null) {
            closeDialog();
            mHandler.sendEmptyMessage(CMD_CLOSE_REFRESH);
            LoginNavigator.goToLogin(this);
            return;
        }
        // The reply reaches mHandler as CMD_GET_MY_PLANS, with this request as message.obj.
        new UserPlansRequest(offset, limit, mHandler, CMD_GET_MY_PLANS).execute(this);
    }

    /**
     * A weak reference keeps queued messages from holding the activity; replies after it is
     * collected are ignored.
     */
    static class MyPlansHandler extends Handler {
        private final WeakReference<MyPlansActivity> mActivity;

        public MyPlansHandler(MyPlansActivity activity) {
            mActivity = new WeakReference<MyPlansActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            MyPlansActivity activity = mActivity.get();
            if (activity == null) return;
            switch (message.what) {
                case CMD_GET_MY_PLANS:
                    UserPlansRequest request = (UserPlansRequest) message.obj;
                    if (request.hasResult()) {
                        // Success is code "10000" only; any other code leaves the list as it was.
                        if (request.result != null && "10000".equals(request.result.code)) {
                            activity.total = request.result.data != null ? request.result.data.count : 0;
                            // With limit 12 and total 12: 0 + 12 >= 12, so the single page is the
                            // last and mHasMore is false.
                            if (activity.offset + activity.limit >= activity.total) {
                                activity.mHasMore = false;
                            } else {
                                activity.mHasMore = true;
                            }
                            // Grows by limit even when the page held fewer rows.
                            activity.offset += activity.limit;

                            // Old rows are cleared only once a reload succeeds.
                            if (activity.isPull) {
                                activity.mPlanDetails.clear();
                            }
                            if (request.result.data != null && request.result.data.rows != null) {
                                activity.mPlanDetails.addAll(request.result.data.rows);
                            }
                            activity.updateData();
                        }
                    } else {
                        Toast.makeText(activity, R.string.err_net, Toast.LENGTH_SHORT).show();
                    }
                    // Always runs after a page reply, so the dialog and spinner close on every
                    // outcome.
                    activity.closeDialog();
                    if (activity.list_my_plans != null && activity.list_my_plans.isShown()) {
                        activity.list_my_plans.onRefreshComplete();
                    }
                    break;
                case CMD_CLOSE_REFRESH:
                    if (activity.list_my_plans != null && activity.list_my_plans.isShown()) {
                        activity.list_my_plans.onRefreshComplete();
                    }
                    break;
                case CMD_DELETE_PLAN:
                    DeletePlanRequest deleteRequest = (DeletePlanRequest) message.obj;
                    if (deleteRequest.hasResult()) {
                        if (deleteRequest.result != null) {
                            if ("10000".equals(deleteRequest.result.code)) {
                                // Removes the plan by object and pulls offset back by one to match
                                // the removed row.
                                activity.mPlanDetails.remove(activity.oProjDetailPlanSimple);
                                activity.offset--;
                                activity.projPlanAdapter.notifyDataSetChanged();
                                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activity, R.string.err_net, Toast.LENGTH_SHORT).show();
                    }
                    // The menu is not closed here, because onClickListener already closed it
                    // before sending.
                    activity.closeDialog();
                    break;
            }
        }
    }

    /**
     * Nulling menuDialog makes later calls no-ops.
     */
    final void closeThisDialog() {
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }
    }

    final void updateData() {
        if (mPlanDetails != null) {
            projPlanAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With no token it returns without sending anything and without opening login; otherwise the
     * reply arrives as CMD_DELETE_PLAN.
     */
    final void deletePlan(String planId) {
        if (MyApp.cache.token == null) {
            return;
        }

        showDialog(this, "删除中");
        new DeletePlanRequest(planId, mHandler, CMD_DELETE_PLAN).send(this);
    }

    /**
     * dialog_btn_delete deletes the long-pressed plan. dialog_btn_update edits it by id with
     * request code 1, so
     * result 2 reloads.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the menu before acting on either button.
            closeThisDialog();
            switch (v.getId()) {
                case R.id.dialog_btn_delete:
                    deletePlan(oProjDetailPlanSimple.getId());
                    break;
                case R.id.dialog_btn_update:
                    Intent intent = new Intent(MyPlansActivity.this, UpdatePlanActivity.class);
                    intent.putExtra("planId", oProjDetailPlanSimple.getId());
                    startActivityForResult(intent, 1);
                    break;
            }
        }
    };
}
