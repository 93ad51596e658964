/*
 * Runs a login screen and a password recovery flow inside one activity, switching between stacked
 * page layouts by visibility instead of starting new screens. onCreate finds the views, then
 * initData loads preferences, the device id, the stored account and the phone pattern, then
 * bindListeners wires clicks and text watchers; later steps read fields set by earlier ones. Each
 * step checks its input on the UI thread and starts a runnable on a new thread, passing this
 * activity. The space-free number kept in phoneNumber by the recovery step is reused when the new
 * password is submitted.
 */
package com.dorredex.bag.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.BaseActivity;
import com.dorredex.bag.activity.HelpActivity;
import com.dorredex.bag.activity.WebActivateActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.LoginResult;
import com.dorredex.bag.bean.VerifyResult;
import com.dorredex.bag.engine.dao.LoginEngine;
import com.dorredex.bag.im.model.ImLoginState;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.PasswordEncoder;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.custom.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录界面，包含登录、找回密码（获取验证码、验证手机号码、设置新密码）子界面
 */
public class NewLoginActivity extends BaseActivity implements View.OnClickListener {
    boolean loggingIn = false, verifying = false;
    VerifyResult verifyResult;
    BagApplication app;
    Integer loginCode;
    PreferenceStore accountPrefs, normalPrefs;
    protected SharedPreferences loginPrefs;
    /**
     * phoneNumber holds the 11-digit number without spaces, built by submitLogin or
     * sendVerifyCode; rawPhone keeps the text as typed. submitNewPassword sends phoneNumber, so
     * sendVerifyCode must have run first in the recovery flow.
     */
    String phoneNumber,rawPhone,newPassword;
    String password;
    private String verifyCode;
    int verifyType = 2;
    LoginEngine loginEngine;
    LoginResult loginResult;
    int pendingState = -1;
    /**
     * Compiled in initData, so it is null until then; submitLogin and sendVerifyCode both depend
     * on it.
     */
    Pattern phonePattern;
    Matcher phoneMatcher;
    /**
     * Created in initData as a LoginHandler; it carries the one-second countdown posts, and
     * onDestroy clears it.
     */
    Handler handler;
    int countdownSeconds = 90;
    /**
     * A weak reference does not keep the activity reachable on its own.
     */
    private WeakReference<Activity> activityRef;

    private LinearLayout titleLayout;
    LinearLayout backLayout;
    /**
     * Page layouts stacked in one screen; onClick and onKeyDown move between the login page and
     * the verify-code page by toggling their visibility.
     */
    RelativeLayout loginLayout, verifyCodeLayout, setPasswordLayout, verifyPhoneLayout;
    TextView titleText;

    EditText accountEdit,loginPasswordEdit,phoneEdit,verifyCodeEdit,passwordEdit,repeatPasswordEdit;
    ImageView accountClearImage,loginPasswordClearImage,passwordClearImage,repeatPasswordClearImage;
    private TextView verifyHintText, welcomeLabel, setPasswordLabel,
            findPasswordLabel, helpLabel, activateLabel;
    private CheckBox rememberPasswordBox, autoLoginBox;
    private RelativeLayout bottomLayout;
    TextView  phoneNumberText, verifyCodeTimeText, verifyCodeFailedText;
    Button  loginButton, verifyPhoneButton, getCodeButton, setPasswordButton;
    CircleImageView headImage;
    LinearLayout verifyCodeTimeLayout;
    /**
     * Built during field initialisation with this activity, but they are only attached to the edit
     * texts in bindTextWatchers, after the views exist.
     */
    TextWatcher accountWatcher = new PhoneNumberWatcher(this),
            phoneWatcher = new VerifyCodeWatcher(
                    this);
    private String deviceId;
    private ImLoginState imAccount;
    /**
     * The same instance is posted by sendVerifyCode and removed by stopCountdown, so
     * removeCallbacks matches what was posted.
     */
    Runnable countdownRunnable = new CountdownRunnable(this);
    public NewLoginActivity() {

        activityRef = new WeakReference<Activity>(this);
    }

