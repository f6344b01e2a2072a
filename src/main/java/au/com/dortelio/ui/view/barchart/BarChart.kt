/*
 * Draws a bar chart as a FrameLayout that holds one LinearLayout, into which inflated bar views
 * are added one at a time. The orientation read at construction picks the container: vertical bars
 * go into a bottom-aligned row and horizontal bars into a start-aligned column. addHorizontalBar
 * and addVerticalBar inflate a bar layout and pass it to bindBarView. bindBarView colours the bar,
 * scales it against maxValue, grows it from zero and inserts it. maxValue is private and set only
 * from the XML attribute, so it must be non-zero there for any bar to be added.
 */
package au.com.dortelio.ui.view.barchart

import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.notifications.decoration.chart.BottleDetailsViewModel
import au.com.dortelio.eu.R
import java.util.Locale
import java.util.Random

class BarChart : FrameLayout {

    companion object {
        private const val DEFAULT_VALUE = 0
        private const val HORIZONTAL = 0
        private const val VERTICAL = 1
    }

    private var barClickListener: BarChart.OnBarClickListener? = null

    /**
     * initContainer creates only one of the two containers, chosen by orientation; the other stays
     * null.
     */
    private var verticalLayout: LinearLayout? = null
    
    private var horizontalLayout: LinearLayout? = null

    /**
     * Stays HORIZONTAL in the one-argument constructor but defaults to VERTICAL when read from
     * XML.
     */
    private var orientation = HORIZONTAL

    val bars = mutableListOf<BottleDetailsViewModel>()

    private var barColor = 0

    private var barSize = 0

    /**
     * Set once the first bar is bound, so that only later bars get the spacing margin.
     */
    private var hasBarsAdded = false

    private var textColor = 0

    /**
     * Holds a dp-scaled number that TextView.setTextSize(float) then reads as sp.
     */
    private var textSize = 0

    /**
     * Divisor for every bar's length; it stays 0 unless the XML attribute sets it, and the add
     * methods refuse bars while it is 0.
     */
    private var maxValue = DEFAULT_VALUE

    private var barMargin = 0

    private var showValues = true

    private var randomColors = false

    private var animateBars = true

    constructor(context: Context) : super(context) {
        initContainer()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        // attribute indices within R.styleable.BarChart
        context.obtainStyledAttributes(
            attrs, R.styleable.BarChart, 0, 0
        ).apply {
            orientation = getInt(8, VERTICAL)
            // Defaults are dp values scaled by densityDpi / 160, so 45 at 480 dpi becomes 135 px.
            barSize = getDimensionPixelSize(
                9, (45 * (context.resources.displayMetrics.densityDpi / 160f)).toInt()
            )
            barColor = getColor(0, -16776961)
            textSize = getDimensionPixelSize(
                7, (13f * (context.resources.displayMetrics.densityDpi / 160f)).toInt()
            )
            // Converts pixels back to density-independent units: at 480 dpi the default 39 px
            // becomes 13.
            textSize = (textSize / (context.resources.displayMetrics.densityDpi / 160f)).toInt()
            textColor = getColor(6, -1)
            randomColors = getBoolean(3, false)
            maxValue = getInt(1, DEFAULT_VALUE)
            barMargin = getDimensionPixelSize(
                5, (5 * (context.resources.displayMetrics.densityDpi / 160f)).toInt()
            )
            showValues = getBoolean(4, true)
            animateBars = getBoolean(2, true)
            recycle()
        }
        // Must run after the attributes are read, since orientation and animateBars decide which
        // container is built and whether it animates.
        initContainer()
    }

