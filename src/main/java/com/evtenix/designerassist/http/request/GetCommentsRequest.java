/*
 * Fetches one page of comments on a plan through a GET that carries no access token. The
 * constructor stores the plan id, offset, limit, handler and request code. send appends "?" and
 * the encoded JSON to url, then calls HttpHelper with empty RequestParams and this object as the
 * callback. onResponse passes the reply to the inherited handleResponse, which works with
 * RspGetCommentsData, along with the context stored by send.
 */
package com.evtenix.designerassist.http.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evtenix.designerassist.http.ApiRequest;
import com.evtenix.designerassist.http.HttpHelper;
import com.evtenix.designerassist.http.ResponseCallback;
import com.evtenix.designerassist.http.rspdata.RspGetCommentsData;
import com.evtenix.designerassist.util.BodyEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe：获取评论列表
 */
public class GetCommentsRequest extends ApiRequest<RspGetCommentsData> implements ResponseCallback {

    private String url = "plan/get-comments/";

    private String planId;

    /**
     * Paging start passed to the server unchanged; nothing here checks its range.
     */
    private int offset;

    private int limit;

    private Handler handler;

    private int requestCode;

    private Context context;

    public GetCommentsRequest(String planId,int offset,int limit,Handler handle,int requestCode) {
        super(RspGetCommentsData.class);
        this.planId = planId;
        this.offset = offset;
        this.limit = limit;
        this.handler = handle;
        this.requestCode = requestCode;
    }

    @Override
    public void onResponse(String result) {
        super.handleResponse(context, result, requestCode, handler);
    }

    public void send(Context context) {
        this.context = context;
        // The encoded parameters become the query: the field ends up as "plan/get-comments/?"
        // followed by the BodyEncoder output.
        url += "?" + buildBody();

        RequestParams params = new RequestParams();
        // The params object is left empty because the query already sits in url.
        HttpHelper.send(context, HttpRequest.HttpMethod.GET, url, params, this);
    }

    @Override
    protected String buildBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("planId",planId);
            // The int overloads of put write JSON numbers, so planId "5" with offset 0 and limit
            // 20 gives {"planId":"5","offset":0,"limit":20} before encoding.
            jsonObject.put("offset",offset);
            jsonObject.put("limit",limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BodyEncoder.encode(jsonObject.toString().getBytes());
    }
}
