/*
 * Edits an existing contact passed in as the serializable "contact" extra. onCreate fills the form
 * from it, and updateContact validates the fields and sends an UpdateContactRequest keyed by the
 * contact's id. MyHandler receives the reply: on code "10000" it sets result 2 and finishes,
 * otherwise it shows a failure toast, and it closes the loading dialog for every message. Leaving
 * by the back key or the title back button opens a BackRemindPopup. Its cancel item discards the
 * edits and its confirm item runs the same save path.
 */
package com.evtenix.designerassist.activity;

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
import com.evtenix.designerassist.entity.Contact;
import com.evtenix.designerassist.http.request.UpdateContactRequest;
import com.evtenix.designerassist.http.rspdata.RspOperateData;
import com.evtenix.designerassist.util.LoginNavigator;
import com.evtenix.designerassist.util.StringUtils;
import com.evtenix.designerassist.weight.BackRemindPopup;

import java.lang.ref.WeakReference;

public class UpdateContactActivity extends BaseActivity {
    /**
     * A new popup is created on each back press, and photoItemsOnClick dismisses whichever one is
     * current.
     */
    BackRemindPopup backRemindPop;
    private MyHandler mHandler = new MyHandler(this);
    private static final int CMD_UPDATE_CONTACT = 0x1001;
    
    /**
     * Built from the form when saving, while oContact keeps the values received in the intent.
     */
    private Contact mContact;
    private Contact oContact;
    
    @ViewInject(R.id.edit_contact_name)
    private EditText edit_contact_name;
    
    @ViewInject(R.id.edit_contact_beizhu)
    private EditText edit_contact_beizhu;

    @ViewInject(R.id.edit_contact_mobile)
    private EditText edit_contact_mobile;
    
    @ViewInject(R.id.edit_contact_email)
    private EditText edit_contact_email;

    @ViewInject(R.id.edit_contact_company)
    private EditText edit_contact_company;
    
    @ViewInject(R.id.btn_0)
    private RadioButton btn_0;
    @ViewInject(R.id.btn_1)
    private RadioButton btn_1;
    @ViewInject(R.id.btn_2)
    private RadioButton btn_2;
    @ViewInject(R.id.btn_3)
    private RadioButton btn_3;
     
