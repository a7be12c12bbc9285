/*
 * Runs a sticker keyboard as an input method. When the first stored ToggleModel reports premium,
 * it builds a panel with four menu icons, a sticker grid, a pack grid, a tag strip and a search
 * field with its own key view; otherwise it shows a join-premium screen. Menu taps go through
 * onClick to changeContent, which refills the sticker adapter's list from the recent, trending or
 * favorites lists, or switches to the pack grid. Search text reaches the tag and sticker adapter
 * filters through a 500 ms debounced subject, and custom key presses rebuild searchQuery.
 * onCreateInputView must run before the click handlers and layout helpers, because it sets the
 * lateinit views and lists they use.
 */
package com.zenrerio.stickerpacks.Service

import android.content.Intent
import android.graphics.Color
import android.inputmethodservice.InputMethodService
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.dialog.CustomKeyboard
import app.dialog.AppHelper
import app.dialog.StickerInputController
import app.dialog.SearchQueryListener
import app.dialog.RecentStickersStore
import app.dialog.PackRepository
import app.dialog.PackRepository.StickerPack as PackEntry
import app.dialog.PackRepository.Sticker
import app.dialog.PackRepository.Tag
import app.model.ToggleModel
import app.purchase.PacksAdapter
import app.purchase.TagsAdapter

import com.zenrerio.stickerpacks.Help.StickerDisplayer
import com.zenrerio.stickerpacks.Main.MainActivity
import com.zenrerio.stickerpacks.R

import io.reactivex.subjects.PublishSubject
import io.realm.Realm

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Serves as the click listener for the globe layout and the four menu icons, so every tap is
 * routed by view id through changeContent.
 */
