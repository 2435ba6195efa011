/*
 * Lists the account's sub-account role names from UserCenterManager, marks the current one, and
 * lets the user add a name or pick one to switch to. onCreate copies getRoleNames into sonList.
 * Adding opens NewSonActivity with request 0; on success the returned name is appended to the
 * copy, the adapter is refreshed, and the copy is handed back through setRoleNames. Tapping a row
 * opens DialogActivity with request 1, passing the row index and name, and an OK from it closes
 * this screen. sonList stays null when no names are available, and the add button checks for that.
 */
package com.evrinix.duola.gamesdk.floatuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.ClickAction;
import com.evrinix.duola.gamesdk.common.DialogActivity;
import com.evrinix.duola.utils.CommonAdapter;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.Logger;
import com.evrinix.duola.utils.ResourceUtil;
import com.evrinix.duola.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SonManagerActivity extends Activity implements View.OnClickListener{
	private Button nextButton; //下一步
	private TextView backButton; //返回
	private ImageView closeButton; //关闭
	private ListView listView;
	/**
	 * Holds a private copy made in onCreate; it stays null if getRoleNames returned null.
	 */
	List<String> sonList;
	private String TAG = "SonManagerActivity";
	private CommonAdapter adapter;
	/**
	 * Re-read from getRoleIndex each time a row is bound; the row whose position equals it is
	 * labelled as current.
	 */
	int currentIndex;
	/**
	 * Ceiling on the list size, checked by the add button before opening the create screen.
	 */
	private static final int MAX_SON_COUNT=10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceUtil.getResourceId(this, "layout", "activity_son_manager"));	
		DuolaUtils.setDialogWidth(this,30);
		setFinishOnTouchOutside(false);
		listView = (ListView) findViewById(ResourceUtil.getResourceId(this, "id", "lv_son"));
		nextButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "btn_son_next"));
		backButton = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_text_back"));
		closeButton = (ImageView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_close"));
		
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(new ClickAction() {
			@Override
			public void onThrottledClick() {
				// The limit counts the entries already in sonList. At 10 entries the create screen
				// does not open, nor when the list could not be read.
				if(sonList == null){
					Toast.makeText(getApplicationContext(),"获取小号列表失败",Toast.LENGTH_SHORT).show();
				}else if(sonList.size()>=MAX_SON_COUNT){
					Toast.makeText(getApplicationContext(), "每个账户最多只能创建"+MAX_SON_COUNT+"个小号",Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent(SonManagerActivity.this, NewSonActivity.class);
					startActivityForResult(intent, 0);
				}
			}
		});
		closeButton.setOnClickListener(this);

		if(UserCenterManager.getInstance().getRoleNames()==null){
			Toast.makeText(this,"获取小号列表失败",Toast.LENGTH_SHORT).show();
		}else{
			// Copying into a new ArrayList gives this screen its own list to append to before
			// handing it back with setRoleNames.
			sonList= new ArrayList<>(UserCenterManager.getInstance().getRoleNames());
			Logger.forTag(TAG).info("···sonList="+ sonList);
			adapter = new CommonAdapter<String>(this, sonList,
					ResourceUtil.getResourceId(this, "layout", "adapter_son_info")) {
				@Override
				public void convert(final ViewHolder helper, int position, final String item) {
					
					// Parsed on every bind, so getRoleIndex must return digits or parseInt throws
					// NumberFormatException. With index "2", the third row shows 当前 and the others
					// get an empty label, which also clears text left on a reused row view.
					currentIndex = Integer.parseInt(UserCenterManager.getInstance().getRoleIndex());
					if (position == currentIndex) {
						helper.setText(ResourceUtil.getResourceId(SonManagerActivity.this, "id", "txt_son_value"), "当前");
					}else {
						helper.setText(ResourceUtil.getResourceId(SonManagerActivity.this, "id", "txt_son_value"), "");
					}
					
					View line = helper.getView(ResourceUtil.getResourceId(SonManagerActivity.this, "id", "v_line"));
					// The divider is hidden only under the last row; with 4 names, only position 3
					// loses it. Both branches set visibility because row views can be reused.
					if (position == sonList.size()-1) 
						line.setVisibility(View.GONE);
					else {
						line.setVisibility(View.VISIBLE);
					}
					
					helper.setText(ResourceUtil.getResourceId(SonManagerActivity.this, "id", "txt_son_name"), item);
				}
			};
			listView.setAdapter(adapter);
		}
		// Captured so the listener below can start the dialog for a result on this activity.
		SonManagerActivity activity = SonManagerActivity.this;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, DialogActivity.class);
				Bundle mBundle = new Bundle();
				// The dialog receives a title containing the name, state 3, the row position as
				// sonIndex, and the name itself.
				mBundle.putString("title","确认切换小号："+sonList.get(position)+"？");
				mBundle.putInt("state",3);
				mBundle.putInt("sonIndex", position);
				mBundle.putString("name",sonList.get(position));
				intent.putExtras(mBundle);
				// Request code 1 matches the branch in onActivityResult that finishes this screen
				// on RESULT_OK.
				activity.startActivityForResult(intent, 1);
			}
		});
	}
	
	/**
	 * Binds the views and the add button as onCreate does, but attaches neither the adapter nor
	 * the item listener.
	 */
	private void initViews(){
		listView = (ListView) findViewById(ResourceUtil.getResourceId(this, "id", "lv_son"));
		nextButton = (Button)findViewById(ResourceUtil.getResourceId(this, "id", "btn_son_next"));
		backButton = (TextView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_text_back"));
		closeButton = (ImageView)findViewById(ResourceUtil.getResourceId(this, "id", "btn_close"));
		
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(new ClickAction() {
			@Override
			public void onThrottledClick() {
				if(sonList == null){
					Toast.makeText(getApplicationContext(),"获取小号列表失败",Toast.LENGTH_SHORT).show();
				}else if(sonList.size()>=MAX_SON_COUNT){
					Toast.makeText(getApplicationContext(), "每个账户最多只能创建"+MAX_SON_COUNT+"个小号",Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent(SonManagerActivity.this, NewSonActivity.class);
					startActivityForResult(intent, 0);
				}
			}
		});
		closeButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Back reopens FloatActivity before finishing; close only finishes.
		if (v.getId() == ResourceUtil.getResourceId(this, "id", "btn_text_back")) {
			Intent intent = new Intent(this, FloatActivity.class);
			startActivity(intent);
			finish();
		}else if (v.getId() == ResourceUtil.getResourceId(this, "id", "btn_close")) {
			finish();
		}
	}
	
	/**
	 * Builds the copy and the adapter as onCreate does. Each call replaces sonList and the adapter
	 * with a fresh copy of getRoleNames.
	 */
	private void init() {
		if(UserCenterManager.getInstance().getRoleNames()==null){
			Toast.makeText(this,"获取小号列表失败",Toast.LENGTH_SHORT).show();
		}else{
			sonList= new ArrayList<>(UserCenterManager.getInstance().getRoleNames());
			Logger.forTag(TAG).info("···sonList="+ sonList);
			adapter = new CommonAdapter<String>(this, sonList,
					ResourceUtil.getResourceId(this, "layout", "adapter_son_info")) {
				@Override
				public void convert(final ViewHolder helper, int position, final String item) {
					
					currentIndex = Integer.parseInt(UserCenterManager.getInstance().getRoleIndex());
					if (position == currentIndex) {
						helper.setText(ResourceUtil.getResourceId(SonManagerActivity.this, "id", "txt_son_value"), "当前");
					}else {
						helper.setText(ResourceUtil.getResourceId(SonManagerActivity.this, "id", "txt_son_value"), "");
					}
					
					View line = helper.getView(ResourceUtil.getResourceId(SonManagerActivity.this, "id", "v_line"));
					if (position == sonList.size()-1) 
						line.setVisibility(View.GONE);
					else {
						line.setVisibility(View.VISIBLE);
					}
					
					helper.setText(ResourceUtil.getResourceId(SonManagerActivity.this, "id", "txt_son_name"), item);
				}
			};
			listView.setAdapter(adapter);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is NewSonActivity. If its result has no extras, name stays "" and an empty row
		// is still appended.
		if(requestCode == 0 && resultCode == Activity.RESULT_OK) {
			Bundle mBundle = data.getExtras();
			String name="";
			if (mBundle != null) {
				name = mBundle.getString("name");
			}

			// NewSonActivity is launched only while sonList is non-null, so the append here has a
			// list to work on.
			sonList.add(name);
			adapter.notifyDataSetChanged();
			// Scrolls to the new last row; with 3 names before the add, the new one sits at
			// position 3.
			listView.setSelection(sonList.size() - 1);
			// Passes the updated local copy to setRoleNames so the user center holds the added
			// name.
			UserCenterManager.getInstance().setRoleNames(sonList);
		} else if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}
	
}
