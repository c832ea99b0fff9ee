package com.evtenix.designerassist.activity;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.holder.CountHolder;
import com.evtenix.designerassist.util.ListViewUtil;
import com.evtenix.designerassist.http.request.AddCommentRequest;
import com.evtenix.designerassist.http.request.DoCollectionRequest;
import com.evtenix.designerassist.http.request.GetPlanDetailRequest;
import com.evtenix.designerassist.http.rspdata.RspCollectData;
import com.evtenix.designerassist.http.rspdata.RspGetPlanDetail;
import com.evtenix.designerassist.http.rspdata.RspOperateData;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Dispatches request results to the plan detail page. Each case closes the progress dialog on
 * every path, including a result with a null body.
 */
class PlanDetailActivity$MyHandler extends Handler {
    final PlanDetailActivity outerActivity;
    /**
     * Most reads go through this weak reference, while outerActivity is a strong reference to the
     * same activity.
     */
    private final WeakReference<PlanDetailActivity> mActivity;

    public PlanDetailActivity$MyHandler(PlanDetailActivity planDetailactivity, PlanDetailActivity planDetailactivity1) {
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

            // Only code "10000" counts as success; any other code shows the server's mess text.
            // Toast duration 0 is LENGTH_SHORT.
            case 4097:
                GetPlanDetailRequest getplandetailrequest = (GetPlanDetailRequest) message.obj;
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
                planDetailactivity.closeDialog();
                break;

            case 4098:
                DoCollectionRequest docollectionrequest = (DoCollectionRequest) message.obj;
                if (docollectionrequest.hasResult()) {
                    if (docollectionrequest.result != null)
                        if ("10000".equals(((RspCollectData) docollectionrequest.result).code)) {
                            // Data "1" means the plan is now collected; any other value is treated
                            // as un-collected.
                            if (((RspCollectData) docollectionrequest.result).data.equals("1")) {
                                planDetailactivity.imgFavorite.setImageResource(R.drawable.icon_get);
                                Toast.makeText(planDetailactivity, "\u6536\u85CF\u6210\u529F", 0).show();
                            } else {
                                outerActivity.imgFavorite.setImageResource(R.drawable.icon_plan_detail_comment);
                                Toast.makeText(planDetailactivity, "\u53D6\u6D88\u6536\u85CF\u6210\u529F", 0).show();
                                // Only un-collecting hands a CountHolder with the list position to
                                // EventBus.
                                EventBus.getDefault().post(new CountHolder(planDetailactivity.position));
                            }
                        } else {
                            Toast.makeText(planDetailactivity, "\u6536\u85CF\u5931\u8D25", 0).show();
                        }
                } else {
                    Toast.makeText(planDetailactivity, planDetailactivity.getString(R.string.error_connect_server_failed), 0).show();
                }
                planDetailactivity.closeDialog();
                // Restores the button disabled in doCollection on every outcome, so the user can
                // try again after a failure.
                planDetailactivity.rlFavorite.setEnabled(true);
                break;

            case 4100:
                AddCommentRequest addcommentrequest = (AddCommentRequest) message.obj;
                if (addcommentrequest.hasResult()) {
                    if (addcommentrequest.result != null)
                        if ("10000".equals(((RspOperateData) addcommentrequest.result).code)) {
                            // Gives the locally built comment the id assigned by the server, then
                            // puts it first in the list.
                            planDetailactivity.planComment.setId(((RspOperateData) addcommentrequest.result).data.id);
                            planDetailactivity.planComments.add(0, planDetailactivity.planComment);
                            outerActivity.commentAdapter.notifyDataSetChanged();
                            // The list height has to be fitted again after adding a row, otherwise
                            // the new comment may be clipped.
                            ListViewUtil.fitHeightToContent(outerActivity.list_plan_comment);
                            planDetailactivity.editComment.setText("");
                            InputMethodManager inputmethodmanager = (InputMethodManager) planDetailactivity.getSystemService("input_method");
                            // Flag 2 is HIDE_NOT_ALWAYS. The input is cleared before the keyboard
                            // is hidden.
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