    /**
     * 检查用户登录信息,如用户手机号或密码不正确，给出相关提示信息，否则发送请求到服务器验证
     *
     */
    private void submitLogin() {
        // Strips spaces from a 13-character entry. For "138 1234 5678": the space at 3 appends
        // substring(0,3) "138" and sets index to 3, the space at 8 appends substring(4,8) "1234",
        // and after the loop substring(9,13) adds "5678", giving "13812345678". An 11-character
        // entry is used as typed; any other length leaves phoneNumber empty, so the pattern fails
        // and the wrong-number toast shows.
        phoneNumber = "";
        rawPhone = this.accountEdit.getText().toString().trim();
        // Lowercasing makes the typed password case-insensitive before it is compared or encoded.
        this.password = this.loginPasswordEdit.getText().toString().toLowerCase().trim();
        int index = -1;
        if (rawPhone != null) {

            if (rawPhone.length() == 13) {
                int end = rawPhone.length();
                for (int i = 0; i < rawPhone.length(); i++) {
                    if (rawPhone.charAt(i) == ' ') {
                        phoneNumber = phoneNumber + rawPhone.substring(index + 1, i);
                        index = i;
                    }

                }
                phoneNumber = phoneNumber + rawPhone.substring(index + 1, end);
            } else if (rawPhone.length() == 11) {
                phoneNumber = rawPhone;
            }
            phoneMatcher = phonePattern.matcher(phoneNumber);
            if (rawPhone != null && phoneMatcher.matches()) {

                if (password != null && !"".equals(password)) {
                    // 与已保存的密码相同时直接提交已保存的值，否则先编码
                    if (password.intern() != accountPrefs.getPassword().intern()) {
                        startLoginRequest(phoneNumber,PasswordEncoder.encode(this.password),deviceId);
                    } else {
                        startLoginRequest(phoneNumber,accountPrefs.getPassword(),deviceId);
                    }
                    app.showLoadingDialog();
                } else {
                    ToastUtils.showToast(getApplicationContext(),
                            "请填写您的密码");
                }
            } else {
                ToastUtils.showToast(getApplicationContext(),
                        "手机号码不正确，请重新填写");
            }
        } else {
            ToastUtils.showToast(getApplicationContext(),
                    "请填写手机号码");
        }

    }

    /**
     * 文本框输入格式判断
     *
     */
    int inputFormatLevel(String text) {
        // The expected form is "XXX XXXX XXXX", with spaces only at index 3 and 8 and at most 13
        // characters. Checks run in order: "13 8" gives 1 (space at 2), "1381" gives 2, "138
        // 12345" gives 3 (index 8 is '5'), and "138 1234" gives 0 because it is too short to reach
        // the index-8 check.
        if (text != null) {
            if (findSpaceIndex(text) != -1) {
                return 1; //包含空格但为空格的位置错误
            } else if (text.length() > 3 && text.charAt(3) != ' ') {
                return 2; //没有正确包含第一个空格，错误
            } else if (text.length() > 8 && text.charAt(8) != ' ') {
                return 3; //包含两个空格但没有在正确位置上包含第二个空格，错误
            } else if (text.length() > 13) {
                return 4; // 超过长度限制 错误
            } else {
                return 0; // 格式正确
            }
        } else {
            return -1; //输入为空
        }
    }

