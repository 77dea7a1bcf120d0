/*
 * Helpers for activities: view models through the app's AppViewModelFactory, short toasts, and
 * showing or hiding the soft keyboard for the focused view.
 */
package com.zenrira.musictube.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenrira.musictube.app.App
import com.zenrira.musictube.app.AppViewModelFactory

object ActivityUtils {

    /**
     * Scoped to the activity, so calls with the same activity and class return the same view
     * model. The cast throws ClassCastException if the application is not App.
     */
    fun <T : ViewModel> obtainViewModel(activity: FragmentActivity, viewModelClass: Class<T>): T =
        ViewModelProvider(activity, AppViewModelFactory(activity.application as App)).get(viewModelClass)

    /**
     * This extension and the plain function above compile to the same JVM signature, so the
     * extension needs its own JVM name. The same holds for showToast.
     */
    @JvmName("obtainOwnViewModel")
    fun <T : ViewModel> FragmentActivity.obtainViewModel(viewModelClass: Class<T>): T =
        obtainViewModel(this, viewModelClass)

    fun showToast(context: Context, message: String) =
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    @JvmName("showOwnToast")
    fun Context.showToast(message: String) = showToast(this, message)

    /**
     * Does nothing when no view has focus.
     */
    fun hideKeyboard(activity: Activity) {
        activity.currentFocus?.let {
            inputMethodManager(activity).hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    fun showKeyboard(activity: Activity) {
        activity.currentFocus?.let {
            inputMethodManager(activity).showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun inputMethodManager(activity: Activity) =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
