/*
 * Shows a form for creating a note (a titled reminder with a type, a time and content) under the
 * project passed in the intent. The type starts as "1" and the time as the current minute, and the
 * type can be changed through a NoteTypeDialog. Tapping the time opens a DateTimePicker. Saving
 * checks login and the title, fills a Note, and sends a CreateNoteRequest whose reply MyHandler
 * processes. On success the handler sets the note id, posts NoteHolder and SpareHolder on
 * EventBus, returns result code 2, and finishes. The left title button and the back key open a
 * BackRemindPopup that either saves or discards.
 */
package com.evtenix.designerassist.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.holder.NoteHolder;
import com.evtenix.designerassist.holder.SpareHolder;
import com.evtenix.designerassist.http.rspdata.RspOperateData;
import com.evtenix.designerassist.util.LoginNavigator;
import com.evtenix.designerassist.util.StringUtils;
import com.evtenix.designerassist.entity.Note;
import com.evtenix.designerassist.http.request.CreateNoteRequest;
import com.evtenix.designerassist.weight.BackRemindPopup;
import com.evtenix.designerassist.weight.DateTimePicker;
import com.evtenix.designerassist.weight.NoteTypeDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import de.greenrobot.event.EventBus;

public class CreateNoteActivity extends BaseActivity {

    /**
     * Message code for the create request's reply, matched in MyHandler.handleMessage.
     */
    private static final int CMD_ADD_PLAN_NOTE = 0x1001;

