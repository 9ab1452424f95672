/*
 * Declares an empty singleton object with no state or members.
 */
package com.melnenix.liveai.util

object UtilsHolder
