/*
 * Collects a project's name, budget, start date, progress and description, checks for a login
 * token and a non-empty name, and sends a create request. The reply returns on the main thread
 * through MyHandler, which reads the response from the request carried in the message. On the
 * success code the handler puts the server id on the locally built project, posts it and finishes.
 * Otherwise it shows a toast with the server message or a generic text.
 */
package com.evtenix.designerassist.activity;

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
import com.evtenix.designerassist.entity.ProjectSimple;
import com.evtenix.designerassist.holder.ProjectHolder;
import com.evtenix.designerassist.http.request.CreateProjectRequest;
import com.evtenix.designerassist.http.rspdata.RspOperateData;
import com.evtenix.designerassist.util.LoginNavigator;
import com.evtenix.designerassist.util.StringUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * Screen for creating a project: name, budget, start date, progress and description. On success
 * the new project is posted as ProjectHolder, so the project list tab of its progress adds it.
 */
public class CreateProjectActivity extends BaseActivity {

    /**
     * The what value of the message the create request delivers to MyHandler.
     */
    private static final int CMD_CREATE_PROJECT = 0x1001;

    @ViewInject(R.id.edit_project_name)
    private EditText edit_project_name;
    @ViewInject(R.id.edit_proj_price)
    private EditText edit_proj_price;
    @ViewInject(R.id.edit_proj_starttime)
    private EditText edit_proj_starttime;
    @ViewInject(R.id.edit_proj_info)
    private EditText edit_proj_info;
    @ViewInject(R.id.radio_progress_planning)
    private RadioButton radio_progress_planning;
    @ViewInject(R.id.radio_progress_running)
    private RadioButton radio_progress_running;

    /**
     * Kept in a field so the handler can put the server id on it before posting it.
     */
    ProjectSimple mProject;

    /**
     * Holds the activity only weakly, so a pending reply does not keep a closed screen alive.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_create_project);
        ViewUtils.inject(this);

        // Start date defaults to today, in the yyyy-MM-dd form the field is sent in.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        edit_proj_starttime.setText(format.format(new Date()));
        // Planning is preselected, so getProgress returns "1" unless the user picks another
        // option.
        radio_progress_planning.setChecked(true);
    }

    /**
     * Progress codes match the project list tabs: "1" 计划中, "2" 进行中, "3" 已完成.
     */
    private String getProgress() {
        if (radio_progress_planning.isChecked()) {
            return "1";
        } else if (radio_progress_running.isChecked()) {
            return "2";
        }
        // Reached when neither planning nor running is checked.
        return "3";
    }

    final void saveProject() {
        // Without a token the login screen opens and nothing is sent.
        if (MyApp.cache.token == null) {
            LoginNavigator.goToLogin(this);
            return;
        }
        String title = edit_project_name.getText().toString().trim();
        String amount = edit_proj_price.getText().toString().trim();
        String startTime = edit_proj_starttime.getText().toString().trim();
        String desc = edit_proj_info.getText().toString().trim();
        // Read before the name check; if the name is empty, nothing is sent.
        String progress = getProgress();
        if (StringUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入项目名称", Toast.LENGTH_SHORT).show();
            return;
        }

        // Reused on a second save, so a retry after a failure overwrites the same object.
        if (mProject == null) mProject = new ProjectSimple();
        mProject.setTitle(title);
        mProject.setAmount(amount);
        mProject.setStart_time(startTime);
        mProject.setDesc(desc);
        mProject.setProgress(progress);
        // A new project has no plans and no contacts yet, so both counts start at "0".
        mProject.setPlan_count("0");
        mProject.setContact_count("0");

        showDialog(this);
        // The date is sent as typed, after trimming; the two nulls are parameters this screen
        // leaves unset.
        new CreateProjectRequest(title, amount, startTime, null, null, desc, progress, mHandler, CMD_CREATE_PROJECT).send(this);
    }

    @OnClick({R.id.btn_back, R.id.btn_create_proj})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_create_proj:
                saveProject();
                break;
        }
    }

    private static class MyHandler extends Handler {

        private final WeakReference<CreateProjectActivity> mActivity;

        public MyHandler(CreateProjectActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CreateProjectActivity activity = mActivity.get();
            // A reply that arrives after the activity is gone is dropped, dialog and all.
            if (activity == null) return;
            switch (msg.what) {
                case CMD_CREATE_PROJECT:
                    CreateProjectRequest request = (CreateProjectRequest) msg.obj;
                    if (request.hasResult()) {
                        RspOperateData rsp = request.result;
                        // "10000" is the success code; any other code is treated as a failure.
                        if ("10000".equals(rsp.code)) {
                            // With no data in the reply, the project is posted without a server
                            // id.
                            if (rsp.data != null) {
                                activity.mProject.setId(rsp.data.id);
                            }
                            EventBus.getDefault().post(new ProjectHolder(activity.mProject));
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
            // Closes the loading dialog on every outcome.
            activity.closeDialog();
        }
    }
}
