/*
 * Lays out a Toolbar, an ImageView avatar and a custom-drawn title inside an AppBarLayout, and
 * animates them between an expanded and a collapsed state. When its direct parent is an
 * AppBarLayout it listens for scroll offsets. getCollapseFraction turns each offset into a 0..1
 * fraction that drives the toolbar offset, the avatar's scale and position, and the title's size
 * and position. onMeasure finds the children, puts a spacer inside the toolbar and sets
 * minimumHeight, which the fraction math depends on. onLayout then decides from the spacer whether
 * the title is drawn, and the spacer's rectangle is the collapsed target for both avatar and
 * title.
 */
package app.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.marginTop
import at.u_2
import com.google.android.material.appbar.AppBarLayout
import com.hjq.shape.R

/**
 * [AppBarLayout]内的[Toolbar]
 * 带有头像的标题
 */
class CollapsingToolbarWidthAvatarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AppBarLayout.OnOffsetChangedListener {

    companion object {
        /**
         * At fraction 1 the avatar is scaled so its width equals this size converted to pixels.
         */
        const val EXPANDED_AVATAR_DP = 40
        const val COLLAPSED_SPACING_DP = 8
        /**
         * Title size multiplier at fraction 0; at fraction 1 the title is drawn at
         * expandedTextSize.
         */
        const val EXPANDED_TEXT_SCALE = 1.5f   // 放大倍数：150%
    }

    private var toolbar: Toolbar? = null
    private var spacerView: View? = null
    private var avatarView: ImageView? = null

    private var verticalOffset = 0
    private var avatarVisible = false
    /**
     * Spacer rectangle in this layout's coordinates, refreshed before each avatar or title
     * placement.
     */
    private val collapsedBounds: Rect = Rect()
    private val avatarBounds: Rect = Rect()

    /**
     * Size the title is drawn at; recomputed from the fraction on each offset change.
     */
    private var currentTextSize = 15f
    private val titlePaint: TextPaint = TextPaint()
    private var textScale = EXPANDED_TEXT_SCALE

    private val expandedAvatarSize: Float
    private val avatarMargin: Float
    private var baseTextSize = 15f

    private var expandedTextSize = 15f

    private var titleColors: ColorStateList? = null

    init {
        titlePaint.style = Paint.Style.FILL
        titlePaint.isAntiAlias = true
        val dm = resources.displayMetrics
        // At density 3 these become 120.5f and 24.5f pixels.
        expandedAvatarSize = EXPANDED_AVATAR_DP * dm.density + 0.5f
        avatarMargin = COLLAPSED_SPACING_DP * dm.density + 0.5f

        val ta = context.theme.obtainStyledAttributes(
            R.style.TextAppearance_AppCompat_Widget_ActionBar_Title,
            uc.a_2.o_2.TextAppearance
        )
        // A missing dimension leaves expandedTextSize at 0f, which zeroes every title size derived
        // from it.
        expandedTextSize = ta.getDimension(0, 0f)
        if (ta.hasValue(3)) {
            val textColorId = ta.getResourceId(
                3, 0
            )
            if (textColorId != 0) {
                val textColor = j.a_2.a(context, textColorId)
                if (textColor != null) {
                    titleColors = textColor
                }
            }
        }
        // Recycled only after all reads; the typed array must not be used afterwards.
        ta.recycle()

        // Without this the framework skips draw for this ViewGroup, and the title would never be
        // painted.
        setWillNotDraw(false)
    }

    /**
     * The AppBarLayout passes 0 when fully expanded and negative values as it collapses; the
     * offset is stored before the helpers read it.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        this.verticalOffset = verticalOffset
        offsetToolbar()
        updateAvatar()
        // 动画状态下，更新文字大小
        if (!avatarVisible) return
        // Example: expandedTextSize 20 and fraction 0.5 give 0.5*1.5*20 + 0.5*20 = 25; fraction 0
        // gives 30 and fraction 1 gives 20.
        val fraction = getCollapseFraction()
        currentTextSize =
            (1 - fraction) * textScale * expandedTextSize + fraction * expandedTextSize
        ViewCompat.n1(this)
    }

    /**
     * Both branches compute the offset relative to bar.top, so the value is a delta rather than an
     * absolute position.
     */
    private fun offsetToolbar() {
        toolbar?.let { bar ->
            // 滚动超过阈值时让Toolbar随偏移停留在可见区域顶部，否则回到顶部内边距处
            val threshold =
                top + minimumHeight - bar.height - bar.marginTop - paddingTop - paddingBottom
            val offset = if (-verticalOffset > threshold) {
                -verticalOffset - bar.top - top + bar.marginTop + paddingTop
            } else {
                paddingTop - bar.top
            }
            ViewCompat.f1(bar, offset)
        }
        Log.e("TAG", "offsetToolBar: $top,${toolbar!!.top},$verticalOffset")
    }

