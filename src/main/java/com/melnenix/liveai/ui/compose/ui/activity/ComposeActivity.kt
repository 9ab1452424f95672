/*
 * Builds a Compose-only activity whose whole content is a full-screen Surface with a single
 * Greeting. The Surface is inside MyApplicationComposeTheme and painted with that theme's
 * background color.
 */
package com.melnenix.liveai.ui.compose.ui.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import com.example.myapplicationcompose.ui.theme.MyApplicationComposeTheme

class ComposeActivity: ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Wrapping the content in the theme makes MaterialTheme.colors.background, read below,
            // resolve to this theme's palette instead of the Material defaults.
            MyApplicationComposeTheme {
                // 使用主题背景色的容器
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    Greeting("ffad")
                }
            }
        }
    }
}
