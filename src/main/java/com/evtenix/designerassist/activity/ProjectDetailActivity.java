/*
 * Shows one project's details loaded from the server. onCreate reads the projectId and title
 * extras, blanks the fields, opens a loading dialog and sends a ProjectDetailRequest, whose reply
 * comes back to MyHandler. The handler keeps the returned ProjectDetail only when its code equals
 * "10000". It then fills the note, plan and contact sections through updateData, reveals the
 * content layout and closes the dialog. Buttons open edit, create and list screens keyed by
 * projectId. The detail is fetched again when the edit screen returns result 2 for request 1, or
 * when a SpareHolder event is posted on the EventBus while a projectId is set.
 */
package com.evtenix.designerassist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.entity.ProjectDetail;
import com.evtenix.designerassist.holder.SpareHolder;
import com.evtenix.designerassist.http.request.ProjectDetailRequest;
import com.evtenix.designerassist.http.rspdata.RspGetProjectDetail;
import com.evtenix.designerassist.util.StringUtils;
import com.evtenix.designerassist.weight.PercentLinearLayout;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 项目详情页
 *
 */
public class ProjectDetailActivity extends BaseActivity {
    /**
     * The handler refers to this activity only through a WeakReference, so a reply that arrives
     * after the activity is gone is dropped instead of keeping the activity in memory.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Tags replies to the detail request. MyHandler acts on this what value and no other.
     */
    private static final int CMD_GET_PROJECT_DETAIL = 0x1001;
    
    @ViewInject(R.id.text_title)
    private TextView text_title;
    @ViewInject(R.id.text_proj_start_time)
    private TextView text_proj_start_time;
    @ViewInject(R.id.text_proj_price)
    private TextView text_proj_price;
    //项目笔记
    @ViewInject(R.id.text_proj_note_date1)
    private TextView text_proj_note_date1;
    @ViewInject(R.id.text_proj_note_title1)
    private TextView text_proj_note_title1;
    @ViewInject(R.id.text_proj_note_date2)
    private TextView text_proj_note_date2;
    @ViewInject(R.id.text_proj_note_title2)
    private TextView text_proj_note_title2;
    
    @ViewInject(R.id.text_porj_plan_time)
    private TextView text_porj_plan_time;
    @ViewInject(R.id.text_porj_plan_name)
    private TextView text_porj_plan_name;
    
    @ViewInject(R.id.text_porj_contact_name)
    private TextView text_porj_contact_name;
    @ViewInject(R.id.text_porj_contact_count)
    private TextView text_porj_contact_count;
    
    @ViewInject(R.id.layout_note_has_data)
    private LinearLayout layout_note_has_data;
    @ViewInject(R.id.layout_note_no_data)
    private LinearLayout layout_note_no_data;
    @ViewInject(R.id.layout_plan_has_data)
    private LinearLayout layout_plan_has_data;
    @ViewInject(R.id.layout_plan_no_data)
    private LinearLayout layout_plan_no_data;
    @ViewInject(R.id.layout_contact_has_data)
    private LinearLayout layout_contact_has_data;
    @ViewInject(R.id.layout_contact_no_data)
    private LinearLayout layout_contact_no_data;
    
    /**
     * Set to INVISIBLE in onCreate and made visible only by a successful reply, so a failed or
     * rejected load leaves the content hidden.
     */
    @ViewInject(R.id.layout_project_detail)
    PercentLinearLayout layout_project_detail;
    private String projectId;
    private String title;
    
    /**
     * Last detail accepted from the server. It stays null until the first reply whose code is
     * "10000", and updateData does nothing while it is null.
     */
    ProjectDetail mProjectDetail;
    
