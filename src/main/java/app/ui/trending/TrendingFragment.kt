/*
 * Fills a list with trending stickers and hands it to a StickerDisplayer of 96 by 96 dp cells. It
 * then reacts to the displayer's two events. A share opens the app's send dialog with the sticker
 * and switches it to its trending state. The first image load hides the progress bar, and later
 * loads change nothing.
 */
package app.ui.trending

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.dialog.AppHelper
import app.dialog.PackRepository
import com.zenrerio.stickerpacks.Help.StickerDisplayer
import com.zenrerio.stickerpacks.R

/**
 * The "Trending" screen: every trending sticker in a grid; a tap opens the send dialog.
 */
class TrendingFragment : Fragment() {

    /**
     * Passed by reference to the displayer, whose adapter shows this same list.
     */
    private val stickers = ArrayList<PackRepository.Sticker>()
    lateinit var stickerDisplayer: StickerDisplayer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.trending, container, false)
        view.findViewById<TextView>(R.id.Toolbar_Caption).text = getString(R.string.TrendingCaption)
        view.findViewById<ImageView>(R.id.Toolbar_left).apply {
            visibility = View.VISIBLE
            setOnClickListener { parentFragmentManager.popBackStack() }
        }
        val progress = view.findViewById<ProgressBar>(R.id.Trending_ProgressBar)
        PackRepository.loadTrending(stickers)
        // With 96 dp cells, a 1080 px wide screen at density 3.0 gets 1080 / 288 = 3 columns.
        stickerDisplayer = StickerDisplayer(view.findViewById<RecyclerView>(R.id.Trending_RecyclerView), stickers, arrayOf(96, 96))
        stickerDisplayer.listener = object : StickerDisplayer.EventListener {
            override fun onEvent(event: String, sticker: PackRepository.Sticker?) {
                when (event) {
                    "Share" -> {
                        AppHelper.sendDialog.show(sticker)
                        AppHelper.sendDialog.changeState("trending")
                    }
                    "Loaded" -> progress.visibility = View.INVISIBLE
                }
            }
        }
        // The layout manager and adapter are attached only after the listener is set, so every
        // Loaded and Share event reaches it.
        stickerDisplayer.start()
        return view
    }
}
