package com.example.myapplicationcompose.ui.theme

import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp
import f0.o_2

/**
 * Small and medium get 4.dp, large gets 0.dp.
 */
val shapes: Shapes = Shapes(small = o_2.h(4.dp), medium = o_2.h(4.dp), large = o_2.h(0.dp))
