/*
 * Reports whether the device has no connected network. It reads the connectivity service through
 * the application held by AppManager and shows a hint toast whenever it returns true.
 */
package com.melnenix.liveai.util

import android.net.ConnectivityManager

import androidx.core.content.ContextCompat

import com.melnenix.liveai.R

import manager.AppManager

object NetworkChecker {
    fun isNetworkUnavailable(): Boolean {
        val connectivityManager: ConnectivityManager? = ContextCompat.getSystemService(
            AppManager.getInstance().application,
            ConnectivityManager::class.java
        )
        // If the service is missing, the network is treated as available and false is returned.
        if (connectivityManager != null) {
            val info = connectivityManager.activeNetworkInfo
            if (info == null || !info.isConnected) {
                ToastUtils.toast(R.string.common_network_hint)
                return true
            }
        }
        return false
    }
}
