/*
 * Strokes a fixed-size closed figure of eight cubic Bézier segments, centered horizontally in the
 * view. Every vertex and control point lies on 100px steps from centerW and from y = 100, so the
 * drawing does not scale with the view. The path is rebuilt on each draw.
 */
package app.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class WaveView2 : View {

    private var wavePath: Path? = null
    private var strokePaint: Paint? = null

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
        // 创建描边画笔
        strokePaint = Paint()
        strokePaint?.apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            strokeWidth = 5f
        }

        wavePath = Path()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width
        val h = height.toFloat()

        // The width is halved as an integer before conversion: width 1081 gives centerW 540.
        val centerW = (w / 2).toFloat()

        val waveWidth = 100f
        val waveHeight = 100f

        val lineWidth1 = centerW - waveWidth
        val lineWidth2 = centerW + waveWidth

        // Rows fall at y = 100, 200 … 700; with waveWidth 100 the control points span centerW ±
        // 300.
        val lineHeight1 = waveHeight
        val lineHeight2 = lineHeight1 + waveHeight
        val lineHeight3 = lineHeight2 + waveHeight
        val lineHeight4 = lineHeight3 + waveHeight
        val lineHeight5 = lineHeight4 + waveHeight
        val lineHeight6 = lineHeight5 + waveHeight
        val lineHeight7 = lineHeight6 + waveHeight

        // The one Path is reused after reset instead of being allocated in onDraw.
        val path = wavePath!!
        path.reset()

        // Vertices in order: (c,100), (c,300), (c,400), (c-200,400), (c-200,600), (c,600),
        // (c+200,600), (c+200,400) and back to (c,100), where c = centerW.
        path.moveTo(centerW, lineHeight1)
        path.cubicTo(lineWidth1, lineHeight2, lineWidth2, lineHeight2, centerW, lineHeight3)
        path.cubicTo(lineWidth2, lineHeight2, lineWidth1, lineHeight5, centerW, lineHeight4)
        // A cubic stays inside the hull of its control points, so the stroke's centerline stays
        // within x = centerW ± 300 and y = 100..700; the view needs about 600 by 700 pixels to
        // show all of it.
        path.cubicTo(lineWidth1, lineHeight5, centerW - waveWidth * 3, lineHeight5, centerW - waveWidth * 2, lineHeight4)
        path.cubicTo(centerW - waveWidth * 3, lineHeight5, lineWidth1, lineHeight7, centerW - waveWidth * 2, lineHeight6)
        path.cubicTo(lineWidth1, lineHeight7, lineWidth2, lineHeight7, centerW, lineHeight6)
        path.cubicTo(lineWidth2, lineHeight7, centerW + waveWidth * 3, lineHeight5, centerW + waveWidth * 2, lineHeight6)
        path.cubicTo(centerW + waveWidth * 3, lineHeight5, lineWidth2, lineHeight5, centerW + waveWidth * 2, lineHeight4)
        path.cubicTo(lineWidth2, lineHeight5, lineWidth1, lineHeight2, centerW, lineHeight1)

        // 只绘制描边
        canvas.drawPath(path, strokePaint!!)
    }

}
