/*
 * Lets the user edit an existing note received in the intent extra "note" and send the changes to
 * the server. onCreate fills the form from that note. The type dialog and date picker change the
 * type code and time. updateNote builds mNote and sends an UpdateNoteRequest, whose reply comes
 * back through MyHandler. On a "10000" reply the edited note goes back to the caller with result
 * code 2 and the screen closes, while leaving by the back button or key goes through a popup that
 * either discards or saves the edits.
 */
package com.evtenix.designerassist.activity;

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
import com.evtenix.designerassist.entity.Note;
import com.evtenix.designerassist.http.request.UpdateNoteRequest;
import com.evtenix.designerassist.http.rspdata.RspOperateData;
import com.evtenix.designerassist.util.LoginNavigator;
import com.evtenix.designerassist.util.StringUtils;
import com.evtenix.designerassist.weight.BackRemindPopup;
import com.evtenix.designerassist.weight.DateTimePicker;
import com.evtenix.designerassist.weight.NoteTypeDialog;

import java.lang.ref.WeakReference;

public class UpdateNoteActivity extends BaseActivity {
    /**
     * Message code that routes the UpdateNoteRequest reply to its branch in MyHandler.
     */
    private static final int CMD_UPDATE_NOTE = 0x1001;

    @ViewInject(R.id.edit_note_name)
    private EditText edit_note_name;
    @ViewInject(R.id.edit_note_time)
    private EditText edit_note_time;
    @ViewInject(R.id.edit_note_content)
    private EditText edit_note_content;

    @ViewInject(R.id.edit_note_type)
    TextView edit_note_type;

    BackRemindPopup backRemindPop;
    private NoteTypeDialog noteTypeDialog;

    /**
     * Every request started here replies to this handler, which holds the activity only weakly.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * The note as received; its id is reused for the update and its fields seed the form.
     */
    private Note oNote;
    /**
     * The edited copy, created on the first save attempt and returned to the caller on success.
     */
    Note mNote;
    private String initStartDateTime;

