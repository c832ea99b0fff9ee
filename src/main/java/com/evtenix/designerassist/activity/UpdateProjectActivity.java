/*
 * Edits one project in two server round trips that share a single handler. onCreate reads the id
 * and starts the detail query, and MyHandler passes a good reply to updateData to fill the form.
 * The update button sends the edited form back as an update request. Each request goes out only
 * when a login token is cached; otherwise the login screen opens instead. The progress radio
 * buttons map to the codes "1", "2" and "3" in both directions, so a loaded value goes back
 * unchanged if untouched, and the loading dialog shown before each request is closed by the
 * handler.
 */
package com.evtenix.designerassist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.entity.ProjectDetail;
import com.evtenix.designerassist.http.request.ProjectDetailRequest;
import com.evtenix.designerassist.http.request.UpdateProjectRequest;
import com.evtenix.designerassist.http.rspdata.RspGetProjectDetail;
import com.evtenix.designerassist.http.rspdata.RspOperateData;
import com.evtenix.designerassist.util.LoginNavigator;
import com.evtenix.designerassist.util.StringUtils;

import java.lang.ref.WeakReference;

/**
 * Edits the project named by the "projectId" extra: loads it in edit mode, and on a saved update
 * returns result code 2 so the caller reloads.
 */
public class UpdateProjectActivity extends BaseActivity {

    /**
     * The what value of replies to the detail query; it only has to differ from
     * CMD_UPDATE_PROJECT, since both kinds of reply reach the same handler.
     */
    private static final int CMD_QRY_PROJECT = 0x1001;
    private static final int CMD_UPDATE_PROJECT = 0x1002;

    @ViewInject(R.id.edit_project_name)
    private EditText edit_project_name;
    @ViewInject(R.id.edit_proj_price)
    private EditText edit_proj_price;
    @ViewInject(R.id.edit_proj_starttime)
    private EditText edit_proj_starttime;
    @ViewInject(R.id.edit_proj_endtime)
    private EditText edit_proj_endtime;
    @ViewInject(R.id.edit_proj_info)
    private EditText edit_proj_info;
    @ViewInject(R.id.radio_progress_planning)
    private RadioButton radio_progress_planning;
    @ViewInject(R.id.radio_progress_running)
    private RadioButton radio_progress_running;
    @ViewInject(R.id.radio_progress_finished)
    private RadioButton radio_progress_finished;

    /**
     * Read once in onCreate and reused by both the query and the update, so both work on the same
     * project.
     */
    private String projectId;

    /**
     * Created with the activity and handed to every request as its reply target.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_update_project);
        ViewUtils.inject(this);

        projectId = getIntent().getStringExtra("projectId");
        // Checked before the query, so a failed or slow load still leaves a valid choice, which
        // getProgress turns into "1".
        radio_progress_planning.setChecked(true);
        qryDataFromServer();
    }

    final void qryDataFromServer() {
        // With no token, no dialog is shown and no request goes out; only the login screen opens.
        if (MyApp.cache.token == null) {
            LoginNavigator.goToLogin(this);
            return;
        }
        showDialog(this);
        new ProjectDetailRequest(projectId, true, mHandler, CMD_QRY_PROJECT).execute(this);
    }

    /**
     * Called only from the handler after a good query reply. Any progress other than "2" or "3",
     * null included, selects planning; for example a loaded "3" checks the finished button, and
     * getProgress then returns "3" again.
     */
    final void updateData(ProjectDetail detail) {
        edit_project_name.setText(detail.getTitle());
        edit_proj_price.setText(detail.getAmount());
        edit_proj_starttime.setText(detail.getStart_time());
        edit_proj_endtime.setText(detail.getEnd_time());
        edit_proj_info.setText(detail.getDesc());
        // Progress codes match the project list tabs: "1" 计划中, "2" 进行中, "3" 已完成.
        String progress = detail.getProgress();
        if ("2".equals(progress)) {
            radio_progress_running.setChecked(true);
        } else if ("3".equals(progress)) {
            radio_progress_finished.setChecked(true);
        } else {
            radio_progress_planning.setChecked(true);
        }
    }

    /**
     * Reads the buttons in the order running, then finished, and falls back to "1" when neither is
     * checked.
     */
    private String getProgress() {
        if (radio_progress_running.isChecked()) {
            return "2";
        } else if (radio_progress_finished.isChecked()) {
            return "3";
        }
        return "1";
    }

    final void updateProject() {
        if (MyApp.cache.token == null) {
            LoginNavigator.goToLogin(this);
            return;
        }
        // Only the trimmed title is required: a title of "  " trims to "" and stops with a toast
        // before any dialog or request, while the other fields may go out empty.
        String title = edit_project_name.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入项目名称", Toast.LENGTH_SHORT).show();
            return;
        }
        String amount = edit_proj_price.getText().toString().trim();
        String startTime = edit_proj_starttime.getText().toString().trim();
        String endTime = edit_proj_endtime.getText().toString().trim();
        String desc = edit_proj_info.getText().toString().trim();

        showDialog(this, "更新中...");
        // No cover is chosen on this screen, so fileId and fileUrl are left out (sent as "").
        new UpdateProjectRequest(projectId, title, amount, startTime, endTime, null, null, desc,
                getProgress(), mHandler, CMD_UPDATE_PROJECT).execute(this);
    }

    /**
     * Any other view id falls through and does nothing.
     */
    @OnClick({R.id.btn_back, R.id.btn_update_proj})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_update_proj:
                updateProject();
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending reply does not keep a finished screen alive; a reply
     * that comes after the activity is collected is dropped, dialog handling included.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<UpdateProjectActivity> mActivity;

        public MyHandler(UpdateProjectActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdateProjectActivity activity = mActivity.get();
            if (activity == null) return;
            switch (msg.what) {
                case CMD_QRY_PROJECT:
                    ProjectDetailRequest qryRequest = (ProjectDetailRequest) msg.obj;
                    if (qryRequest.hasResult()) {
                        RspGetProjectDetail rsp = qryRequest.result;
                        // A reply counts as good only when the code is "10000" and data is
                        // present; otherwise the server's own message is shown and the form keeps
                        // its defaults.
                        if ("10000".equals(rsp.code) && rsp.data != null) {
                            activity.updateData(rsp.data);
                        } else {
                            Toast.makeText(activity, rsp.mess, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // No result at all, as distinct from an error code, gets the generic
                        // server error text.
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CMD_UPDATE_PROJECT:
                    UpdateProjectRequest request = (UpdateProjectRequest) msg.obj;
                    if (request.hasResult()) {
                        if ("10000".equals(request.result.code)) {
                            // Result code 2 makes the caller reload the project.
                            Intent intent = activity.getIntent();
                            // The intent handed back is the one this screen was started with, so
                            // it still carries the "projectId" extra.
                            activity.setResult(2, intent);
                            activity.finish();
                            Toast.makeText(activity, "更新成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "更新失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, R.string.server_exception, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Runs for both commands and for any other what value, so whenever the activity is
            // still reachable the dialog from either request is closed.
            activity.closeDialog();
        }
    }
}