    /**
     * 找出手机号码中不在第3、8位上的空格位置
     *
     * @param text 手机号码字符串
     * @return 第一个位置错误的空格的位置，没有则返回-1
     */
    int findSpaceIndex(String text) {
        if (text != null) {
            // Indexes 3 and 8 are skipped, so spaces there are allowed and any other space is
            // reported at its first position.
            for (int i = 0; i < text.length(); i++) {
                if (i != 3 && i != 8) {
                    if (text.charAt(i) == ' ') {
                        return i;
                    }
                }

            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Each call starts a new thread. From submitNewPassword, the password arrives already encoded
     * and verifyType is 2.
     */
    private void startVerifyRequest(String phoneNumber, String password, int verifyType) {
        Thread thread;
        PasswordResetRunnable request;
        request = new PasswordResetRunnable(this, phoneNumber, password, verifyType);
        thread = new Thread(request);
        thread.start();
    }



    /**
     * Initializes the views.
     */
    private void initTitleBar() {
        titleLayout = (LinearLayout) findViewById(R.id.activate_title_ll);
        backLayout = (LinearLayout) titleLayout
                .findViewById(R.id.ib_top_left_back_parent);
        // The back button stays hidden until the find-password page is opened.
        backLayout.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.tv_top_center_name);

        // These fill every view field that initData and bindListeners read, so initTitleBar must
        // run before both of them.
        initLoginViews();
        initVerifyCodeViews();
        initVerifyPhoneViews();
        initPasswordViews();

    }
    private void checkVerifyCode(String verifyCode){
        // With no network nothing is sent and no message is shown.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            new Thread(new PhoneVerifyRunnable(this,verifyCode)).start();
        }
    }

    /**
     * Initializes the set password views
     */
    private void initPasswordViews() {
        setPasswordLayout = (RelativeLayout) findViewById(R.id.login_find_pwd_set_password_rl);
        setPasswordLabel = (TextView) setPasswordLayout
                .findViewById(R.id.set_password_lebal_tv);
        setPasswordLabel.setVisibility(View.GONE);
        passwordEdit = (EditText) setPasswordLayout
                .findViewById(R.id.et_password_text);
        repeatPasswordEdit=(EditText)setPasswordLayout
                .findViewById(R.id.et_password_repeat_text);
        passwordClearImage=(ImageView)setPasswordLayout
                .findViewById(R.id.password_clear_img);
        repeatPasswordClearImage=(ImageView)setPasswordLayout
                .findViewById(R.id.password_repeat_clear_img);
        setPasswordButton = (Button) setPasswordLayout
                .findViewById(R.id.btn_set_password);
    }

    /**
     * Initializes the verify phone number views
     */
    private void initVerifyPhoneViews() {
        verifyPhoneLayout = (RelativeLayout) findViewById(R.id.login_find_pwd_verify_phone_rl);
        phoneNumberText = (TextView) verifyPhoneLayout
                .findViewById(R.id.phone_number_text_tv);
        verifyCodeEdit = (EditText) verifyPhoneLayout
                .findViewById(R.id.et_verify_code_text);
        verifyCodeTimeLayout = (LinearLayout) verifyPhoneLayout
                .findViewById(R.id.verfify_code_time_layout);
        verifyCodeTimeText = (TextView) verifyPhoneLayout
                .findViewById(R.id.verify_code_time_text);
        verifyCodeFailedText = (TextView) verifyPhoneLayout
                .findViewById(R.id.verify_code_failed_text);
        verifyPhoneButton = (Button) verifyPhoneLayout
                .findViewById(R.id.btn_verify_phone_number);

    }

    /**
     * Initializes the verification code Android views
     */
    private void initVerifyCodeViews() {
        // The verify-code layout has its hint text and button label set in code, and its welcome
        // label and bottom bar hidden.
        verifyCodeLayout = (RelativeLayout) findViewById(R.id.login_find_pwd_verify_code_rl);
        welcomeLabel = (TextView) verifyCodeLayout
                .findViewById(R.id.welcome_to_bag_lebal);
        welcomeLabel.setVisibility(View.GONE);
        phoneEdit = (EditText) verifyCodeLayout
                .findViewById(R.id.et_phone_number_text);
        verifyHintText = (TextView) verifyCodeLayout
                .findViewById(R.id.verify_hint_text);
        verifyHintText.setText("您的手机将会收到短信验证码");
        getCodeButton = (Button) verifyCodeLayout
                .findViewById(R.id.btn_get_verify_code);
        getCodeButton.setText("下一步");
        bottomLayout = (RelativeLayout) verifyCodeLayout
                .findViewById(R.id.bottom_textview_rl);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Initializes the loginView Android views
     */
    private void initLoginViews() {
        loginLayout = (RelativeLayout) findViewById(R.id.login_in_rl);
        headImage = (CircleImageView) loginLayout
                .findViewById(R.id.login_in_user_head_iv);
        accountEdit = (EditText) loginLayout.findViewById(R.id.user_account_text);
        // Draws a 1-unit white ring around the round head image.
        headImage.setBorderWidth(1);
        headImage
                .setBorderColor(this.getResources().getColor(R.color.white));

        loginPasswordEdit = (EditText) loginLayout
                .findViewById(R.id.et_login_password_text);
         accountClearImage=(ImageView) loginLayout.findViewById(R.id.account_clear_img);
         loginPasswordClearImage = (ImageView)loginLayout.findViewById(R.id.login_password_clear_img);
        rememberPasswordBox = (CheckBox) loginLayout
                .findViewById(R.id.cb_login_remember_password);
        autoLoginBox = (CheckBox) loginLayout
                .findViewById(R.id.cb_login_auto_login);
        loginButton = (Button) loginLayout.findViewById(R.id.btn_login_in);
        activateLabel = (TextView) loginLayout
                .findViewById(R.id.tv_account_activate_lebal);
        findPasswordLabel = (TextView) loginLayout
                .findViewById(R.id.tv_find_password_lebal);
        helpLabel = (TextView) loginLayout.findViewById(R.id.tv_help_lebal);
    }

    /**
     * 初始化登录界面，读取有关属性数据
     */
    private void initData() {
        // getDeviceId needs the phone-state permission at run time. The value is stored with
        // setImei and sent with every login request.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
        loginPrefs = this.getSharedPreferences("bag_login_set", Context.MODE_PRIVATE);
        app = BagApplication.getInstance();
        accountPrefs = BagApplication.getSPAccount();
        normalPrefs = BagApplication.getSPNormal();
        accountPrefs.setImei(deviceId);
        handler = new LoginHandler(this);
        imAccount = getLoginConfig();
        app.addActivity(this);
        String account = accountPrefs.getAccount();
        String password = accountPrefs.getPassword();
        // Prefills the saved account and password. bindListeners runs after initData, so the text
        // watchers are not attached yet and this setText does not trigger them.
        accountEdit.setText(account);
        loginPasswordEdit.setText(password);
        // The login button is enabled only when both the stored account and password are
        // non-empty.
        if (("").intern() != accountPrefs.getAccount().intern() && ("").intern() != accountPrefs.getPassword().intern()) {
            loginButton.setEnabled(true);
        }
        loginEngine = BeanFactory.getImpl(LoginEngine.class);
        // Accepts 11 digits starting with 13, 14, 17 or 18, or with 15 followed by any digit but 4
        // (the class also rules out a comma and non-digits), then 8 more digits. "13812345678"
        // matches; "15412345678" does not.
        phonePattern = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
        loadHeadImage();
    }

    final void loadHeadImage() {
        // A portrait file on external storage comes first. ImageLoader's memory and disk caches
        // are cleared so that a file replaced at the same path is shown fresh. If there is no
        // file, gender 1 or 2 picks a default icon, and any other value leaves the layout's image.
        String path = Environment.getExternalStorageDirectory() + "/bag/information/portrait.jpg";
        File file2 = new File(path);
        if (file2.exists()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().displayImage(Uri.fromFile(file2).toString(), headImage);
        } else if (normalPrefs.getGender() == 1) {
            // 男性
            headImage.setImageResource(R.drawable.man_default_icon);
        } else if (normalPrefs.getGender() == 2) {
            // 女性
            headImage.setImageResource(R.drawable.woman_default_icon);
        }
    }



    /**
     * Every clickable view shares this activity's onClick, which dispatches on the view id.
     */
    private void bindListeners() {
        backLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        accountClearImage.setOnClickListener(this);
        loginPasswordClearImage.setOnClickListener(this);
        activateLabel.setOnClickListener(this);
        findPasswordLabel.setOnClickListener(this);
        helpLabel.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        verifyCodeFailedText.setOnClickListener(this);
        verifyPhoneButton.setOnClickListener(this);
        passwordClearImage.setOnClickListener(this);
        repeatPasswordClearImage.setOnClickListener(this);
        setPasswordButton.setOnClickListener(this);

        bindTextWatchers();// 监听各输入框
        bindCheckBoxListeners();// 记住密码复选框，自动登录复选框
    }

    /**
     * 给记住密码复选框，自动登录复选框添加监听器
     */
    private void bindCheckBoxListeners() {
        rememberPasswordBox
                .setOnCheckedChangeListener(new FlagCheckListener(this));
        autoLoginBox
                .setOnCheckedChangeListener(new AgreementCheckListener(this));
    }

    /**
     * 监听各输入框的变化
     */
    private void bindTextWatchers() {
        accountEdit.addTextChangedListener(accountWatcher);
        phoneEdit.addTextChangedListener(phoneWatcher);
        loginPasswordEdit.addTextChangedListener(new AccountInputWatcher(this));
        verifyCodeEdit.addTextChangedListener(new VerifyCodeTextWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordInputWatcher(this));
        repeatPasswordEdit.addTextChangedListener(new RepeatPasswordTextWatcher(this));
    }

    private void submitNewPassword(){
        // Checks run in order (empty, under 6, over 12, empty confirmation, mismatch) and only the
        // first failure is shown. For example, "abc12" gets the under-6 message even when the
        // confirmation differs. Length is counted after trimming.
        newPassword = this.passwordEdit.getText().toString().trim().toLowerCase();

        String repeatPassword = this.repeatPasswordEdit.getText().toString().trim().toLowerCase();
        if (newPassword != null && ("").intern() != newPassword.intern()) {

            if (newPassword.length() < 6) {
                Toast.makeText(getApplicationContext(), "密码输入少于6位", Toast.LENGTH_SHORT).show();
            } else if (newPassword.length() > 12) {
                Toast.makeText(getApplicationContext(), "密码输入多于12位", Toast.LENGTH_SHORT).show();
            }else if (repeatPassword != null && !"".equals(repeatPassword)) {
                if (!newPassword.equals(repeatPassword)) {
                    Toast.makeText(getApplicationContext(),"两次输入的密码不一致",Toast.LENGTH_SHORT).show();
                }else {
                    if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                        // Sends the number saved by sendVerifyCode with the encoded new password.
                        // Without a network nothing happens and no message is shown.
                        startVerifyRequest(phoneNumber,PasswordEncoder.encode(newPassword),2);
                    }
                }
            }else {
                Toast.makeText(getApplicationContext(),"确认密码不能为空，请继续填写",Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(getApplicationContext(),"请输入您的密码",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 找回密码时检查手机号码，并请求验证码
     */
    private void sendVerifyCode(){
        // Uses the same space-stripping as submitLogin, but reads the recovery page's phone field.
        phoneNumber = "";
        rawPhone = this.phoneEdit.getText().toString().trim();//带空格的手机号
        int index = -1;
        if (rawPhone != null) {

            if (rawPhone.length() == 13) {//判断手机号码输入是否为13位
                int end = rawPhone.length();
                for (int i = 0; i < rawPhone.length(); i++) {
                    if (rawPhone.charAt(i) == ' ') {
                        phoneNumber = phoneNumber + rawPhone.substring(index + 1, i);
                        index = i;
                    }

                }
                phoneNumber = phoneNumber + rawPhone.substring(index + 1, end);//去掉空格后的手机号码 ，phoneNumber 手机号码不带空格
            } else if (rawPhone.length() == 11) {
                phoneNumber = rawPhone;
            }
            Log.i("login", "输入的手机号是"+phoneNumber);
            phoneMatcher = phonePattern.matcher(phoneNumber);
            if (rawPhone != null && phoneMatcher.matches()) {
                // The network is checked here and again in startCodeRequest. On success the
                // request thread starts, the loading dialog shows, and the first countdown tick is
                // posted one second later.
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    startCodeRequest();
                    app.showLoadingDialog();
                    handler.postDelayed(countdownRunnable, 1000);
                } else {
                    ToastUtils.showToast(getApplicationContext(), "网络不太流畅");
                }
            } else {
                ToastUtils.showToast(getApplicationContext(),
                        "手机号码不正确，请重新填写");
            }
        } else {
            ToastUtils.showToast(getApplicationContext(),
                    "请填写手机号码");
        }
    }
    final void startCodeRequest() {
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            Thread thread = new Thread(new VerifyCodeFetcher(this));
            thread.start();
        }
    }

    /**
     * 提示重新发送验证码
     */
    private void showResendDialog(){
        String [] items = new String []{"重新发送验证码"};
        new AlertDialog.Builder(this)
                .setItems(items,new CountdownDialogListener(this))
                .show();
    }

    /**
     * Stops further ticks, hides the timer, and shows the failed text; tapping that text opens
     * showResendDialog through onClick.
     */
    final void stopCountdown() {
        handler.removeCallbacks(countdownRunnable);
        verifyCodeTimeLayout.setVisibility(View.INVISIBLE);
        verifyCodeFailedText.setVisibility(View.VISIBLE);
    }

    /**
     * 请求服务器验证手机号码和密码是否准确
     *
     */
    private void startLoginRequest(String phoneNumber, String password, String deviceId) {
        // Each login starts its own thread, carrying the normalised number, the password (encoded
        // or as stored) and the device id.
        LoginRunnable2 request = new LoginRunnable2(this,phoneNumber,password,deviceId);
        Thread thread = new Thread(request);
        thread.start();

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_top_left_back_parent:
                // Back only acts on the verify-code page, returning to the login page and
                // restoring the title; on other pages it does nothing.
                if (verifyCodeLayout.getVisibility() == View.VISIBLE) {// （忘记密码）获取验证码界面
                    titleText.setText(R.string.app_name);
                    backLayout.setVisibility(View.GONE);
                    verifyCodeLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.password_clear_img://清除密码框
                passwordEdit.setText("");
                break;
            case R.id.password_repeat_clear_img://清除确认密码框
                repeatPasswordEdit.setText("");
                break;
            case R.id.btn_set_password://设置新密码界面点击提交
                submitNewPassword();
                break;
            case R.id.btn_get_verify_code:// 确认手机号码并获取验证码
                sendVerifyCode();

                break;
            case R.id.verify_code_failed_text:
                showResendDialog();
                break;
            case R.id.btn_verify_phone_number://点击验证验证码

                // The code is trimmed; an empty entry shows a toast instead of starting a check.
                verifyCode = verifyCodeEdit.getText().toString().trim();
                if (verifyCode==null||"".equals(verifyCode)){
                    ToastUtils.showLongToast(getApplicationContext(),"验证码不正确，请重新填写");
                }else {
                    checkVerifyCode(verifyCode);
                }
                break;
            case R.id.account_clear_img://清除账号输入框内容
                this.accountEdit.setText("");
                break;
            case R.id.login_password_clear_img://清除密码输入框内容
                this.loginPasswordEdit.setText("");
                break;
            case R.id.btn_login_in:
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    submitLogin();
                } else {
                    ToastUtils.showToast(getApplicationContext(), "网络不太流畅");
                }
                break;
            case R.id.tv_account_activate_lebal:
                startActivity(new Intent(getApplicationContext(),
                        WebActivateActivity.class));
                break;
            case R.id.tv_find_password_lebal:
                // Clears the stored verify code before the recovery pages open.
                normalPrefs.setVerifyCode("");
                loginLayout.setVisibility(View.GONE);
                verifyCodeLayout.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.VISIBLE);
                titleText.setText("找回密码");
                break;
            case R.id.tv_help_lebal:
                startActivity(new Intent(getApplicationContext(), HelpActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initTitleBar, whose findViewById calls need the inflated
        // layout; initData and bindListeners then use the fields it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_login_main_ll);
        layoutAdapter.apply();
        initTitleBar();
        initData();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages stops pending countdown ticks from running after the
        // activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (sessionHelper != null) {
            sessionHelper.exit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the verify-code page, back returns to the login page and exits without calling
            // super, so the default back handling does not run. On any other page app.exit() runs
            // and the event still goes to super.
            if (verifyCodeLayout.getVisibility() == View.VISIBLE) {//（忘记密码）获取验证码界面
                this.titleText.setText(R.string.app_name);
                this.backLayout.setVisibility(View.GONE);
                this.verifyCodeLayout.setVisibility(View.GONE);
                this.loginLayout.setVisibility(View.VISIBLE);
                return false;
            } else {
                app.exit();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
