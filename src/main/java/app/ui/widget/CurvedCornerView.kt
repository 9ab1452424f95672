/*
 * Strokes a black outline around the view with rounded corners and sides that bow inward. onDraw
 * rebuilds one Path from the current width and height on every draw. Corner and curve sizes are
 * fixed pixel values, not dp.
 */
package app.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class CurvedCornerView : View {

    /**
     * Every constructor fills these through initPaint, which the !! in onDraw relies on.
     */
    private var outlinePaint: Paint? = null
    private var curvePath: Path? = null

    constructor(context: Context?) : super(context) {
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaint()
    }

    private fun initPaint() {
        outlinePaint = Paint().apply {
            color = Color.BLACK  // 设置为纯黑色
            style = Paint.Style.STROKE
            strokeWidth = 5f  // 设置较粗的描边宽度
            isAntiAlias = true  // 启用抗锯齿
        }

        curvePath = Path()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val path = curvePath!!
        // reset clears the previous frame's segments so they do not pile up.
        path.reset()

        // 顶部曲线
        path.moveTo(0f, 40f)
        path.quadTo(30f, 30f, 40f, 0f)

        // 到右上角
        path.lineTo(width - 40f, 0f)

        // 右上角曲线
        path.quadTo(width - 30f, 30f, width.toFloat(), 40f)

        // 到右下角
        path.quadTo(width - 15f, height / 2f, width.toFloat(), height - 40f)

        // 右下角曲线
        path.quadTo(width - 30f, height - 30f, width - 40f, height.toFloat())

        // 到左下角
        path.lineTo(40f, height.toFloat())

        // 左下角曲线
        path.quadTo(30f, height - 30f, 0f, height - 40f)
        // Ends at the start point (0, 40), so the outline looks closed without calling close().
        path.quadTo(15f, height / 2f, 0f, 40f)

        canvas.drawPath(path, outlinePaint!!)
    }

}
