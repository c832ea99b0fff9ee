/*
 * Persists the login token, user profile, guide flag and cached plan list through the Reservoir
 * key-value store, using one fixed key per item. The class is a singleton: getInstance(Context)
 * creates it once, and the no-argument getInstance returns null until that has happened. Every
 * call catches exceptions and only prints them. A failed write is therefore silent, and a failed
 * or missing read yields null, or false for the guide flag.
 */
package com.evtenix.designerassist.common;

import android.content.Context;

import com.anupcowkur.reservoir.Reservoir;
import com.evtenix.designerassist.entity.PlanSimple;
import com.evtenix.designerassist.entity.Token;
import com.evtenix.designerassist.entity.User;

import java.util.List;

public class CacheManager {
    private static CacheManager instance = null;
    
    private CacheManager(Context context) {
        
    }
    
    public static CacheManager getInstance() {
        return instance;
    }
    
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }
    
    public void saveToken(Token token) {
        try {
            Reservoir.put("cache_token_info", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void saveUser(User user) {
        try {
            Reservoir.put("cache_user_info", user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void saveGuideActivity(Boolean guideActivity) {
        try {
            Reservoir.put("guide_activity", guideActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void savePlanList(List<PlanSimple> planList) {
        try {
            Reservoir.put("cache_plan_list", planList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns false both when the flag was never saved and when reading it fails.
     */
    public Boolean getGuideActivity() {
        Boolean guideActivity = false;
        try {
            if (Reservoir.contains("guide_activity")) {
                guideActivity = Reservoir.get("guide_activity", Boolean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return guideActivity;
    }
    
    public Token getToken() {
        try {
            if (Reservoir.contains("cache_token_info")) {
                return Reservoir.get("cache_token_info", Token.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public User getUser() {
        try {
            if (Reservoir.contains("cache_user_info")) {
                return Reservoir.get("cache_user_info", User.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Clears only the token and user entries; the guide flag and plan list remain. If the first
     * delete throws, the second is skipped.
     */
    public void clearCache() {
        try {
            Reservoir.delete("cache_token_info");
            Reservoir.delete("cache_user_info");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public List<PlanSimple> getPlanList() {
        List<PlanSimple> planList = null;
        try {
            if (Reservoir.contains("cache_plan_list")) {
                // A TypeToken subclass supplies the full List<PlanSimple> type, which a plain
                // Class argument cannot express.
                planList = Reservoir.get("cache_plan_list", new PlanListTypeToken(this).getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return planList;
    }
}
