/*
 * Subclasses Gson's TypeToken so that getType() yields the parameterized List<PlanSimple> type
 * used to read the cached plan list.
 */
package com.evtenix.designerassist.common;

import com.google.gson.reflect.TypeToken;
import com.evtenix.designerassist.entity.PlanSimple;

import java.util.List;

class PlanListTypeToken extends TypeToken<List<PlanSimple>> {
    
    final CacheManager cacheManager;
    
    PlanListTypeToken(CacheManager manager) {
        super();
        cacheManager = manager;
    }

}
