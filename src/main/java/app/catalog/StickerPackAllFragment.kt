/*
 * Shows all packs from PackRepository in a two-column grid, with a toolbar back arrow that pops
 * the fragment back stack. The host activity must implement PairCallback. onAttach casts the host
 * to it, and tapping a pack forwards ("Pack", id) to that callback.
 */
package app.catalog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.PairCallback
import app.dialog.PackRepository
import app.purchase.PacksAdapter
import com.zenrerio.stickerpacks.R

class StickerPackAllFragment : Fragment() {

    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    /**
     * Set in onAttach, which runs before onCreateView, so the click listener below can always read
     * it.
     */
    lateinit var iFavoritesCallback:PairCallback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.all_stickerpacks, container, false)
        val toolBarLeft = view.findViewById<ImageView>(R.id.Toolbar_left)

        toolBarLeft.visibility = View.VISIBLE
        toolBarLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Uses a safe call, so if the fragment is no longer attached to an activity the
                // click does nothing.
                activity?.supportFragmentManager?.popBackStack()
            }
        })

        val caption = view.findViewById<TextView>(R.id.Toolbar_Caption)
        caption.text = caption.context!!.getString(R.string.AllStickerPacks)

        viewManager = GridLayoutManager(context, 2)
        viewAdapter = PacksAdapter(PackRepository.getPacks(), true).apply {
            listener = object : PacksAdapter.OnPackClickListener {
                override fun onPackClick(id:String) {
                    // Sends a fixed "Pack" key with the tapped pack id, so the host can tell this
                    // event apart from other pairs it receives.
                    iFavoritesCallback.onPair("Pack", id)
                }

                override fun onLoaded() {

                }
            }
        }

        view.findViewById<RecyclerView>(R.id.AllStickers_RecyclerView).apply {
            // Tells the RecyclerView that changes to the adapter contents never change its own
            // size, so it can skip a full relayout when items change.
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws if the host does not implement PairCallback or if the context is null,
        // so any host of this fragment must implement it.
        iFavoritesCallback = context as PairCallback
    }
}
