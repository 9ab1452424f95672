/*
 * RecyclerView decoration that spaces grid items evenly by splitting each gap between neighbouring
 * columns; it only sets offsets and draws nothing. The column is the adapter position modulo the
 * span count, which is read from the layout manager. That layout manager must be a
 * GridLayoutManager, or the cast throws.
 */
package app.callkit

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.State

/**
 * RecyclerView 网格间距分割线。
 */
class GridSpacingDecoration(private val space: Int, private val includeEdge: Boolean) : ItemDecoration() {
    override fun getItemOffsets(rect: Rect, view: View, recyclerView: RecyclerView, state: State) {
        val position = recyclerView.getChildAdapterPosition(view)
        val mSpanCount = (recyclerView.layoutManager as GridLayoutManager).spanCount
        val column = position % mSpanCount

        if(includeEdge) {
            // Example with space 30 and 3 spans: lefts are 30, 20, 10 and rights are 10, 20, 30,
            // so outer edges and each inner gap are all 30.
            rect.left = space - column * space / mSpanCount
            rect.right = (column + 1) * space / mSpanCount
            if(position < mSpanCount) {
                rect.top = space
            }
            rect.bottom = space
        } else {
            // Same example: lefts are 0, 10, 20 and rights are 20, 10, 0, so outer edges get
            // nothing while inner gaps stay 30. Only rows after the first get a top gap.
            rect.left = column * space / mSpanCount
            rect.right = space - (column + 1) * space / mSpanCount
            if(position >= mSpanCount) {
                rect.top = space
            }
        }
    }

    override fun onDraw(canvas: Canvas, recyclerView: RecyclerView, state: State) {
    }

    override fun onDrawOver(canvas: Canvas, recyclerView: RecyclerView, state: State) {
    }
}