    /**
     * Moves the avatar from centered below the spacer at fraction 0 to the spacer's left edge,
     * vertically centered in it, at fraction 1.
     */
    private fun updateAvatar() {
        val avatar = avatarView ?: return
        val fraction: Float = getCollapseFraction()
        // 计算缩放比例
        val scale = (1f - fraction) + expandedAvatarSize * fraction / avatar.measuredWidth
        avatar.scaleX = scale
        avatar.scaleY = scale
        // Both rectangles are read after the scale is applied and before the translations, which
        // are computed as deltas from avatarBounds.
        DescendantRectUtils.getDescendantRect(this@CollapsingToolbarWidthAvatarLayout, avatar, avatarBounds)
        DescendantRectUtils.getDescendantRect(this@CollapsingToolbarWidthAvatarLayout, spacerView!!, collapsedBounds)
        // 计算缩放后的偏移量
        val targetTranslationX =
            ((width - avatar.width) / 2) * (1f - fraction) + collapsedBounds.left * fraction
        val targetTranslationY = (collapsedBounds.top + (collapsedBounds.height() - expandedAvatarSize) / 2) * fraction +
                (collapsedBounds.bottom + avatarMargin) * (1 - fraction)
        val clampedTranslationY = u_2.t(targetTranslationY, collapsedBounds.top.toFloat())
        ViewCompat.f1(avatar, (clampedTranslationY - avatarBounds.top).toInt())
        ViewCompat.e1(avatar, (targetTranslationX - avatarBounds.left).toInt())
    }

    /**
     * Returns 0 when height equals minimumHeight, so the division never divides by zero. Example:
     * height 300, minimumHeight 100, top 0 and verticalOffset -100 give 100 / 200 = 0.5.
     */
    private fun getCollapseFraction(): Float {
        return if (minimumHeight == height || -verticalOffset < top) 0f
        else (verticalOffset + top) * -1f / (height - minimumHeight)
    }

