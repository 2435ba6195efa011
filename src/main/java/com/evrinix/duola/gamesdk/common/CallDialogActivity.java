/*
 * A small dialog-styled activity that offers to dial a phone number passed in by whoever started
 * it. onCreate inflates the layout, sizes the window through DuolaUtils.setDialogWidth, reads the
 * number and then wires the two buttons. Confirm opens the dialer with the number filled in, and
 * cancel closes the dialog.
 */
package com.evrinix.duola.gamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evrinix.duola.utils.ResourceUtil;
import com.evrinix.duola.utils.DuolaUtils;

public class CallDialogActivity extends Activity {
	private Button confirmButton;
	private Button cancelButton;
	String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getId(this, "layout",
				"duola_call_dialog"));
		
		DuolaUtils.setDialogWidth(this, 30);
		// Expects the launching intent to carry a "phone" string extra. It is kept in a field
		// because the confirm listener reads it later, at click time.
		phone = getIntent().getExtras().getString("phone");
		bindViews();
	}

	private void bindViews() {
		confirmButton = (Button) findViewById(ResourceUtil.getId(this, "id",
				"btn_queding_call"));
		cancelButton = (Button) findViewById(ResourceUtil.getId(this, "id",
				"btn_quxiao_call"));
		confirmButton.setOnClickListener(new CallClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	private static final class CallClickListener implements View.OnClickListener {

		private CallDialogActivity activity;
	
		CallClickListener(CallDialogActivity activity) {
			this.activity = activity;
		}
	
		@Override
		public final void onClick(View view) {
			// ACTION_DIAL only fills in the dialer and never places the call itself. This listener
			// does not call finish, so the dialog remains in the back stack behind the dialer.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri teluri =Uri.parse("tel:" + activity.phone);
			intent.setData(teluri);
			activity.startActivity(intent);
		}
	}

	private static final class CancelClickListener implements View.OnClickListener {

		private CallDialogActivity activity;
	
		CancelClickListener(CallDialogActivity activity) {
			this.activity = activity;
		}
	
		@Override
		public final void onClick(View view) {
			// Only finishes and sets no result, so a caller waiting for a result receives
			// RESULT_CANCELED.
			activity.finish();
		}
	}
}
