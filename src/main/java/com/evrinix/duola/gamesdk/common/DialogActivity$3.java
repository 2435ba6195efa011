package com.evrinix.duola.gamesdk.common;

import android.view.View;

import com.evrinix.duola.cotrol.DuolaController;

final class DialogActivity$3 implements android.view.View.OnClickListener {

	private DialogActivity activity;
	
	DialogActivity$3(DialogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View arg0) {
		switch (activity.state) {
		case 5:
			DuolaController.getInstance().onSdkExit(
					ResultCode.EXIT_CANCEL);
			break;
		case 7:
			DuolaController.getInstance().onResult(ResultCode.PAY_CANCEL);
			break;
		default:
			break;
		}
		
		activity.finish();
	}
}
