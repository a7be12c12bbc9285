// Stand-in for the popup library com.wefyns.customdialog (CustomDialog), which the registries reachable here do not
// serve. It keeps the members the app calls: the content view is added to the host RelativeLayout on show() and
// removed on dismiss(), over an optional dimmed backdrop that closes the popup when tapped.
package com.wefyns.customdialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

class CustomDialog(val context: Context, val view: View, val layout: RelativeLayout) {

    /** Told whenever the popup closes (dismiss, back, or a tap on the backdrop). */
    interface OnBackPressed {
        fun onBack()
    }

    var onBackPressed: OnBackPressed? = null

    /** Length in ms of the fade used on show and dismiss while the animation flag is on. */
    var animation: Long = 200L
    private var animated = true
    private var dimAmount = 0f
    private var backdrop: View? = null

    var isShowing = false
        private set

    fun setAnimation(enabled: Boolean, duration: Long) {
        animated = enabled
        animation = duration
    }

    /** Puts a backdrop behind the content: dimmed by [setDimAmount], a tap on it closes the popup. */
    fun prepare() {
        if (backdrop == null) backdrop = View(context).apply {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setOnClickListener { dismiss() }
        }
    }

    /** Centres the content and lets it take its own taps, so they do not reach the backdrop. */
    fun applyLayout() {
        alignCenter()
        view.isClickable = true
    }

    fun alignCenter() {
        val params = view.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        view.layoutParams = params
    }

    /** Margins of the content in dp. */
    fun setMargins(left: Int, top: Int, right: Int, bottom: Int) {
        val density = context.resources.displayMetrics.density
        val params = view.layoutParams as RelativeLayout.LayoutParams
        params.setMargins((left * density).toInt(), (top * density).toInt(), (right * density).toInt(), (bottom * density).toInt())
        view.layoutParams = params
    }

    /** 0 leaves what is behind the popup as it is, 1 blacks it out. */
    fun setDimAmount(amount: Float) {
        dimAmount = amount.coerceIn(0f, 1f)
    }

    fun show() {
        if (isShowing) return
        isShowing = true
        view.animate().cancel()
        detach()
        // Raised above the host's other children, even those with an elevation of their own.
        val z = 24 * context.resources.displayMetrics.density
        backdrop?.let {
            it.setBackgroundColor(Color.argb((dimAmount * 255).toInt(), 0, 0, 0))
            it.translationZ = z
            layout.addView(it)
        }
        view.translationZ = z
        layout.addView(view)
        view.alpha = if (animated) 0f else 1f
        if (animated) view.animate().alpha(1f).setDuration(animation)
    }

    fun dismiss() {
        if (!isShowing) return
        isShowing = false
        backdrop?.let { layout.removeView(it) }
        if (animated) view.animate().alpha(0f).setDuration(animation).withEndAction { detach() }
        else detach()
        onBackPressed?.onBack()
    }

    private fun detach() {
        backdrop?.let { layout.removeView(it) }
        layout.removeView(view)
    }
}
