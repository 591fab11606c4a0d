/*
 * Stand-in for the outside app_kit library (not part of this project): asks ConnectivityManager
 * whether the device has a connected network.
 */
package jp.co.renmeto.app_kit

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {

    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
