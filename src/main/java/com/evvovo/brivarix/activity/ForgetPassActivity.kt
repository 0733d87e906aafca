/*
 * Runs a password-reset screen driven by phone number and verification code. Each of the three
 * text fields writes into phone, code or pass after every edit and re-checks the confirm button.
 * Phone edits are also copied into a PhoneCodeViewModel built for the findpass code type. That
 * view model's uiCodeState flow sets the send-code button's enabled state and label. Confirm calls
 * resetPass in a coroutine and closes the screen only if that call does not throw; initView must
 * run after setContentView because it looks the views up by id.
 */
package com.evvovo.brivarix.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import cn.brivarix.live.activity.base.SuperActivity
import cn.brivarix.live.bean.request.NetWokWarpperCoroutine
import cn.brivarix.live.constants.PhoneCodeType
import cn.brivarix.live.util.SoftInputUtils
import cn.brivarix.live.util.ValidateUtil
import com.evvovo.brivarix.xiaoailive.R
import kotlinx.coroutines.launch
import phonecode.PhoneCodeViewModel

class ForgetPassActivity : SuperActivity() {

    private lateinit var etPhone: EditText
    private lateinit var etCode: EditText
    private lateinit var etPass: EditText
    private lateinit var btCode: Button
    private lateinit var btnConfim: Button
    private var phone = ""
    private var code = ""
    private var pass = ""

    /**
     * lazy defers creation to first use, and ViewModelProvider hands back the same stored instance
     * for this activity, so the countdown state can outlive a recreated view.
     */
    private val viewModel by lazy { createViewModel(this) }

    companion object {
        @JvmStatic
        fun getStartActIntent(from: Context?): Intent {
            return Intent(from, ForgetPassActivity::class.java)
        }
    }

    private fun createViewModel(fragmentActivity: ForgetPassActivity): PhoneCodeViewModel {
        return ViewModelProvider(
            fragmentActivity,
            PhoneCodeViewModel.PhoneCodeViewModelFactory(PhoneCodeType.findpass)
        ).get(PhoneCodeViewModel::class.java)
    }


    /**
     * Sets every lateinit view field, so the watchers, updateConfirmButton and the click handlers
     * all depend on this having run first.
     */
    public fun initView() {
        etPhone = findViewById(R.id.et_phone)
        etCode = findViewById(R.id.et_code)
        etPass = findViewById(R.id.et_pass)
        btCode = findViewById(R.id.btn_get_code)
        btnConfim = findViewById(R.id.btn_confim)
        findViewById<View>(R.id.iv_back).setOnClickListener {
            onBackClick(this, it)
        }
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // viewModel.textPhone is kept in step with the field on every edit, so sendCode sees
            // the current number.
            override fun afterTextChanged(p0: Editable?) {
                phone = p0.toString()
                viewModel.textPhone = phone
                updateConfirmButton()
            }

        })
        etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                code = p0.toString()
                updateConfirmButton()
            }

        })
        etPass.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                pass = p0.toString()
                updateConfirmButton()
            }

        })
        // launchWhenStarted pauses collection while the activity is below STARTED, so button
        // updates only arrive while it is visible.
        lifecycleScope.launchWhenStarted {
            viewModel.uiCodeState.collect {
                when (it) {
                    is PhoneCodeViewModel.PhoneCodeUiState.ReadyState -> {
                        btCode.isEnabled = true
                        btCode.text = "发送"
                    }
                    is PhoneCodeViewModel.PhoneCodeUiState.IdleState -> {
                        btCode.isEnabled = false
                        btCode.text = "发送"
                    }
                    is PhoneCodeViewModel.PhoneCodeUiState.CountdownState -> {
                        btCode.isEnabled = false
                        btCode.text = "${it.time} s"
                    }
                }
            }
        }
        btCode.setOnClickListener {
            onSendCodeClick(this, it)
        }

        btnConfim.setOnClickListener {
            onConfirmClick(this, it)
        }
    }

    private fun onSendCodeClick(forgetPassActivity: ForgetPassActivity, view: View) {
        viewModel.sendCode()
    }

    private fun onBackClick(forgetPassActivity: ForgetPassActivity, view: View) {
        forgetPassActivity.finish()
    }

    /**
     * All three checks must pass. For example, a valid phone with code "1234" but an empty pass
     * keeps the button disabled.
     */
    private fun updateConfirmButton() {
        btnConfim.isEnabled = (ValidateUtil.validatePhoneNumber(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(
            pass
        ))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.brivarix_activity_forgetpass)
        initView()

    }

    /**
     * The keyboard is hidden first so the progress dialog is not covered.
     */
    private fun onConfirmClick(forgetPassActivity: ForgetPassActivity, view: View) {
        SoftInputUtils.hideSoftInput(forgetPassActivity)
        forgetPassActivity.showProgressDialog("正在找回......")
        lifecycleScope.launch {
            try {
                // A code that is not numeric becomes 0, e.g. "12a4" is sent as 0, and leading
                // zeros are lost, so "0123" is sent as 123.
                NetWokWarpperCoroutine.resetPass(phone, code.toIntOrNull() ?: 0, pass, "", "")
            } catch (e: Exception) {
                dismissProgressDialog()
                return@launch
            }
            // This is reached only after resetPass returned, and any exception while dismissing or
            // finishing falls back to dismissing the dialog.
            try {
                forgetPassActivity.dismissProgressDialog()
                forgetPassActivity.finish()
            } catch (e: Exception) {
                dismissProgressDialog()
            }
        }
    }
}