    private fun initContainer() {
        if (orientation != HORIZONTAL) {
            horizontalLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                )
                gravity = Gravity.BOTTOM
                if (animateBars) {
                    layoutTransition = LayoutTransition()
                }
            }
            addView(horizontalLayout)
        } else {
            verticalLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                )
                gravity = Gravity.START
                if (animateBars) {
                    layoutTransition = LayoutTransition()
                }
            }
            addView(verticalLayout)
        }
    }

    /**
     * Styles, sizes and inserts one inflated bar. The container is chosen by orientation, not by
     * the add method that inflated the bar.
     */
    private fun bindBarView(
        position: Int,
        barLength: Int,
        colorBar: BottleDetailsViewModel?,
        bar: BottleDetailsViewModel,
        root: View
    ) {
        root.findViewById<View>(R.id.linear_bar).apply {
            // The bar's own non-zero colour comes first, then a new random opaque colour on each
            // bind if randomColors is set, then barColor.
            val color = when {
                bar.color != DEFAULT_VALUE -> bar.color
                randomColors -> {
                    val random = Random()
                    Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256))
                }
                else -> barColor
            }
            setBackgroundColor(color)
        }

        // Integer scaling: barLength 300, value 25 and maxValue 100 give 75 px, and a value above
        // maxValue gives a bar longer than barLength.
        val size = barLength * bar.value / maxValue
        // The cast relies on root having been inflated against a LinearLayout parent, which gives
        // it margin-capable params.
        val params = root.layoutParams as ViewGroup.MarginLayoutParams
        root.findViewById<TextView>(R.id.tv_text_title).text = bar.title
        if (showValues) {
            root.findViewById<TextView>(R.id.tv_bar).apply {
                // An empty label falls back to showing the numeric value.
                text = if (bar.label.isEmpty()) String.format(Locale.getDefault(), "%d", bar.value)
                else String.format(Locale.getDefault(), "%s", bar.label)
                setTextSize(this@BarChart.textSize.toFloat())
                setTextColor(textColor)
            }
        } else {
            root.findViewById<View>(R.id.tv_bar).visibility = View.GONE
        }

        val barView = root.findViewById<LinearLayout>(R.id.linear_bar)
        // Grows height for vertical bars and width for horizontal ones; with animation off the
        // duration is 0, so the bar jumps straight to size.
        val animation = ValueAnimator.ofInt(0, size)
        animation.addUpdateListener { valueAnimator ->
            val `val` = valueAnimator.animatedValue as Int
            val layoutParams = barView.layoutParams
            if (orientation == VERTICAL) {
                layoutParams.height = `val`
            } else {
                layoutParams.width = `val`
            }
            barView.layoutParams = layoutParams
        }
        animation.duration = if (animateBars) 500L else 0L
        animation.start()

        // The listener is looked up at click time, so one set after the bar was added still
        // receives it.
        root.setOnClickListener { barClickListener?.onBarClicked(bar) }
        root.tag = bar

        if (orientation == VERTICAL) {
            root.layoutParams.width = barSize
            if (hasBarsAdded) {
                params.leftMargin = barMargin
            }
            // -1 appends. Any other position is used only when it is within the current child
            // count; otherwise the bar is dropped but hasBarsAdded is still set.
            if (position != -1) {
                if (position <= horizontalLayout!!.childCount) {
                    horizontalLayout!!.addView(root, position)
                }
            } else {
                horizontalLayout!!.addView(root)
            }
        } else {
            if (hasBarsAdded) {
                params.topMargin = barMargin
            }
            if (position != -1) {
                if (position <= verticalLayout!!.childCount) {
                    verticalLayout!!.addView(root, position)
                }
            } else {
                verticalLayout!!.addView(root)
            }
        }
        hasBarsAdded = true
    }

    fun addHorizontalBar(
        position: Int,
        barLength: Int,
        bar: BottleDetailsViewModel
    ) {
        // A zero barLength or maxValue adds nothing, which also keeps bindBarView from dividing by
        // zero.
        if (barLength == 0 || maxValue == 0) return
        bindBarView(
            position, barLength, null, bar,
            LayoutInflater.from(context).inflate(
                R.layout.layout_bar_horizontal, verticalLayout, false
            )
        )
    }

    /**
     * A VERTICAL chart places bars into horizontalLayout, which initContainer creates only for
     * that orientation.
     */
    fun addVerticalBar(
        position: Int,
        barLength: Int,
        bar: BottleDetailsViewModel
    ) {
        if (barLength == 0 || maxValue == 0) return
        bindBarView(
            position, barLength, null,
            bar, LayoutInflater.from(context)
                .inflate(R.layout.layout_bar_vertical, horizontalLayout, false)
        )
    }

    fun setOnBarClickListener(listener: BarChart.OnBarClickListener) {
        barClickListener = listener
    }

    interface OnBarClickListener {
        fun onBarClicked(bar: BottleDetailsViewModel)
    }

    interface OnBarIndexListener {
        fun onBarIndexSelected(index: Int)
    }
}