    /**
     * Maps contact_type "1" to "4" onto btn_0 to btn_3. Any other value leaves the radio buttons
     * as the layout set them.
     */
    private void initContactData(){
        if(oContact != null){
            edit_contact_name.setText(oContact.getContact_name());
            edit_contact_beizhu.setText(oContact.getContact_remark());
            edit_contact_mobile.setText(oContact.getContact_phone());
            edit_contact_email.setText(oContact.getContact_email());
            edit_contact_company.setText(oContact.getContact_company());
            
            String contact_type = oContact.getContact_type();
            if("1".equals(contact_type)){
                btn_0.setChecked(true);
            }else if("2".equals(contact_type)){
                btn_1.setChecked(true);
            }else if("3".equals(contact_type)){
                btn_2.setChecked(true);
            }else if("4".equals(contact_type)){
                btn_3.setChecked(true);
            }
        }
    }
    //返回提醒
    private void onBackRemind(){
      //隐藏虚拟键盘 
      if(getCurrentFocus()!=null){
          ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()  
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
      //显示底部提醒菜单 
      backRemindPop = new BackRemindPopup(this, photoItemsOnClick);  
      View rootView = findViewById(R.id.layout_companies);
      // Anchors the popup at the bottom centre of the window that holds layout_companies.
      backRemindPop.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    // 为弹出窗口设置单击事件  
    private View.OnClickListener photoItemsOnClick = new View.OnClickListener() {
  
        @Override  
        public void onClick(View v) {  
            // Dismisses first so the popup is gone on every path. tv_cancel finishes without
            // saving, and tv_confirm tries to save.
            backRemindPop.dismiss(); 
            switch (v.getId()) {  
                case R.id.tv_cancel: 
                    finish();
                    break;
                case R.id.tv_confirm:  
                    updateContact();
                    break; 
                default:  
                  break;  
              }  
      }  
    }; 
    
    /**
     * Without a token it sends the user to login. Otherwise it reads the trimmed fields, requires
     * a name and a mobile of at least 11 characters, then opens the dialog and sends the request.
     * A failed check only shows a toast and returns, leaving the screen and the popup state as
     * they were.
     */
    final void updateContact(){
        if(MyApp.cache.token == null){
            LoginNavigator.goToLogin(this);
        }else{
            final String nickname = edit_contact_name.getText().toString().trim();
            final String beizhu = edit_contact_beizhu.getText().toString().trim();
            final String mobile = edit_contact_mobile.getText().toString().trim();
            final String email = edit_contact_email.getText().toString().trim();
            final String company = edit_contact_company.getText().toString().trim();
            String contact_type;
            // Falls back to "4" when none of the first three buttons is checked, so a form with no
            // selection at all sends "4".
            if(btn_0.isChecked()){
                contact_type = "1";
            }else if(btn_1.isChecked()){
                contact_type = "2";
            }else if(btn_2.isChecked()){
                contact_type = "3";
            }else{
                contact_type = "4";
            }
            if(StringUtils.isEmpty(nickname)){
                Toast.makeText(this, "请输入客户姓名", Toast.LENGTH_SHORT).show();
                return;
            }
            if(StringUtils.isEmpty(mobile)){
                Toast.makeText(this, "请输入客户手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Runs after the empty check, so here it rejects lengths 1 to 10. For example, a
            // 7-character entry is refused, while 11 or more characters pass.
            if(mobile.length()>0&&mobile.length()<11){
                Toast.makeText(this, "手机号长度错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if(mContact==null){
                mContact = new Contact();
            }
            // The id always comes from oContact, so the save updates the contact that opened this
            // screen.
            mContact.setId(oContact.getId());
            mContact.setContact_name(nickname);
            mContact.setContact_phone(mobile);
            mContact.setContact_email(email);
            mContact.setContact_company(company);
            mContact.setContact_type(contact_type);
            mContact.setContact_remark(beizhu);
            if(MyApp.cache.token!=null){
                // The dialog opened here is closed by MyHandler when the reply arrives.
                showDialog(this, "更新中...");
                UpdateContactRequest updateContactRequest = new UpdateContactRequest(oContact.getId(), nickname, mobile, email, company, contact_type, beizhu, mHandler, CMD_UPDATE_CONTACT);
                updateContactRequest.execute(this);
            }
        }
    }
    
    @OnClick({R.id.btn_contact_update, R.id.btn_title_back})
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_title_back:
            onBackRemind();
            break;
        case R.id.btn_contact_update:
            updateContact();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_contacts_update);
        ViewUtils.inject(this);
        oContact = (Contact) getIntent().getSerializableExtra("contact");
        initContactData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to the confirmation popup instead of closing the
        // screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackRemind();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    static class MyHandler extends Handler {
        private final WeakReference<UpdateContactActivity> mActivity;

        public MyHandler(UpdateContactActivity activity) {
            mActivity = new WeakReference<UpdateContactActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdateContactActivity activity = mActivity.get();
            if (activity == null) return;
            UpdateContactRequest result;
            switch (msg.what) {
                case CMD_UPDATE_CONTACT:
                    result = (UpdateContactRequest) msg.obj;
                    if (result.hasResult()) {
                        if (result.result != null) {
                            if ("10000".equals(((RspOperateData) result.result).code)) {
                                // Result code 2 tells the caller the contact changed. It is set
                                // before finish so the caller receives it.
                                activity.setResult(2);
                                activity.finish();
                                Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // 网络问题
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Runs after every message, including failures and unrecognised what values, so the
            // saving dialog never stays open after a reply.
            activity.closeDialog();
        }
    }
}