    /**
     * Type code "1" to "4" sent with the update; it starts as the received note's code and changes
     * when a type is picked in the dialog.
     */
    String noteClub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window rather than resizing it, so the focused field stays visible above the
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_update_note);
        ViewUtils.inject(this);

        // The caller must supply a Note under "note", since its club is read right away.
        oNote = (Note) getIntent().getSerializableExtra("note");

        noteClub = oNote.getClub();

        initNoteData();
    }

    /*
     * 事项类型选择对话框的点击监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each button closes the dialog, then sets label, icon and code together; this
            // code-to-label mapping matches initNoteData, so the two must change together.
            switch (v.getId()) {
                case R.id.btn_normal:
                    closeThisDialog();
                    edit_note_type.setText("项目事项");
                    Drawable drawable = getResources().getDrawable(R.drawable.list_btn_project);
                    edit_note_type.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    noteClub = "1";
                    break;
                case R.id.btn_important:
                    closeThisDialog();
                    edit_note_type.setText("重要事项");
                    Drawable drawable1 = getResources().getDrawable(R.drawable.list_btn_important);
                    edit_note_type.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                    noteClub = "2";
                    break;
                case R.id.btn_todo:
                    closeThisDialog();
                    edit_note_type.setText("待办事项");
                    Drawable drawable2 = getResources().getDrawable(R.drawable.list_btn_todo);
                    edit_note_type.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                    noteClub = "3";
                    break;
                case R.id.btn_personal:
                    closeThisDialog();
                    edit_note_type.setText("私人事项");
                    Drawable drawable3 = getResources().getDrawable(R.drawable.list_btn_private);
                    edit_note_type.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
                    noteClub = "4";
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Nulling the field after dismissing makes repeated calls harmless and lets the next click
     * build a fresh dialog.
     */
    final void closeThisDialog() {
        if (noteTypeDialog != null) {
            noteTypeDialog.dismiss();
            noteTypeDialog = null;
        }
    }

    private void initNoteData() {
        edit_note_name.setText(oNote.getTitle());
        if (!StringUtils.isEmpty(oNote.getReminder_time())) {
            // Keeps the first 16 characters, so "yyyy-MM-dd HH:mm:ss" shows as "yyyy-MM-dd HH:mm";
            // updateNote appends ":00" when saving.
            String time = oNote.getReminder_time().substring(0, 16);
            edit_note_time.setText(time);
        }
        edit_note_content.setText(oNote.getContent());
        if (!StringUtils.isEmpty(oNote.getClub())) {
            // Any other code leaves the type label as the layout set it, while noteClub still
            // holds the original code.
            switch (Integer.parseInt(oNote.getClub())) {
                case 1:
                    edit_note_type.setText("项目事项");
                    Drawable drawable = getResources().getDrawable(R.drawable.list_btn_project);
                    edit_note_type.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    break;
                case 2:
                    edit_note_type.setText("重要事项");
                    Drawable drawable1 = getResources().getDrawable(R.drawable.list_btn_important);
                    edit_note_type.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                    break;
                case 3:
                    edit_note_type.setText("待办事项");
                    Drawable drawable2 = getResources().getDrawable(R.drawable.list_btn_todo);
                    edit_note_type.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                    break;
                case 4:
                    edit_note_type.setText("私人事项");
                    Drawable drawable3 = getResources().getDrawable(R.drawable.list_btn_private);
                    edit_note_type.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
                    break;
                default:
                    break;
            }
        }
    }

    /*
    * 返回添加日程事项提醒
    */
    private void onBackRemind() {
        // Hides the keyboard first so it does not cover the popup shown at the bottom.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        backRemindPop = new BackRemindPopup(UpdateNoteActivity.this, photoItemsOnClick);
        //显示窗口
        backRemindPop.showAtLocation((View) UpdateNoteActivity.this.findViewById(R.id.relate_activity_add), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    /*
     * 返回提示菜单的点击监听
     */
    private View.OnClickListener photoItemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The popup closes before either choice: cancel drops the edits, and confirm runs the
            // same save as the right-hand button.
            backRemindPop.dismiss();
            switch (v.getId()) {
                case R.id.tv_cancel:
                    finish();  //结束当前类
                    break;
                case R.id.tv_confirm:
                    updateNote();
                    break;
                default:
                    break;
            }
        }

    };

    private void setDate() {
        initStartDateTime = edit_note_time.getText().toString().trim();

        // For "yyyy-MM-dd HH:mm" the two replacements give "yyyy年MM月dd HH:mm", the split gives
        // "yyyy年MM月dd" and "HH:mm", and the join gives "yyyy年MM月dd日 HH:mm", the picker's starting
        // value.
        initStartDateTime = initStartDateTime.replaceFirst("-", "年").replaceFirst("-", "月");
        // An empty field (a note without a reminder) has no time part: the picker then starts at
        // the current time.
        String[] returnStr = initStartDateTime.split(" ");
        returnStr[0] = returnStr[0] + "日 ";
        initStartDateTime = returnStr.length > 1 ? returnStr[0] + returnStr[1] : null;

        // The picker writes the chosen time back into the time field it is shown for.
        DateTimePicker dateTimePicker = new DateTimePicker(UpdateNoteActivity.this, initStartDateTime);
        dateTimePicker.show(edit_note_time);
    }

    final void updateNote() {
        String title = edit_note_name.getText().toString().trim();
        // Adds back the seconds removed in initNoteData, so "HH:mm" becomes "HH:mm:00"; an empty
        // field stays empty.
        String strTime = edit_note_time.getText().toString().trim();
        if (!StringUtils.isEmpty(strTime)) strTime += ":00";

        // Sent as the importance flag on every update, whatever type is chosen.
        String strType = "1";
        String strContent = edit_note_content.getText().toString().trim();

        // An empty title stops the save before mNote is touched or any request is sent.
        if (StringUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入事项标题", Toast.LENGTH_SHORT).show();

            return;
        }

        // Reused across attempts, so a retry after a failed save overwrites the same object.
        if (mNote == null)
            mNote = new Note();

        mNote.setId(oNote.getId());
        mNote.setTitle(title);
        mNote.setContent(strContent);
        mNote.setIs_important(strType);
        mNote.setClub(noteClub);
        mNote.setReminder_time(strTime);

        // Without a token the user is sent to log in and no request is made; with one, the loading
        // dialog stays up until MyHandler closes it.
        if (MyApp.cache.token == null) {
            LoginNavigator.goToLogin(this);
        } else {
            // 请求服务器更新日程事项
            showDialog(this, "更新中...");
            UpdateNoteRequest request = new UpdateNoteRequest(oNote.getId(), title, strTime, strContent,
                    noteClub, "1", "1", mHandler, CMD_UPDATE_NOTE);
            request.execute(this);
        }
    }

    @OnClick({R.id.btn_back, R.id.btnRight, R.id.edit_note_type, R.id.edit_note_time})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackRemind();
                break;
            case R.id.btnRight:
                updateNote();
                break;
            case R.id.edit_note_time:
                setDate();
                break;
            case R.id.edit_note_type:
                // A new dialog each time; closeThisDialog dismisses it when a type is picked.
                noteTypeDialog = new NoteTypeDialog(UpdateNoteActivity.this, R.style.dialog,
                        onClickListener);
                noteTypeDialog.show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so leaving always goes through the same popup as the back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackRemind();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Holding the activity through a WeakReference keeps a pending reply from holding a closed
     * activity; replies that arrive after it is gone are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<UpdateNoteActivity> mActivity;

        public MyHandler(UpdateNoteActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdateNoteActivity activity = mActivity.get();
            if (activity == null) return;
            switch (msg.what) {
                case CMD_UPDATE_NOTE:
                    UpdateNoteRequest request = (UpdateNoteRequest) msg.obj;
                    // Outcomes: no result shows a network error, a "10000" code returns mNote with
                    // result code 2 and finishes, any other code shows a failure toast, and a
                    // result that is present but null shows nothing.
                    if (request.hasResult()) {
                        if (request.result != null) {
                            if ("10000".equals(((RspOperateData) request.result).code)) {
                                Intent intent = activity.getIntent();
                                intent.putExtra("note", activity.mNote);
                                activity.setResult(2, intent);
                                activity.finish();
                                Toast.makeText(activity, "更新成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, "更新失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activity, R.string.my_network_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }

            // Runs for every message, so the loading dialog from updateNote closes whatever the
            // outcome.
            activity.closeDialog();
        }
    }
}
