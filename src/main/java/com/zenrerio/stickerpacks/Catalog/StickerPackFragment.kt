/*
 * Builds the detail screen for one sticker pack and keeps its favourite flag in Realm.
 * onCreateView picks the pack name, fills the header, sticker grid, merch block, import banners,
 * recommended packs, big card image, star and premium label, then opens the send dialog if a
 * sticker id was passed. The nested listener classes get views or the fragment itself, and reach
 * the shared realm, packName and icatalog through it. onAttach must run before the merch button is
 * tapped, and the realm opened at construction is closed in onDestroy.
 */
package com.zenrerio.stickerpacks.Catalog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.purchase.PacksAdapter
import app.dialog.AppHelper
import app.dialog.Analytics as EventTracker
import app.dialog.ImportBanner
import com.zenrerio.stickerpacks.Help.StickerDisplayer
import app.dialog.PackRepository as StickerManager
import app.callbacks.ICatalogCallBack
import app.model.SettingsModel as Rfavorites
import app.model.ToggleModel
import com.zenrerio.stickerpacks.R
import com.zenrerio.stickerpacks.Tracking.Analytics
import io.realm.Realm
import java.util.ArrayList

/**
 * Shows a single sticker pack.
 * Activities containing this fragment MUST implement the [ICatalogCallBack]
 * interface.
 */
class StickerPackFragment : Fragment() {
    private lateinit var recyclerViewRecomended: RecyclerView
    private lateinit var viewManagerRecomended: RecyclerView.LayoutManager
    private lateinit var viewAdapterRecomended: RecyclerView.Adapter<*>
    lateinit var sharedPreferences: SharedPreferences
    lateinit var packName: String
    lateinit var icatalog: ICatalogCallBack
    /**
     * Filled by StickerManager.loadStickers in onCreateView and handed to StickerDisplayer, which
     * renders from this same list.
     */
    val stickers = ArrayList<StickerManager.Sticker>()
    /**
     * Opened when the fragment object is created and closed in onDestroy; every Realm read and
     * write in this class, including the listeners', goes through this one instance.
     */
    val realm = Realm.getDefaultInstance()

