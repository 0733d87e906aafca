/*
 * Runs the phone-number-plus-SMS-code login screen. Text watchers copy the phone and code fields
 * into `phone` and `code`, which decide whether the login button is enabled. The phone number also
 * goes into the ViewModel, whose code-state flow drives the send button. Picking an area code
 * through `AreaCodeActivity` (request 101) swaps `areaCode`, limits the phone field's length and
 * clears it. Login requires the policy checkbox to be toggled on. It then calls `phoneCodeLogin`
 * in a coroutine and returns the token, phone and new-user flag to the caller before finishing.
 */
package com.evvovo.brivarix.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.util.SpanUtils
import cn.brivarix.live.activity.AreaCodeActivity
import cn.brivarix.live.activity.WebActivity
import cn.brivarix.live.activity.base.SuperActivity
import cn.brivarix.live.activity.usercenter.RegisterActivity
import cn.brivarix.live.bean.AreaCodeBean
import cn.brivarix.live.bean.request.NetWokWarpperCoroutine
import cn.brivarix.live.constants.EventReport
import cn.brivarix.live.constants.HttpConfig
import cn.brivarix.live.constants.PhoneCodeType
import cn.brivarix.live.constants.WebConstant
import cn.brivarix.live.ui.InputClearEditText
import cn.brivarix.live.util.AppUtils
import cn.brivarix.live.util.SPConfigUtil
import cn.brivarix.live.util.StringUtils
import cn.brivarix.live.util.ToastUtils
import cn.brivarix.live.util.ValidateUtil
import com.evvovo.brivarix.xiaoailive.R
import kotlinx.coroutines.launch
import phonecode.PhoneCodeViewModel
import phonecode.PhoneCodeViewModel.PhoneCodeUiState

/**
 * 手机号验证码登录
 */
class PhoneCodeLoginActivity : SuperActivity() {

    private lateinit var etPhone: InputClearEditText
    private lateinit var etCode: EditText
    private lateinit var btLogin: Button
    private lateinit var btCode: Button
    private lateinit var cbPolicy: ImageView
    private lateinit var tvServicePolicy: TextView
    private lateinit var llPolicy: View
    private lateinit var tvAreaCode: TextView

    /**
     * Sent with every login request. It stays a default-constructed bean until an area code comes
     * back from `AreaCodeActivity`.
     */
    private var areaCode = AreaCodeBean()
    /**
     * `phone` and `code` mirror the two input fields and are written only by their text watchers
     * and the prefill in `onCreate`. `updateLoginButton` reads both.
     */
    private var phone: String = ""
    private var code: String = ""
    /**
     * Starts false and flips only on checkbox taps. While false, a login tap shows a toast and
     * shakes the policy row instead of sending a request.
     */
    private var agreed = false

    /**
     * Created on first access. The factory is given `PhoneCodeType.login`, so this ViewModel is
     * configured for the login flow.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, PhoneCodeViewModel.PhoneCodeViewModelFactory(PhoneCodeType.login))[PhoneCodeViewModel::class.java]
    }

    /**
     * The button is enabled only when `phone` passes `ValidateUtil.validatePhoneNumber` and `code`
     * is non-empty. It is re-evaluated after every edit to either field.
     */
    private fun updateLoginButton() {
        btLogin.setEnabled(ValidateUtil.validatePhoneNumber(phone) && !TextUtils.isEmpty(code))
    }

