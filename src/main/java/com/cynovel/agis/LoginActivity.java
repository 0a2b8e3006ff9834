/*
 * Runs a login screen that posts the entered username and a hashed password to a remote service.
 * On success it stores the returned account in the application object and opens ProjectActivity.
 * While the username is typed, a text watcher starts a fuzzy lookup once the input is longer than
 * three characters. The results fill a ListPopupWindow anchored to the field, and picking one
 * writes its name back into the field. Both requests are enqueued with OkHttp, and their callbacks
 * hand all widget changes to the main looper. The "userInfo" preferences hold the remember flag,
 * the last username and, only while remembering, the password, which onCreate loads back into the
 * form.
 */
package com.cynovel.agis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynovel.agis.adapter.UserAdapter;
import com.cynovel.agis.bean.FarmerBean;
import com.cynovel.agis.bean.UserBean;
import com.cynovel.agis.utils.ButtonUtils;
import com.cynovel.agis.utils.KeyBoardUtils;
import com.cynovel.agis.utils.MD5Utils;
import com.cynovel.agis.utils.MyApplicaiton;
import com.cynovel.agis.utils.OkHttpsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LoginActivity extends AppCompatActivity {
    private EditText txt_password = null;
    private CheckBox cbx_rememberpwd = null;
    private Button btn_login = null;
    private ImageView iv_clear = null;
    private TextView btn_modifypwd = null;
    private TextView txt_validate_name = null;
    private TextView txt_validate_password = null;
    private SharedPreferences sharedPreferences = null;
    private MyApplicaiton myApplicaiton = null;
    private UserBean userBean = null;
    /**
     * Filled only when a login response carries "tableFarmerId"; userBean is filled instead when
     * it carries "tableUserId".
     */
    private FarmerBean farmerBean = null;
    private ImageView iv_psw_eye = null;
    private EditText txt_username = null;
    private ListPopupWindow listPopupWindow = null;
    private UserAdapter userAdapter = null;
    /**
     * Backing list for the suggestion popup. The same object is handed to UserAdapter and is
     * cleared and refilled in place on each lookup result.
     */
    private List<FarmerBean> farmerList = new ArrayList<>();
    /**
     * Set to true right after a suggestion is picked, and reset to false at the start of every
     * later username change.
     */
    private Boolean isTextSetProgrammatically = false;
    /**
     * Kept in a field so the same watcher instance can be removed and re-added around a
     * programmatic setText.
     */
    private UsernameTextWatcher usernameTextWatcher = new UsernameTextWatcher();
    private ImageView btn_clear_pwd = null;
    private AlertDialog alertDialog = null;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = LoginActivity.this;
        initView();
        myApplicaiton = (MyApplicaiton) getApplication();
        // Keys used in this store are ISCHECK (remember box), USERNAME and PASSWORD.
        sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Any focus change on either field clears both validation messages, so errors from the
        // last submit vanish once the user moves between fields.
        txt_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                txt_validate_name.setText("");
                txt_validate_name.setVisibility(View.GONE);
                txt_validate_password.setText("");
                txt_validate_password.setVisibility(View.GONE);
            }
        });
        txt_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                txt_validate_name.setText("");
                txt_validate_password.setText("");
                txt_validate_name.setVisibility(View.GONE);
                txt_validate_password.setVisibility(View.GONE);
            }
        });
        // 显示用户名与密码
        if (sharedPreferences.getBoolean("ISCHECK", false)) {
            // 设置默认是记录密码状态
            cbx_rememberpwd.setChecked(true);
            // Both text watchers are attached further down, so this prefill neither starts a fuzzy
            // search nor updates the clear icons. That is why the two icons are made visible by
            // hand here.
            txt_username.setText(sharedPreferences.getString("USERNAME", ""));
            txt_password.setText(sharedPreferences.getString("PASSWORD", ""));
            iv_clear.setVisibility(View.VISIBLE);
            btn_clear_pwd.setVisibility(View.VISIBLE);
        }
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SubmitHandler runs only when ButtonUtils.isFastDoubleClick() returns false.
                if (!ButtonUtils.isFastDoubleClick()) {
                    SubmitHandler();
                }
            }
        });
        btn_modifypwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ButtonUtils.isFastDoubleClick();
            }
        });
        cbx_rememberpwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The flag is written at once with a synchronous commit, so ISCHECK follows the
                // box even if no login ever succeeds. The password itself is written only after a
                // successful login.
                if (cbx_rememberpwd.isChecked()) {

                    sharedPreferences.edit().putBoolean("ISCHECK", true).commit();

                } else {
                    sharedPreferences.edit().putBoolean("ISCHECK", false).commit();
                }
            }
        });
        iv_psw_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon's tag must already hold a number before the first tap: 1 means the
                // password is hidden. setTag(int) stores an Integer, so toString() yields "1" or
                // "2" and parses back. Any value other than 1 is treated as visible and switches
                // to hidden.
                int flag = Integer.parseInt(iv_psw_eye.getTag().toString());//取出iv_psw_eye标记值
                if(flag==1){//如果是1 则密码是隐藏，那么设置其可见，显示睁眼图标
                    iv_psw_eye.setTag(2);//设置标记为2，用于下次点击判断
                    txt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示可见
                    iv_psw_eye.setImageResource(R.mipmap.eye2);//设置睁眼图标
                }else{//如果是其它的可见，那么设置其隐藏,显示闭眼睛图标
                    iv_psw_eye.setTag(1);//设置标记为1，用于下次点击判断
                    txt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏
                    iv_psw_eye.setImageResource(R.mipmap.eye1);//设置闭眼图标
                }
            }
        });
        btn_clear_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires the password watcher, which hides this button for
                // an empty string as well.
                txt_password.setText("");
                btn_clear_pwd.setVisibility(View.GONE);
            }
        });
        // The popup is created once and reused for every lookup. Its width is set again from the
        // field's measured width when the adapter is first attached in fuzzySearchUser.
        listPopupWindow = new ListPopupWindow(LoginActivity.this);
        listPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        listPopupWindow.setWidth(txt_username.getMeasuredWidth());// 动态设置listPopupWindow的宽
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 动态设置listPopupWindow的高
        listPopupWindow.setAnchorView(txt_username);
        // Non-modal, so the username field keeps getting touches and key input while suggestions
        // are showing.
        listPopupWindow.setModal(false);
        txt_username.addTextChangedListener(usernameTextWatcher);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") runs usernameTextWatcher, which for an empty string only hides
                // iv_clear and starts no lookup.
                txt_username.setText("");
                iv_clear.setVisibility(View.GONE);
            }
        });
        txt_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button tracks whether the password field has any text: empty hides it,
                // anything else shows it.
                String str = charSequence.toString();
                if(str.equals("")){
                    btn_clear_pwd.setVisibility(View.GONE);
                }else{
                    btn_clear_pwd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 模糊搜索用户
     *
     * @param username 输入的用户名
     */
    private void fuzzySearchUser(String username) {
        // Request body is {"name": <typed text>}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", username);
        OkHttpsUtils.post("https://server.example/ragis_server_hechabao_v3/farmer/listFarmerAPP", jsonObject.toString()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is closed with no UI change. A successful one has its body read
                // once here, on the OkHttp callback thread.
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    JSONObject jsonObject = null;
                    try {
                        // A reply that fails to parse, parses to null or has no "success" key is
                        // dropped, leaving the current suggestions as they are.
                        jsonObject = JSON.parseObject(result);
                        if (jsonObject == null) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (!jsonObject.containsKey("success")) {
                        return;
                    }
                    if (jsonObject.getBoolean("success")) {
                        if (!jsonObject.containsKey("data")) {
                            return;
                        }
                        if (jsonObject.containsKey("data")) {
                            // The data array is turned into FarmerBean objects off the main
                            // thread. Only the list swap and popup work below run on the main
                            // looper.
                            List<FarmerBean> beanList = JSONObject.parseArray(jsonObject.getJSONArray("data").toJSONString(), FarmerBean.class);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared and refilled in place so farmerList stays the same
                                    // object that was passed to UserAdapter when it was built.
                                    farmerList.clear();
                                    if (beanList.size() > 0) {
                                        for (int i = 0; i < beanList.size(); i++) {
                                            farmerList.add(beanList.get(i));
                                        }
                                    }
                                    // There are four cases. With no adapter yet, the adapter is
                                    // created, attached, sized and shown, whether or not the popup
                                    // is open. If the popup is open, it is only notified. If it is
                                    // hidden, it is notified and shown again. Example: "abcd"
                                    // returns and the adapter is created and shown. "abcde"
                                    // arrives while the popup is open and it is notified. Deleting
                                    // back to "abc" dismisses the popup, and retyping "abcd" takes
                                    // the hidden-popup branch and re-shows it.
                                    if (listPopupWindow.isShowing()) {
                                        if (userAdapter == null) {
                                            userAdapter = new UserAdapter(farmerList, LoginActivity.this);
                                            listPopupWindow.setAdapter(userAdapter);
                                            listPopupWindow.setAnchorView(txt_username);// 以哪个控件为基准
                                            listPopupWindow.setWidth(txt_username.getMeasuredWidth());// 动态设置listPopupWindow的宽
                                            listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 动态设置listPopupWindow的高
                                            listPopupWindow.show();
                                            // The item listener is registered once, together with
                                            // the adapter, and serves every later result set.
                                            userAdapter.setOnItemClickListener(new UserAdapter.onItemClickListener() {
                                                @Override
                                                public void onClick(int position) {
                                                    FarmerBean farmer = farmerList.get(position);
                                                    // The watcher is detached while the chosen name is
                                                    // written. Otherwise a name longer than three
                                                    // characters would start a new lookup and reopen the
                                                    // popup.
                                                    txt_username.removeTextChangedListener(usernameTextWatcher);
                                                    txt_username.setText(farmer.getName());
                                                    // Puts the caret after the chosen name.
                                                    txt_username.setSelection(farmer.getName().length());
                                                    isTextSetProgrammatically = true;
                                                    txt_username.addTextChangedListener(usernameTextWatcher);
                                                    // Emptied so the next lookup starts from a clean
                                                    // list before the popup closes.
                                                    farmerList.clear();
                                                    listPopupWindow.dismiss();
                                                }
                                            });
                                        } else {
                                            userAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // Same first-time setup as above, reached when results
                                        // arrive while the popup is not showing.
                                        if (userAdapter == null) {
                                            userAdapter = new UserAdapter(farmerList, LoginActivity.this);
                                            listPopupWindow.setAdapter(userAdapter);
                                            listPopupWindow.setAnchorView(txt_username);// 以哪个控件为基准
                                            listPopupWindow.setWidth(txt_username.getMeasuredWidth());// 动态设置listPopupWindow的宽
                                            listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 动态设置listPopupWindow的高
                                            listPopupWindow.show();
                                            userAdapter.setOnItemClickListener(new UserAdapter.onItemClickListener() {
                                                @Override
                                                public void onClick(int position) {
                                                    FarmerBean farmer = farmerList.get(position);
                                                    txt_username.removeTextChangedListener(usernameTextWatcher);
                                                    txt_username.setText(farmer.getName());
                                                    txt_username.setSelection(farmer.getName().length());
                                                    isTextSetProgrammatically = true;
                                                    txt_username.addTextChangedListener(usernameTextWatcher);
                                                    farmerList.clear();
                                                    listPopupWindow.dismiss();
                                                }
                                            });
                                        } else {
                                            userAdapter.notifyDataSetChanged();
                                            // Re-shows a popup that was dismissed, for example
                                            // after the input dropped to three characters or
                                            // fewer.
                                            listPopupWindow.show();
                                        }
                                    }
                                }
                            });
                        }
                    }
                } else {
                    // Unsuccessful replies are closed here because their body is never read.
                    response.close();
                }
            }
        });
    }

    /**
     * Decides on each username edit whether to hide the clear icon, close the popup or send a
     * lookup.
     */
    private final class UsernameTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit, typed or programmatic while attached, clears the picked-from-list flag
            // before the checks below.
            isTextSetProgrammatically = false;
            if (s == null) {
                return;
            }
            String str = s.toString();
            if (str.equals("")) {
                iv_clear.setVisibility(View.GONE);
            } else {
                iv_clear.setVisibility(View.VISIBLE);
                // The threshold is more than three characters. "abc" (3) dismisses the popup, and
                // "abcd" (4) sends a request. Each further keystroke above the threshold sends
                // another request.
                if (str.length() > 3) {
                    fuzzySearchUser(str);
                } else {
                    listPopupWindow.dismiss();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Must run before any listener is attached; onCreate calls it right after setContentView. The
     * password clear button is bound to the view id iv_clear_pwd.
     */
    private void initView() {
        txt_password = findViewById(R.id.txt_password);
        cbx_rememberpwd = findViewById(R.id.cbx_rememberpwd);
        btn_login = findViewById(R.id.btn_login);
        iv_clear = findViewById(R.id.iv_clear);
        btn_modifypwd = findViewById(R.id.btn_modifypwd);
        txt_validate_name = findViewById(R.id.txt_validate_name);
        txt_validate_password = findViewById(R.id.txt_validate_password);
        iv_psw_eye = findViewById(R.id.iv_psw_eye);
        txt_username = findViewById(R.id.txt_username);
        btn_clear_pwd = findViewById(R.id.iv_clear_pwd);

    }

    /**
     * 解决EditText与其他控件无法触发外部点击事件的问题,并隐藏键盘
     *
     * @param ev 触摸事件
     * @return 是否消费该事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. When KeyBoardUtils reports that the touch should hide input
        // and the keyboard is then hidden, the event is consumed, so that tap only closes the
        // keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyBoardUtils.isShouldHideInput(v, ev)) {
                if (KeyBoardUtils.hideInputMethod(LoginActivity.this, v)) {
                    return true; // 隐藏键盘时，其他控件不响应点击事件
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Both checks run independently, so both messages can appear at once. A request is sent only
     * when both fields are non-empty.
     */
    private void SubmitHandler() {
        String name = txt_username.getText().toString();
        String password = txt_password.getText().toString();
        if (name == null || name.equals("")) {
            txt_validate_name.setVisibility(View.VISIBLE);
            txt_validate_name.setText("用户名不能为空");

        }
        if (password == null || password.equals("")) {
            txt_validate_password.setVisibility(View.VISIBLE);
            txt_validate_password.setText("密码不能空");
        }
        if (name != null && password != null && !name.isEmpty() && !password.isEmpty()) {
            // Busy label. Each failure path in login that reports an error sets it back to "登录".
            btn_login.setText("登录中...");
            login(name, password);
        }
    }

    /*
    登录
     */
    private void login(String name, String password) {
        // Body carries "userName" and the password after MD5Utils.md5hex. The plain password is
        // still kept for the application object and the preferences.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userName", name);
        jsonObject.put("password", MD5Utils.md5hex(password));
        OkHttpsUtils.post("https://server.example/ragis_server_hechabao_v3/user/appLogin", jsonObject.toString()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors land here. The toast and button reset must be posted because
                // this runs off the main thread.
                e.printStackTrace();
                // 网络不通或服务器无法连接：提示并恢复登录按钮
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        btn_login.setText("登录");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread. Parsing and every decision after it run
                // on the main looper, since they touch widgets and start an activity.
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    System.out.println(result);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A parse error, a null result or a missing "success" key returns
                            // without any message.
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = JSON.parseObject(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            if (jsonObject == null) {
                                return;
                            }
                            if (!jsonObject.containsKey("success")) {
                                return;
                            }
                            // When "success" is false, the server's "message" text is shown and
                            // the button label is restored.
                            if (!jsonObject.getBoolean("success")) {
                                String message = jsonObject.getString("message");
                                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                                btn_login.setText("登录");
                                return;
                            }
                            if (jsonObject.containsKey("data")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The account type is chosen by which id key the data holds.
                                // "tableUserId" yields a UserBean via setUser, and "tableFarmerId"
                                // yields a FarmerBean via setFarmer. If both keys are present, the
                                // user branch wins. If neither is present, "登录失败" is shown.
                                if (data.containsKey("tableUserId")) {
                                    userBean = JSONObject.parseObject(data.toJSONString(), UserBean.class);
                                    myApplicaiton.setUser(userBean);
                                    myApplicaiton.setName(name);
                                    myApplicaiton.setPassword(password);
                                    // USERNAME is always saved. PASSWORD is saved only while the
                                    // box is checked and is otherwise removed, so an unchecked
                                    // login wipes a password remembered earlier. commit() writes
                                    // synchronously before the next screen starts.
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("USERNAME", name);
                                    // 未勾选记住密码时不保存密码
                                    if (cbx_rememberpwd.isChecked()) {
                                        editor.putString("PASSWORD", password);
                                    } else {
                                        editor.remove("PASSWORD");
                                    }
                                    editor.commit();
                                    Intent intent = new Intent();
                                    intent.setClass(LoginActivity.this, ProjectActivity.class);
                                    startActivity(intent);
                                    // Removes the login screen from the back stack, so Back from
                                    // ProjectActivity does not return here.
                                    finish();
                                }else if(data.containsKey("tableFarmerId")){
                                    farmerBean=JSONObject.parseObject(data.toJSONString(), FarmerBean.class);
                                    myApplicaiton.setFarmer(farmerBean);
                                    myApplicaiton.setName(name);
                                    myApplicaiton.setPassword(password);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    // Same persistence rules as the user branch: username always,
                                    // password only while the remember box is checked.
                                    editor.putString("USERNAME", name);
                                    // 未勾选记住密码时不保存密码
                                    if (cbx_rememberpwd.isChecked()) {
                                        editor.putString("PASSWORD", password);
                                    } else {
                                        editor.remove("PASSWORD");
                                    }
                                    editor.commit();
                                    Intent intent = new Intent();
                                    intent.setClass(LoginActivity.this, ProjectActivity.class);
                                    startActivity(intent);
                                    // Both account types continue to the same ProjectActivity.
                                    finish();
                                } else {
                                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                                    btn_login.setText("登录");
                                }

                            }
                        }
                    });
                } else {
                    // Non-2xx reply: closed unread, then a failure toast and button reset are
                    // posted to the main looper.
                    response.close();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            btn_login.setText("登录");
                        }
                    });
                }
            }
        });
    }

}
