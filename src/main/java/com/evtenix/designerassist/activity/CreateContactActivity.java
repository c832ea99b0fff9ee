/*
 * Shows a form for creating a customer contact, prefilled with a name and phone number taken from
 * the launching intent. Saving checks login, validates the name and mobile fields, and builds a
 * Contact. It then sends a CreateContactRequest whose reply comes back through MyHandler. On
 * success the handler stores the returned id on that Contact, posts it and a SpareHolder on
 * EventBus, and finishes. The left title button and the back key both open a BackRemindPopup,
 * whose confirm button saves and whose cancel button discards the form.
 */
package com.evtenix.designerassist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.holder.ContactHolder;
import com.evtenix.designerassist.holder.SpareHolder;
import com.evtenix.designerassist.http.rspdata.RspOperateData;
import com.evtenix.designerassist.util.LoginNavigator;
import com.evtenix.designerassist.util.StringUtils;
import com.evtenix.designerassist.entity.Contact;
import com.evtenix.designerassist.http.request.CreateContactRequest;
import com.evtenix.designerassist.weight.BackRemindPopup;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;

public class CreateContactActivity extends BaseActivity {

    /**
     * Message code attached to the create request; handleMessage switches on it to route the
     * reply.
     */
    private static final int CMD_ADD_CONTACT = 0x1001;

    @ViewInject(R.id.edit_contact_name)
    private EditText edit_contact_name;
    @ViewInject(R.id.edit_contact_mobile)
    private EditText edit_contact_mobile;
    @ViewInject(R.id.edit_contact_email)
    private EditText edit_contact_email;
    @ViewInject(R.id.edit_contact_company)
    private EditText edit_contact_company;
    @ViewInject(R.id.edit_contact_beizhu)
    private EditText edit_contact_beizhu;
    @ViewInject(R.id.btn_0)
    private RadioButton btn_0;
    @ViewInject(R.id.btn_1)
    private RadioButton btn_1;
    @ViewInject(R.id.btn_2)
    private RadioButton btn_2;
    @ViewInject(R.id.btn_3)
    private RadioButton btn_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window instead of resizing it, so the form keeps its layout while
        // the soft keyboard is open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_create_contact);
        // Injection must come after setContentView because the annotated views are looked up in
        // the inflated layout; initData then writes into those injected fields.
        ViewUtils.inject(this);

        initData();
    }

    /**
     * Intent extras, any of which may be null; a null or empty projectId is replaced by "0" when
     * saving.
     */
    private String projectId, name, phone;

    private void initData() {
        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");

        edit_contact_name.setText(name);
        edit_contact_mobile.setText(phone);
    }

    BackRemindPopup backRemindPop;

    /**
     * Reached from both the left title button and the back key; hides the keyboard of the focused
     * view, if there is one, before showing the popup at the bottom of the root layout.
     */
    private void onBackRemind() {
        if (this.getCurrentFocus() != null) {
            /*隐藏软键盘*/
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        backRemindPop = new BackRemindPopup(this, photoItemsOnClick);
        backRemindPop.showAtLocation((View) findViewById(R.id.layout_create_contact),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Dismisses the popup first in every branch; confirm runs the same path as the save button, so
     * a failed validation leaves the activity open with a toast, while cancel closes it without
     * saving.
     */
    private View.OnClickListener photoItemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backRemindPop.dismiss();
            switch (v.getId()) {
                case R.id.tv_confirm:
                    saveContact();
                    break;
                case R.id.tv_cancel:
                    finish();
                    break;
            }
        }
    };

    final void saveContact() {
        // Without a token nothing is read or sent; the user is sent to login instead.
        if (MyApp.cache.token == null) {
            LoginNavigator.goToLogin(this);
            return;
        }
        String name = edit_contact_name.getText().toString().trim();
        String beizhu = edit_contact_beizhu.getText().toString().trim();
        String mobile = edit_contact_mobile.getText().toString().trim();
        String email = edit_contact_email.getText().toString().trim();
        String company = edit_contact_company.getText().toString().trim();
        // The first three radio buttons map to "1", "2" and "3"; any other state, including none
        // checked, yields "4".
        String type = "";
        if (btn_0.isChecked()) {
            type = "1";
        } else if (btn_1.isChecked()) {
            type = "2";
        } else if (btn_2.isChecked()) {
            type = "3";
        } else {
            type = "4";
        }
        if (StringUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入客户姓名", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入客户手机号码", Toast.LENGTH_SHORT).show();
        } else if (mobile.length() > 0 && mobile.length() < 11) {
            Toast.makeText(this, "手机号长度错误", Toast.LENGTH_SHORT).show();
        } else {
            if (StringUtils.isEmpty(projectId)) {
                projectId = "0";
            }
            // The same Contact is reused on a retry; the handler later reads it to attach the
            // server id before posting it.
            if (mContact == null) mContact = new Contact();
            mContact.setProj_id(projectId);
            mContact.setContact_name(name);
            mContact.setContact_phone(mobile);
            mContact.setContact_email(email);
            mContact.setContact_company(company);
            mContact.setContact_type(type);
            mContact.setContact_remark(beizhu);
            if (MyApp.cache.token == null) return;
            showDialog(this);
            // The reply arrives as a message with what = CMD_ADD_CONTACT and obj = this request;
            // MyHandler closes the progress dialog shown just before.
            new CreateContactRequest(projectId, name, mobile, email, company, type, beizhu, mHandler, CMD_ADD_CONTACT).execute(this);
        }
    }

    Contact mContact;

    private MyHandler mHandler = new MyHandler(this);

    /**
     * Static and holding only a weak reference, so a pending reply does not keep a closed activity
     * alive; if the activity is gone, the message is dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<CreateContactActivity> mActivity;

        public MyHandler(CreateContactActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CreateContactActivity activity = mActivity.get();
            if (activity == null) return;
            switch (msg.what) {
                case CMD_ADD_CONTACT:
                    CreateContactRequest request = (CreateContactRequest) msg.obj;
                    // No result gives the network toast; a result of null gives no toast; code
                    // "10000" counts as success; any other code gives the failure toast.
                    if (request.hasResult()) {
                        if (request.result != null) {
                            if ("10000".equals(((RspOperateData) request.result).code)) {
                                activity.mContact.setId(((RspOperateData) request.result).data.id);
                                // Subscribers receive the new contact, now carrying its id, plus a
                                // SpareHolder event, before the activity closes.
                                EventBus.getDefault().post(new ContactHolder(activity.mContact));
                                EventBus.getDefault().post(new SpareHolder());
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
            // Runs for every message that reaches a live activity, whatever the outcome.
            activity.closeDialog();
        }
    }

    @OnClick({R.id.tv_left, R.id.tv_save_contact})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save_contact:
                saveContact();
                break;
            case R.id.tv_left:
                onBackRemind();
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
