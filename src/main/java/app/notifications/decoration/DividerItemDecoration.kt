/*
 * Draws a divider drawable between the rows of a RecyclerView run by a LinearLayoutManager, in
 * either orientation. getItemOffsets reserves the divider's intrinsic height (vertical) or width
 * (horizontal) on each item's leading side. onDraw then paints the drawable at an edge of every
 * visible child after the first, using the bottom or right edge instead of the top or left when
 * the layout is reversed. Both read orientation and reversal through helpers that throw for any
 * other layout manager, so the RecyclerView needs a LinearLayoutManager before it lays out or
 * draws.
 */
package app.notifications.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration : RecyclerView.ItemDecoration {
    var divider: Drawable? = null

    /**
     * If the resource resolves to null, divider stays null, so onDraw draws nothing and
     * getItemOffsets leaves every offset at zero.
     */
    constructor(context: Context, dividerResId: Int) {
        context.getDrawable(dividerResId)?.let { divider = it }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Local copy so the nullable property is smart-cast for the rest of the draw.
        val divider = this.divider ?: return

        var left = 0
        var right: Int
        var top: Int
        var bottom: Int
        val dividerSize: Int

        val orientation = getOrientation(parent)
        val childCount = parent.childCount

        // Vertical dividers span the parent's width inside its padding, and horizontal ones span
        // its height; the other axis is set per child in the loop.
        if (orientation == LinearLayoutManager.VERTICAL) {
            dividerSize = divider.intrinsicHeight
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            top = 0
            bottom = 0
        } else {  // horizontal
            dividerSize = divider.intrinsicWidth
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            right = 0
        }
        // the first child gets no divider
        for (i in 1 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == LinearLayoutManager.VERTICAL) {
                if (isReverseLayout(parent)) {
                    // Reversed vertical uses the child's bottom less its bottom margin; for
                    // example bottom 500, margin 4 and thickness 2 give a divider from 494 to 496.
                    bottom = child.bottom - params.bottomMargin
                    top = bottom - dividerSize
                } else {
                    // top 200 and thickness 2 give top 198.
                    bottom = child.top - params.topMargin
                    top = bottom - dividerSize
                }

            } else { // horizontal

                if (isReverseLayout(parent)) {
                    right = child.right - params.rightMargin
                    left = right - dividerSize
                } else {
                    // Forward horizontal starts at the child's left less its left margin and
                    // extends right by the drawable's width; for example left 100, margin 0 and
                    // width 3 span 100 to 103.
                    left = child.left - params.leftMargin
                    right = left + dividerSize
                }
            }
            // Bounds are reset for each child because one drawable instance is reused for every
            // divider.
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = this.divider
        val params = view.layoutParams as RecyclerView.LayoutParams
        params.viewAdapterPosition

        // Cleared first so the Rect holds no earlier offsets, leaving all four sides at zero when
        // there is no divider.
        outRect.set(0, 0, 0, 0)
        divider ?: return

        // Only the leading side gets space, and the first item gets it too; for example, a
        // drawable 2 px tall gives every item a 2 px top offset.
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.intrinsicHeight
        } else {  // horizontal
            outRect.left = divider.intrinsicWidth
        }
    }

    /**
     * Throws IllegalStateException when the layout manager is missing or of another type; it runs
     * on every draw and every offset pass.
     */
    fun getOrientation(parent: RecyclerView): Int {
        if (parent.layoutManager is LinearLayoutManager) {
            return (parent.layoutManager as LinearLayoutManager).orientation
        } else {
            throw IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.")
        }
    }

    fun isReverseLayout(parent: RecyclerView): Boolean {
        if (parent.layoutManager is LinearLayoutManager) {
            val layoutManager = parent.layoutManager as LinearLayoutManager
            return layoutManager.reverseLayout
        } else {
            throw IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.")
        }
    }
}
