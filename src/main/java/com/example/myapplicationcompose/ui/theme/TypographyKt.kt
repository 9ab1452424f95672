package com.example.myapplicationcompose.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.o0_2
import androidx.compose.ui.text.font.y_2
import t1.v_2

/**
 * Only body1 is set; every other text style keeps its Typography default.
 */
val typography: Typography = Typography(
    body1 = TextStyle(
        fontFamily = y_2.b.b(),
        fontWeight = o0_2.b.m(),
        fontSize = v_2.m(16)
    )
)
