package com.evrinix.duola.gamesdk.common;

import android.view.View;

final class CallDialogActivity$2 implements android.view.View.OnClickListener {

	private CallDialogActivity activity;
	
	CallDialogActivity$2(CallDialogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View arg0) {
		activity.finish();
	}
}
