/*
 * Loads a plan by id and shows its fields and existing items. The user can edit the fields, delete
 * existing items on the server one at a time, and add new items locally. Three requests share one
 * MyHandler, told apart by the message's what value. The load fills the screen, a delete removes
 * the row saved in deletingRow, and the update sends the fields with only the new items as the
 * batch. Each request opens the loading dialog, and the handler closes it after any message.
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
import com.evtenix.designerassist.http.request.DeleteItemRequest;
import com.evtenix.designerassist.http.request.PlanDetailRequest;
import com.evtenix.designerassist.http.request.UpdatePlanRequest;
import com.evtenix.designerassist.http.rspdata.RspProjPlanDetailBean;
import com.evtenix.designerassist.http.rspdata.RspProjPlanDetailData;
import com.evtenix.designerassist.util.LoginNavigator;
import com.evtenix.designerassist.util.StringUtils;

import org.json.JSONArray;

import java.lang.ref.WeakReference;

/**
 * Edits the plan named by the "planId" extra: loads it, lets the user change title, amount and
 * description, delete its items and add new ones (sent as the batch). A saved update or a deleted
 * item answers result code 2, so the caller reloads.
 */
public class UpdatePlanActivity extends BaseActivity {

    /**
     * The what values for the three requests; they must stay distinct because one handler
     * dispatches on them.
     */
    private static final int CMD_QRY_PLAN = 0x1001;
    private static final int CMD_UPDATE_PLAN = 0x1002;
    private static final int CMD_DELETE_ITEM = 0x1003;

    @ViewInject(R.id.edit_plan_name)
    private EditText edit_plan_name;
    @ViewInject(R.id.edit_plan_amount)
    private EditText edit_plan_amount;
    @ViewInject(R.id.edit_plan_desc)
    private EditText edit_plan_desc;
    /**
     * Package-visible so MyHandler can remove a deleted row from it.
     */
    @ViewInject(R.id.layout_plan_items)
    LinearLayout layout_plan_items;
    @ViewInject(R.id.edit_item_content)
    private EditText edit_item_content;

    /**
     * Taken from the intent and passed unchanged to both the load and the update.
     */
    private String planId;

    /**
     * Items added on this screen; only these go in the batch. Existing items stay on the server
     * unless deleted.
     */
    private PlanItemsEditor mNewItems;

    /**
     * Row of the existing item whose delete is under way, removed when the server confirms.
     */
    View deletingRow;

    /**
     * Holds the activity only weakly, so a pending reply does not keep a closed screen alive.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_update_plan);
        ViewUtils.inject(this);

        planId = getIntent().getStringExtra("planId");
        mNewItems = new PlanItemsEditor(this, layout_plan_items, edit_item_content);
        // Loading starts at once; the fields stay empty until the reply arrives.
        qryDataFromServer();
    }

    final void qryDataFromServer() {
        // Without a token the login screen opens and nothing is loaded.
        if (MyApp.cache.token == null) {
            LoginNavigator.goToLogin(this);
            return;
        }
        showDialog(this);
        new PlanDetailRequest(planId, mHandler, CMD_QRY_PLAN).execute(this);
    }

    final void updateData(RspProjPlanDetailBean plan) {
        edit_plan_name.setText(plan.getTitle());
        edit_plan_amount.setText(plan.getAmount());
        edit_plan_desc.setText(plan.getDesc());
        // Clearing first makes a second load replace the rows instead of adding to them; it also
        // drops any new items not yet saved.
        mNewItems.clear();
        // A plan whose item list is null shows no rows.
        if (plan.getItems() != null) {
            for (RspProjPlanDetailBean.ItemsEntity item : plan.getItems()) {
                addExistingRow(item);
            }
        }
    }

    /**
     * An existing item's delete goes to the server at once; the row goes when it succeeds.
     */
    private void addExistingRow(final RspProjPlanDetailBean.ItemsEntity item) {
        // Uses the editor's row layout but not its item list, so existing items never enter the
        // batch.
        final View row = mNewItems.addRow(item.getContent());
        row.findViewById(R.id.btn_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(row, item.getId());
            }
        });
    }

    final void deleteItem(View row, String itemId) {
        if (MyApp.cache.token == null) {
            LoginNavigator.goToLogin(this);
            return;
        }
        // Only one row is remembered; the handler removes it on success and clears the field
        // either way.
        deletingRow = row;
        showDialog(this);
        new DeleteItemRequest(itemId, mHandler, CMD_DELETE_ITEM).send(this);
    }

    final void updatePlan() {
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
        // Holds only the items added here; the update neither re-sends nor removes existing items.
        JSONArray batch = mNewItems.batch();

        showDialog(this, "更新中...");
        // No cover is chosen on this screen: fileId and fileUrl are null, which leaves them out.
        new UpdatePlanRequest(planId, amount, title, desc, null, null, batch, mHandler, CMD_UPDATE_PLAN).execute(this);
    }

    @OnClick({R.id.btn_back, R.id.btn_update_plan, R.id.btn_add_item})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_update_plan:
                updatePlan();
                break;
            case R.id.btn_add_item:
                mNewItems.addItem();
                break;
        }
    }

    private static class MyHandler extends Handler {

        private final WeakReference<UpdatePlanActivity> mActivity;

        public MyHandler(UpdatePlanActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdatePlanActivity activity = mActivity.get();
            // A reply that arrives after the activity is gone is dropped.
            if (activity == null) return;
            switch (msg.what) {
                case CMD_QRY_PLAN:
                    PlanDetailRequest qryRequest = (PlanDetailRequest) msg.obj;
                    if (qryRequest.hasResult()) {
                        RspProjPlanDetailData rsp = qryRequest.result;
                        // Success needs both the code and non-null data; otherwise the server
                        // message is shown.
                        if ("10000".equals(rsp.code) && rsp.data != null) {
                            activity.updateData(rsp.data);
                        } else {
                            Toast.makeText(activity, rsp.mess, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, R.string.message_server_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CMD_DELETE_ITEM:
                    DeleteItemRequest deleteRequest = (DeleteItemRequest) msg.obj;
                    if (deleteRequest.hasResult()) {
                        if ("10000".equals(deleteRequest.result.code)) {
                            // The row leaves only after the server confirms, so a failed delete
                            // keeps it.
                            activity.layout_plan_items.removeView(activity.deletingRow);
                            // The plan has changed even if the user leaves without saving.
                            activity.setResult(2, activity.getIntent());
                            Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, R.string.message_server_error, Toast.LENGTH_SHORT).show();
                    }
                    // Cleared on every outcome, so the next delete starts with no leftover row.
                    activity.deletingRow = null;
                    break;
                case CMD_UPDATE_PLAN:
                    UpdatePlanRequest request = (UpdatePlanRequest) msg.obj;
                    if (request.hasResult()) {
                        if ("10000".equals(request.result.code)) {
                            // Result code 2 makes the caller reload the plan.
                            activity.setResult(2, activity.getIntent());
                            activity.finish();
                            Toast.makeText(activity, "更新成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // A failed update keeps the screen open with its edits, ready for
                            // another try.
                            Toast.makeText(activity, "更新失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, R.string.server_exception, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Closes the dialog opened by whichever request replied.
            activity.closeDialog();
        }
    }
}
