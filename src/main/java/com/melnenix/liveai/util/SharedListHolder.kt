/*
 * Lazily created, process-wide singleton that holds one nullable, untyped list which any caller
 * can replace or read.
 */
package com.melnenix.liveai.util

class SharedListHolder private constructor() {
    var items: List<Any>? = null

    companion object {
        private val sInstance: SharedListHolder by lazy { SharedListHolder() }

        fun getInstance() = sInstance
    }
}