    /**
     * Scans every favourites row and returns true at the first whose id equals packName; an empty
     * table or no match gives false. packName is lateinit, so this throws if called before
     * onCreateView sets it. The transaction wraps only the query and is committed before
     * returning, which lets FavoriteToggleListener call this before opening its own transaction.
     */
    fun checkFavorite(): Boolean {
        realm.beginTransaction()
        val results = realm.where(Rfavorites::class.java).findAll()
        realm.commitTransaction()
        results.let{
            for(i in it){
                val isFav = i.id
                // Rows with a null id are skipped rather than compared.
                isFav?.let { it ->
                    if (it == packName) return true
                }
            }
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.sticker_pack, container, false)

        sharedPreferences = context!!.getSharedPreferences(getString(R.string.sharedPreferences), Context.MODE_PRIVATE)

        // The stored choice falls back to "original". Any arguments bundle then overrides it, also
        // defaulting to "original" when "key" is absent. For example, prefs "cats" with arguments
        // holding only stickerId give packName "original".
        packName = sharedPreferences.getString(context!!.getString(R.string.packChoosed),"original")!!
        this.arguments?.let{
            packName = it.getString("key","original")!!
        }
        val stickerPack = StickerManager.getPack(packName)

        with (view.findViewById<ImageView>(R.id.Toolbar_left)) {
            visibility = View.VISIBLE
            // Action 0 makes the left toolbar icon pop the back stack.
            setOnClickListener(ToolbarActionListener(0, this@StickerPackFragment))
        }

        view.findViewById<TextView>(R.id.Toolbar_Caption).text = stickerPack.title
        val packImage = view.findViewById<ImageView>(R.id.StickerPack_PackImg)
        val packProgress = view.findViewById<ProgressBar>(R.id.StickerPack_ProgressBar)

        view.findViewById<TextView>(R.id.StickerPack_PackTitle).text = stickerPack.title
        view.findViewById<TextView>(R.id.StickerPack_PackSubTitle).text = stickerPack.subtitle

        val packFavImg = view.findViewById<ImageView>(R.id.StickerPack_PackStar)

        packFavImg.setOnClickListener(FavoriteToggleListener(packFavImg,this@StickerPackFragment))

        val stickers_recycler = view.findViewById<RecyclerView>(R.id.StickerPack_RecyclerView)

        StickerManager.loadStickers(stickers,packName)
        // The sticker grid uses three columns with vertical scrolling turned off. start() runs
        // last, after the listener and layout manager are set.
        StickerDisplayer(stickers_recycler,stickers, arrayOf(96, 96))
            .apply {
                listener = StickerEventListener()
                layoutManager = object : GridLayoutManager(context, 3) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                start()
            }

        view.findViewById<TextView>(R.id.StickerPack_Merch_Caption).apply {
            // Each merch text uses the pack's merch map entry when present and the string resource
            // otherwise, also when merch itself is null.
            text = stickerPack.merch?.get("title") ?: context.getString(R.string.StickerPackMerchCaption)

        }
        view.findViewById<TextView>(R.id.StickerPack_Merch_Txt).apply {
            text = AppHelper.formatText(stickerPack.merch?.get("text") ?: context.getString(R.string.StickerPackMerchText))
        }
        view.findViewById<Button>(R.id.StickerPack_Merch_Coupon).apply {
            text = stickerPack.merch?.get("coupon") ?: context.getString(R.string.StickerPackMerchCoupon)
            // Inside apply, this is the Button, so action 1 copies this button's own text to the
            // clipboard.
            setOnClickListener(ToolbarActionListener(1, this))
        }

        val packMerchCoupon = view.findViewById<Button>(R.id.StickerPack_Merch_Btn)
        packMerchCoupon.let {
            it.setOnClickListener(MerchLinkListener(it, this@StickerPackFragment, stickerPack))
        }

        val scrollView = view.findViewById<ScrollView>(R.id.StickerPack_Scroll)
        val packImportBanner = view.findViewById<RelativeLayout>(R.id.StickerPack_Import_Banner)
        val packImportBanner2 = view.findViewById<RelativeLayout>(R.id.StickerPack_Import_Banner2)
        // h is captured by the threshold lambda below and stays 0 until the posted block runs
        // after layout, so any positive scroll before then already hides the second banner.
        // Afterwards it is the banner's y minus the screen height: y 2400 on a 1920-pixel screen
        // gives 480.
        var h = 0
        packImportBanner.post {
            var displayMetrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
            h = (packImportBanner.y - displayMetrics.heightPixels).toInt()
        }
        scrollView.viewTreeObserver.addOnScrollChangedListener(ScrollBannerListener({ h }, scrollView, packImportBanner2))
        // The second banner starts invisible when this pack's import banner is not remembered.
        // identifier!! throws for a pack without an identifier.
        if (AppHelper.isRemembered(R.string.rememberImportBanner, stickerPack.identifier!!) == false) packImportBanner2.visibility = View.INVISIBLE
        ImportBanner(view, stickerPack)


        //Recomended packs
        AppHelper.post {
            viewManagerRecomended = object : GridLayoutManager(context, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

            // The recommended list is built fresh inside the posted block and shown in a
            // two-column grid that does not scroll on its own; taps are reported through
            // Tracking.Analytics with this fragment.
            viewAdapterRecomended = PacksAdapter(ArrayList<StickerManager.StickerPack>().also { StickerManager.loadPacks(it, 2) }, true).apply {
                this.listener = Analytics(this@StickerPackFragment)
            }

            recyclerViewRecomended = (view.findViewById<RecyclerView>(R.id.StickerPack_RecomendedRecycler)).apply {
                setHasFixedSize(true)
                layoutManager = viewManagerRecomended
                adapter = viewAdapterRecomended
            }
        }

        // StickerImageLoader is the callback that swaps the downloaded card into packImage and
        // hides the spinner.
        AppHelper.downloadImage(stickerPack.bigCardUrl!!, stickerPack.identifier!!,".png", StickerPackFragment.StickerImageLoader(packImage,stickerPack,packProgress))

        // Sets the star's initial state; FavoriteToggleListener flips it afterwards.
        if(checkFavorite()){
            packFavImg.setImageResource(R.drawable.ic_star_solid)
        }else{
            packFavImg.setImageResource(R.drawable.ic_star)
        }

        // Requires a ToggleModel row to exist; findFirst()!! throws otherwise. The premium label
        // appears only for a premium pack when the user is not premium.
        val model = realm.where(ToggleModel::class.java).findFirst()!!
        if (!model.isPremium() && stickerPack.isPremium) {
            view.findViewById<TextView>(R.id.StickerPack_Premium).apply {
                visibility = View.VISIBLE
                text = context.getString(R.string.PREMIUM)
                AppHelper.onPremiumPackShown()
            }
        }

        this.arguments?.let{
            // An optional stickerId argument opens the send dialog for that sticker straight away.
            if (it.getString("stickerId") != null) {
                AppHelper.sendDialog.show(StickerManager.getSticker(it.getString("stickerId")!!))
            }
        }
        return view
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement ICatalogCallBack.
        icatalog = context as ICatalogCallBack
    }

    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }

