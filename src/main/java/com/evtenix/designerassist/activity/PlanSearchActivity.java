/*
 * Search screen for plans: the user either types a tag and searches, or taps one of the hot or
 * recommended tags, and each path opens PlanSearchResultActivity. onCreate hides the layout and
 * sends GetPlanTagsRequest. The reply comes back through MyHandler, which on success stores tags,
 * fills the two grids via updatePlanTags and shows the layout. A typed search passes its text as
 * both keytag and search_text, while a tag tap passes the tag id and name plus flag 1.
 */
package com.evtenix.designerassist.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.adapter.PlanTagAdapter;
import com.evtenix.designerassist.adapter.RecommendTagAdapter;
import com.evtenix.designerassist.util.StringUtils;
import com.evtenix.designerassist.entity.PlanTags;
import com.evtenix.designerassist.entity.PlanTags.HotEntity;
import com.evtenix.designerassist.entity.PlanTags.RecommendEntity;
import com.evtenix.designerassist.http.request.GetPlanTagsRequest;
import com.evtenix.designerassist.weight.PercentLinearLayout;

import java.lang.ref.WeakReference;
import java.util.List;

public class PlanSearchActivity extends BaseActivity {

    /**
     * Request code echoed back in Message.what so the handler can recognise the tags reply.
     */
    private static final int CMD_GET_PLAN_TAGS = 0x1001;

    @ViewInject(R.id.layout_plan_search)
    PercentLinearLayout layout_plan_search;
    @ViewInject(R.id.edit_search)
    private EditText mEditSearch;
    @ViewInject(R.id.btn_search)
    private Button mBtnSearch;
    @ViewInject(R.id.plan_tag_list1)
    private GridView plan_tag_list1;
    @ViewInject(R.id.plan_tag_list2)
    private GridView plan_tag_list2;
    /**
     * Filled only by the handler on a successful reply and null until then.
     */
    PlanTags tags;
    //==============================    事件处理代码        =========================================

    @OnClick({R.id.btn_back, R.id.btn_search})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_search:
                // The text is trimmed, so a blank entry is refused with a toast.
                String key = mEditSearch.getText().toString().trim();
                if (StringUtils.isEmpty(key)) {
                    Toast.makeText(this, "请输入搜索标签", Toast.LENGTH_SHORT).show();
                } else {
                    // The typed text goes out as both keytag and search_text, with no flag extra,
                    // unlike a tag tap.
                    Intent intent = new Intent(this, PlanSearchResultActivity.class);
                    intent.putExtra("keytag", key);
                    intent.putExtra("search_text", key);
                    startActivity(intent);
                }
                break;
        }
    }

    private void getPlanTags() {
        showDialog(this, getString(R.string.msg_loading_please_wait));
        new GetPlanTagsRequest(mHandler, CMD_GET_PLAN_TAGS).send(this);
    }

    /**
     * Hot tags go to the first grid and recommended tags to the second; nothing happens while tags
     * is null.
     */
    final void updatePlanTags() {
        if (tags != null) {
            List<PlanTags.HotEntity> hotList = tags.getHot();
            PlanTagAdapter hotAdapter = new PlanTagAdapter(this, hotList);
            plan_tag_list1.setAdapter(hotAdapter);

            List<PlanTags.RecommendEntity> recommendList = tags.getRecommend();
            RecommendTagAdapter recommendAdapter = new RecommendTagAdapter(this, recommendList);
            plan_tag_list2.setAdapter(recommendAdapter);
        }
    }

    static class MyHandler extends Handler {

        /**
         * Holds only a weak reference, so handleMessage drops the reply once the activity is gone.
         */
        private final WeakReference<PlanSearchActivity> mActivity;

        public MyHandler(PlanSearchActivity planSearchActivity) {
            mActivity = new WeakReference<PlanSearchActivity>(planSearchActivity);
        }

        @Override
        public void handleMessage(Message message) {
            PlanSearchActivity activity = mActivity.get();
            if (activity == null) return;
            switch (message.what) {
            case CMD_GET_PLAN_TAGS:
                GetPlanTagsRequest request = (GetPlanTagsRequest) message.obj;
                if (request.hasResult()) {
                    // A reply whose code is not "10000" is dropped silently and the layout stays
                    // invisible; only a missing result shows a toast.
                    if (request.result != null
                            && "10000".equals(request.result.code)) {
                        activity.tags = request.result.data;
                        activity.updatePlanTags();
                        activity.layout_plan_search.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(activity, R.string.error_connect_server_failed,
                            Toast.LENGTH_SHORT).show();
                }
                // The loading dialog opened by getPlanTags is closed on every outcome.
                activity.closeDialog();
                break;
            }
        }
    }

    /**
     * Built in a field initializer, so it exists before onCreate calls getPlanTags.
     */
    private MyHandler mHandler = new MyHandler(this);

    //==============================	系统回调函数	=============================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_search);
        ViewUtils.inject(this);
        // Kept invisible until the tags reply arrives.
        layout_plan_search.setVisibility(View.INVISIBLE);
        // Transparent selectors remove the grids' default press highlight.
        plan_tag_list1.setSelector(new ColorDrawable(Color.TRANSPARENT));
        plan_tag_list2.setSelector(new ColorDrawable(Color.TRANSPARENT));
        getPlanTags();
    }

    @OnItemClick(R.id.plan_tag_list1)
    public void onItemClick1(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is cast to HotEntity, so the first grid must hold hot tags, as
        // updatePlanTags sets it up.
        PlanTags.HotEntity tag = (PlanTags.HotEntity) parent.getAdapter().getItem(position);
        if (tag != null) {
            Intent intent = new Intent(this, PlanSearchResultActivity.class);
            // A tag tap passes the id as keytag and the name as search_text, with flag 1.
            intent.putExtra("keytag", tag.getId());
            intent.putExtra("search_text", tag.getName());
            intent.putExtra("flag", 1);
            startActivity(intent);
        }
    }

    @OnItemClick(R.id.plan_tag_list2)
    public void onItemClick2(AdapterView<?> parent, View view, int position, long id) {
        // Same as onItemClick1, but for the recommended tags in the second grid.
        PlanTags.RecommendEntity tag = (PlanTags.RecommendEntity) parent.getAdapter().getItem(position);
        if (tag != null) {
            Intent intent = new Intent(this, PlanSearchResultActivity.class);
            intent.putExtra("keytag", tag.getId());
            intent.putExtra("search_text", tag.getName());
            intent.putExtra("flag", 1);
            startActivity(intent);
        }
    }
}