    @ViewInject(R.id.edit_note_name)
    private EditText edit_note_name;
    @ViewInject(R.id.edit_note_time)
    private EditText edit_note_time;
    @ViewInject(R.id.edit_note_type)
    TextView edit_note_type;
    @ViewInject(R.id.edit_note_content)
    private EditText edit_note_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_create_note);
        // Injection needs the layout set first; the lines after it write into the injected views.
        ViewUtils.inject(this);

        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        edit_note_type.setText("项目事项");
        // Default type agrees with the label set above it; the dialog listener changes both
        // together.
        noteType = "1";

        // Pattern "yyyy-MM-dd HH:mm" in the device locale; saveNote appends ":00" to this text and
        // setDate rewrites it, so both depend on this shape.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        initStartDateTime = format.format(new Date());
        edit_note_time.setText(initStartDateTime);
    }

    BackRemindPopup backRemindPop;
    private MyHandler mHandler = new MyHandler(this);
    Note mNote;
    private String projectId;
    /**
     * Type code "1" to "4", kept in step with the label in edit_note_type.
     */
    String noteType;
    private String initStartDateTime;
    private NoteTypeDialog noteTypeDialog;

    /**
     * Clearing the reference makes a second call a no-op, so every type button can call it safely.
     */
    final void closeThisDialog() {
        if (noteTypeDialog != null) {
            noteTypeDialog.dismiss();
            noteTypeDialog = null;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Drawable drawable;
            switch (v.getId()) {
                default:
                    break;
                case R.id.btn_normal://项目
                    closeThisDialog();
                    edit_note_type.setText("项目事项");
                    drawable = getResources().getDrawable(R.drawable.note_type_01);
                    edit_note_type.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    noteType = "1";
                    break;
                case R.id.btn_important://重要
                    closeThisDialog();
                    edit_note_type.setText("重要事项");
                    drawable = getResources().getDrawable(R.drawable.note_type_04);
                    edit_note_type.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    noteType = "2";
                    break;
                case R.id.btn_todo://待办
                    closeThisDialog();
                    edit_note_type.setText("待办事项");
                    drawable = getResources().getDrawable(R.drawable.note_type_02);
                    edit_note_type.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    noteType = "3";
                    break;
                case R.id.btn_personal://个人
                    closeThisDialog();
                    edit_note_type.setText("私人事项");
                    drawable = getResources().getDrawable(R.drawable.note_type_03);
                    edit_note_type.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    noteType = "4";
                    break;
            }
        }
    };

    /**
     * Shared by the left title button and the back key; hides the keyboard of the focused view, if
     * any, then shows the popup at the bottom of the root layout.
     */
    private void onBackRemind() {
        if (this.getCurrentFocus() != null) {
            /*隐藏软键盘*/
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        backRemindPop = new BackRemindPopup(this, photoItemsOnClick);
        backRemindPop.showAtLocation((View) findViewById(R.id.layout_create_note),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Dismisses the popup first; confirm runs saveNote, so a missing title keeps the activity open
     * with a toast, while cancel finishes without saving.
     */
    private View.OnClickListener photoItemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backRemindPop.dismiss();
            switch (v.getId()) {
                case R.id.tv_confirm:
                    saveNote();
                    break;
                case R.id.tv_cancel:
                    finish();
                    break;
            }
        }
    };

    final void saveNote() {
        // Without a token the user goes to login and nothing is sent.
        if (MyApp.cache.token == null) {
            LoginNavigator.goToLogin(this);
            return;
        }
        String title = edit_note_name.getText().toString().trim();
        // Adds seconds to the picker text, turning "yyyy-MM-dd HH:mm" into "yyyy-MM-dd HH:mm:00";
        // the time is not validated.
        String time = edit_note_time.getText().toString().trim() + ":00";
        String content = edit_note_content.getText().toString().trim();
        // Only the title is required; empty content is sent as an empty string.
        if (StringUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入事项标题", Toast.LENGTH_SHORT).show();
        } else {
            if (StringUtils.isEmpty(projectId)) {
                projectId = "0";
            }
            // The same Note is reused across retries; the handler sets the server id on it before
            // posting it.
            if (mNote == null) mNote = new Note();
            mNote.setProj_id(projectId);
            mNote.setTitle(title);
            mNote.setContent(content);
            mNote.setIs_important("1");
            mNote.setClub(noteType);
            mNote.setReminder_time(time);

            if (MyApp.cache.token == null) return;
            showDialog(this);
            // The reply arrives as a message with what = CMD_ADD_PLAN_NOTE and obj = this request;
            // MyHandler closes the progress dialog opened just before.
            new CreateNoteRequest(projectId, title, time, content, noteType, "1", mHandler, CMD_ADD_PLAN_NOTE).send(this);
        }
    }

    /**
     * Static with a weak reference, so a late reply neither keeps a closed activity alive nor
     * touches it; such messages are ignored.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<CreateNoteActivity> mActivity;

        public MyHandler(CreateNoteActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CreateNoteActivity activity = mActivity.get();
            if (activity == null) return;

            switch (msg.what) {
                case CMD_ADD_PLAN_NOTE:
                    CreateNoteRequest request1 = (CreateNoteRequest) msg.obj;
                    // No result gives the network toast; a result of null gives no toast; code
                    // "10000" is success; any other code gives the failure toast.
                    if (request1.hasResult()) {
                        if (request1.result != null) {
                            if ("10000".equals(((RspOperateData) request1.result).code)) {
                                activity.mNote.setId(((RspOperateData) request1.result).data.id);

                                EventBus.getDefault().post(new NoteHolder(activity.mNote));
                                EventBus.getDefault().post(new SpareHolder());

                                // Sends back the launching intent with isShow set to false and
                                // result code 2, so the caller's onActivityResult can react before
                                // this activity closes.
                                Intent rspIntent = activity.getIntent();
                                rspIntent.putExtra("isShow", false);
                                activity.setResult(2, rspIntent);
                                activity.finish();
                                Toast.makeText(activity, "创建成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, "创建失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activity, R.string.net_abnormal, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Runs for every message that reaches a live activity, success or not.
            activity.closeDialog();
        }
    }

    /**
     * Converts the field text to the picker's format by replacing the first two '-' with 年 and 月
     * and adding 日 before the space: "yyyy-MM-dd HH:mm" becomes "yyyy年MM月dd日 HH:mm". The split
     * needs a space in the text, which the onCreate default has.
     */
    private void setDate() {
        initStartDateTime = edit_note_time.getText().toString().trim();
        String initStartDate = initStartDateTime.replaceFirst("-", "年").replaceFirst("-", "月");
        String[] dateAndTime = initStartDate.split(" ");
        this.initStartDateTime = dateAndTime[0] + "日 " + dateAndTime[1];
        DateTimePicker datePicker = new DateTimePicker(this, initStartDateTime);
        datePicker.show(edit_note_time);
    }

    @OnClick({R.id.tv_save_note, R.id.tv_left, R.id.edit_note_type, R.id.edit_note_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save_note:
                saveNote();
                break;
            case R.id.tv_left:
                onBackRemind();
                break;
            case R.id.edit_note_time:
                setDate();
                break;
            case R.id.edit_note_type:
                // A new dialog is built on each tap; its buttons report to onClickListener, which
                // closes it through closeThisDialog.
                noteTypeDialog = new NoteTypeDialog(this, R.style.MyDialog, onClickListener);
                noteTypeDialog.show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so leaving always goes through the confirm popup.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackRemind();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
