/*
 * Shows one plan, named by the "planId" intent extra: a header with image, title, designer, budget
 * and description, followed by the plan's items in a list. PlanDetailRequest fetches the data,
 * MyHandler stores the reply in mPlanDetail, and updateData fills the views from it. The content
 * layout stays invisible until the first successful reply. The update button opens
 * UpdatePlanActivity, and a result code 2 from it triggers a fresh request.
 */
package com.evtenix.designerassist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.adapter.ProjPlanItemAdapter;
import com.evtenix.designerassist.http.request.PlanDetailRequest;
import com.evtenix.designerassist.http.rspdata.RspProjPlanDetailBean;
import com.evtenix.designerassist.util.ImageLoaderHelper;
import com.evtenix.designerassist.util.ListViewUtil;
import com.evtenix.designerassist.weight.AssistListView;
import com.evtenix.designerassist.weight.PercentLinearLayout;

import java.lang.ref.WeakReference;
import java.util.List;

public class ProjPlanDetailActivity extends BaseActivity {

    /**
     * The only message code; MyHandler switches on it.
     */
    private static final int CMD_SEARCH_MATERIAL_DETAIL = 0x1001;

    @ViewInject(R.id.main_layout) private PercentLinearLayout main_layout;
    @ViewInject(R.id.main_scrollView) private ScrollView main_scrollView;
    @ViewInject(R.id.img_plan_avatar) private ImageView img_plan_avatar;
    @ViewInject(R.id.text_plan_name) private TextView text_plan_name;
    @ViewInject(R.id.text_plan_username) private TextView text_plan_username;
    @ViewInject(R.id.text_plan_amount) private TextView text_plan_amount;
    @ViewInject(R.id.text_plan_desc) private TextView text_plan_desc;

    /**
     * Given a new adapter by updateData on each successful reply.
     */
    @ViewInject(R.id.list_plan_detail) private AssistListView list_plan_detail;

    private List<RspProjPlanDetailBean.ItemsEntity> planItems;

    private String planId;
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Last plan returned by the server. It is null until the first successful reply, and
     * updateData and the update button both check it.
     */
    RspProjPlanDetailBean mPlanDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proj_plan_detail);

        ViewUtils.inject(this);

        // Hidden while loading so unfilled views are not shown; updateData makes it visible.
        main_layout.setVisibility(View.INVISIBLE);

        planId = getIntent().getStringExtra("planId");

        showDialog(this);
        qryDataFromServer();
    }

    private void qryDataFromServer() {
        // The reply reaches MyHandler under CMD_SEARCH_MATERIAL_DETAIL.
        PlanDetailRequest request = new PlanDetailRequest(planId, mHandler, CMD_SEARCH_MATERIAL_DETAIL);
        request.execute(this);
    }

    /**
     * Rebuilds the screen from mPlanDetail. It runs once per successful reply, and each run
     * replaces the adapter instead of updating it.
     */
    final void updateData() {
        if (mPlanDetail == null)
            return;

        planItems = mPlanDetail.getItems();
        // A missing or empty item list hides the list view but keeps its space, since INVISIBLE is
        // used rather than GONE.
        if (planItems != null && planItems.size() > 0){

            list_plan_detail.setVisibility(View.VISIBLE);

            ProjPlanItemAdapter adapter = new ProjPlanItemAdapter(this, planItems, mHandler);
            list_plan_detail.setAdapter(adapter);

            // Runs after setAdapter so it works on the new adapter's rows.
            ListViewUtil.fitHeightToContent(list_plan_detail);
        }else {
            list_plan_detail.setVisibility(View.INVISIBLE);
        }

        // init first location
        main_scrollView.scrollTo(0,0);

        ImageLoaderHelper.getInstance().display(mPlanDetail.getList_url() + "-800", img_plan_avatar);
        text_plan_name.setText(mPlanDetail.getTitle());
        text_plan_username.setText("设计师:  " + mPlanDetail.getUser_name());
        text_plan_amount.setText("方案预算: ￥"+mPlanDetail.getAmount());
        text_plan_desc.setText(mPlanDetail.getDesc());

        // Shown last, after every field is filled.
        main_layout.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.ibt_action_bar_back, R.id.ibt_action_bar_update})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_action_bar_back:
                finish();
                break;
            case R.id.ibt_action_bar_update:
                // Does nothing until the first successful response has set mPlanDetail.
                if (mPlanDetail == null) break;
                Intent intent = new Intent(this, UpdatePlanActivity.class);
                intent.putExtra("planId", mPlanDetail.getId());
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            // A reload shows the loading dialog again, and the handler closes it.
            showDialog(this);
            qryDataFromServer();
        }
    }

    /**
     * A result with code "10000" is stored and displayed, another code shows the server's mess
     * text, and no result shows the generic server error. The loading dialog is closed in every
     * case.
     */
    class MyHandler extends Handler{
        private final WeakReference<ProjPlanDetailActivity> mActivity;
        public MyHandler(ProjPlanDetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            ProjPlanDetailActivity activity = mActivity.get();
            switch (msg.what) {
                case CMD_SEARCH_MATERIAL_DETAIL:
                    PlanDetailRequest request = (PlanDetailRequest) msg.obj;
                    if (request.hasResult()){
                        if (request.result != null){
                            if ("10000".equals(request.result.code)){

                                activity.mPlanDetail = request.result.data;
                                activity.updateData();
                            }else {
                                Toast.makeText(activity, request.result.mess, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else {
                        Toast.makeText(activity, activity.getString(R.string.message_server_error), Toast.LENGTH_SHORT).show();
                    }
                    activity.closeDialog();
                    break;
            }
        }
    }

}
