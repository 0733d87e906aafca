/*
 * Passes id to HighLightDetailViewModel's constructor. create ignores modelClass and casts that
 * instance to T.
 */
package cn.brivarix.live.module.highlight.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class HighLightDetailViewModelFactory(var id: Int) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HighLightDetailViewModel(id) as T
    }
}