    /**
     * Must run after `setContentView`, because every `lateinit` view is bound here through
     * `findViewById`.
     */
    fun initView() {
        etPhone = findViewById(R.id.et_phone)
        etCode = findViewById(R.id.et_code)
        btLogin = findViewById(R.id.btn_login)
        btCode = findViewById(R.id.btn_get_code)
        tvAreaCode = findViewById(R.id.tv_area_code)
        // Request code 101 is the one `onActivityResult` checks for the picked area code.
        tvAreaCode.setOnClickListener {
            startActivityForResult(
                Intent(this@PhoneCodeLoginActivity, AreaCodeActivity::class.java),
                101
            )
        }
        tvServicePolicy = findViewById(R.id.tv_service_policy)

        llPolicy = findViewById(R.id.ll_policy)
        cbPolicy = findViewById(R.id.cb_policy)
        cbPolicy.setOnClickListener {
            agreed = !agreed
            if (agreed) {
                cbPolicy.setImageResource(R.drawable.brivarix_checkbox_register_agree_on)
            } else {
                cbPolicy.setImageResource(R.drawable.brivarix_checkbox_register_agree_off)
            }
        }
        cbPolicy.setColorFilter(Color.parseColor("#66000000"))
        val appName = AppUtils.getAppName(mContext)
        // The clickable policy text is built only when the app name is non-empty. Otherwise
        // `tvServicePolicy` keeps whatever its layout provides.
        if (!TextUtils.isEmpty(appName)) {
            val colorArray =
                intArrayOf(Color.parseColor("#66000000"), Color.parseColor("#66000000"))
            // Text is "同意 " (3 chars) + appName (n) + "服务协议" (4) + " 及 " (3) + "隐私政策" (4), so its
            // length is n+14. For n=4 the length is 18: spanAnim1 covers indices 2..10 (the space,
            // the app name and 服务协议) and spanAnim2 covers 14..17 (隐私政策).
            val span = SpannableString("同意 $appName" + "服务协议" + " 及 " + "隐私政策")
            //设置span颜色
            span.setSpan(
                ForegroundColorSpan(colorArray[0]),
                0,
                span.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // Opens the agreement page from `HttpConfig.getUrlAgreement()`, passing
            // `WebConstant.APP_PROTOCOL` as the last argument.
            val spanAnim1 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    mContext.startActivity(
                        WebActivity.getStartIntent(mContext, HttpConfig.getUrlAgreement(), null, WebConstant.APP_PROTOCOL)
                    )
                }
                // Replaces the default link style with `colorArray[1]` and no underline, so the
                // links keep the same color as the surrounding text.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = colorArray[1]
                    ds.isUnderlineText = false
                }
            }
            // Opens the service-policy URL, passing a bundled asset HTML path as the last
            // argument.
            val spanAnim2 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    mContext.startActivity(
                        WebActivity.getStartIntent(
                            mContext,
                            HttpConfig.getUrlServicePolicy(),
                            null,
                            "file:///android_asset/html/service_policy.html"
                        )
                    )
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = colorArray[1]
                    ds.isUnderlineText = false
                }
            }
            //设置span和click事件绑定
            span.setSpan(spanAnim1, 2, appName.length + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            span.setSpan(spanAnim2, span.length - 4, span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // Without `LinkMovementMethod` the `TextView` would not dispatch taps to the
            // `ClickableSpan`s.
            tvServicePolicy.setMovementMethod(LinkMovementMethod.getInstance())
            tvServicePolicy.setText(span)
        }


        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        //注册
        findViewById<View>(R.id.tv_register).setOnClickListener {
            EventReport.onEvent(this, "login_phone_1")
            startActivity(RegisterActivity.getStartActIntent(mContext))
        }
        findViewById<View>(R.id.tv_password_login).setOnClickListener {
            startActivity(PhoneLoginActivity.getSrartActIntent(mContext))
        }

        // `launchWhenStarted` suspends collection while the activity is below STARTED. Ready
        // enables the send button, Idle disables it, and Countdown disables it and shows the
        // remaining seconds.
        lifecycleScope.launchWhenStarted {
            viewModel.uiCodeState.collect { uiState ->
                when (uiState) {
                    is PhoneCodeUiState.ReadyState -> {
                        btCode.isEnabled = true
                        btCode.text = "发送"
                    }
                    is PhoneCodeUiState.IdleState -> {
                        btCode.isEnabled = false
                        btCode.text = "发送"
                    }
                    is PhoneCodeUiState.CountdownState -> {
                        btCode.isEnabled = false
                        // For example, `time` = 30 shows "30 s".
                        btCode.text = "" + uiState.time + " s"
                    }
                }
            }
        }

        // `sendCode` takes no arguments. The number it works with reaches the ViewModel only
        // through `textPhone`, which the phone watcher sets.
        btCode.setOnClickListener { viewModel.sendCode() }
        btLogin.setOnClickListener {
            if (!agreed) {
                ToastUtils.showShort("请先阅读并同意小爱服务协议及隐私政策")
                // The shake moves through offsets 0, -5c, 4c, -3c, 2c, -c, 0 linearly over 500 ms.
                // With c = 4 px that is 0, -20, 16, -12, 8, -4, 0, so the swing shrinks back to
                // rest.
                val c = resources.getDimensionPixelOffset(R.dimen.brivarix_px_4_w750)
                val anim =
                    ObjectAnimator.ofFloat(
                        llPolicy,
                        "translationX",
                        0f,
                        (-c * 5).toFloat(),
                        (c * 4).toFloat(),
                        (-c * 3).toFloat(),
                        (c * 2).toFloat(),
                        (-c).toFloat(),
                        0f
                    )
                anim.interpolator = LinearInterpolator()
                anim.duration = 500
                anim.start()
                return@setOnClickListener
            }
            // Runs in `lifecycleScope`, so the request is cancelled if the activity is destroyed.
            // The `finally` block dismisses the progress dialog whether the call returns or
            // throws. On an exception no result is set and the screen stays open.
            lifecycleScope.launch {
                showProgressDialog()
                try {
                    val bean = NetWokWarpperCoroutine.phoneCodeLogin(
                        phone,
                        code,
                        areaCode.area_code,
                        areaCode.name_en
                    )
                    // The caller reads the result through the companion keys. `IS_NEW` is true
                    // only when `bean.type` equals 1, and `RESULT_OK` is set before `finish()`.
                    Intent().apply {
                        putExtra(TOKEN, bean.accessToken)
                        putExtra(PHONE, phone)
                        putExtra(IS_NEW, bean.type == 1)
                        setResult(Activity.RESULT_OK, this)
                        finish()
                    }
                } catch (ignore: Exception) {
                } finally {
                    dismissProgressDialog()
                }
            }
        }
        // Besides updating `phone` and the login button, this watcher keeps `viewModel.textPhone`
        // in step with the field for code sending.
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                viewModel.textPhone = editable.toString()
                phone = editable.toString()
                updateLoginButton()
            }
        })

        //验证码
        etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                code = editable.toString()
                updateLoginButton()
            }
        })

    }

    /**
     * Only request 101 is handled. A result that is not OK, has no data or lacks an `AreaCodeBean`
     * leaves the current area code untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            101 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val areaCode = data.getSerializableExtra("area_code") as AreaCodeBean?
                    if (areaCode != null) {
                        this.areaCode = areaCode
                        tvAreaCode.text = String.format("+%s", areaCode.area_code)
                        // This replaces any previous filters, capping input length at
                        // `areaCode.min_length`.
                        etPhone.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(areaCode.min_length)))
                        // Clearing the field fires the phone watcher, which empties `phone` and
                        // `viewModel.textPhone` and disables the login button.
                        etPhone.setText("")
                    }
                }
            }
        }
        // `super` runs for every request code, including 101.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.brivarix_activity_code_login)
        initView()
        // The prefill comes after `initView`, so the watchers already exist. `setText` therefore
        // also pushes the saved number into the ViewModel and re-checks the login button.
        val phone = SPConfigUtil.load("SP_LAST_PHONE")
        if (StringUtils.isNotEmpty(phone)) {
            etPhone.setText(phone)
            // Places the cursor after the prefilled number.
            etPhone.setSelection(phone.length)
            this.phone = phone
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SpanUtils.clearSpan(tvServicePolicy);
    }

    /**
     * `TOKEN`, `IS_NEW` and `PHONE` are the extra keys of the result intent. `getStartActIntent`
     * builds an explicit intent for this screen from any context.
     */
    companion object {
        val TOKEN = "TOKEN"
        val IS_NEW = "IS_NEW"
        val PHONE = "PHONE"

        fun getStartActIntent(from: Context?): Intent {
            return Intent(from, PhoneCodeLoginActivity::class.java)
        }
    }

}
