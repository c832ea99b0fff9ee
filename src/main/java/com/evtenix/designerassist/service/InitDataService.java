/*
 * Runs two background refreshes on the IntentService worker thread, chosen by the "cmd" extra. One
 * fetches plan conditions into the Reservoir cache under the key plan_conditions. The other logs
 * in again with the cached account to renew the stored token. The static starters
 * refreshConditions and refreshToken build the intent; refreshToken first queues its listener in
 * the shared static list, and each token run afterwards takes the head of that list and reports a
 * status code to it. Both runs read the HTTP body through readStream before parsing it with Gson.
 */
package com.evtenix.designerassist.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.anupcowkur.reservoir.Reservoir;
import com.lidroid.xutils.http.ResponseStream;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.entity.Token;
import com.evtenix.designerassist.http.request.GetPlanConditionsRequest;
import com.evtenix.designerassist.http.request.LoginRequest;
import com.evtenix.designerassist.http.rspdata.RspConditionsData;
import com.evtenix.designerassist.http.rspdata.RspLoginData;
import com.evtenix.designerassist.util.AesCipher;
import com.evtenix.designerassist.util.GsonFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

public class InitDataService extends IntentService {
    /**
     * 刷新方案条件数据
     */
    public static final String CMD_PLAN_CONDITIONS = "plan_conditions";
    /**
     * 刷新TOKEN
     */
    public static final String CMD_REFRESH_TOKEN = "refresh_token";
    // One listener (or null) per refresh started, in the order the runs take them.
    private static final LinkedList<ISendRequest> mISendRequests = new LinkedList<ISendRequest>();


    /**
     * The name given to IntentService labels its worker thread.
     */
    public InitDataService() {
        super("InitDataService");
    }

    /**
     * IntentService handles intents one at a time on a single worker thread, so two refreshes
     * never run at once and token runs finish in the order their intents arrived.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String cmd = intent.getStringExtra("cmd");
        // An intent with no cmd extra, or with an unknown one, does nothing.
        if (!TextUtils.isEmpty(cmd)) {
            if (cmd.equals(CMD_PLAN_CONDITIONS)) {
                doRereshConditions();
            }
            if (cmd.equals(CMD_REFRESH_TOKEN)) {
                doRereshToken();
            }
        }
    }


    private void doRereshConditions() {
        // A null response leaves the cached conditions as they were.
        ResponseStream response = new GetPlanConditionsRequest(null, 0).buildRequest(this);
        if (response != null) {
            try {
                // Only a 200 reply replaces the cached value; other codes do nothing, and parse or
                // cache failures are logged and dropped, so the previous conditions stay cached.
                if (response.getStatusCode() == 200) {
                    byte[] data = readStream(response.getBaseStream());
                    // Decodes the bytes with the platform default charset.
                    String content = new String(data);
                    RspConditionsData rspData = GsonFactory.createGson().fromJson(content, RspConditionsData.class);
                    // Only the data part of the reply is stored, under the same key as the command
                    // name.
                    Reservoir.put(CMD_PLAN_CONDITIONS, rspData.data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void doRereshToken() {
        // 0: response not parsed, 1: success, 2: request failed, 3: no cached token
        int status = 0;
        // Without a cached token there are no credentials to log in with, so the status goes
        // straight to 3.
        if (MyApp.cache.token != null) {
            String account = "";
            String password = "";
            try {
                account = MyApp.cache.token.getAccount();
                // The stored password is decrypted with the user id as key input; if that throws,
                // account and password stay empty strings and the login request is still sent with
                // them.
                password = AesCipher.decrypt(MyApp.cache.token.getUser_id(), MyApp.cache.token.getPassword());
            } catch (Exception e) {
                e.printStackTrace();
            }

            ResponseStream response = new LoginRequest(account, password, "", null, 0).buildRequest(this);
            // A missing or non-200 reply gives status 2, while a 200 whose body fails to parse
            // leaves status 0.
            if (response != null && response.getStatusCode() == 200) {
                try {
                    byte[] data = readStream(response.getBaseStream());
                    String content = new String(data);
                    Token token = GsonFactory.createGson().fromJson(content, RspLoginData.class).data;
                    // The account and password are set from the values used for this login, with
                    // the password encrypted again under the new token's user id before the token
                    // is saved.
                    token.setAccount(account);
                    token.setPassword(AesCipher.encrypt(token.getUser_id(), password));
                    MyApp.cache.saveToken(token);
                    status = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                status = 2;
            }
        } else {
            status = 3;
        }
        // Whatever the outcome, one entry is taken from the head of the queue, so each intent
        // answers the caller queued in the same order; a null entry means no callback. The
        // callback runs on the worker thread.
        ISendRequest listener;
        synchronized (mISendRequests) {
            listener = mISendRequests.poll();
        }
        if (listener != null) {
            listener.sendReq(status);
        }
    }

    /**
     * Reads the whole stream into memory in 1024-byte chunks and closes the input stream even when
     * a read throws; an empty stream gives an empty array.
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            outSteam.close();
        } finally {
            inStream.close();
        }
        return outSteam.toByteArray();
    }


    /**
     * Only starts the service; the result lands in the Reservoir cache and nobody is called back.
     */
    public static void refreshConditions(Context context) {
        Intent intent = new Intent(context, InitDataService.class);
        intent.putExtra("cmd", CMD_PLAN_CONDITIONS);
        context.startService(intent);
    }

    /**
     * The listener is queued before the intent is sent so the run started by this intent finds it
     * there; a null listener is queued too and only means no callback.
     */
    public static void refreshToken(Context context, ISendRequest mISendRequest) {
        synchronized (mISendRequests) {
            mISendRequests.add(mISendRequest);
        }
        Intent intent = new Intent(context, InitDataService.class);
        intent.putExtra("cmd", CMD_REFRESH_TOKEN);
        context.startService(intent);
    }

    /**
     * The state passed to sendReq uses the status codes set in doRereshToken.
     */
    public interface ISendRequest {

        void sendReq(int state);
    }

}
