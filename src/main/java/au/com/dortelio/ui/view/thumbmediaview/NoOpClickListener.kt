/*
 * A shared click listener that ignores every click it receives.
 */
package au.com.dortelio.ui.view.thumbmediaview

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
