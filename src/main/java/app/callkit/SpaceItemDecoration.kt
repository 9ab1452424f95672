/*
 * Gives every item the same padding, half a space on each side.
 */
package app.callkit

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between RecyclerView items: half of the horizontal space on the left and right of each
 * item and half of the vertical space above and below it.
 */
class SpaceItemDecoration(private val horizontalSpace: Int, private val verticalSpace: Int) :
    RecyclerView.ItemDecoration() {

    constructor(space: Int) : this(space, space)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbours each add half, so two items end up a full space apart; 10 gives 5 + 5, while
        // 9 gives 4 + 4 because of integer division.
        outRect.set(horizontalSpace / 2, verticalSpace / 2, horizontalSpace / 2, verticalSpace / 2)
    }
}
