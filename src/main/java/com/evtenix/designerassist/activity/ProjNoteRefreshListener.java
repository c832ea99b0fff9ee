/*
 * Turns a pull on the notes list into initQry, so the next reply replaces the shown notes instead
 * of being appended.
 */
package com.evtenix.designerassist.activity;

import android.widget.ListView;

import com.evtenix.designerassist.OnRefreshListener;
import com.evtenix.designerassist.PullToRefreshBase;

class ProjNoteRefreshListener implements OnRefreshListener<ListView> {
	final ProjNoteActivity activity;
	ProjNoteRefreshListener(ProjNoteActivity activity){
		this.activity = activity;
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.initQry();
	}
}