    static class MyHandler extends Handler{
        private final WeakReference<ProjectDetailActivity> mActivity;
        public MyHandler(ProjectDetailActivity activity) {
          mActivity = new WeakReference<ProjectDetailActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            ProjectDetailActivity activity = mActivity.get();
            if (activity == null) return;
            ProjectDetailRequest result;
            switch (msg.what) {
            case CMD_GET_PROJECT_DETAIL:
                result = (ProjectDetailRequest) msg.obj;
                // When hasResult is false the code treats it as a network problem and shows a
                // toast. When a reply arrives with a null result or another code, nothing on
                // screen changes.
                if (result.hasResult()) {
                    if(result.result!=null && "10000".equals((((RspGetProjectDetail) result.result).code))){
                        activity.mProjectDetail = ((RspGetProjectDetail) result.result).data;
                        activity.updateData();
                        activity.layout_project_detail.setVisibility(View.VISIBLE);
                    }
                } else {
                    //网络问题
                    Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                // Reached on every reply path, success or failure, so the dialog opened in
                // onCreate is closed once the reply is handled.
                activity.closeDialog();
                break;
            }
        }
    }
    
    /**
     * Clears the layout's placeholder text before any data arrives. The title is set separately
     * from the intent extra in onCreate.
     */
    private void initData(){
        text_proj_start_time.setText("");
        text_proj_price.setText("");
        
        //项目笔记
        text_proj_note_date1.setText("");
        text_proj_note_title1.setText("");
        text_proj_note_date2.setText("");
        text_proj_note_title2.setText("");
        
        text_porj_plan_time.setText("");
        text_porj_plan_name.setText("");
        
        text_porj_contact_count.setText("");
        text_porj_contact_name.setText("");
    }

