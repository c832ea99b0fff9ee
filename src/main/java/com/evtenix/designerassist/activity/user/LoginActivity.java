/*
 * Handles account login with an optional image captcha. onLogin checks the trimmed fields,
 * disables input and sends a LoginRequest. Its reply reaches MyHandler, which re-enables input and
 * then acts on the response code: it either saves the token, posts IndexHolder(3) and finishes
 * with result 2, or reveals and reloads the captcha. Captcha images are fetched by DownLoadImage,
 * which also stores its HTTP client's cookie store in MyCookieStore. A result of 2 from the
 * registration screen is passed on the same way.
 */
package com.evtenix.designerassist.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.entity.MyCookieStore;
import com.evtenix.designerassist.entity.Token;
import com.evtenix.designerassist.holder.IndexHolder;
import com.evtenix.designerassist.util.AesCipher;
import com.evtenix.designerassist.util.StringUtils;
import com.evtenix.designerassist.http.request.LoginRequest;
import com.evtenix.designerassist.http.rspdata.RspLoginData;
import com.evtenix.designerassist.weight.PercentLinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoginActivity extends BaseActivity {
	/**
	 * What-code that routes LoginRequest replies to the CMD_LOGIN branch of MyHandler.
	 */
	private final static int CMD_LOGIN = 0x1001;
	/**
	 * Last submitted account and password, kept so the success branch can store them with the
	 * token.
	 */
	String account;
	String password;

	@ViewInject(R.id.tvUserName)
	private EditText mEditAccount;

	@ViewInject(R.id.tvPassword)
	private EditText mEditPassword;

	@ViewInject(R.id.btnLogin)
	private Button mBtnLogin;

	@ViewInject(R.id.layout_code)
	PercentLinearLayout layoutCode;
	@ViewInject(R.id.edit_code)
	EditText editCode;

	@ViewInject(R.id.imgCode)
	ImageView imgCode;

	@ViewInject(R.id.text_code_tip)
	TextView text_code_tip;

	private MyHandler mHandler = new MyHandler(this);

	/**
	 * Starts a fresh background download on each call, so every call replaces the captcha shown.
	 */
	final void getCaptcha() {
		new DownLoadImage().execute(com.evtenix.designerassist.http.HttpHelper.buildUrl("token/get-captcha"));
	}

	private void loaderImg(String url) {
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0L);
		utils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
				String loginString = responseInfo.result;
				Bitmap bp = BitmapFactory.decodeByteArray(
						loginString.getBytes(), 0, loginString.length());
				imgCode.setImageBitmap(bp);
			}
		});
	}

	/**
	 * Fetches the captcha with a plain HttpClient off the main thread and then sets it on the
	 * image view.
	 */
	public class DownLoadImage extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				HttpGet httpRequest = new HttpGet(params[0]);
				DefaultHttpClient client = new DefaultHttpClient();
				HttpResponse httpResponse = client.execute(httpRequest);
				// A non-200 status yields null, which empties the captcha view in onPostExecute.
				if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
					return null;
				}
				// Publishes this client's cookie store in a static field, before the body is read.
				MyCookieStore.cookieStore = client.getCookieStore();
				List<Cookie> cookies = client.getCookieStore().getCookies();
				for (int i = 0; i < cookies.size(); i++) {
					if ("PHPSESSID".equals(cookies.get(i).getName())) {
						cookies.get(i).getValue();
						break;
					}
				}
				try {
					InputStream in = httpResponse.getEntity().getContent();
					// A decode failure, or an exception caught below, leaves bitmap null.
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the main thread; a null result empties the captcha view.
			imgCode.setImageBitmap(result);
		}

	}

	/**
	 * Holds the activity weakly, so a late reply cannot keep a finished activity alive.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<LoginActivity> mActivity;

		public MyHandler(LoginActivity activity) {
			mActivity = new WeakReference<LoginActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			LoginActivity loginActivity = mActivity.get();
			if (loginActivity == null) return;

			switch (msg.what) {
			case CMD_LOGIN:
				// Input and dialog are restored before the outcome is checked, so every reply,
				// success or failure, unblocks the form.
				loginActivity.setUIEnable(true);
				loginActivity.closeDialog();

				LoginRequest request = (LoginRequest) msg.obj;
				if (request.hasResult()) {
					if (request.result != null) {
						// Code "10000" logs in. "10020" shows the captcha row and tip and loads an
						// image. "10021" reports failure, clears the typed code and loads a new
						// image. Any other code only reports failure.
						if ("10000".equals(((RspLoginData) request.result).code)) {
							Token token = ((RspLoginData) request.result).data;
							try {
								// The typed password is stored encrypted with the user id, not as
								// typed; if encryption throws, the token is saved without password
								// and account.
								token.setPassword(AesCipher.encrypt(token.getUser_id(),loginActivity.password));
								token.setAccount(loginActivity.account);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							MyApp.cache.saveToken(token);
							
							// Tells subscribers such as the user center, through index 3, to
							// redraw from the newly saved login.
							de.greenrobot.event.EventBus.getDefault().post(
									new IndexHolder(3));
							// Result 2 is the success signal, the same value this activity accepts
							// from RegisterActivity in onActivityResult.
							loginActivity.setResult(2);
							loginActivity.finish();
							Toast.makeText(loginActivity, "登录成功", Toast.LENGTH_SHORT)
									.show();
						} else if ("10020".equals(((RspLoginData) request.result).code)) {
							loginActivity.layoutCode.setVisibility(View.VISIBLE);
							loginActivity.text_code_tip.setVisibility(View.VISIBLE);
							loginActivity.getCaptcha();
						} else if ("10021".equals(((RspLoginData) request.result).code)) {
							Toast.makeText(loginActivity, "登录失败",
									Toast.LENGTH_SHORT).show();
							loginActivity.editCode.setText("");
							loginActivity.getCaptcha();
						} else
							Toast.makeText(loginActivity, "登录失败",
									Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(loginActivity, R.string.error_request,
							Toast.LENGTH_SHORT).show();
				}

				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pans the window when the keyboard opens, so the focused field stays visible without
		// resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == 2)
			{
				setResult(2);
				this.finish();
			}
				break;
		}
	}

	/**
	 * Checks run in order: account, password, then the captcha only while its row is visible. The
	 * first empty one is reported and nothing is sent.
	 */
	private void onLogin() {
		account = mEditAccount.getText().toString().trim();
		password = mEditPassword.getText().toString().trim();
		String code = editCode.getText().toString().trim();

		if (StringUtils.isEmpty(account)) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (layoutCode.getVisibility() == View.VISIBLE
				&& StringUtils.isEmpty(code)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else {
			// Disabling the fields and button blocks a second submission until MyHandler
			// re-enables them.
			setUIEnable(false);
			showDialog(this, "登录中...");
			LoginRequest loginRequest = new LoginRequest(account, password,
					code, mHandler, CMD_LOGIN);
			loginRequest.execute(this);
		}
	}

	@OnClick({ R.id.header_back_img, R.id.btnLogin, R.id.tv_to_register,
			R.id.forgetpsw, R.id.imgCode })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back_img:
			finish();
			break;
		case R.id.btnLogin:
			onLogin();
			break;
		case R.id.tv_to_register:
			Intent intent = new Intent(this, RegisterActivity.class);
			// Started for a result so that a successful registration can close this screen too.
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.forgetpsw: // 忘记密码
			startActivity(new Intent(LoginActivity.this,
					RetrievePswActivity.class));
			break;
		case R.id.imgCode: // 验证码
			// Tapping the captcha image loads a new one.
			getCaptcha();
			break;
		}
	}

	/**
	 * The captcha field is not part of this toggle and stays editable during a request.
	 */
	final void setUIEnable(boolean enable) {
		mEditAccount.setEnabled(enable);
		mEditPassword.setEnabled(enable);
		mBtnLogin.setEnabled(enable);
	}
}
