/*
 * Shows the user-center screen: login state, avatar, name and signature, plus shortcuts to the
 * account pages. What it draws depends on the token and user held in MyApp.cache. When a token
 * exists but no user is cached, qryUserInfo sends a UserInfoRequest whose reply comes back through
 * MyHandler, which caches the user and fills the views. EventBus IndexHolder events trigger either
 * a redraw from the cache or a forced reload, so other screens such as login can refresh this one.
 * Taps on protected shortcuts go through isLogin, which sends a logged-out user to LoginActivity
 * instead.
 */
package com.evtenix.designerassist.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.ProjectsActivity;
import com.evtenix.designerassist.activity.SetupActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.activity.user.EditUserActivity;
import com.evtenix.designerassist.activity.user.LoginActivity;
import com.evtenix.designerassist.activity.user.MyContactsActivity;
import com.evtenix.designerassist.activity.user.MyFavoriteActivity;
import com.evtenix.designerassist.activity.user.MyPlansActivity;
import com.evtenix.designerassist.activity.user.UserInfoActivity;
import com.evtenix.designerassist.util.DiskCache;
import com.evtenix.designerassist.util.ImageLoaderHelper;
import com.evtenix.designerassist.util.StringUtils;
import com.evtenix.designerassist.entity.User;
import com.evtenix.designerassist.holder.IndexHolder;
import com.evtenix.designerassist.http.request.UserInfoRequest;
import com.evtenix.designerassist.weight.CircleImageView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class FragmentUserCenter extends FragmentBase {

	/**
	 * Message what-code that routes the UserInfoRequest reply to its branch in MyHandler.
	 */
	private final static int CMD_GET_USER_INFO = 0x1001;

	/**
	 * Root view kept across onCreateView calls, so the layout is inflated only once per fragment
	 * instance, while views are still injected from it on every call.
	 */
	private View view = null;
	private DiskCache aCache;

	@ViewInject(R.id.update_user_img)
	private ImageView update_user_img;// 编辑用户资料
	@ViewInject(R.id.user_head_img)
	CircleImageView user_head_img;// 头像
	@ViewInject(R.id.user_name_text)
	TextView user_name_text;// 用户名
	@ViewInject(R.id.btn_login_or_register)
	private TextView btn_login_or_register;// 登录、注册
	@ViewInject(R.id.user_signature_text)
	TextView user_signature_text;// 用户个性签名

	private MyHandler mHandler = new MyHandler(this);

	/**
	 * Receives request replies on the thread that created it and holds the fragment only weakly,
	 * so a pending request does not keep a destroyed fragment in memory.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<FragmentUserCenter> fragmentUser;

		public MyHandler(FragmentUserCenter fragment) {
			super();
			fragmentUser = new WeakReference<FragmentUserCenter>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			FragmentUserCenter fu = fragmentUser.get();
			// Drops the reply when the fragment is gone or detached; this early return also skips
			// the closeDialog call at the end.
			if (fu == null || fu.getActivity() == null) return;

			switch (msg.what) {
			case CMD_GET_USER_INFO:// 查询用户信息
				UserInfoRequest request = (UserInfoRequest) msg.obj;
				// A reply without a result shows the generic request error; a result whose code is
				// not "10000" leaves every view unchanged.
				if (request.hasResult()) {
					if (request.result != null
							&& "10000"
									.equals(request.result.code)) {
						User user = request.result.data;
						if (user == null) break;
						// Caching the fetched user lets later updateData calls draw from the cache
						// instead of querying again.
						MyApp.cache.saveUser(user);
						ImageLoaderHelper.getInstance().displayFallback(user.getAvatar()+"-300x300", fu.user_head_img);

						if (!StringUtils.isEmpty(user.getNickname())) {
							fu.user_name_text.setText(user.getNickname());
						} else {
							// Without a nickname the telephone from the cached user is shown
							// masked: the first three characters kept, digits among the next five
							// turned into stars, the rest kept, so 12345678901 becomes
							// 123*****901; the substring calls need at least eight characters.
							String phone = MyApp.cache.user.getTelephone();
							if (!StringUtils.isEmpty(phone)) {
								phone = phone.substring(0, 3)
										+ phone.substring(3, 8).replaceAll(
												"\\d", "*")
										+ phone.substring(8);
								fu.user_name_text.setText(phone);
							} else
								fu.user_name_text.setText("");
						}
						if (StringUtils.isEmpty(user.getSignature())) {
							fu.user_signature_text.setText("个性签名..."); // 用户个性签名
						} else
							fu.user_signature_text.setText(user.getSignature());
					}
				} else {
					Toast.makeText(fu.getActivity(), R.string.error_request,
							Toast.LENGTH_SHORT).show();
				}
				break;
			}

			// Runs for every message that gets past the null check, closing the dialog opened by
			// qryUserInfo.
			fu.closeDialog();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate only on the first call; later calls reuse the stored view.
		if (view == null)
			view = inflater.inflate(R.layout.fragment_user_center, container,
					false);
		ViewUtils.inject(this, view);
		aCache = DiskCache.get(getActivity());

		// Keeps a single registration even when onCreateView runs again; it is removed in
		// onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
		initUserData();
		return view;
	}

	// 初始化用户信息
	private void initUserData() {
		updateData();
	}

	// 刷新用户个人资料
	private void editRefresh() {
		update_user_img.setVisibility(View.VISIBLE); // 编辑用户资料按钮
		btn_login_or_register.setVisibility(View.GONE); // 登录 ,注册按钮
		user_name_text.setVisibility(View.VISIBLE); // 用户名
		qryUserInfo();
	}

	/**
	 * Redraws from the cache. With no token it shows the logged-out layout with placeholders. With
	 * a token but no cached user it starts a query. Otherwise it fills the fields from the cached
	 * user.
	 */
	private void updateData() {
		if (MyApp.cache.token == null) {
			update_user_img.setVisibility(View.INVISIBLE);
			btn_login_or_register.setVisibility(View.VISIBLE); // 登录 ,注册按钮
			user_name_text.setVisibility(View.GONE); // 用户名
			user_signature_text.setText("个性签名...");
			user_name_text.setText("");
			ImageLoaderHelper.getInstance().displayFallback("", user_head_img);
		} else {
			update_user_img.setVisibility(View.VISIBLE); // 编辑用户资料按钮
			btn_login_or_register.setVisibility(View.GONE); // 登录 ,注册按钮
			user_name_text.setVisibility(View.VISIBLE); // 用户名
			if (MyApp.cache.user == null)
				qryUserInfo();
			else {
				User user = MyApp.cache.user;
				user_signature_text.setText("个性签名...");
				if (StringUtils.isEmpty(MyApp.cache.user.getNickname())) {
					String phone = MyApp.cache.user.getTelephone();
					if (!StringUtils.isEmpty(phone)) {
						phone = phone.substring(0, 3)
								+ phone.substring(3, 8).replaceAll("\\d", "*")
								+ phone.substring(8);
						user_name_text.setText(phone);
					} else
						user_name_text.setText("");
				} else
					user_name_text.setText(MyApp.cache.user.getNickname());

				if (StringUtils.isEmpty(user.getSignature()))
					user_signature_text.setText("个性签名...");
				else
					user_signature_text.setText(user.getSignature());

				ImageLoaderHelper.getInstance().displayFallback(MyApp.cache.user.getAvatar()+"-300x300", user_head_img);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@OnClick({ R.id.setup_img, R.id.messages_img, R.id.btn_login_or_register,
			R.id.user_head_img, R.id.btn_favorite, R.id.btn_plans,
			R.id.btn_projects, R.id.btn_contacts })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.messages_img: // 编辑用户资料
			startActivity(
					new Intent(getActivity(), EditUserActivity.class));
			break;

		case R.id.setup_img:// 设置
			startActivity(
					new Intent(getActivity(), SetupActivity.class));
			break;

		case R.id.btn_login_or_register:// 登录 or注册
			// The button is only visible without a token, so a tap normally ends in isLogin
			// opening LoginActivity.
			if (isLogin())
				startActivity(
						new Intent(getActivity(), UserInfoActivity.class));
			break;
		case R.id.user_head_img:// 修改用户头像
			// Unlike the other shortcuts, a tap without a token does nothing instead of opening
			// login.
			if (MyApp.cache.token != null)
				startActivity(
						new Intent(getActivity(), EditUserActivity.class));
			break;
		case R.id.btn_favorite:// 我的收藏
			if (isLogin())
				startActivity(
						new Intent(getActivity(), MyFavoriteActivity.class));
			break;
		case R.id.btn_plans:// 我的设计
			if (isLogin())
				startActivity(
						new Intent(getActivity(), MyPlansActivity.class));
			break;
		case R.id.btn_projects:
			if (isLogin())
				startActivity(
						new Intent(getActivity(), ProjectsActivity.class));
			break;
		case R.id.btn_contacts:// 我的联系人
			if (isLogin())
				startActivity(
						new Intent(getActivity(), MyContactsActivity.class));
			break;
		}
	}

	/**
	 * Returns whether a token exists, and when none does it starts LoginActivity as a side effect,
	 * so callers only need to act on true.
	 */
	private boolean isLogin() {
		if (MyApp.cache.token == null) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return false;
		}

		return true;
	}

	/**
	 * Does nothing without a token; otherwise it shows a progress dialog that MyHandler closes
	 * when the reply arrives.
	 */
	private void qryUserInfo() {
		if (null == MyApp.cache.token)
			return;

		showDialog(getActivity());
		UserInfoRequest request = new UserInfoRequest(mHandler,
				CMD_GET_USER_INFO);
		request.execute(getActivity());
	}

	/**
	 * EventBus calls this on the main thread for each posted IndexHolder. Index 1 forces a server
	 * reload, and 2 to 4 redraw from the cache; LoginActivity posts 3 after saving a token. Other
	 * values are ignored.
	 */
	public void onEventMainThread(IndexHolder holder) {
		int operate = holder.getIndex();
		LogUtils.d("operate :" + operate);
		switch (operate) {
		case 1:
			editRefresh();
			break;
		case 2:
			updateData();
			break;
		case 3:
			updateData();
			break;
		case 4:
			updateData();
			break;
		}
	}
}