    private void qryDataFromServer(){
        // Sends nothing when no token is cached, and closes the loading dialog.
        if(MyApp.cache.token!=null){
            // The reply arrives later on mHandler under CMD_GET_PROJECT_DETAIL, and the loading
            // dialog stays open until then.
            new ProjectDetailRequest(projectId, false, mHandler, CMD_GET_PROJECT_DETAIL).execute(this);
        }else {
            closeDialog();
        }
    }
    /**
     * Copies mProjectDetail into the title and the three sections. Each section switches between
     * its has-data and no-data layout, so a reload after an edit also hides sections that have
     * become empty.
     */
    final void updateData() {
        if(mProjectDetail!=null){
            // Replaces the title taken from the intent extra with the title the server sent.
            text_title.setText(mProjectDetail.getTitle());
            text_proj_start_time.setText(mProjectDetail.getStart_time());
            text_proj_price.setText(mProjectDetail.getAmount());
            //项目笔记
            if(mProjectDetail.getNote()!=null && mProjectDetail.getNote().size()>0){
                layout_note_has_data.setVisibility(View.VISIBLE);
                layout_note_no_data.setVisibility(View.GONE);
                // Only the first two notes are shown; later entries are ignored. A null first
                // entry leaves its row with the previous text; the second row is emptied first.
                text_proj_note_date2.setText("");
                text_proj_note_title2.setText("");
                if(mProjectDetail.getNote().size()>0 && mProjectDetail.getNote().get(0)!=null){
                    text_proj_note_date1.setText(mProjectDetail.getNote().get(0).getReminder_time());
                    text_proj_note_title1.setText(mProjectDetail.getNote().get(0).getTitle());
                }
                if(mProjectDetail.getNote().size()>1 && mProjectDetail.getNote().get(1)!=null){
                    text_proj_note_date2.setText(mProjectDetail.getNote().get(1).getReminder_time());
                    text_proj_note_title2.setText(mProjectDetail.getNote().get(1).getTitle());
                }
            }else{
                layout_note_has_data.setVisibility(View.GONE);
                layout_note_no_data.setVisibility(View.VISIBLE);
            }
            if(mProjectDetail.getPlan()!=null){
                // A plan counts as empty only when both its add time and its title are empty. For
                // example, an empty title with a non-empty add time still shows the plan row.
                if(StringUtils.isEmpty(mProjectDetail.getPlan().getAdd_time()) && StringUtils.isEmpty(mProjectDetail.getPlan().getTitle())){
                    layout_plan_has_data.setVisibility(View.GONE);
                    layout_plan_no_data.setVisibility(View.VISIBLE);
                }else{
                    layout_plan_has_data.setVisibility(View.VISIBLE);
                    layout_plan_no_data.setVisibility(View.GONE);
                    text_porj_plan_time.setText(mProjectDetail.getPlan().getAdd_time());
                    text_porj_plan_name.setText(mProjectDetail.getPlan().getTitle());
                }
            }else{
                layout_plan_has_data.setVisibility(View.GONE);
                layout_plan_no_data.setVisibility(View.VISIBLE);
            }
            if(mProjectDetail.getContact()!=null){
                // The contact section appears only when a customer is present. The count gets the
                // suffix " 个", so a count of 3 is shown as "3 个".
                if(mProjectDetail.getContact().getCustomer()!=null){
                    layout_contact_has_data.setVisibility(View.VISIBLE);
                    layout_contact_no_data.setVisibility(View.GONE);
                    text_porj_contact_name.setText(mProjectDetail.getContact().getCustomer().getName());
                    text_porj_contact_count.setText(mProjectDetail.getContact().getCount()+" 个");
                }else{
                    layout_contact_has_data.setVisibility(View.GONE);
                    layout_contact_no_data.setVisibility(View.VISIBLE);
                }
            }else{
                layout_contact_has_data.setVisibility(View.GONE);
                layout_contact_no_data.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 belongs to the edit screen launched from btn_title_edit. Only result code
        // 2 from it triggers a reload; any other result is ignored.
        if(requestCode==1 && resultCode==2){
            qryDataFromServer();
        }
    }
    
    /**
     * Each button passes the current projectId as the "projectId" extra. Only the edit screen is
     * started for a result, so coming back from the other screens does not reload this page
     * through onActivityResult.
     */
    @OnClick({R.id.btn_title_back,R.id.btn_title_edit,R.id.btn_project_add_note,R.id.btn_project_add_remind,R.id.btn_project_add_contact,
            R.id.layout_project_info,R.id.btn_project_notes,R.id.btn_project_plans,R.id.btn_project_contacts})
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_title_back:
            finish();
            break;
        case R.id.btn_title_edit:
            Intent update_project = new Intent(this,UpdateProjectActivity.class);
            update_project.putExtra("projectId", projectId);
            startActivityForResult(update_project,1);
            break;
        case R.id.btn_project_add_note:
            Intent add_note = new Intent(this,CreateNoteActivity.class);
            add_note.putExtra("projectId", projectId);
            startActivity(add_note);
            break;
        case R.id.btn_project_add_remind:
            //添加提醒
            Intent add_plan = new Intent(this,CreatePlanActivity.class);
            add_plan.putExtra("projectId", projectId);
            startActivity(add_plan);
            break;
        case R.id.btn_project_add_contact:
            Intent add_contact = new Intent(this,CreateContactActivity.class);
            add_contact.putExtra("projectId", projectId);
            startActivity(add_contact);
            break;
        case R.id.btn_project_notes:
            Intent notes = new Intent(this,ProjNoteActivity.class);
            notes.putExtra("projectId", projectId);
            startActivity(notes);
            break;
        case R.id.btn_project_plans:
            Intent plans = new Intent(this,ProjPlansActivity.class);
            plans.putExtra("projectId", projectId);
            startActivity(plans);
            break;
        case R.id.btn_project_contacts:
            Intent contacts = new Intent(this,ProjContactsActivity.class);
            contacts.putExtra("projectId", projectId);
            startActivity(contacts);
            break;
        default:
            break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_project_detail);
        ViewUtils.inject(this);
        // Registration is paired with the unregister call in onDestroy, so SpareHolder events
        // reach onEventAsync only while the activity exists.
        EventBus.getDefault().register(this);
        // Hidden until the first successful reply; MyHandler makes it visible.
        layout_project_detail.setVisibility(View.INVISIBLE);
        initData();
        projectId = getIntent().getStringExtra("projectId");
        title = getIntent().getStringExtra("title");
        text_title.setText(title);
        // The dialog must be open before the request is sent, because both qryDataFromServer and
        // the reply handler close it.
        showDialog(this);
        qryDataFromServer();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * EventBus calls this for each posted SpareHolder. Because of the Async suffix, it runs on a
     * background thread. It reloads only when a projectId was received from the intent.
     */
    public void onEventAsync(SpareHolder spare){
        if(!StringUtils.isEmpty(projectId)){
            qryDataFromServer();
        }
    }
}
