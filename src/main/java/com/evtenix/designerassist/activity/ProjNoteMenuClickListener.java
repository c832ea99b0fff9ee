/*
 * Handles the note menu's two buttons: edit starts UpdateNoteActivity for oNote with request code
 * 1, and delete calls deleteNote with oNote's id.
 */
package com.evtenix.designerassist.activity;

import android.content.Intent;
import android.view.View;

import com.evtenix.designerassist.R;

class ProjNoteMenuClickListener implements View.OnClickListener{
	final ProjNoteActivity activity;
	ProjNoteMenuClickListener(ProjNoteActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		// The menu closes before acting. oNote stays set, which the delete reply relies on.
		activity.closeThisDialog();
		switch (view.getId()) {
			case R.id.dialog_btn_update:
				Intent intent = new Intent(activity, UpdateNoteActivity.class);
				intent.putExtra("note", activity.oNote);
				activity.startActivityForResult(intent, 1);
				break;
			case R.id.dialog_btn_delete:
				activity.deleteNote(activity.oNote.getId());
				break;
		}
	}
}
