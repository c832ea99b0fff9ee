/*
 * Collects a plan's name, amount, description and items, checks for a login token and a non-empty
 * name, and sends a create request. The reply comes back on the main thread through MyHandler,
 * which reads it from the request carried in the message. On success the handler puts the server
 * id on the locally built plan and posts it. Otherwise it shows a toast with the server message or
 * a generic failure. The loading dialog opened before sending is closed by the handler after each
 * message.
 */
package com.evtenix.designerassist.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.entity.ProjDetailPlanSimple;
import com.evtenix.designerassist.holder.ProjDetailPlanHolder;
import com.evtenix.designerassist.holder.SpareHolder;
import com.evtenix.designerassist.http.request.CreatePlanRequest;
import com.evtenix.designerassist.http.rspdata.RspOperateData;
import com.evtenix.designerassist.util.LoginNavigator;
import com.evtenix.designerassist.util.StringUtils;

import org.json.JSONArray;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * Screen for creating a plan of the project in the "projectId" extra (none from "my plans": "0"),
 * with its items ({content} entries) sent as the batch. On success the plan is posted as
 * ProjDetailPlanHolder, then SpareHolder so an open project page reloads.
 */
public class CreatePlanActivity extends BaseActivity {

    /**
     * The what value of the message the create request delivers to MyHandler.
     */
    private static final int CMD_CREATE_PLAN = 0x1001;

    @ViewInject(R.id.edit_plan_name)
    private EditText edit_plan_name;
    @ViewInject(R.id.edit_plan_amount)
    private EditText edit_plan_amount;
    @ViewInject(R.id.edit_plan_desc)
    private EditText edit_plan_desc;
    @ViewInject(R.id.layout_plan_items)
    private LinearLayout layout_plan_items;
    @ViewInject(R.id.edit_item_content)
    private EditText edit_item_content;

    private String projectId;

    /**
     * Owns the item rows and the item input; its batch() is what gets sent.
     */
    private PlanItemsEditor mItems;

    /**
     * Kept in a field so the handler can put the server id on it before posting it.
     */
    ProjDetailPlanSimple mPlan;

    /**
     * Holds the activity only weakly, so a pending reply does not keep a finished screen alive.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_create_plan);
        ViewUtils.inject(this);

        // Null or empty when the screen is opened without a project; savePlan then uses "0".
        projectId = getIntent().getStringExtra("projectId");
        mItems = new PlanItemsEditor(this, layout_plan_items, edit_item_content);
    }

    final void savePlan() {
        // Without a token the login screen opens and nothing is sent.
        if (MyApp.cache.token == null) {
            LoginNavigator.goToLogin(this);
            return;
        }
        String title = edit_plan_name.getText().toString().trim();
        String amount = edit_plan_amount.getText().toString().trim();
        String desc = edit_plan_desc.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入方案名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(projectId)) {
            projectId = "0";
        }
        // Only items still listed are sent; with none, the batch is an empty array.
        JSONArray batch = mItems.batch();

        // Reused on a second save, so a retry after a failure overwrites the same object.
        if (mPlan == null) mPlan = new ProjDetailPlanSimple();
        mPlan.setProj_id(projectId);
        mPlan.setTitle(title);
        mPlan.setAmount(amount);
        mPlan.setDesc(desc);
        mPlan.setUser_id(MyApp.cache.token.getUser_id());
        // Stamped with the device's current local time, because only the id is taken from the
        // reply.
        mPlan.setAdd_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));

        showDialog(this);
        // No style and no cover are chosen on this screen: planStyle, fileId and fileUrl are null.
        new CreatePlanRequest(projectId, title, amount, null, desc, null, null, batch, mHandler, CMD_CREATE_PLAN).send(this);
    }

    @OnClick({R.id.btn_back, R.id.btn_create_plan, R.id.btn_add_item})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_create_plan:
                savePlan();
                break;
            case R.id.btn_add_item:
                mItems.addItem();
                break;
        }
    }

    private static class MyHandler extends Handler {

        private final WeakReference<CreatePlanActivity> mActivity;

        public MyHandler(CreatePlanActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CreatePlanActivity activity = mActivity.get();
            // A reply that arrives after the activity is gone is dropped.
            if (activity == null) return;
            switch (msg.what) {
                case CMD_CREATE_PLAN:
                    CreatePlanRequest request = (CreatePlanRequest) msg.obj;
                    if (request.hasResult()) {
                        RspOperateData rsp = request.result;
                        // "10000" is the success code; any other code is treated as a failure.
                        if ("10000".equals(rsp.code)) {
                            // With no data in the reply, the plan is posted without a server id.
                            if (rsp.data != null) {
                                activity.mPlan.setId(rsp.data.id);
                            }
                            EventBus.getDefault().post(new ProjDetailPlanHolder(activity.mPlan));
                            EventBus.getDefault().post(new SpareHolder());
                            activity.finish();
                            Toast.makeText(activity, "创建成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // Falls back to a fixed failure text when the server sends no message.
                            Toast.makeText(activity, StringUtils.isEmpty(rsp.mess) ? "创建失败" : rsp.mess,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Reached when the request produced no result to read.
                        Toast.makeText(activity, R.string.server_exception, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Runs after every message, whatever its what value.
            activity.closeDialog();
        }
    }
}
