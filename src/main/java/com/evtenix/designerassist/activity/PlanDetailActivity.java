/*
 * Shows one design plan, fetched by the planId from the launching Intent, and lets the user
 * favorite, share and comment on it, browse its item images and open the full comment list.
 * onCreate hides the main layout, shows a dialog and sends GetPlanDetailRequest. Every request
 * reports back through mHandler, whose handleMessage switches on the CMD_ code the request was
 * built with. A successful detail reply stores mPlanDetail and calls updateData, which fills both
 * lists and the header views and only then makes the layout visible. mPlanDetail, planComments,
 * commentAdapter and planComment are shared between the click handlers, updateData and the
 * handler, so a posted comment relies on updateData having set planComments and commentAdapter
 * first.
 */
package com.evtenix.designerassist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.adapter.PlanCommentAdapter;
import com.evtenix.designerassist.adapter.PlanDetailAdapter;
import com.evtenix.designerassist.entity.PlanComment;
import com.evtenix.designerassist.entity.PlanDetail;
import com.evtenix.designerassist.entity.PlanDetailItem;
import com.evtenix.designerassist.holder.CountHolder;
import com.evtenix.designerassist.http.request.AddCommentRequest;
import com.evtenix.designerassist.http.request.AddShareRequest;
import com.evtenix.designerassist.http.request.DoCollectionRequest;
import com.evtenix.designerassist.http.request.GetPlanDetailRequest;
import com.evtenix.designerassist.http.rspdata.RspCollectData;
import com.evtenix.designerassist.http.rspdata.RspGetPlanDetail;
import com.evtenix.designerassist.http.rspdata.RspOperateData;
import com.evtenix.designerassist.util.DateFormats;
import com.evtenix.designerassist.util.ImageLoaderHelper;
import com.evtenix.designerassist.util.ListViewUtil;
import com.evtenix.designerassist.util.LoginNavigator;
import com.evtenix.designerassist.util.ShareHelper;
import com.evtenix.designerassist.util.ShareParams;
import com.evtenix.designerassist.util.StringUtils;
import com.evtenix.designerassist.weight.AssistListView;
import com.evtenix.designerassist.weight.PercentLinearLayout;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlanDetailActivity extends BaseActivity {

    /**
     * CMD_DO_SHARE has no case in the handler, so share responses fall
     * to default and are ignored.
     */
    private static final int CMD_SEARCH_MATERIAL_DETAIL = 4097;
    /**
     * Each request is built with one of these codes, and the handler reads it back from
     * Message.what to pick its branch, so the values only need to differ from one another.
     */
    private static final int CMD_DO_COLLECTION = 4098;
    private static final int CMD_DO_SHARE = 4099;
    private static final int CMD_ADD_COMMENT = 4100;

    /**
     * Set only by the handler after a successful detail reply and null until then, which is why
     * the share branch checks it.
     */
    PlanDetail mPlanDetail;
    private String planId;
    /**
     * List position passed in by the caller, 0 if absent; it is sent back in a CountHolder event
     * when the plan is un-favorited.
     */
    int position;
    PlanCommentAdapter commentAdapter;
    /**
     * Comment built locally in doAddComment before sending; the CMD_ADD_COMMENT branch gives it
     * the server id and inserts it at the top of planComments.
     */
    PlanComment planComment;
    List<PlanComment> planComments;

    @ViewInject(R.id.main_layout)
    private PercentLinearLayout main_layout;
    @ViewInject(R.id.list_plan_detail)
    private AssistListView list_plan_detail;
    @ViewInject(R.id.list_plan_comment)
    AssistListView list_plan_comment;
    @ViewInject(R.id.main_scrollView)
    private ScrollView main_scrollView;
    @ViewInject(R.id.layout_plan_detail_img)
    private PercentLinearLayout plan_detail_layout;
    @ViewInject(R.id.img_plan_avatar)
    private ImageView img_plan_avatar;
    @ViewInject(R.id.text_plan_name)
    private TextView text_plan_name;
    @ViewInject(R.id.text_plan_username)
    private TextView text_plan_username;
    @ViewInject(R.id.text_plan_desc)
    private TextView text_plan_desc;
    @ViewInject(R.id.text_plan_desc_tag)
    private TextView text_plan_desc_tag;
    @ViewInject(R.id.text_comment_count)
    private TextView text_comment_count;
    @ViewInject(R.id.txt_plan_amount)
    private TextView text_plan_amount;
    @ViewInject(R.id.layout_plan_detail_list)
    private LinearLayout list_plan_comment_layout;
    @ViewInject(R.id.et_comment)
    EditText editComment;
    @ViewInject(R.id.imgFavorite)
    ImageView imgFavorite;
    @ViewInject(R.id.rlFavorite)
    RelativeLayout rlFavorite;

    /**
     * Items of the loaded plan, kept so that onItemClick can collect every image URL.
     */
    private List<PlanDetailItem> planItems;

    /**
     * Handles the back, favorite, share, comment-count and send buttons, which are bound by
     * ViewUtils.inject in onCreate.
     */
    @OnClick({R.id.btn_back, R.id.imgFavorite, R.id.imgShare, R.id.layout_plan_detail_count, R.id.sendComment})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.sendComment:
                doAddComment();
                break;
            case R.id.imgShare:
                ShareParams shareParams = new ShareParams();
                if (mPlanDetail != null) {
                    shareParams.title = mPlanDetail.getTitle();
                    shareParams.qqTitleUrl = mPlanDetail.getShare_url();
                    // The share text falls back to the title when the description is empty.
                    if (StringUtils.isEmpty(mPlanDetail.getDesc())) {
                        shareParams.text = mPlanDetail.getTitle();
                    } else {
                        shareParams.text = mPlanDetail.getDesc();
                    }
                    shareParams.wxUrl = mPlanDetail.getShare_url();
                    shareParams.qqComment = "";
                    shareParams.qqSiteName = mPlanDetail.getTitle();
                    shareParams.qqSiteUrl = mPlanDetail.getShare_url();
                    // Without a list image, a fixed logo URL is used as the share image.
                    if (StringUtils.isEmpty(mPlanDetail.getList_url())) {
                        shareParams.imageUrl = "http://cdn.mall.example/logo.png";
                    } else {
                        shareParams.imageUrl = mPlanDetail.getList_url();
                    }
                    LogUtils.d(shareParams.toString());
                    ShareHelper.showShare(this, shareParams);
                    // The share is reported to the server as soon as the share panel has been
                    // shown.
                    doAddShare();
                } else {
                    // Before the detail has loaded there is nothing to share, so only a toast is
                    // shown.
                    Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgFavorite:
                doCollection();
                break;
            case R.id.layout_plan_detail_count:
                // Opens the full comment list for the same plan, keyed by planId.
                Intent intent = new Intent(this, CommentListActivity.class);
                intent.putExtra("planId", planId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Favoriting needs a logged-in user; without a cached token the user is sent to the login
     * screen instead.
     */
    private void doCollection() {
        if (MyApp.cache.token == null) {
            LoginNavigator.goToLogin(this);
        } else {
            // The favorite container stays disabled and the dialog stays open until the
            // CMD_DO_COLLECTION branch runs, which re-enables it on every outcome.
            rlFavorite.setEnabled(false);
            showDialog(this, "收藏中...");
            // The same "1" argument is sent on every tap; the data in the server's reply decides
            // whether the icon then shows favorited or not.
            new DoCollectionRequest(planId, "1", mHandler, CMD_DO_COLLECTION).send(this);
        }

    }

    private void doAddShare() {
        new AddShareRequest(planId, mHandler, CMD_DO_SHARE).execute(this);
    }

    /**
     * Builds the new comment locally from the cached login token so it can be shown without
     * reloading the detail; only planId and content are sent to the server.
     */
    private void doAddComment() {
        if (MyApp.cache.token == null) {
            LoginNavigator.goToLogin(this);
        } else {
            // Content is trimmed, so whitespace-only input counts as empty and shows a prompt
            // toast.
            String content = editComment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请输入您的评论", Toast.LENGTH_SHORT).show();
            } else {
                planComment = new PlanComment();
                planComment.setContent(content);
                planComment.setUser_id(MyApp.cache.token.getUser_id());
                String userName = "";
                // Without a nickname, the phone number is masked: characters 3 to 7 have their
                // digits replaced by '*', so 12345678901 becomes 123*****901. This needs a phone
                // of at least 8 characters.
                if (StringUtils.isEmpty(MyApp.cache.token.getUser_nickname())) {
                    String user_phone = MyApp.cache.token.getUser_phone();
                    userName = user_phone.substring(0, 3) + user_phone.substring(3, 8).replaceAll("\\d", "*") + user_phone.substring(8);
                } else {
                    userName = MyApp.cache.token.getUser_nickname();
                }
                planComment.setUser_name(userName);
                planComment.setAvatar_url(MyApp.cache.token.getUser_avatar());
                // The add time shown for the new comment is the device's current time, formatted
                // by DateFormats.
                String addTime = DateFormats.formatDateTime(new Date());
                planComment.setAdd_time(addTime);
                showDialog(this, "评论中...");
                new AddCommentRequest(planId, content, mHandler, CMD_ADD_COMMENT).execute(PlanDetailActivity.this);
            }
        }
    }

    private void qryDataFromServer() {
        new GetPlanDetailRequest(planId, mHandler, CMD_SEARCH_MATERIAL_DETAIL).send(this);
    }

    /**
     * Fills the screen from mPlanDetail; with a null detail nothing is touched and the main layout
     * stays invisible.
     */
    final void updateData() {
        if (mPlanDetail != null) {
            planItems = mPlanDetail.getPlanitem();
            // The item list is hidden when the plan has no items.
            if (planItems != null && planItems.size() > 0) {
                PlanDetailAdapter adapter = new PlanDetailAdapter(PlanDetailActivity.this, planItems, mHandler);
                list_plan_detail.setAdapter(adapter);
                // The height is fitted after setAdapter so it is measured against the new items.
                ListViewUtil.fitHeightToContent(list_plan_detail);
                list_plan_detail.setVisibility(View.VISIBLE);
            } else {
                list_plan_detail.setVisibility(View.GONE);
            }
            // planComments is the same list handed to the adapter, so the handler can insert a
            // posted comment into it and then call notifyDataSetChanged.
            planComments = mPlanDetail.getComment();
            commentAdapter = new PlanCommentAdapter(PlanDetailActivity.this, planComments);
            list_plan_comment.setAdapter(commentAdapter);
            ListViewUtil.fitHeightToContent(list_plan_comment);
            // Scrolls back to the top after the lists have changed height.
            main_scrollView.scrollTo(0, 0);
            // The icon follows the server's collected flag; the CMD_DO_COLLECTION branch switches
            // between the same two drawables.
            if (mPlanDetail.is_collected()) {
                imgFavorite.setImageResource(R.drawable.icon_get);
            } else {
                imgFavorite.setImageResource(R.drawable.icon_plan_detail_comment);
            }
            // A fixed "-800" suffix is appended to the list image URL before it is loaded.
            ImageLoaderHelper.getInstance().display(mPlanDetail.getList_url() + "-800", img_plan_avatar);
            text_plan_name.setText(mPlanDetail.getTitle());
            text_comment_count.setText(mPlanDetail.getTopic_num());
            text_plan_username.setText("设计师:  " + mPlanDetail.getUser_name());
            // The budget line is hidden when the amount is empty or exactly the string "0.00"; a
            // value such as "0" would still be shown.
            if (StringUtils.isEmpty(mPlanDetail.getAmount()) || "0.00".equals(mPlanDetail.getAmount())) {
                text_plan_amount.setVisibility(View.GONE);
            } else {
                text_plan_amount.setText("方案预算: ￥" + mPlanDetail.getAmount());
                text_plan_amount.setVisibility(View.VISIBLE);
            }
            // The description and its label are shown or hidden together.
            if (StringUtils.isEmpty(mPlanDetail.getDesc())) {
                text_plan_desc.setVisibility(View.GONE);
                text_plan_desc_tag.setVisibility(View.GONE);
            } else {
                text_plan_desc.setText(mPlanDetail.getDesc());
                text_plan_desc.setVisibility(View.VISIBLE);
                text_plan_desc_tag.setVisibility(View.VISIBLE);
            }
            // Made visible only now, after every view above has been filled.
            main_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives every request's reply on the thread that created the mHandler field and dispatches
     * on Message.what.
     */
    static class MyHandler extends Handler {
        /**
         * Strong reference used in a few places alongside the weak one; both constructor arguments
         * receive the same activity.
         */
        final PlanDetailActivity outerActivity;
        private final WeakReference<PlanDetailActivity> mActivity;

        public MyHandler(PlanDetailActivity planDetailactivity, PlanDetailActivity planDetailactivity1) {
            super();
            outerActivity = planDetailactivity;
            mActivity = new WeakReference<PlanDetailActivity>(planDetailactivity1);
        }

        @Override
        public void handleMessage(Message message) {
            PlanDetailActivity planDetailactivity = mActivity.get();
            switch (message.what) {
                default:
                    break;

                case CMD_SEARCH_MATERIAL_DETAIL:
                    GetPlanDetailRequest getplandetailrequest = (GetPlanDetailRequest) message.obj;
                    // A request without a result is reported with the connect-failure string; a
                    // reply whose code is not "10000" shows the server's mess text instead.
                    if (getplandetailrequest.hasResult()) {
                        if (getplandetailrequest.result != null)
                            if ("10000".equals(((RspGetPlanDetail) getplandetailrequest.result).code)) {
                                planDetailactivity.mPlanDetail = ((RspGetPlanDetail) getplandetailrequest.result).data;
                                planDetailactivity.updateData();
                            } else {
                                Toast.makeText(planDetailactivity, ((RspGetPlanDetail) getplandetailrequest.result).mess, 0).show();
                            }
                    } else {
                        Toast.makeText(planDetailactivity, planDetailactivity.getString(R.string.error_connect_server_failed), 0).show();
                    }
                    // The loading dialog is closed on every outcome of this branch.
                    planDetailactivity.closeDialog();
                    break;

                case CMD_DO_COLLECTION:
                    DoCollectionRequest docollectionrequest = (DoCollectionRequest) message.obj;
                    if (docollectionrequest.hasResult()) {
                        if (docollectionrequest.result != null)
                            if ("10000".equals(((RspCollectData) docollectionrequest.result).code)) {
                                // The reply's data string gives the new state: "1" means now
                                // favorited, and anything else means removed.
                                if (((RspCollectData) docollectionrequest.result).data.equals("1")) {
                                    planDetailactivity.imgFavorite.setImageResource(R.drawable.icon_get);
                                    Toast.makeText(planDetailactivity, "\u6536\u85CF\u6210\u529F", 0).show();
                                } else {
                                    outerActivity.imgFavorite.setImageResource(R.drawable.icon_plan_detail_comment);
                                    Toast.makeText(planDetailactivity, "\u53D6\u6D88\u6536\u85CF\u6210\u529F", 0).show();
                                    // Only removal posts a CountHolder carrying the list position
                                    // through EventBus, for any subscriber that tracks the list
                                    // the plan came from.
                                    EventBus.getDefault().post(new CountHolder(planDetailactivity.position));
                                }
                            } else {
                                Toast.makeText(planDetailactivity, "\u6536\u85CF\u5931\u8D25", 0).show();
                            }
                    } else {
                        Toast.makeText(planDetailactivity, planDetailactivity.getString(R.string.error_connect_server_failed), 0).show();
                    }
                    planDetailactivity.closeDialog();
                    // Re-enabled on every outcome, pairing with the disable in doCollection.
                    planDetailactivity.rlFavorite.setEnabled(true);
                    break;

                case CMD_ADD_COMMENT:
                    AddCommentRequest addcommentrequest = (AddCommentRequest) message.obj;
                    if (addcommentrequest.hasResult()) {
                        if (addcommentrequest.result != null)
                            if ("10000".equals(((RspOperateData) addcommentrequest.result).code)) {
                                // The id from the server completes the comment built in
                                // doAddComment, which is then put at the top of the list.
                                planDetailactivity.planComment.setId(((RspOperateData) addcommentrequest.result).data.id);
                                planDetailactivity.planComments.add(0, planDetailactivity.planComment);
                                outerActivity.commentAdapter.notifyDataSetChanged();
                                // The comment list is refitted because it has grown by one row.
                                ListViewUtil.fitHeightToContent(outerActivity.list_plan_comment);
                                planDetailactivity.editComment.setText("");
                                InputMethodManager inputmethodmanager = (InputMethodManager) planDetailactivity.getSystemService("input_method");
                                // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, and "input_method"
                                // is the Context.INPUT_METHOD_SERVICE name.
                                inputmethodmanager.hideSoftInputFromWindow(planDetailactivity.editComment.getWindowToken(), 2);
                                Toast.makeText(planDetailactivity, "\u8BC4\u8BBA\u6210\u529F", 0).show();
                            } else {
                                Toast.makeText(planDetailactivity, "\u8BC4\u8BBA\u5931\u8D25", 0).show();
                            }
                    } else {
                        Toast.makeText(planDetailactivity, R.string.error_connect_server_failed, 0).show();
                    }
                    planDetailactivity.closeDialog();
                    break;
            }
        }
    }

    /**
     * Built in a field initializer, so it exists before onCreate sends the first request.
     */
    private MyHandler mHandler = new MyHandler(this, this);

    //==============================	系统回调函数	=============================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjust-pan moves the window when the keyboard opens instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_plan_detail);
        // Injection must follow setContentView so the annotated fields can find their views.
        ViewUtils.inject(this);
        // Kept hidden until updateData fills it.
        main_layout.setVisibility(View.INVISIBLE);
        planId = getIntent().getStringExtra("planId");
        position = getIntent().getIntExtra("position", 0);
        // This dialog is closed by the CMD_SEARCH_MATERIAL_DETAIL branch.
        showDialog(this);
        qryDataFromServer();
    }

    @OnItemClick(R.id.list_plan_detail)
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Collects the image of every plan item so the browser gets the whole set, and passes the
        // clicked row index as its position.
        ArrayList<String> imgs = new ArrayList<>();
        for (PlanDetailItem item : planItems) {
            imgs.add(item.getImage());
        }
        Intent intent = new Intent(this, ImageBrowseActivity.class);
        intent.putExtra("position", i);
        intent.putStringArrayListExtra("imgs", imgs);
        startActivity(intent);
    }
}
