/*
 * Lets the focus view model be built with a request helper and layout info, which the base
 * AndroidViewModelFactory cannot pass.
 */
package telvelia.ivewer.app.focusadjustment

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telvelia.app.LayoutInfo

class FocusAdjustmentViewModelFactory(private val application: Application,
                                      private val requestParamHelper: FocusAdjustmentRequestHelper,
                                      private val layoutInfo: LayoutInfo)
    : ViewModelProvider.AndroidViewModelFactory(application) {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored and this view model is always returned, so the factory suits only
        // this class.
        return FocusAdjustmentViewModel(application, requestParamHelper, layoutInfo) as T
    }
}