    /**
     * Only the first Toolbar and the first ImageView child are taken, and once found they are kept
     * across later measures.
     */
    private fun findChildViews() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (toolbar == null && child is Toolbar) {
                toolbar = child
            }
            if (avatarView == null && child is ImageView) {
                avatarView = child
            }
        }
        ensureSpacer()
    }

    /**
     * Inside apply, addView and minimumHeight resolve to the toolbar, so the spacer becomes the
     * toolbar's child: full width and as tall as the toolbar's minimum height.
     */
    private fun ensureSpacer() {
        if (!avatarVisible) spacerView?.apply {
            if (parent is ViewGroup) (parent as ViewGroup).removeView(spacerView)
        }
        toolbar?.apply {
            if (spacerView == null) spacerView = View(this@CollapsingToolbarWidthAvatarLayout.context)
            if (spacerView?.parent == null) addView(spacerView, LayoutParams.MATCH_PARENT, minimumHeight)
        }
    }

    /**
     * Measured height plus vertical margins; it is only meaningful after the view has been
     * measured.
     */
    private fun getTotalHeight(v: View): Int {
        var lp = v.layoutParams
        var totalHeight = v.measuredHeight
        if (lp is ViewGroup.MarginLayoutParams) {
            totalHeight += lp.topMargin + lp.bottomMargin
        }
        return totalHeight
    }

    /**
     * Registers only when the direct parent is an AppBarLayout; onDetachedFromWindow removes the
     * listener again, so it does not outlive the attachment.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? AppBarLayout?)?.apply {
            addOnOffsetChangedListener(this@CollapsingToolbarWidthAvatarLayout)
            ViewCompat.v1(this@CollapsingToolbarWidthAvatarLayout)
        }
    }

    override fun onDetachedFromWindow() {
        (parent as? AppBarLayout?)?.removeOnOffsetChangedListener(this)
        super.onDetachedFromWindow()
    }

    /**
     * avatarVisible can only be known after layout has placed the spacer; it gates both the title
     * drawing and the text-size updates in onOffsetChanged.
     */
    @SuppressLint("RestrictedApi")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // 在布局完成后检查 spacerView 的可见性
        spacerView?.let {
            avatarVisible = ViewCompat.O0(it) && it.visibility == VISIBLE
            if (avatarVisible) ViewCompat.n1(this@CollapsingToolbarWidthAvatarLayout)
        }
    }

    /**
     * super.onMeasure runs first so the children have measured sizes for getTotalHeight.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        findChildViews()

        // 计算 Toolbar 和间隔的总高度
        var totalHeight = 0
        totalHeight += paddingTop + paddingBottom
        toolbar?.let { bar ->
            val toolbarHeight = getTotalHeight(bar)
            // The collapsed height set here is what getCollapseFraction and offsetToolbar measure
            // against.
            minimumHeight = paddingTop + toolbarHeight + paddingBottom
            totalHeight += toolbarHeight
            // 有标题时为放大后的文字留出高度和间距
            if (!bar.U().isNullOrEmpty()) {
                // The paint's size is changed only to read fontSpacing at the largest title size,
                // then restored right away.
                val textSize = titlePaint.textSize
                titlePaint.textSize = expandedTextSize * textScale
                totalHeight += (titlePaint.fontSpacing + avatarMargin).toInt()
                titlePaint.textSize = textSize
            }
        }
        avatarView?.apply {
            val avatarHeight = getTotalHeight(this)
            totalHeight += avatarHeight
        }

        // 如果计算的总高度大于当前测量高度，则更新测量结果
        if (totalHeight > measuredHeight) {
            setMeasuredDimension(measuredWidth, totalHeight)
        }
    }

    /**
     * Overriding draw and calling super first paints the title above all children.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (avatarVisible) drawCollapsingTitle(canvas)
    }

    // 自定义绘制标题
    private fun drawCollapsingTitle(canvas: Canvas) {
        // Nothing is drawn until both the toolbar and the spacer exist.
        val toolbarView = toolbar ?: return
        val spacer = spacerView ?: return
        DescendantRectUtils.getDescendantRect(this, spacer, collapsedBounds)

        val title = toolbarView.U() ?: return
        titlePaint.textSize = currentTextSize
        titleColors?.apply {
            titlePaint.color = getColorForState(titlePaint.drawableState, defaultColor)
        }

        // 计算动画状态
        val fraction = getCollapseFraction()
        val textWidth = titlePaint.measureText(title.toString())

        // 计算水平位置
        val alignX = if (avatarView != null) {
            // 动画状态下保持自然对齐方向
            val endX = collapsedBounds.left + expandedAvatarSize + avatarMargin
            // Example: width 1080 and textWidth 200 give startX 440; at fraction 1, X is the
            // spacer's left edge plus the avatar size plus the margin.
            val startX = (width - textWidth) / 2
            startX * (1 - fraction) + endX * fraction
        } else {
            (width - textWidth) / 2 * (1 - fraction) + collapsedBounds.left * fraction
        }

        // 计算Y坐标
        val textLayout = StaticLayout.Builder.obtain(
            title, 0, title.length, titlePaint,
            ((width - paddingLeft - paddingRight) * (1 - fraction) + collapsedBounds.width() * fraction).toInt()
        )
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setEllipsize(TextUtils.TruncateAt.END)
            .setIncludePad(false)
            .setMaxLines(1)
            .build()
        // The layout width shrinks from the padded content width to the spacer width, and one
        // ellipsized line keeps long titles inside it. At fraction 0 the text sits avatarMargin
        // above the bottom padding; at fraction 1 it is centered in the spacer.
        val alignY = (height - avatarMargin - textLayout.height - paddingBottom) * (1 - fraction) +
                (collapsedBounds.top + (collapsedBounds.height() - textLayout.height) / 2) * fraction

        // 保存状态并应用变换
        val saveCount = canvas.save()
        // restoreToCount in finally undoes the translation even if drawing throws, so later
        // drawing is unaffected.
        try {
            canvas.translate(alignX, alignY)
            textLayout.draw(canvas)
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

}
