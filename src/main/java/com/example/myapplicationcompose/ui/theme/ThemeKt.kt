/*
 * Defines dark and light Material color palettes and a theme wrapper that picks one by darkTheme,
 * adding the shared typography and shapes around the content.
 */
package com.example.myapplicationcompose.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

val darkColors: Colors = darkColors(
    primary = Purple200,
    primaryVariant = Purple700,
    secondary = Teal200
)

val lightColors: Colors = lightColors(
    primary = Purple500,
    primaryVariant = Purple700,
    secondary = Teal200
)

@Composable
fun MyApplicationComposeTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // The palette is chosen on each recomposition: with darkTheme true, primary is Purple200,
    // otherwise it is Purple500.
    MaterialTheme(
        colors = if (darkTheme) darkColors else lightColors,
        typography = typography,
        shapes = shapes,
        content = content
    )
}
