package cn.brivarix.live.module.highlight.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.brivarix.live.bean.request.NetWokWarpperCoroutine
import cn.brivarix.live.module.highlight.bean.HighLightMsgBean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HighLightDetailViewModel(var id: Int):ViewModel() {
    /**
     * Error("not init") until the detail request succeeds, or Error with its cause if it fails.
     */
    private val _uiDetailState = MutableStateFlow<LatestNewsUiState>(LatestNewsUiState.Error(Throwable("not init")))
    val uiDetailState: StateFlow<LatestNewsUiState> = _uiDetailState

    private val _uiMsgListState = MutableStateFlow<LatestNewsUiState.Success<List<HighLightMsgBean>>>(LatestNewsUiState.Success(emptyList()))
    val uiMsgListState: StateFlow<LatestNewsUiState> = _uiMsgListState

    init {
        // Runs once per ViewModel. Messages are fetched only after the detail, since their times
        // depend on its start. An exception before the detail arrives is put into the detail state.
        viewModelScope.launch {
            try {
                val respDetail = NetWokWarpperCoroutine.getHighLightDetail(id)
                _uiDetailState.value = LatestNewsUiState.Success(respDetail)

                val respMsgList = NetWokWarpperCoroutine.getHightLightMsgs(id)
                val listData = respMsgList?.list?.let { list ->
                    val ret = ArrayList<HighLightMsgBean>()
                    for( it in list) {
                        // Makes sendtime an offset from the highlight start, e.g. start 1000 and
                        // sendtime 1250 give 250. The beans are changed in place.
                        it.sendtime -= respDetail.start
                        ret.add(it)
                    }
                    ret
                } ?: return@launch
                _uiMsgListState.value = LatestNewsUiState.Success(listData)
            } catch (e: Exception) {
                if (_uiDetailState.value is LatestNewsUiState.Error) {
                    _uiDetailState.value = LatestNewsUiState.Error(e)
                }
            }
        }

    }

    sealed class LatestNewsUiState {
        // Provide two different states
        data class Error(var exception: Throwable) : LatestNewsUiState()
        data class Success<out T>(val data: T) : LatestNewsUiState()
    }
}
