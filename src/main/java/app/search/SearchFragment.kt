/*
 * Builds a search screen that swaps between a scrollable set of popular sticker tags and a
 * filtered sticker list as the query text changes. onCreateView inflates the layout, registers a
 * marker with the host MainActivity and updates the shared send dialog. It then wires the
 * SearchView, fills the popular list and its flow adapter, and starts a StickerDisplayer whose
 * "Share" events open that dialog. The query listener reads popularLay, flowableAdapter and
 * stickerDisplayer, which are assigned later in the same method, so they must be set before any
 * text change reaches it.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.Marker
import app.dialog.Analytics
import app.dialog.AppHelper
import app.dialog.PackRepository
import app.purchase.SearchFlowAdapter
import com.zenrerio.stickerpacks.Help.StickerDisplayer
import com.zenrerio.stickerpacks.Main.MainActivity
import com.zenrerio.stickerpacks.R
import com.zhy.view.flowlayout.TagFlowLayout

class SearchFragment : Fragment() {

    private lateinit var searchRecyclerView: RecyclerView

    lateinit var flowableAdapter            : SearchFlowAdapter
    private val popularSmilesList : ArrayList<PackRepository.Sticker>   = ArrayList()
    lateinit var flowLayout                 : TagFlowLayout
    lateinit var popularLay                 : ScrollView

    private lateinit var stickerDisplayer: StickerDisplayer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.search, container, false)

        (activity as MainActivity).addMarker(object : Marker {})

        AppHelper.sendDialog.changeState("search")

        val searchView : SearchView = view.findViewById(R.id.Search_SearchView)
        searchView.setOnClickListener(SearchClickListener)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false
            }

            override fun onQueryTextChange(query: String?): Boolean {
                // A null query counts as length 0, so clearing the box shows the popular tags
                // again; typing "a" hides them and filters the sticker adapter by "a".
                if ((query?.length ?: 0) > 0) {
                    popularLay.visibility = View.INVISIBLE
                    stickerDisplayer.displayerView.visibility = View.VISIBLE
                    stickerDisplayer.stickerAdapter.filter.filter(query)
                } else {
                    popularLay.visibility = View.VISIBLE
                    stickerDisplayer.displayerView.visibility = View.INVISIBLE

                    // Restore full opacity on every popular tag
                    var i = 0
                    while (i < flowableAdapter.tagLayout.childCount) {
                        // When a child lacks this view, childLay is null and the safe calls skip
                        // it.
                        val childLay : RelativeLayout? = flowableAdapter.tagLayout.getChildAt(i).findViewById(R.id.Search_List_Most_Popular_Lay)
                        if ((childLay?.alpha) != 1f) {
                            childLay?.alpha = 1f
                        }
                        i++
                    }
                }

                // Returning true marks each text change as handled here.
                return true
            }
        })

        // Most popular pack part
        popularLay = view.findViewById(R.id.Search_PopularLay)
        flowLayout = view.findViewById(R.id.id_Search_PopularFlowLayout)
        // The list is filled in place before the adapter wraps it.
        PackRepository.loadPopular(popularSmilesList)
        flowableAdapter = SearchFlowAdapter(flowLayout, popularSmilesList)
        // FlowItemListener declares no members, so this listener handles nothing.
        flowableAdapter.listener = object : FlowItemListener {
        }
        flowLayout.adapter = flowableAdapter

        // Start StickerDisplayer
        searchRecyclerView = view.findViewById(R.id.Search_recyclerview)
        // The displayer starts with an empty list and is fed only through its adapter's filter.
        stickerDisplayer = StickerDisplayer(searchRecyclerView, ArrayList(), arrayOf(96,96))
        stickerDisplayer.listener = object : StickerDisplayer.EventListener {
            override fun onEvent(event: String, sticker: PackRepository.Sticker?) {
                when (event) {
                    "Loaded"  -> {  }
                    "Share"   -> {
                        AppHelper.sendDialog.show(sticker)
                    }
                }
            }
        }
        // Started only after its listener is set, so early events are not lost.
        stickerDisplayer.start()

        return view
    }

    /**
     * One shared object for every fragment instance; each click logs "search_input" to both
     * analytics sinks with no parameters.
     */
    object SearchClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Analytics.firebaseAnalytics.logEvent("search_input", null)
            Analytics.logger.logEvent("search_input", null)
        }
    }

    interface FlowItemListener

}
