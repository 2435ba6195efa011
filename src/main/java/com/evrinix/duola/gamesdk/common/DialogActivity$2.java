package com.evrinix.duola.gamesdk.common;

import android.view.KeyEvent;
import android.view.View;

final class DialogActivity$2 implements android.view.View.OnKeyListener {

	private DialogActivity activity;
	
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		return false;
	}
}
