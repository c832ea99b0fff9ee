/*
 * Gives fragments one shared loading dialog and hides the root view whenever menu visibility is
 * turned off. showDialog and closeDialog pair up around a request, and the dialog field is the
 * only state they share.
 */
package com.evtenix.designerassist.activity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.weight.LoadingDialog;

public class FragmentBase extends Fragment {
	/**
	 * Non-null only while a dialog created here is showing.
	 */
	private Dialog dialog = null;

	@Override
	public void setMenuVisibility(boolean menuVisibility) {
		super.setMenuVisibility(menuVisibility);

		if (this.getView() != null) {
			this.getView().setVisibility(
					menuVisibility ? View.VISIBLE : View.GONE);
		}
	}

	public void showDialog(Context context) {
		// Ignores a second call while a dialog is already up, so only one dialog exists at a time.
		if (dialog == null) {
			dialog = LoadingDialog.create(context,
					this.getString(R.string.waitting_dialog_hint));
			dialog.show();
		}
	}

	public void showDialog(Context context, String hint) {
		if (dialog == null) {
			dialog = LoadingDialog.create(context, hint);
			dialog.show();
		}
	}

	public void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Cleared so that the next showDialog creates a new dialog.
			dialog = null;
		}
	}
}
