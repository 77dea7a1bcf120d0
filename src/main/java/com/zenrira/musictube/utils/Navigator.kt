/*
 * Both openPlayer overloads start FloatingPlayerService at once when overlay drawing is allowed.
 * Otherwise they open this app's overlay settings page with request code 1002, and the caller must
 * hand the result of that page to onActivityResult.
 */
package com.zenrira.musictube.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.zenrira.musictube.ui.floating.FloatingPlayerService

/*
 * Opens the floating player, asking first for the permission to draw over other apps.
 */
object Navigator {

    private const val OVERLAY_PERMISSION_REQUEST = 1002

    fun openPlayer(fragment: Fragment) {
        val context = fragment.requireContext()
        // When started from a fragment, the result reaches that fragment's onActivityResult, so
        // the fragment must forward it here.
        if (Settings.canDrawOverlays(context)) startPlayer(context)
        else fragment.startActivityForResult(overlayPermissionIntent(context), OVERLAY_PERMISSION_REQUEST)
    }

    fun openPlayer(activity: Activity) {
        if (Settings.canDrawOverlays(activity)) startPlayer(activity)
        else activity.startActivityForResult(overlayPermissionIntent(activity), OVERLAY_PERMISSION_REQUEST)
    }

    // Opens the player once the permission asked for by openPlayer is granted
    fun onActivityResult(context: Context, requestCode: Int, resultCode: Int) {
        // Decides by checking canDrawOverlays again rather than by resultCode, so other request
        // codes and a denied permission leave the player closed.
        if (requestCode == OVERLAY_PERMISSION_REQUEST && Settings.canDrawOverlays(context)) {
            startPlayer(context)
        }
    }

    private fun overlayPermissionIntent(context: Context) =
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))

    private fun startPlayer(context: Context) {
        context.startService(Intent(context, FloatingPlayerService::class.java))
    }
}