class MyInputMethodService : InputMethodService(),
    View.OnClickListener {
    /**
     * Each value matches one menu icon field, and setActiveMenuItem tints only that icon.
     */
    enum class EMenuItems {
        RECENT,
        TOP,
        FAVORITES,
        BOX
    }
    lateinit var recyclersLayout: RelativeLayout
    lateinit var packnameLayout: LinearLayout
    lateinit var recent: ImageView
    lateinit var top: ImageView
    lateinit var favorites: ImageView
    lateinit var box: ImageView
    private lateinit var recyclerViewTags: RecyclerView
    private lateinit var viewAdapterTags: RecyclerView.Adapter<*>
    private lateinit var searchView: SearchView
    private lateinit var errorMessage: TextView
    private lateinit var recyclerViewStickers: RecyclerView
    private lateinit var recyclerViewPacks: RecyclerView
    private lateinit var keyboardManager: StickerInputController
    lateinit var stickerDisplayer: StickerDisplayer
    /**
     * Tint for inactive menu icons; purpleColor marks the active one. Both are parsed again on
     * every setActiveMenuItem call.
     */
    val grayColor = "#939393"
    val purpleColor = "#424CE2"
    /**
     * The source lists for the three sticker tabs are filled in onCreateInputView and reloaded in
     * changeContent. They reach the adapter as the second argument of keyboardManager.setItems.
     */
    private lateinit var recentStickers: ArrayList<Sticker>
    private lateinit var trendingStickers: ArrayList<Sticker>
    private lateinit var favoritesStickers: ArrayList<Sticker>
    /**
     * Built up by custom key presses and tag taps, then written into searchView with setQuery(...,
     * false), which updates the text without submitting it.
     */
    var searchQuery = ""
    /**
     * The list handed to createStickerDisplayer, first given the recent stickers.
     */
    private var stickerDisplayerArralyList = ArrayList<Sticker>()
    /**
     * Holds every pack from PackRepository; packsDisplayerArralyList is the list handed to the
     * packs adapter.
     */
    private lateinit var packsArrayList: ArrayList<PackEntry>
    private var packsDisplayerArralyList = ArrayList<PackEntry>()
    private lateinit var keyboardWrap: RelativeLayout
    private lateinit var keyboard: CustomKeyboard

    /**
     * A null view gives a null id, which matches no branch. Only the allStickers fill and the pack
     * name hiding then run.
     */
    override fun onClick(v: View?) {
        changeContent(v?.id)
    }

    fun changeContent(id: Int?) {
        // On the first menu tap allStickers is filled from PackRepository.stickerList, and later taps
        // keep that list.
        if (stickerDisplayer.stickerAdapter.allStickers.size == 0) {
            keyboardManager.setItems(stickerDisplayer.stickerAdapter.allStickers, PackRepository.stickerList)
        }
        // Runs on every tap, so leaving an open pack by choosing a menu icon also removes its
        // title row.
        showPackName(false)
        // The globe opens the system input method picker, so the user can switch to another
        // keyboard.
        if (id != null && id == R.id.keyboard_globus_layout) {
            val imm = applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showInputMethodPicker()
        } else if (id != null && id == R.id.keyboard_box) {
            setActiveMenuItem(EMenuItems.BOX)
            val adapterPacks: PacksAdapter =
                recyclerViewPacks.adapter as PacksAdapter
            if (packsArrayList.size == 0) {
                keyboardManager.setItems(
                    packsArrayList,
                    PackRepository.getPacks()
                )
            }
            keyboardManager.setItems(adapterPacks.packs, packsArrayList)
            adapterPacks.notifyDataSetChanged()
            showRecyclerView(0)

        } else if (id != null && id == R.id.keyboard_top) {
            showRecyclerView(1)
            setActiveMenuItem(EMenuItems.TOP)
            // Trending is reloaded into the same list on each tap before it is handed to the
            // adapter.
            PackRepository.loadTrending(
                trendingStickers
            )
            keyboardManager.setItems(stickerDisplayer.stickerAdapter.stickers, trendingStickers)
            stickerDisplayer.stickerAdapter.notifyDataSetChanged()
        } else if (id != null && id == R.id.keyboard_recent) {
            showRecyclerView(1)
            setActiveMenuItem(EMenuItems.RECENT)
            // A new store is created on each tap, and it reloads recentStickers.
            val stickersStore =
                RecentStickersStore()
            stickersStore.load(recentStickers)
            keyboardManager.setItems(stickerDisplayer.stickerAdapter.stickers, recentStickers)
            stickerDisplayer.stickerAdapter.notifyDataSetChanged()
            // The check reads the adapter's list after setItems, so the error depends on what was
            // actually handed to the adapter.
            if (stickerDisplayer.stickerAdapter.stickers.size == 0) {
                showError("No Recent stickers")
            }
        } else if (id != null && id == R.id.keyboard_favorites) {
            showRecyclerView(1)
            setActiveMenuItem(EMenuItems.FAVORITES)
            // Favorites are fetched through keyboardManager on each tap, then pushed to the
            // adapter like the other tabs.
            keyboardManager.getFavoritesStickers(favoritesStickers)
            keyboardManager.setItems(stickerDisplayer.stickerAdapter.stickers, favoritesStickers)
            stickerDisplayer.stickerAdapter.notifyDataSetChanged()
            if (stickerDisplayer.stickerAdapter.stickers.size == 0) {
                showError("No Favorites\nOpen Stickerpacks app and\nadd your favorite pack")
            }
        }
    }

    /**
     * Order matters here. showRecyclerView hides both grids and also sets errorMessage invisible,
     * so the message must be made visible after that call.
     */
    fun showError(message: String) {
        showRecyclerView(-1)
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = message
    }

    /**
     * The Realm instance is closed by use once isPremium is read. The !! requires at least one
     * ToggleModel row, and with none it throws.
     */
    override fun onCreateInputView(): View {
        val view: View
        if (Realm.getDefaultInstance().use { it.where(ToggleModel::class.java).findFirst()!!
                .isPremium() }
        ) {
            view = layoutInflater.inflate(R.layout.keyboard_view, null)
            // keyboardManager must exist before the list loading and displayer creation below.
            keyboardManager = StickerInputController(applicationContext)
            recyclersLayout =
                view.findViewById(R.id.keyboard_recyclers_layout)
            packnameLayout = view.findViewById(R.id.keyboard_packNameLayout)
            errorMessage = view.findViewById(R.id.keyboard_errorText)
            searchView = view.findViewById(R.id.keyboard_search)
            recyclerViewStickers = view.findViewById(R.id.keyboard_recycler_stickers)
            val packsBack = view.findViewById<ImageView>(R.id.keyboard_packBack)
            view.findViewById<LinearLayout>(R.id.keyboard_globus_layout)
                .setOnClickListener(this)
            val imageGlobus = view.findViewById<ImageView>(R.id.keyboard_globus)
            imageGlobus.setImageResource(R.drawable.ic_globus)
            val imageRecent = view.findViewById<ImageView>(R.id.keyboard_recent)
            imageRecent.setImageResource(R.drawable.ic_recent)
            imageRecent.setOnClickListener(this)
            recent = imageRecent
            val imageTop = view.findViewById<ImageView>(R.id.keyboard_top)
            imageTop.setImageResource(R.drawable.ic_top)
            imageTop.setOnClickListener(this)
            top = imageTop
            val imageFavorites = view.findViewById<ImageView>(R.id.keyboard_favorites)
            imageFavorites.setImageResource(R.drawable.ic_star)
            imageFavorites.setOnClickListener(this)
            favorites = imageFavorites
            val imageBox = view.findViewById<ImageView>(R.id.keyboard_box)
            imageBox.setImageResource(R.drawable.ic_stickerpacks_box)
            imageBox.setOnClickListener(this)
            box = imageBox

            // Recents stickers is default
            recentStickers = ArrayList()
            // All four source lists are filled before any adapter is built. The lists are created
            // empty first, so the later setItems calls always receive initialized lists.
            val stickersStore = RecentStickersStore()
            stickersStore.load(recentStickers)
            trendingStickers = ArrayList()
            PackRepository.loadTrending(
                trendingStickers
            )
            favoritesStickers = ArrayList()
            keyboardManager.getFavoritesStickers(favoritesStickers)
            packsArrayList = ArrayList()
            packsArrayList.addAll(PackRepository.getPacks())

            /// BEGIN OF SEARCH
            val publishSubject: PublishSubject<String> = PublishSubject.create()
            // Looks up the framework id of the SearchView's inner text field, so a click listener
            // can be attached to it. Tapping the field opens the custom key view.
            val searchPlate =
                searchView.context.resources
                    .getIdentifier("android:id/search_src_text", null, null)
            val searchTextView =
                searchView.findViewById<View>(searchPlate) as EditText
            searchTextView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        setKeyboardVisible(View.VISIBLE)
                    }
                }
            )
            // The subject is handed to SearchQueryListener, and the chain below consumes what it
            // emits.
            searchView.setOnQueryTextListener(SearchQueryListener(publishSubject))
            searchView.requestFocus()
            // debounce lets through only the last text after 500 ms of quiet, delivered on the
            // main executor. For example, "c", "ca" and "cat" typed quickly give one filter call
            // for "cat". Empty text only clears searchQuery and leaves the filters as they were.
            publishSubject
                .debounce(500, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.from(androidx.core.content.ContextCompat.getMainExecutor(this)))
                .map { newText: String ->
                    if (newText.isNotEmpty()) {
                        (viewAdapterTags as TagsAdapter).filter.filter(newText)
                        stickerDisplayer.stickerAdapter.filter.filter(newText)
                    } else {
                        this.searchQuery = ""
                    }
                }
                .subscribe()

            // recyclerViewStickers init
            keyboardManager.setItems(stickerDisplayerArralyList, recentStickers)
            // The tap callback sends the chosen sticker through the current input connection. Any
            // exception becomes a short toast, so a failed send does not escape the service.
            stickerDisplayer = keyboardManager.createStickerDisplayer(stickerDisplayerArralyList, recyclerViewStickers,
                { sticker: Sticker ->
                    try {
                        keyboardManager.sendSticker(
                            currentInputConnection,
                            currentInputEditorInfo,
                            keyboardManager.getSendStickerParameters(sticker),
                            "")
                    } catch (e: Exception) {
                        Toast.makeText(
                            applicationContext, "Error. Something went wrong",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })

            // tagsRecyclerView init
            val layoutManagerTags: RecyclerView.LayoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // Starts with an empty tag list. A tag tap appends the tag's title to searchQuery, so
            // "happy " plus tag "cat" gives "happy cat". A null tag makes the !! throw.
            viewAdapterTags = TagsAdapter(
                ArrayList()
            ).apply {
                listener = object : TagsAdapter.TagClickListener {
                    override fun onTagClick(tag: Tag?) {
                        val query = "" + searchQuery + tag!!.title
                        searchQuery = query
                        searchView.setQuery(searchQuery, false)
                    }
                }
            }
            recyclerViewTags = view.findViewById(R.id.keyboard_recyclerViewTags)
            recyclerViewTags.setHasFixedSize(true)
            recyclerViewTags.setLayoutManager(layoutManagerTags)
            recyclerViewTags.setAdapter(viewAdapterTags)

            // recyclerViewPacks initialization
            val layoutManagerPacks: RecyclerView.LayoutManager =
                GridLayoutManager(applicationContext, 2)
            // Fills the pack adapter's list from packsArrayList before the adapter is created.
            keyboardManager.setItems(packsDisplayerArralyList, packsArrayList)

            // packs adapter initialization
            val adapterPacks: PacksAdapter = keyboardManager.createPacksDisplayer(
                packsDisplayerArralyList,
                { id: String ->
                    val pk = PackRepository.getPack(id)
                    PackRepository.replaceStickers(
                        stickerDisplayer.stickerAdapter.stickers,
                        pk.stickers!!
                    )
                    stickerDisplayer.stickerAdapter.notifyDataSetChanged()
                    showRecyclerView(1)
                    val packnameView =
                        view.findViewById<TextView>(R.id.keyboard_packName)
                    packnameView.text = AppHelper.getStringWithLimit(pk.title, 20)
                    showPackName(true)
                })
            recyclerViewPacks = view.findViewById(R.id.keyboard_recycler_packs)
            recyclerViewPacks.setHasFixedSize(true)
            recyclerViewPacks.setLayoutManager(layoutManagerPacks)
            recyclerViewPacks.setAdapter(adapterPacks)
            packsBack.setImageResource(R.drawable.ic_arrow_left)
            // The back arrow hides the title row and runs the box branch again, which returns to
            // the pack grid.
            packsBack.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        showPackName(false)
                        changeContent(R.id.keyboard_box)
                    }
                }
            )
            keyboardWrap = view.findViewById(R.id.keyboard_wrap)
            keyboard = CustomKeyboard(view)
            // CustomKeyboard emits key names as strings. map is used only for its side effects,
            // and subscribe starts the flow.
            val subject = keyboard.keyboardSubject
            subject.map {
                when(it) {
                    "CLOSE", "ENTER"-> setKeyboardVisible(View.INVISIBLE)
                    "REMOVE" -> {
                        // Drops the last character, so "cat" becomes "ca". An empty query stays
                        // empty instead of failing in substring.
                        searchQuery = if (searchQuery.isNotEmpty()) searchQuery.substring(0, searchQuery.length - 1) else ""
                        searchView.setQuery(searchQuery, false)
                    }
                    else -> {
                        // The key is appended first, but a key found in keyboardManager.emojiKeys
                        // then replaces the whole query. For example, with "ab" typed, a key in
                        // emojiKeys gives just that key, and any other key gives "ab" plus the key.
                        searchQuery += it
                        if(keyboardManager.emojiKeys.contains(it)) searchQuery = it
                        searchView.setQuery(searchQuery, false)
                        showSearchTags(true)
                    }
                }
            }.subscribe()
            // Recent is the default tab, so an empty recent list shows its error as soon as the
            // view opens.
            if (recentStickers.size == 0) {
                showError("No Recent stickers")
            }
        } else {
            // Shown when the stored toggle is not premium. The join button starts MainActivity
            // with FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from
            // a service context. The other button opens the input method picker.
            view = layoutInflater.inflate(R.layout.keyboard_view_join_premium, null)
            val iconPremium = view.findViewById<ImageView>(R.id.keyboard_join_premium_img)
            iconPremium.setImageResource(R.drawable.ic_join_premium)
            val buttonNot = view.findViewById<TextView>(R.id.keyboard_join_premium_not)
            val buttonJoinPremium = view.findViewById<Button>(R.id.keyboard_join_premium_button)
            buttonJoinPremium.setOnClickListener {
                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
            buttonNot.setOnClickListener {
                val imm =
                    applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showInputMethodPicker()
            }
        }
        return view
    }

    /**
     * The tag strip is 68 dp tall only when the adapter holds tags, and 0 otherwise. At density
     * 2.0, 68 dp gives 136 px. Passing false always collapses it.
     */
    fun showSearchTags(state: Boolean) {
        val scale = applicationContext.resources.displayMetrics.density
        val layoutParams = recyclerViewTags.layoutParams
        if (state) {
            val adapter: TagsAdapter =
                (recyclerViewTags.adapter as TagsAdapter)
            layoutParams.height = if (adapter.tags.size > 0) (68 * scale).toInt() else 0
        } else if (!state) {
            layoutParams.height = 0
        }
        recyclerViewTags.layoutParams = layoutParams
    }

    /**
     * Every icon is reset to gray first, so exactly one icon is purple after any call.
     */
    fun setActiveMenuItem(item: EMenuItems) {
        recent.setColorFilter(Color.parseColor(grayColor))
        top.setColorFilter(Color.parseColor(grayColor))
        favorites.setColorFilter(Color.parseColor(grayColor))
        box.setColorFilter(Color.parseColor(grayColor))
        when (item) {
            EMenuItems.RECENT -> {
                recent.setColorFilter(Color.parseColor(purpleColor))
            }
            EMenuItems.TOP -> {
                top.setColorFilter(Color.parseColor(purpleColor))
            }
            EMenuItems.FAVORITES -> {
                favorites.setColorFilter(Color.parseColor(purpleColor))
            }
            EMenuItems.BOX -> {
                box.setColorFilter(Color.parseColor(purpleColor))
            }
        }
    }

    /**
     * VISIBLE shows the key view and tags and returns to the sticker grid, with the grids area at
     * 340 dp. INVISIBLE hides them and shrinks the area to 292 dp. Any other value returns without
     * changing the size.
     */
    fun setKeyboardVisible(visiblity: Int) {
        var height = 340
        when (visiblity) {
            View.VISIBLE -> {
                keyboardWrap.visibility = View.VISIBLE
                keyboard.keyboardView.visibility = View.VISIBLE
                showSearchTags(true)
                showPackName(false)
                showRecyclerView(1)
            }
            View.INVISIBLE -> {
                keyboardWrap.visibility = View.INVISIBLE
                keyboard.keyboardView.visibility = View.INVISIBLE
                showSearchTags(false)
                height = 292
            }
            else -> return
        }
        setRecyclersLayoutSize(height)
    }

    /**
     * The title row is 48 dp tall when shown, which is 144 px at density 3.0. It is collapsed to
     * height 0 rather than hidden.
     */
    fun showPackName(state: Boolean) {
        val scale = applicationContext.resources.displayMetrics.density
        val layoutParams = packnameLayout.layoutParams
        if (state) {
            layoutParams.height = (48 * scale).toInt()
        } else if (!state) {
            layoutParams.height = 0
        }
        packnameLayout.layoutParams = layoutParams
    }

    /**
     * size is in dp and is converted with the screen density, then truncated. For example, 292 at
     * density 2.75 gives 803 px.
     */
    fun setRecyclersLayoutSize(size: Int) {
        val scale = applicationContext.resources.displayMetrics.density
        val layoutParams = recyclersLayout.layoutParams
        layoutParams.height = (size * scale).toInt()
        recyclersLayout.layoutParams = layoutParams
    }

    /**
     * 0 shows the pack grid and 1 shows the sticker grid; any other value hides both. The error
     * text is always hidden first, so callers that need it, such as showError, set it visible
     * afterwards.
     */
    fun showRecyclerView(position: Int) {
        errorMessage.visibility = View.INVISIBLE
        when (position) {
            0 -> {
                recyclerViewPacks.visibility = View.VISIBLE
                recyclerViewStickers.visibility = View.INVISIBLE
            }
            1 -> {
                recyclerViewPacks.visibility = View.INVISIBLE
                recyclerViewStickers.visibility = View.VISIBLE
            }
            else -> {
                recyclerViewPacks.visibility = View.INVISIBLE
                recyclerViewStickers.visibility = View.INVISIBLE
            }
        }
    }
}
