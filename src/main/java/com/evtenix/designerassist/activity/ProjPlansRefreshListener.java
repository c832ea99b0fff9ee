/*
 * Forwards a pull on the plans list to initQry, so the next reply replaces the shown plans instead
 * of adding to them.
 */
package com.evtenix.designerassist.activity;

import android.widget.ListView;

import com.evtenix.designerassist.OnRefreshListener;
import com.evtenix.designerassist.PullToRefreshBase;

class ProjPlansRefreshListener implements OnRefreshListener<ListView> {
	final ProjPlansActivity activity;
	ProjPlansRefreshListener(ProjPlansActivity activity){
		this.activity = activity;
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.initQry();
	}
}
