package com.melnenix.liveai.widget.comment.ui

import com.melnenix.liveai.viewmodel.CommentViewModel
import reducer.Reducer

/** How the adapter and its view holders hand a reducer to the screen, which applies it to the list. */
typealias ReduceBlock = Reducer.(CommentViewModel) -> Unit
