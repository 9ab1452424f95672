/*
 * Holds one shared composable lambda that calls Greeting with a fixed string.
 */
package com.melnenix.liveai.ui.compose.ui.activity

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    val greetingContent: @Composable () -> Unit = {
        Greeting("大萨达萨芬")

    }
}
