/*
 * Shows a plan's comments in a paged list and lets a logged-in user post a new one. onCreate reads
 * the planId extra and requests the first page. Scrolling to the last row while more comments
 * remain requests the next page. Both requests reply through MyHandler, which updates the shared
 * list mPlanComments and the paging fields offset, total and mHasMore, then refreshes the adapter
 * and closes the progress dialog. A new comment is built locally in planComment and inserted at
 * the top only after the server confirms it.
 */
package com.evtenix.designerassist.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.adapter.PlanCommentAdapter;
import com.evtenix.designerassist.util.DateFormats;
import com.evtenix.designerassist.util.ImageLoaderHelper;
import com.evtenix.designerassist.util.StringUtils;
import com.evtenix.designerassist.util.LoginNavigator;
import com.evtenix.designerassist.entity.PlanComment;
import com.evtenix.designerassist.http.request.AddCommentRequest;
import com.evtenix.designerassist.http.request.GetCommentsRequest;
import com.evtenix.designerassist.http.rspdata.RspGetCommentsData;
import com.evtenix.designerassist.http.rspdata.RspOperateData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 评论列表
 */
public class CommentListActivity extends BaseActivity {

	/**
	 * 发表评论
	 */
	private static final int CMD_ADD_COMMENT = 0x1001;
	
	/**
	 * 获取评论列表
	 */
	private static final int CMD_GET_COMMENTS = 0x1002;
	
	@ViewInject(R.id.commentListView)
	private ListView commentListView;
	
	private PlanCommentAdapter mAdapter;
	
	/**
	 * Backing list shared with mAdapter. Handler code changes it and then calls updateData so the
	 * list view redraws.
	 */
	List<PlanComment> mPlanComments;
	
	@ViewInject(R.id.editComment)
	EditText editComment;
	
	PlanComment planComment;
	
	private String planId;
	
	/**
	 * Start of the next page to request. It advances by limit after every successful fetch,
	 * whatever number of rows came back.
	 */
	int offset = 0;
	
	/**
	 * Comment count reported by the server, or 0 when the reply carries no data.
	 */
	int total = 0;
	
	int limit = 12;
	
	/**
	 * True while offset + limit is below total. It gates the fetch triggered by scrolling.
	 */
	boolean mHasMore = false;
	
