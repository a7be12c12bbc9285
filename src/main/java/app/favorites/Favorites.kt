/*
 * A fragment that lists favourite sticker packs in a two-column grid. onAttach stores the host as
 * an IFavoritesCallback. onCreateView then wires two buttons to "Catalog" and "Search" requests,
 * fills favoriteList from the repository, and binds it to a PacksAdapter whose pack clicks go back
 * to the host as "Pack" requests. The placeholder layout stays visible only when no favourites
 * were loaded.
 */
package app.favorites

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.IFavoritesCallback
import app.dialog.Analytics
import app.dialog.StickerInputController
import app.dialog.PackRepository as StickerManager
import app.dialog.PackRepository.StickerPack
import app.purchase.PacksAdapter
import com.zenrerio.stickerpacks.R

class Favorites : Fragment() {

    ///////////////////////////////////////////////////////////////////////////
    // Data
    ///////////////////////////////////////////////////////////////////////////

    lateinit var iFavoritesCallback: IFavoritesCallback

    /**
     * The placeholder shown when there are no favourites; onCreateView hides it when the list has
     * entries.
     */
    lateinit var nothingLay: ScrollView

    private lateinit var viewAdapter: RecyclerView.Adapter<*>

    private lateinit var viewManager: RecyclerView.LayoutManager

    /**
     * The adapter reads this list directly, so it must be filled before the adapter is built.
     */
    private val favoriteList: ArrayList<StickerPack> = ArrayList()

    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val result = inflater.inflate(R.layout.favorites, container, false)
        result.findViewById<TextView>(R.id.Toolbar_Caption)
            .apply {
                text = context.getString(R.string.FavoritesCaption)
            }
        with (result) {
            findViewById<Button>(R.id.Favorites_Btn1).setOnClickListener {
                iFavoritesCallback.onPair("Catalog", "")
                Analytics.logEvent("browse_catalog", null)
            }
            findViewById<Button>(R.id.Favorites_Btn2).setOnClickListener {
                iFavoritesCallback.onPair("Search", "")
                Analytics.logEvent("search_by_emoji", null)
            }
            nothingLay = findViewById(R.id.Favorites_NothingLay)
        }
        viewManager = GridLayoutManager(context, 2)
        // Loading happens before the adapter is built and before the size check below, so both see
        // the filled list.
        StickerManager.loadFavorites(favoriteList)
        viewAdapter = PacksAdapter(favoriteList, true)
            .apply {
                listener = object : PacksAdapter.OnPackClickListener {
                    override fun onPackClick(id: String) {
                        iFavoritesCallback
                            .onPair("Pack", id)
                    }
                    // Nothing here depends on the adapter finishing its loading.
                    override fun onLoaded() {
                        // Ignore
                    }
                }
            }
        with (result.findViewById<RecyclerView>(R.id.Favorites_RecyclerView)) {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }
        // INVISIBLE hides the placeholder but keeps its space in the layout, which GONE would not.
        if (favoriteList.size > 0)
            nothingLay.visibility = View.INVISIBLE
        app.dialog.AppHelper.sendDialog.changeState("favorites")
        return result
    }

    ///////////////////////////////////////////////////////////////////////////
    // Management
    ///////////////////////////////////////////////////////////////////////////

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // onAttach runs before onCreateView, so the callback is set before any button can be
        // clicked; a host that does not implement IFavoritesCallback makes this cast throw.
        iFavoritesCallback = context as IFavoritesCallback
    }

}
