/*
 * Hosts the sticker catalog screen, which has a featured-pack pager that slides itself, a
 * horizontal row of trending stickers and a grid of all packs. onCreateView fills each section's
 * list from StickerManager, builds its adapter and hides that section's progress bar once its
 * content reports it has loaded. Taps become onPair calls on the host's ICatalogCallBack, plus
 * analytics events. A main-thread coroutine started in onCreateView drives the auto-slide and
 * shares two local counters with the pager's page-change callback. onDestroyView cancels that
 * coroutine.
 */
package com.zenrerio.stickerpacks.Catalog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.callbacks.ICatalogCallBack
import com.zenrerio.stickerpacks.Interfaces.MainCallback
import com.zenrerio.stickerpacks.pages.CatalogPage
import app.dialog.AppHelper
import app.dialog.Analytics
import com.zenrerio.stickerpacks.Help.PageChangeListener
import app.dialog.PackRepository as StickerManager
import app.purchase.PacksAdapter
import com.zenrerio.stickerpacks.Help.StickerDisplayer
import com.zenrerio.stickerpacks.Main.MainActivity
import com.zenrerio.stickerpacks.R
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class Catalog : Fragment() {

    private lateinit var recyclerViewTrending: RecyclerView
    /**
     * Holds trendingStickers and drives the horizontal trending list. Its listener is set before
     * start() is called.
     */
    lateinit var trendingStickerDisplayer: StickerDisplayer

    private lateinit var viewAdapterAll: RecyclerView.Adapter<*>
    private lateinit var viewManagerAll: RecyclerView.LayoutManager

    lateinit var headProgress: ProgressBar
    lateinit var trendingProgress: ProgressBar
    lateinit var allProgress: ProgressBar
    /**
     * Filled by loadPacks before the pager adapter reads its size, so the page count is fixed when
     * the adapter is built.
     */
    private val headPacks = ArrayList<StickerManager.StickerPack>()
    private val trendingStickers = ArrayList<StickerManager.Sticker>()

    lateinit var pager: ViewPager
    lateinit var pagerAdapter: PagerAdapter
    lateinit var wormDotsIndicator: WormDotsIndicator
    lateinit var icatalog: ICatalogCallBack
    /**
     * Kept so onDestroyView can cancel the auto-slide loop, which runs in GlobalScope and is not
     * tied to the fragment's lifecycle.
     */
    private var ticker: Job? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host Activity must implement ICatalogCallBack, or this cast throws
        // ClassCastException when the fragment attaches.
        icatalog = context as ICatalogCallBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.catalog, container, false)
        (activity as MainActivity).setCallback(object : MainCallback {})

        headProgress = root.findViewById(R.id.Catalog_HeadProgressBar)
        trendingProgress = root.findViewById(R.id.Catalog_TrendingProgressBar)
        allProgress = root.findViewById(R.id.Catalog_AllProgressBar)
        // The all-packs spinner starts hidden, so onLoaded in the packs listener only hides it if
        // something else has made it visible.
        allProgress.visibility = View.INVISIBLE

        val trendingSeeAll: TextView = root.findViewById(R.id.Catalog_TrendingSeeAll)
        trendingSeeAll.setOnClickListener {
            // The empty second argument means no id is passed. Only "Pack" clicks pass one.
            icatalog.onPair("Trending", "")
            Analytics.firebaseAnalytics.logEvent("see_all_trending_stickers",null)
            Analytics.logger.logEvent("see_all_trending_stickers", null)
        }

        val allStickersSeeAll: TextView = root.findViewById(R.id.Catalog_AllStickersSeeAll)
        allStickersSeeAll.setOnClickListener {
            icatalog.onPair("AllPacks", "")
            Analytics.firebaseAnalytics.logEvent("see_all_packs",null)
            Analytics.logger.logEvent("see_all_packs", null)
        }

        StickerManager.loadPacks(headPacks, true)

        pager = root.findViewById(R.id.Catalog_HeadPager)
        // pageCount is copied from headPacks.size here, so packs added to the list later do not
        // add pages.
        pagerAdapter = MyFragmentPagerAdapter(headPacks.size, headPacks, childFragmentManager)
        // Four offscreen pages are kept alive on each side, so nearby CatalogPage fragments are
        // not recreated while swiping.
        pager.offscreenPageLimit = 4
        pager.adapter = pagerAdapter

        wormDotsIndicator = root.findViewById(R.id.Catalog_HeadPager_worm_dots_indicator)
        wormDotsIndicator.setViewPager(pager)

        // auto-slide with nice-touch-feature
        var isUserSwipe = true
        var idleSeconds = 0
        // Of the three lambdas, only the third does any work. It receives the new position, which
        // is ignored. The other two are no-ops.
        pager.setOnPageChangeListener(PageChangeListener(
                { _ -> },
                { _, _, _ -> },
                { _ ->
                    // every page change restarts the counter; only user swipes are logged
                    idleSeconds = 0
                    if (isUserSwipe) {
                        Analytics.firebaseAnalytics.logEvent("swipe_featured_card",null)
                        Analytics.logger.logEvent("swipe_featured_card", null)
                    }
                    // Resets the flag after every change, so the next change is treated as a user
                    // swipe unless the ticker clears the flag again.
                    isUserSwipe = true
                }
        ))

        // Ticker on the main thread that runs once per second while this view lives. After 5 ticks
        // with no page change it moves the pager. Any page change resets idleSeconds to 0, so a user
        // swipe at second 3 delays the next auto-slide until about 5 seconds later.
        ticker = GlobalScope.launch(Dispatchers.Main) {
            // The loop ends on the first tick after the fragment is detached, or when
            // onDestroyView cancels the job during the delay.
            while (isAdded) {
                kotlinx.coroutines.delay(1000)
                // The slide fires only at the tick where the counter equals exactly 5. It returns
                // to 0 only through the page-change callback.
                idleSeconds++
                if (idleSeconds == 5) {
                    // the coming page change is the auto-slide's, not the user's
                    isUserSwipe = false
                    // on rollover: scroll to first page, else scroll to next page
                    val nextPage = if (pager.currentItem == pagerAdapter.count - 1) {
                        // scroll to first page
                        0
                    } else {
                        // With 5 pages, being on page 4 gives 0 and being on page 2 gives 3, so
                        // the pager wraps around instead of stopping at the end.
                        pager.currentItem + 1
                    }

                    // scroll to nextPage
                    pager.post { pager.setCurrentItem(nextPage, true) }
                }
            }
        }

        recyclerViewTrending = root.findViewById(R.id.Catalog_TrendingRecyclerView)
        // Trending stickers are loaded into the list before the displayer is built over it, so the
        // displayer starts with this list.
        StickerManager.loadTrending(trendingStickers)
        trendingStickerDisplayer = StickerDisplayer(recyclerViewTrending, trendingStickers, arrayOf(96, 96))
        trendingStickerDisplayer.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        trendingStickerDisplayer.listener = object: StickerDisplayer.EventListener {
            override fun onEvent(event: String, sticker: StickerManager.Sticker?) {
                // Only "Share" and "Loaded" are handled. Any other event string is ignored.
                when (event) {
                    "Share" -> {
                        AppHelper.sendDialog.show(sticker)
                        // The dialog is shown first and then switched to the "trending" state.
                        AppHelper.sendDialog.changeState("trending")

                        val stickerName = sticker?.name
                        val stickerId = sticker?.id
                        val params = Bundle()
                        params.putString("sticker_name", stickerName)
                        params.putString("sticker_id", stickerId)
                        // sticker may be null, which makes both bundle values null. Firebase gets
                        // the bundle, while the second logger gets no parameters.
                        Analytics.firebaseAnalytics.logEvent("trending_sticker",params)
                        Analytics.logger.logEvent("trending_sticker", null)
                    }
                    "Loaded" -> {
                        // The bar is only made invisible, so later "Loaded" events do nothing once
                        // it is hidden.
                        if (trendingProgress.visibility == View.VISIBLE) {
                            trendingProgress.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }
        trendingStickerDisplayer.start()

        viewManagerAll = object : GridLayoutManager(context, 2) {
            // The grid never scrolls vertically on its own and always returns false here.
            override fun canScrollVertically(): Boolean = false
        }
        val packs: ArrayList<StickerManager.StickerPack> = StickerManager.getPacks()
        // The list returned by getPacks is passed back into loadAll before the adapter wraps it.
        StickerManager.loadAll(packs)
        val packsAdapter = PacksAdapter(packs, false)
        packsAdapter.listener = object : PacksAdapter.OnPackClickListener {
            override fun onPackClick(id: String) {
                // This is the only onPair call that passes a real id, the clicked pack's id.
                icatalog.onPair("Pack", id)
                val params = Bundle()
                params.putString("pack_id", id)
                Analytics.firebaseAnalytics.logEvent("sticker_pack",params)
                // Unlike the other events, this one sends the same params bundle to both loggers.
                Analytics.logger.logEvent("sticker_pack", params)
            }
            override fun onLoaded() {
                if (allProgress.visibility == View.VISIBLE) {
                    allProgress.visibility = View.INVISIBLE
                }
            }
        }
        viewAdapterAll = packsAdapter
        root.findViewById<RecyclerView>(R.id.Catalog_AllStickersRecyclerView).apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            layoutManager = viewManagerAll

            adapter = viewAdapterAll
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ticker?.cancel()
    }

    /**
     * It is an inner class so each page's listener can reach the fragment's headProgress.
     */
    private inner class MyFragmentPagerAdapter(val pageCount: Int, val data: ArrayList<StickerManager.StickerPack>,
        fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Each page gets its position and the whole data list, not a single pack.
            val frag = CatalogPage.newInstance(position, data)
            // Any page that finishes loading hides the header spinner, so the first page to load
            // clears it for all pages.
            frag.listener = object : CatalogPage.Listener { override fun onLoaded() { headProgress.visibility = View.INVISIBLE } }
            return frag

        }

        override fun getCount(): Int {
            return pageCount
        }

    }

}