	/**
	 * Holds the activity weakly so a pending reply cannot keep a finished activity alive. Replies
	 * that arrive after the activity is collected are dropped.
	 */
	private static class MyHandler extends Handler
	{
		private final WeakReference<CommentListActivity> mActivity; 
		public MyHandler(CommentListActivity activity)
		{
			mActivity = new WeakReference<CommentListActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			CommentListActivity activity = mActivity.get();
			if (activity == null) return;
			switch (msg.what) {
			case CMD_ADD_COMMENT: // 发表评论
				AddCommentRequest rqt1 = (AddCommentRequest) msg.obj;
				if (rqt1.hasResult()) {
					if (rqt1.result != null) {
						// Only the code "10000" counts as success. The server-assigned id is
						// copied onto the local comment before it is prepended, so the new comment
						// shows first without a refetch.
						if ("10000".equals(((RspOperateData) rqt1.result).code)) {
							activity.planComment.setId(((RspOperateData) rqt1.result).data.id);
							activity.mPlanComments.add(0,  activity.planComment);
							activity.updateData();
							// 清空内容块的文本内容
							activity.editComment.setText("");
							// 输入法取消
							((InputMethodManager)activity.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.editComment.getWindowToken(), 2);
	
							Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, "评论失败", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(activity, R.string.server_exception,
							Toast.LENGTH_SHORT).show();
				}
				activity.closeDialog();
				break;
			case CMD_GET_COMMENTS: // 获取评论
				GetCommentsRequest rqt2 = (GetCommentsRequest) msg.obj;
				if (rqt2.hasResult()) {
					if (rqt2.result != null) {
						if ("10000".equals(((RspGetCommentsData) rqt2.result).code)) {
							activity.total = ((RspGetCommentsData) rqt2.result).data != null ? ((RspGetCommentsData) rqt2.result).data.count : 0;
							
							// Paging example with limit 12 and total 30: offset 0 gives 12 < 30,
							// so more remain; offset 12 gives 24 < 30, so more remain; offset 24
							// gives 36 >= 30, so scrolling stops fetching.
							if(activity.offset + activity.limit >= activity.total) {
								activity.mHasMore = false;
							} else {
								activity.mHasMore = true;
							}
							
							// This must follow the check above, because the check tests the page
							// just received using the offset before it advances.
							activity.offset = activity.offset + activity.limit;
							
							if (((RspGetCommentsData) rqt2.result).data != null && ((RspGetCommentsData) rqt2.result).data.rows != null) {
								activity.mPlanComments.addAll(((RspGetCommentsData) rqt2.result).data.rows);
							}
							
							activity.updateData();
									
						} else {
							Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(activity, R.string.server_exception,
							Toast.LENGTH_SHORT).show();
				}
				// Runs on every outcome, including a null result that shows no toast.
				activity.closeDialog();
				break;
			}
		};
	}
	
	private MyHandler mHandler = new MyHandler(this);

	OnScrollListener onScrollListener = new OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_IDLE:
				// Fetches only when the list comes to rest with its final row visible, and only
				// while mHasMore is set.
				if (view.getLastVisiblePosition() == (view
						.getCount() - 1)) {
					if (mHasMore) {
						qryDataFromServer();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	final void qryDataFromServer() {
		showDialog(this);
		new GetCommentsRequest(planId, offset, limit, mHandler, CMD_GET_COMMENTS)
		.send(this);
	}

	/**
	*发表评论
	*/
	private void setCmdAddComment() {
		// Posting needs a cached token. Without one the user is sent to login instead.
		if (null == MyApp.cache.token) {
			LoginNavigator.goToLogin(this);
		} else {
			String comment = editComment.getText().toString().trim();
			if (TextUtils.isEmpty(comment)) {
				Toast.makeText(this, "请输入您的评论", Toast.LENGTH_SHORT).show();
				return;
			} else {
				String user_name;
				// Kept in a field so the handler can complete it with the server id and prepend it
				// on success.
				planComment = new PlanComment();
				planComment.setContent(comment);
				planComment.setUser_id(MyApp.cache.token.getUser_id());
				if(StringUtils.isEmpty(MyApp.cache.token.getUser_nickname())) {
					String phone_number = MyApp.cache.token.getUser_phone();
					// Users without a nickname are shown by phone number with characters 3 to 7
					// masked, so 12345678901 becomes 123*****901. The number needs at least 8
					// characters, or substring throws.
					user_name = phone_number.substring(0, 3) + phone_number.substring(3, 8).replaceAll("\\d", "*") + phone_number.substring(8);
				} else {
					user_name = MyApp.cache.token.getUser_nickname();
				}
				planComment.setUser_name(user_name);
				planComment.setAvatar_url(MyApp.cache.token.getUser_avatar());
				String add_time = DateFormats.formatDateTime(new Date());
				planComment.setAdd_time(add_time);
				if (null == MyApp.cache.token) {
					LoginNavigator.goToLogin(this);
				} else {
					showDialog(this, "评论中...");
					new AddCommentRequest(planId, comment, mHandler, CMD_ADD_COMMENT).execute(this);
				}
			}
		}
	}

	final void updateData() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@OnClick(value = { R.id.btn_back, R.id.btn_send })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_send: // 发表评论
			setCmdAddComment();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		ViewUtils.inject(this);
		
		planId = getIntent().getStringExtra("planId");
		
	    // The query is sent before mPlanComments exists. The reply reaches mHandler, which was
	    // created on this thread's looper, so it cannot touch the list until onCreate has
	    // returned.
	    qryDataFromServer();

		// Wraps onScrollListener so that image loading pauses only during flings and scroll states
		// are still forwarded.
		commentListView
				.setOnScrollListener(new PauseOnScrollListener(
						ImageLoaderHelper.getInstance().getLoader(), false, true,
						onScrollListener));

		mPlanComments = new ArrayList<>();
		
		mAdapter = new PlanCommentAdapter(this, mPlanComments);
		commentListView.setAdapter(mAdapter);

	}
	
}
