/*
 * Shows the current user id from UserCenterManager in a dialog that a tap outside cannot dismiss,
 * then finishes it from a Timer task one second later.
 */
package com.evrinix.duola.gamesdk.login;

import android.os.Bundle;
import android.widget.TextView;

import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.BaseActivity;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LoginSuccessActivity extends BaseActivity {

	private TextView accountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceUtil.getResId(this, "layout", "duola_success_login"));
		DuolaUtils.setDialogWidth(this, 30);
		setFinishOnTouchOutside(false);

		accountText = (TextView) findViewById(ResourceUtil.getResId(this, "id",
				"duola_success_login_account"));
		// Displays the id exactly as getId returns it.
		accountText.setText(UserCenterManager.getInstance().getId());
		// close automatically after one second
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				finish();
				// its one task has run, so the timer's thread can end
				timer.cancel();
			}
		}, 1000);
	}

	/**
	 * Repeats onCreate's steps once the layout is set. It looks up the account view again, shows
	 * the id and schedules the same one-second finish on a new Timer.
	 */
	private void showAccount() {
		accountText = (TextView) findViewById(ResourceUtil.getResId(this, "id",
				"duola_success_login_account"));
		accountText.setText(UserCenterManager.getInstance().getId());
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				finish();
				timer.cancel();
			}
		}, 1000);
	}
}