    /**
     * The action code decides how target is cast: 0 needs the fragment, 1 needs a Button, and a
     * mismatched target throws ClassCastException. Any other code does nothing.
     */
    class ToolbarActionListener<T>(private val action: Int, private val target: T) : View.OnClickListener {
        override fun onClick(v: View?) {
            when(action) {
                0 -> {
                    val f = target as StickerPackFragment
                    f.activity!!.supportFragmentManager.popBackStack()
                }
                1 -> {
                    // If no clipboard service is returned, nothing is copied, but the toast is
                    // still shown.
                    val clipboard: ClipboardManager? = (target as Button).context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    clipboard?.setPrimaryClip(ClipData.newPlainText("label", target.text))

                    Toast.makeText(target.context, "Coupone Copied", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Used as a no-argument function; once invoked it reads the bitmap cached under the pack's
     * bigCardUrl.
     */
    class StickerImageLoader(private val image: ImageView, private val pack: StickerManager.StickerPack, private val progressBar: ProgressBar):()->Unit {
        override fun invoke() {
            image.setImageBitmap(AppHelper.bitmapStore.getBitmap(pack.bigCardUrl))
            progressBar.visibility = View.INVISIBLE
        }
    }

    class MerchLinkListener(private val button: Button, private val fragment: StickerPackFragment,
                            private val pack: StickerManager.StickerPack):View.OnClickListener {
        override fun onClick(v: View?) {
            // Passes "Merch" and the pack's merch url, or the default shop link, to the host
            // activity.
            fragment.icatalog.onPair("Merch", pack.merch?.get("url") ?: button.context.getString(R.string.LinkShop))
        }
    }

    // The threshold is read on every scroll because it is only known after the banner is laid out.
    class ScrollBannerListener(private val threshold: () -> Int, private val scrollView: ScrollView,
                               private val banner: RelativeLayout):ViewTreeObserver.OnScrollChangedListener{
        override fun onScrollChanged() {
            // This only ever hides the banner; scrolling back up does not show it again.
            if (scrollView.scrollY > threshold())
                banner.visibility = View.INVISIBLE
        }
    }

    /**
     * Toggles the current pack's favourite row and star icon, and logs the change to both trackers
     * with the pack id.
     */
    class FavoriteToggleListener(private val star: ImageView, private val fragment: StickerPackFragment):View.OnClickListener {

        override fun onClick(v: View?) {
            with(fragment){
                val packFavImg = star
                // checkFavorite opens and commits its own transaction, so it has to run before the
                // beginTransaction calls below; calling it inside an open transaction would nest
                // them.
                if(checkFavorite()){
                    realm.beginTransaction()
                    // Deletes every row whose id matches, so duplicate rows for one pack are all
                    // removed together.
                    realm.where(Rfavorites::class.java).equalTo("id",packName).let{
                        it.findAll()
                    }.deleteAllFromRealm()
                    packFavImg.setImageResource(R.drawable.ic_star)
                    with(Bundle().apply {
                        putString("pack_id", packName)
                    }
                    ){
                        EventTracker.firebaseAnalytics.logEvent("remove_from_favorites", this)
                        EventTracker.logger.logEvent("remove_from_favorites", this)
                    }
                }else {
                    realm.beginTransaction()
                    // The pack is not a favourite yet, so it gets a new row (the model has no
                    // primary key, which copyToRealmOrUpdate would need).
                    realm.copyToRealm(Rfavorites().apply {
                        id = packName
                        isFavorite = true
                    })
                    packFavImg.setImageResource(R.drawable.ic_star_solid)
                    with(Bundle().apply {
                        putString("pack_id", packName)
                    }
                    ){
                        EventTracker.firebaseAnalytics.logEvent("add_to_favorites", this)
                        EventTracker.logger.logEvent("add_to_favorites", this)
                    }
                }
                // One commit closes whichever transaction the branch above began.
                realm.commitTransaction()
            }

        }
    }

    /**
     * "Share" opens the send dialog for the sticker and resets it to its "main" state; "Loaded"
     * and any other event are ignored.
     */
    class StickerEventListener: StickerDisplayer.EventListener {
        override fun onEvent(event: String, sticker: StickerManager.Sticker?) {
            when (event) {
                "Share" -> {
                    AppHelper.sendDialog.show(sticker)
                    AppHelper.sendDialog.changeState("main")
                }
                "Loaded" -> {}
            }
        }
    }
}
