package com.evrinix.duola.gamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.data.UserCenterManager;

final class DialogActivity$1 implements android.view.View.OnClickListener {

	private DialogActivity activity;
	
	DialogActivity$1(DialogActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final void onClick(View arg0) {
		switch (activity.state) {
		case 1:
			activity.intent = activity.getIntent();
			activity.setResult(Activity.RESULT_OK, activity.intent);
			activity.finish();
			break;
		case 2:
			activity.intent = activity.getIntent();
			activity.setResult(Activity.RESULT_OK, activity.intent);
			activity.finish();
			break;
		//切换
		case 3:
			if (activity.userName!= null) {
				UserCenterManager.getInstance().setRoleIndex(activity.sonIndex+"");
				DuolaController.getInstance().smallChanger();
				activity.intent = activity.getIntent();
				activity.setResult(Activity.RESULT_OK, activity.intent);

				activity.finish();
			}
			break;
		case 4:
			String money = activity.inputField.getText().toString();
			if ("".equals(money)) {
				Toast.makeText(activity.getApplicationContext(), "输入不能为空",Toast.LENGTH_SHORT).show();
				break;
			}
			if (Integer.parseInt(money) > 0
					&& Integer.parseInt(money) <= 9999) {
				activity.intent = activity.getIntent();
				Bundle bundle = new Bundle();
				bundle.putString("money", money);
				activity.intent.putExtras(bundle);
				activity.setResult(Activity.RESULT_OK, activity.intent);
				activity.finish();
				break;
			}
			Toast.makeText(activity.getApplicationContext(), "输入的自定义金额在(1-9999元)之间",Toast.LENGTH_SHORT).show();
			break;
		case 5:
			DuolaController.getInstance().onSdkExit(
					ResultCode.EXIT_SUCCESS);
			activity.finish();
			break;
		case 6:
			// 安装已下载的 APK
			activity.intent = new Intent(Intent.ACTION_VIEW);
			activity.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.intent.setDataAndType(Uri.parse("file://"
					+ Environment.getExternalStorageDirectory().getAbsolutePath() + 
					"/DuolaPay.apk"), "application/vnd.android.package-archive");
			activity.startActivity(activity.intent);
			activity.finish();
			break;
		case 7:
			//支付成功
			DuolaController.getInstance().onResult(ResultCode.PAY_SUCCESS);
			activity.finish();
			break;
		case 8:	
			activity.intent = new Intent(Intent.ACTION_DIAL);
			Uri teluri =Uri.parse("tel:" + activity.phone);
			activity.intent.setData(teluri);
			activity.startActivity(activity.intent);
			activity.finish();
			break;
		default:
			break;
		}
	}

}
