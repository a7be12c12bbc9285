package com.zenrerio.stickerpacks.Help

import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager page listener made of three lambdas: scroll state, scroll and page selection.
 */
class PageChangeListener(
    private val scrollStateChanged: (Int) -> Unit,
    private val scrolled: (Int, Float, Int) -> Unit,
    private val selected: (Int) -> Unit
) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) = scrollStateChanged(state)

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
        scrolled(position, positionOffset, positionOffsetPixels)

    override fun onPageSelected(position: Int) = selected(position)
}
