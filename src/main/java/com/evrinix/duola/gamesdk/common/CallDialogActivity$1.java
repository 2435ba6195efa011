package com.evrinix.duola.gamesdk.common;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CallDialogActivity$1 implements android.view.View.OnClickListener {

	private CallDialogActivity activity;
	
	CallDialogActivity$1(CallDialogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View arg0) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri teluri =Uri.parse("tel:" + activity.phone);
		intent.setData(teluri);
		activity.startActivity(intent);
	}
}
