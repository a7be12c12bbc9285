package com.zenrerio.stickerpacks.Main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.callbacks.IBannerCallBack
import app.callbacks.ICatalogCallBack
import app.callbacks.IFavoritesCallback
import app.callbacks.Marker
import app.catalog.StickerPackAllFragment
import app.dialog.AppHelper
import app.dialog.DialogManager
import app.dialog.PackRepository
import app.favorites.Favorites
import app.search.SearchFragment
import app.settings.ContactFragment
import app.settings.SettingsFragment
import app.settings.SubscriptionFragment
import app.ui.guide.KeyboardGuideFragment
import app.ui.info.InfoFragment
import app.ui.shop.ShopFragment
import app.ui.trending.TrendingFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenrerio.stickerpacks.Catalog.Catalog
import com.zenrerio.stickerpacks.Catalog.StickerPackFragment
import com.zenrerio.stickerpacks.Interfaces.MainCallback
import com.zenrerio.stickerpacks.R

/**
 * Hosts every screen: a bottom menu of the five main screens over a fragment container whose
 * other screens are opened by name and stacked, so back (or a toolbar arrow) returns.
 */
class MainActivity : AppCompatActivity(), ICatalogCallBack, IFavoritesCallback, IBannerCallBack,
    SettingsFragment.Navigator {

    interface BackListener {
        fun onBack()
    }

    /** The repository's status sink (showStatus) as the Java listeners name it. */
    interface StatusCallback : PackRepository.MessageCallback

    lateinit var root: RelativeLayout
    lateinit var bottomMenu: BottomNavigationView
    lateinit var status: TextView
    private var backListener: BackListener? = null
    private var callback: MainCallback? = null
    val markers = ArrayList<Marker>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // SplashActivity stores firstOpen = 1 when its onboarding ends; until then it is shown first.
        val prefs = getSharedPreferences(getString(R.string.sharedPreferences), Context.MODE_PRIVATE)
        if (prefs.getInt(getString(R.string.firstOpen), 0) != 1) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.main_activity)
        root = findViewById(R.id.Main_MainLayout)
        status = findViewById(R.id.Main_Status)
        AppHelper.setCurrentActivity(this)
        AppHelper.sendDialog = DialogManager(this, root).SendDialog()
        PackRepository.StickerManager.callback = statusCallback
        bottomMenu = findViewById(R.id.Main_BottomMenu)
        bottomMenu.setOnItemSelectedListener { showMenuScreen(it.itemId) }
        if (savedInstanceState == null) selectMenuItem(R.id.Main_Menu_Home)
        showBanner()
    }

    /** Shows the first of the data's banners not shown before; each shows once (counted under bannerShows). */
    fun showBanner() {
        val banner = PackRepository.banners.firstOrNull { AppHelper.bannerShowCount(R.string.bannerShows, it.id) == 0 } ?: return
        DialogManager(this, root).Banner(banner, true).show()
    }

    override fun onResume() {
        super.onResume()
        AppHelper.setCurrentActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (AppHelper.currentActivity() === this) AppHelper.setCurrentActivity(null)
        if (PackRepository.StickerManager.callback === statusCallback) PackRepository.StickerManager.callback = null
    }

    /** Shows a main screen on an emptied back stack. */
    private fun showMenuScreen(itemId: Int): Boolean {
        val fragment: Fragment = when (itemId) {
            R.id.Main_Menu_Home -> Catalog()
            R.id.Main_Menu_Search -> SearchFragment()
            R.id.Main_Menu_Favorites -> Favorites()
            R.id.Main_Menu_Shop -> ShopFragment()
            R.id.Main_Menu_Settings -> SettingsFragment()
            else -> return false
        }
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.Main_Container, fragment).commit()
        return true
    }

    fun selectMenuItem(itemId: Int) {
        bottomMenu.selectedItemId = itemId
    }

    /** Opens the screen with this name; its argument travels in args (mostly under "key"). */
    fun openFragment(name: String, args: Bundle) {
        val fragment: Fragment = when (name) {
            "Catalog" -> return selectMenuItem(R.id.Main_Menu_Home)
            "Search" -> return selectMenuItem(R.id.Main_Menu_Search)
            "Pack", "pack" -> StickerPackFragment()
            "AllPacks" -> StickerPackAllFragment()
            "Trending" -> TrendingFragment()
            "Merch", "url" -> ShopFragment()
            "Subscription", "premium" -> SubscriptionFragment()
            "Contact" -> ContactFragment()
            "KeyboardExtention" -> KeyboardGuideFragment()
            "Terms" -> InfoFragment.newInstance(R.string.TermsCaption, R.string.TermsText)
            "AboutUs" -> InfoFragment.newInstance(R.string.AboutCaption, R.string.AboutText)
            else -> return
        }
        fragment.arguments = (fragment.arguments ?: Bundle()).apply { putAll(args) }
        supportFragmentManager.beginTransaction()
            .replace(R.id.Main_Container, fragment)
            .addToBackStack(name)
            .commit()
    }

    override fun onPair(screen: String, key: String) = openFragment(screen, Bundle().apply { putString("key", key) })

    override fun onResult(screen: String, arguments: Bundle) = openFragment(screen, arguments)

    override fun navigateTo(screen: String) = openFragment(screen, Bundle())

    fun setCallback(callback: MainCallback) {
        this.callback = callback
    }

    fun addMarker(marker: Marker) {
        markers.add(marker)
    }

    fun setBackButtonListener(listener: BackListener) {
        backListener = listener
    }

    fun removeBackButtonListener() {
        backListener = null
    }

    override fun onBackPressed() {
        // While a popup is open, back goes to the popup's listener and the screen stays.
        val listener = backListener
        if (listener != null) listener.onBack() else super.onBackPressed()
    }

    /** Shows the repository's status texts for a few seconds above the bottom menu. */
    val statusCallback = object : StatusCallback {
        override fun showStatus(text: String) {
            status.text = text
            status.visibility = View.VISIBLE
            status.removeCallbacks(hideStatus)
            status.postDelayed(hideStatus, 3000)
            // The catalogue shows the lists as they were when it was built: it is built again on the new content.
            if (!supportFragmentManager.isStateSaved && supportFragmentManager.findFragmentById(R.id.Main_Container) is Catalog) showMenuScreen(R.id.Main_Menu_Home)
        }
    }

    private val hideStatus = Runnable { status.visibility = View.GONE }
}
