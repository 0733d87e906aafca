/*
 * Drives a phone-verification-code button through idle, ready and countdown states, published as a
 * StateFlow. Setting textPhone re-validates the number unless a countdown is running. sendCode
 * starts a 60-second timer and the code request together. When the timer finishes or the request
 * fails, the state returns to ready or idle, depending on whether the number validates.
 */
package phonecode

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import cn.brivarix.live.bean.request.NetWokWarpperCoroutine
import cn.brivarix.live.constants.PhoneCodeType
import cn.brivarix.live.util.ValidateUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PhoneCodeViewModel(
    private val codeType: PhoneCodeType
): ViewModel() {
    private val mutableUiState = MutableStateFlow<PhoneCodeUiState>(PhoneCodeUiState.IdleState())
    val uiCodeState: StateFlow<PhoneCodeUiState> get() = mutableUiState
    private val countDownTimer = object : CountDownTimer(60_000, 1000L) {
        override fun onFinish() {
            refreshState()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the remaining time, so 59 400 ms left shows as 59.
            mutableUiState.value = PhoneCodeUiState.CountdownState((millisUntilFinished / 1000).toInt())
        }
    }

    var textPhone = ""
        set(value) {
            field = value
            // During a countdown the new number is only stored; it is validated when the timer
            // finishes.
            if(mutableUiState.value is PhoneCodeUiState.CountdownState) {
                return
            }
            refreshState()
        }

    private fun refreshState() {
        if(ValidateUtil.validatePhoneNumber(textPhone)) {
            mutableUiState.value = PhoneCodeUiState.ReadyState()
        } else {
            mutableUiState.value = PhoneCodeUiState.IdleState()
        }
    }

    fun sendCode() {
        // The state is set at once so it leaves ready before the first tick; cancelling before
        // start restarts a timer that is already running.
        mutableUiState.value = PhoneCodeUiState.CountdownState(60)
        countDownTimer.cancel()
        countDownTimer.start()
        viewModelScope.launch {
            try {
                // On success the state is left alone, and the countdown runs to its end.
                NetWokWarpperCoroutine.getPhoneCode(codeType, textPhone, "", "")
            } catch (e: Exception) {
                // Request failed: stop the countdown and restore the idle/ready state
                countDownTimer.cancel()
                refreshState()
            }
        }
    }

    override fun onCleared() {
        // Stops pending ticks so they don't write state after clearing.
        countDownTimer.cancel()
        super.onCleared()
    }

    open class PhoneCodeViewModelFactory(
        val codeType: PhoneCodeType
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds a PhoneCodeViewModel with this factory's
            // codeType.
            return PhoneCodeViewModel(codeType) as T
        }
    }

    sealed class PhoneCodeUiState {
        /**
         * Plain classes compare by identity, so every new instance counts as a change to the
         * StateFlow, even when the state kind is the same.
         */
        class IdleState: PhoneCodeUiState()
        class ReadyState: PhoneCodeUiState()
        /**
         * As a data class, two countdown states with the same time are equal, so the StateFlow
         * drops the repeat.
         */
        data class CountdownState(val time: Int): PhoneCodeUiState() {
            override fun toString(): String = "COUNTDOWN(time=$time)"
        }
    }
}
