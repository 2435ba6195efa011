/*
 * Runs the account and password login dialog. onCreate prefills both fields and the role index
 * from the last stored login. It shows the history arrow only when stored history has entries.
 * Tapping the arrow builds one row per saved account, and tapping a row fills the account, its
 * saved password and its role index. historyShown and hideHistory keep the list open state in
 * step. attemptLogin checks the fields, stores the account, password and role index in
 * UserCenterManager, and starts LoginDoingActivity with cmd 1. Further links open registration or
 * password recovery; recovery is started for result code 0, and onActivityResult copies a returned
 * phone and password into the form.
 */
package com.evrinix.duola.gamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinix.bean.TUserHistoryData;
import com.evrinix.duola.data.UserCenterManager;
import com.evrinix.duola.gamesdk.common.BaseActivity;
import com.evrinix.duola.gamesdk.common.ClickAction;
import com.evrinix.duola.gamesdk.forgetpwd.ForgetPwdActivity;
import com.evrinix.duola.gamesdk.register.RegisterPhoneActivity;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.ResourceUtil;

import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView forgetPwdView;
    private ImageView closeButton;
    private ImageView eyeButton;
    private Button weiboButton;
    private RelativeLayout scrollLayout;
    private Button weichatButton;
    private Button qqButton;
    private TextView createAccountView;
    private Button loginButton;
    /**
     * True while the history list is open; the arrow branch of onClick sets it after showing the
     * list, and hideHistory flips it back.
     */
    private boolean historyShown = false;
    private LinearLayout historyList;
    /**
     * Matches the eye button state; starts true because onCreate applies
     * PasswordTransformationMethod.
     */
    private boolean passwordHidden = true;

    private ImageView historyArrow;


    EditText accountEdit;
    EditText passwordEdit;

    /**
     * Account to saved password; filled when the history list is built and read by
     * historyItemListener to fill the password field.
     */
    private Map<String, String> historyMap;
    /**
     * Role index later passed to setRoleIndex. onCreate replaces this default with the last role
     * index, and picking a history row overwrites it.
     */
    String historyIndex = "0";
    private String TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResId(this, "layout", "duola_view_login"));
        DuolaUtils.setDialogWidth(this, 30);
        setFinishOnTouchOutside(false);
        historyIndex = UserCenterManager.getInstance().getLastRoleIndex();

        accountEdit = (EditText) findViewById(ResourceUtil.getResId(this, "id", "edt_account"));
        String defId = UserCenterManager.getInstance().getLastId();
        accountEdit.setText(UserCenterManager.getInstance().getLastId());

        passwordEdit = (EditText) findViewById(ResourceUtil.getResId(this, "id", "edt_pass"));
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEdit.setText(UserCenterManager.getInstance().getLastPwd());


        historyList = (LinearLayout) findViewById(ResourceUtil.getResId(this, "id", "list_history"));

        loginButton = (Button) findViewById(ResourceUtil.getResId(this, "id", "btn_login"));
        // attemptLogin runs from ClickAction's onThrottledClick callback rather than from a plain
        // onClick.
        loginButton.setOnClickListener(new ClickAction() {
            @Override
            public final void onThrottledClick() {
                attemptLogin();
            }
        });
        loginButton.setEnabled(true);

        historyArrow = (ImageView) findViewById(ResourceUtil.getResId(this, "id", "history_list_arrow"));
        historyArrow.setOnClickListener(this);
        TUserHistoryData historyData = UserCenterManager.getInstance().getHistory();
        // With null or empty history the arrow keeps whatever visibility the layout gives it.
        if (historyData != null && historyData.getHistory().size() > 0) {
            historyArrow.setVisibility(View.VISIBLE);
        }

        closeButton = (ImageView) findViewById(ResourceUtil.getResId(this, "id", "btn_close"));
        closeButton.setOnClickListener(this);

        createAccountView = (TextView) findViewById(ResourceUtil.getResId(this, "id", "txt_create_account"));
        createAccountView.setOnClickListener(this);

        scrollLayout = (RelativeLayout) findViewById(ResourceUtil.getResId(this, "id", "sv_layout"));
        scrollLayout.setOnClickListener(this);

        forgetPwdView = (TextView) findViewById(ResourceUtil.getResId(this, "id", "txt_forget_pwd"));
        forgetPwdView.setOnClickListener(this);

        //加载第三方登录
        qqButton = (Button) findViewById(ResourceUtil.getResId(this, "id", "btn_qq_login"));
        qqButton.setOnClickListener(this);

        weichatButton = (Button) findViewById(ResourceUtil.getResId(this, "id", "btn_weichat_login"));
        weichatButton.setOnClickListener(this);

        weiboButton = (Button) findViewById(ResourceUtil.getResId(this, "id", "btn_weibo_login"));
        weiboButton.setOnClickListener(this);


        eyeButton = (ImageView) findViewById(ResourceUtil.getResId(this, "id", "img_eye_pwd"));
        eyeButton.setOnClickListener(this);
    }

    /**
     * Repeats the lookup, prefill and listener wiring done in onCreate; calling it again rebinds
     * the fields and replaces the listeners on the same views.
     */
    private void initViews() {
        historyIndex = UserCenterManager.getInstance().getLastRoleIndex();

        accountEdit = (EditText) findViewById(ResourceUtil.getResId(this, "id", "edt_account"));
        String defId = UserCenterManager.getInstance().getLastId();
        accountEdit.setText(UserCenterManager.getInstance().getLastId());

        passwordEdit = (EditText) findViewById(ResourceUtil.getResId(this, "id", "edt_pass"));
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEdit.setText(UserCenterManager.getInstance().getLastPwd());

        historyList = (LinearLayout) findViewById(ResourceUtil.getResId(this, "id", "list_history"));

        loginButton = (Button) findViewById(ResourceUtil.getResId(this, "id", "btn_login"));
        loginButton.setOnClickListener(new ClickAction() {
            @Override
            public final void onThrottledClick() {
                attemptLogin();
            }
        });
        loginButton.setEnabled(true);

        historyArrow = (ImageView) findViewById(ResourceUtil.getResId(this, "id", "history_list_arrow"));
        historyArrow.setOnClickListener(this);
        TUserHistoryData historyData = UserCenterManager.getInstance().getHistory();
        if (historyData != null && historyData.getHistory().size() > 0) {
            historyArrow.setVisibility(View.VISIBLE);
        }

        closeButton = (ImageView) findViewById(ResourceUtil.getResId(this, "id", "btn_close"));
        closeButton.setOnClickListener(this);

        createAccountView = (TextView) findViewById(ResourceUtil.getResId(this, "id", "txt_create_account"));
        createAccountView.setOnClickListener(this);

        scrollLayout = (RelativeLayout) findViewById(ResourceUtil.getResId(this, "id", "sv_layout"));
        scrollLayout.setOnClickListener(this);

        forgetPwdView = (TextView) findViewById(ResourceUtil.getResId(this, "id", "txt_forget_pwd"));
        forgetPwdView.setOnClickListener(this);

        //加载第三方登录
        qqButton = (Button) findViewById(ResourceUtil.getResId(this, "id", "btn_qq_login"));
        qqButton.setOnClickListener(this);

        weichatButton = (Button) findViewById(ResourceUtil.getResId(this, "id", "btn_weichat_login"));
        weichatButton.setOnClickListener(this);

        weiboButton = (Button) findViewById(ResourceUtil.getResId(this, "id", "btn_weibo_login"));
        weiboButton.setOnClickListener(this);


        eyeButton = (ImageView) findViewById(ResourceUtil.getResId(this, "id", "img_eye_pwd"));
        eyeButton.setOnClickListener(this);
    }

    /**
     * Dispatches by comparing the clicked view's id with ids looked up by resource name on every
     * click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getResId(this, "id", "history_list_arrow")) {
            if (historyShown) {
                hideHistory();
            } else {
                historyMap = UserCenterManager.getInstance().getHistory().getHistory();
                if (historyMap.size() > 0) {
                    historyList.setVisibility(View.VISIBLE);
                    // Clears the rows from any earlier opening before rebuilding, so repeated
                    // toggles do not stack duplicate entries.
                    historyList.removeAllViewsInLayout();
                    historyList.requestLayout();
                    for (String key : historyMap.keySet()) {
                        TextView et = new TextView(this);
                        // Each row spans the parent width and is 30 dp tall, with 12 dp of left
                        // padding and text centred vertically.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DuolaUtils.dp2px(30f));
                        et.setPadding(DuolaUtils.dp2px(12f), 0, 0, 0);
                        et.setLayoutParams(params);
                        et.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        et.setOnClickListener(historyItemListener);
                        et.setText(key);
                        et.setTextColor(Color.WHITE);
                        et.setBackground(getResources().getDrawable(ResourceUtil.getResId(LoginActivity.this, "drawable", "duola_bg_history")));
                        // The tag carries the account key, and historyItemListener reads it back
                        // to fill the form.
                        et.setTag(key);
                        historyList.addView(et);
                    }
                }
                historyShown = !historyShown;
            }

        } else if (v.getId() == ResourceUtil.getResId(this, "id", "sv_layout")) {
            // A tap on the background layout only closes the history list.
            hideHistory();

        } else if (v.getId() == ResourceUtil.getResId(this, "id", "btn_close")) {
            hideHistory();
            this.finish();

        } else if (v.getId() == ResourceUtil.getResId(this, "id", "txt_create_account")) {
            hideHistory();
            Intent intent = new Intent();
            intent.setClass(this, RegisterPhoneActivity.class);
            startActivity(intent);
            // Finishing after starting registration removes this dialog from the back stack.
            this.finish();

        } else if (v.getId() == ResourceUtil.getResId(this, "id", "txt_forget_pwd")) {
            hideHistory();
            openForgetPwd();

        } else if (v.getId() == ResourceUtil.getResId(this, "id", "img_eye_pwd")) {
            // HideReturnsTransformationMethod shows the password as plain text; the icon and flag
            // switch together so the next tap reverses them.
            if (passwordHidden) {
                eyeButton.setImageResource(ResourceUtil.getResId(this, "drawable", "duola_eye_display"));
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordHidden = false;
            } else {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                eyeButton.setImageResource(ResourceUtil.getResId(this, "drawable", "duola_eye_hide"));
                passwordHidden = true;
            }
        }
    }

    /**
     * 校验账户和密码，通过后跳转到LoginDoingActivity进行登录
     */

    private void attemptLogin() {
        String account = accountEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();
        // Closes the history list first, so it never stays open over the next screen or a toast.
        hideHistory();
        if (account != null && !account.isEmpty()
                && pwd != null && !pwd.isEmpty()) {
            // The account passes if either the username rule or the phone rule accepts it.
            if (DuolaUtils.isValidUsername(account) || DuolaUtils.isValidPhone(account)) {
                // Account, password and role index are stored before LoginDoingActivity starts;
                // the "cmd" extra of 1 tells it which command to run. This dialog is not finished
                // here.
                UserCenterManager.getInstance().setAccount(account, pwd);
                UserCenterManager.getInstance().setRoleIndex(historyIndex);
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, LoginDoingActivity.class);
                intent.putExtra("cmd", 1);
                LoginActivity.this.startActivity(intent);

            } else {
                // Uses the Toast overload that takes a string resource id, looked up by name.
                Toast.makeText(getApplicationContext(), ResourceUtil.getResId(this, "string", "login_reminder_id_format_wrong"), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached when either field is empty.
            Toast.makeText(getApplicationContext(), ResourceUtil.getResId(this, "string", "login_reminder_not_empty"), Toast.LENGTH_SHORT).show();
        }
    }

    private void openForgetPwd() {
        hideHistory();
        Intent intent = new Intent();
        intent.setClass(this, ForgetPwdActivity.class);
        // goType 0 is passed to ForgetPwdActivity, and request code 0 is the code onActivityResult
        // checks.
        intent.putExtra("goType", 0);
        startActivityForResult(intent, 0);
        this.finish();
    }

    /**
     * Acts only when the list is visible, so repeated calls flip historyShown at most once per
     * opening.
     */
    final void hideHistory() {
        if (historyList != null && historyList.getVisibility() == View.VISIBLE) {
            historyList.setVisibility(View.GONE);
            historyShown = !historyShown;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideHistory();
        return super.onTouchEvent(event);
    }

    /**
     * Builds the same rows as the arrow branch of onClick but leaves historyShown unchanged, so a
     * caller must set it to keep the toggle in step.
     */
    private void showHistory() {
        TUserHistoryData historyData = UserCenterManager.getInstance().getHistory();
        historyMap = historyData.getHistory();
        if (historyMap.size() > 0) {
            historyList.setVisibility(View.VISIBLE);
            historyList.removeAllViewsInLayout();
            historyList.requestLayout();
            for (String key : historyMap.keySet()) {
                TextView et = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DuolaUtils.dp2px(30f));
                et.setPadding(DuolaUtils.dp2px(12f), 0, 0, 0);
                et.setLayoutParams(params);
                et.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                et.setOnClickListener(historyItemListener);
                et.setText(key);
                et.setTextColor(Color.WHITE);
                et.setBackground(getResources().getDrawable(ResourceUtil.getResId(LoginActivity.this, "drawable", "duola_bg_history")));
                et.setTag(key);
                historyList.addView(et);
            }
        }
    }

    private View.OnClickListener historyItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only rows built by the history list carry a tag; views with no tag are ignored.
            if (v.getTag() != null) {
                String account = v.getTag().toString();
                accountEdit.setText(account);
                // The password comes from historyMap as captured when the list was built, not from
                // a fresh history read.
                passwordEdit.setText(historyMap.get(account));
                TUserHistoryData historyData = UserCenterManager.getInstance().getHistory();
                // Map.get returns null for an account missing from the index map, and historyIndex
                // then becomes null.
                historyIndex = historyData.getHistoryIdxMap().get(account);
                hideHistory();
            }
        }
    };

    /**
     * 解析token，expires，openid
     */
    private static void parseOpenIdAndToken(JSONObject values) {
        Log.e("------------>", "-----initOpenidAndToken");
        // getString throws JSONException when a key is absent; the catch absorbs it and the method
        // returns with no effect.
        try {
            String token = values.getString("access_token");
            String expires = values.getString("expires_in");
            String openId = values.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)) {
                if (!TextUtils.isEmpty(openId)) {

                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("------------>", "-----onActivityResult---->" + requestCode);
        // Only the recovery request (code 0) that ended with RESULT_OK fills the form; anything
        // else is passed straight to super.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String phone = "";
            String pwd = "";
            // With no extras bundle both fields are set to empty strings.
            if (bundle != null) {
                phone = bundle.getString("phone");
                pwd = bundle.getString("pwd");
            }
            accountEdit.setText(phone);
            passwordEdit.setText(pwd);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
