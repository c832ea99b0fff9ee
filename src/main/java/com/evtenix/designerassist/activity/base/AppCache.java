/*
 * Keeps the login token, user and plan list in memory as one shared instance and mirrors each
 * change into CacheManager's persistent store. The constructor loads all three from CacheManager.
 * The save methods update memory and store together.
 */
package com.evtenix.designerassist.activity.base;

import android.content.Context;

import com.evtenix.designerassist.common.CacheManager;
import com.evtenix.designerassist.entity.PlanSimple;
import com.evtenix.designerassist.entity.Token;
import com.evtenix.designerassist.entity.User;

import java.util.List;

public class AppCache {
    public Token token = null;
    public User user = null;
    public List<PlanSimple> planSimples = null;

    private static AppCache mInstance = null;

    private AppCache(Context context) {

        // Passes the context to CacheManager first, because the calls below use its no-argument
        // getInstance.
        CacheManager.getInstance(context);
        token = CacheManager.getInstance().getToken();
        planSimples = CacheManager.getInstance().getPlanList();
        user = CacheManager.getInstance().getUser();
    }

    /**
     * Synchronized so concurrent first calls create one instance; later calls ignore the context
     * they are given.
     */
    public static synchronized AppCache init(Context context) {
        if (null == mInstance) {
            mInstance = new AppCache(context);
        }
        return mInstance;
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Clears the fields through MyApp.cache, the instance MyApp keeps from init; the plan list
        // stays in memory.
        MyApp.cache.token = null;
        MyApp.cache.user = null;

        CacheManager.getInstance().clearCache();
    }

    /**
     * 保存规划缓存
     */
    public void savePlanCache(List<PlanSimple> planSimples) {
        // A null list is ignored.
        if (planSimples != null) {
            this.planSimples = planSimples;
            CacheManager.getInstance().savePlanList(planSimples);
        }
    }

    /**
     * 保存鉴权
     */
    public void saveToken(Token token) {
        // A null token is ignored and the current one is kept; saveUser and savePlanCache follow
        // the same rule.
        if (token != null) {
            this.token = token;
            CacheManager.getInstance().saveToken(this.token);
        }
    }

    /**
     * 保存用户信息
     */
    public void saveUser(User user) {
        if (user != null) {
            this.user = user;
            CacheManager.getInstance().saveUser(this.user);
        }
    }


}
