/*
 * Loads the cached profile into ten text fields, and on save sends all ten back in one update
 * request whose reply comes to MyHandler. A save needs a cached login token; without one the login
 * screen opens and nothing is sent. On a success reply the handler posts an IndexHolder event,
 * finishes the screen and shows a toast. On any other reply the screen stays open with its edits,
 * so the user can try again, and the dialog shown before sending is closed by the handler.
 */
package com.evtenix.designerassist.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.entity.User;
import com.evtenix.designerassist.holder.IndexHolder;
import com.evtenix.designerassist.http.request.UpdateUserRequest;
import com.evtenix.designerassist.util.LoginNavigator;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;

/**
 * Edits the logged-in user's profile. On success IndexHolder(1) is posted, which makes the user
 * centre load the profile again.
 */
public class EditUserActivity extends BaseActivity {

    /**
     * The what value that marks replies to the profile update on this screen's handler.
     */
    private static final int CMD_UPDATE_USER = 0x1001;

    @ViewInject(R.id.edit_nick_name)
    private EditText edit_nick_name;
    @ViewInject(R.id.edit_user_name)
    private EditText edit_user_name;
    @ViewInject(R.id.edit_user_sex)
    private EditText edit_user_sex;
    @ViewInject(R.id.edit_user_birthday)
    private EditText edit_user_birthday;
    @ViewInject(R.id.edit_user_phone)
    private EditText edit_user_phone;
    @ViewInject(R.id.edit_user_email)
    private EditText edit_user_email;
    @ViewInject(R.id.edit_user_address)
    private EditText edit_user_address;
    @ViewInject(R.id.edit_user_company)
    private EditText edit_user_company;
    @ViewInject(R.id.edit_user_price)
    private EditText edit_user_price;
    @ViewInject(R.id.edit_user_selfdesc)
    private EditText edit_user_selfdesc;

    /**
     * Given to the request as its reply target; it holds this activity only weakly.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_edit_user);
        ViewUtils.inject(this);

        initUserData();
    }

    /**
     * Fills in every field from the cached profile, so that a save keeps what the user didn't
     * change.
     */
    private void initUserData() {
        // When no profile is cached the fields stay empty, and a save then sends empty strings for
        // all of them.
        User user = MyApp.cache.user;
        if (user != null) {
            edit_nick_name.setText(user.getNickname());
            edit_user_name.setText(user.getReal_name());
            edit_user_sex.setText(user.getSex());
            edit_user_birthday.setText(user.getBirthday());
            edit_user_phone.setText(user.getPhone());
            edit_user_email.setText(user.getEmail());
            edit_user_address.setText(user.getAddress());
            edit_user_company.setText(user.getCompany());
            edit_user_price.setText(user.getDesigner_price());
            edit_user_selfdesc.setText(user.getSignature());
        }
    }

    /**
     * No field is checked here: every value is trimmed and sent, even when empty.
     */
    final void updateUser() {
        if (MyApp.cache.token == null) {
            LoginNavigator.goToLogin(this);
            return;
        }
        String nickname = edit_nick_name.getText().toString().trim();
        String realName = edit_user_name.getText().toString().trim();
        String sex = edit_user_sex.getText().toString().trim();
        String birthday = edit_user_birthday.getText().toString().trim();
        String phone = edit_user_phone.getText().toString().trim();
        String email = edit_user_email.getText().toString().trim();
        String address = edit_user_address.getText().toString().trim();
        String company = edit_user_company.getText().toString().trim();
        String price = edit_user_price.getText().toString().trim();
        String selfDesc = edit_user_selfdesc.getText().toString().trim();

        // The dialog stays up until MyHandler closes it. The request below takes its values in its
        // constructor's order, with address first and nickname third rather than screen order, so
        // values are matched by position only.
        showDialog(this, "保存中...");
        // No avatar is chosen on this screen: fileId and fileUrl are null, which leaves them out.
        new UpdateUserRequest(address, realName, nickname, email, phone, sex, company, birthday,
                price, selfDesc, null, null, mHandler, CMD_UPDATE_USER).execute(this);
    }

    /**
     * Taps on any other id are ignored.
     */
    @OnClick({R.id.btn_back, R.id.btn_update_user})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_update_user:
                updateUser();
                break;
        }
    }

    /**
     * Holds the activity weakly, so a reply that comes after the screen is gone is dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<EditUserActivity> mActivity;

        public MyHandler(EditUserActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EditUserActivity activity = mActivity.get();
            if (activity == null) return;
            switch (msg.what) {
                case CMD_UPDATE_USER:
                    UpdateUserRequest request = (UpdateUserRequest) msg.obj;
                    // A request with no result gets the generic server exception text; a result
                    // whose code is not "10000" gets the save-failed toast.
                    if (request.hasResult()) {
                        if ("10000".equals(request.result.code)) {
                            // 1 = user edited: the user centre reloads the profile.
                            EventBus.getDefault().post(new IndexHolder(1));
                            activity.finish();
                            Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, R.string.server_exception, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Runs after every handled message while the activity is reachable, so the dialog
            // closes on success, on failure and on no result alike.
            activity.closeDialog();
        }
    }
}
