/*
 * Builds the app's popups, each as an inner class that inflates a layout into a CustomDialog
 * attached to the shared RelativeLayout. The popups are remote banners, an import chooser, a
 * connection error screen, the sticker send dialog, share, rate, low-rating feedback and a hint
 * dialog. Each constructor finds the views and wires listeners, and a separate show or launch call
 * prepares and displays the dialog. Most taps log the same event name and bundle both to
 * firebaseAnalytics and to logger. setBackButtonListenerInDialog ties the activity's back button
 * to the open dialog, so context must be a MainActivity for any popup that calls it.
 */
package app.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialog.Analytics.firebaseAnalytics
import app.dialog.Analytics.logger
import app.dialog.PackRepository.Sticker
import app.dialog.PackRepository.StickerPack
import app.purchase.ImportListAdapter
import app.model.ToggleModel as PremiumStatus
import com.zenrerio.stickerpacks.Main.MainActivity
import com.zenrerio.stickerpacks.R
import com.wefyns.customdialog.CustomDialog
import io.realm.Realm
import java.math.BigDecimal
import java.util.Locale

/**
 * context and layout are shared by every inner class. layout is the parent passed to inflate with
 * attachToRoot false, so it only supplies layout params before being handed to CustomDialog.
 */
class DialogManager(val context: Context, val layout: RelativeLayout) {

    /**
     * Turns a remote banner description into a dialog. When rememberShow is true, the constructor
     * also counts one showing of this banner id as its final step.
     */
    inner class Banner(val banner: PackRepository.Banner, val rememberShow: Boolean) {

        private var dialog: CustomDialog
        /**
         * Lazy so the helper is built only after init has assigned dialog. It is first read when
         * the accept listener is created, which happens after dialog is set.
         */
        private val link by lazy { app.dialog.Banner(this@DialogManager, dialog, banner) }

        init {
            // dialog_simple is the fallback, kept when displayType is neither case below or a
            // "banner" has an orientation other than the two handled ones.
            var view = LayoutInflater.from(context).inflate(R.layout.dialog_simple, layout, false)

            // For example, displayType "banner" with orientation "vertical" picks
            // dialog_banner_big, while "banner" with orientation "diagonal" keeps dialog_simple.
            when (banner.displayType) {
                "popup" -> view = LayoutInflater.from(context).inflate(R.layout.dialog_simple, layout, false)
                "banner" -> when (banner.orientation) {
                    "horizontal" -> view = LayoutInflater.from(context).inflate(R.layout.dialog_banner_small, layout, false)
                    "vertical" -> view = LayoutInflater.from(context).inflate(R.layout.dialog_banner_big, layout, false)
                }
            }

            // A price banner overrides whatever layout was chosen above. The test compares the
            // banner's action with its own priceAction field.
            if (banner.action == banner.priceAction) view = LayoutInflater.from(context).inflate(R.layout.dialog_price, layout, false)

            dialog = CustomDialog(context, view, layout)

            // Every lookup is nullable, and each setup block below runs through ?.apply, so a view
            // missing from the chosen layout is simply skipped.
            val background: ImageView? = dialog.view.findViewById(R.id.Dialog_LayBackground)
            val cancel: ImageView? = dialog.view.findViewById(R.id.Dialog_Cancel)
            val caption: TextView? = dialog.view.findViewById(R.id.Dialog_Caption)
            val image: ImageView? = dialog.view.findViewById(R.id.Dialog_Img)
            val description: TextView? = dialog.view.findViewById(R.id.Dialog_Description)
            val button: Button? = dialog.view.findViewById(R.id.Dialog_Button)
            val notNow: TextView? = dialog.view.findViewById(R.id.Dialog_NotNowText)
            val priceOld: TextView? = dialog.view.findViewById(R.id.Dialog_Price1)
            val priceNew: TextView? = dialog.view.findViewById(R.id.Dialog_Price2)
            val currencyOld: TextView? = dialog.view.findViewById(R.id.Dialog_PriceSymbol1)
            val currencyNew: TextView? = dialog.view.findViewById(R.id.Dialog_PriceSymbol2)

            cancel?.apply {
                visibility = View.VISIBLE
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // which would abort this constructor. The same holds for every colour field read
                // below.
                setColorFilter(Color.parseColor(banner.closeButtonColor))
                // Dismisses first, then logs banner_cancel_ followed by the action, carrying the
                // banner id and display type.
                setOnClickListener {
                    dialog.dismiss()
                    val mBundle = Bundle()
                    mBundle.putString("banner_id", banner.id)
                    mBundle.putString("display_type", banner.displayType)
                    firebaseAnalytics.logEvent("banner_cancel_" + banner.action, mBundle)
                    logger.logEvent("banner_cancel_" + banner.action, mBundle)
                }
            }
            caption?.apply {
                text = banner.headerText
                setTextColor(Color.parseColor(banner.headerColor))
            }
            background?.apply {
                // The bitmap is posted to the main thread because the loader's callback is not
                // assumed to run there. ".png" is what imageSuffix is given when the URL is null.
                AppHelper.loadImage(banner.backgroundUrl, banner.id, AppHelper.imageSuffix(banner.backgroundUrl ?: ".png")) { bitmap ->
                    AppHelper.runOnMainThread { setImageBitmap(bitmap) }
                }
            }
            image?.apply {
                AppHelper.loadImage(banner.imageUrl, banner.id, AppHelper.imageSuffix(banner.imageUrl ?: ".png")) { bitmap ->
                    AppHelper.runOnMainThread { setImageBitmap(bitmap) }
                }
            }
            description?.apply {
                text = banner.mainText
                // The description reuses headerColor, so caption and body text always share one
                // colour.
                setTextColor(Color.parseColor(banner.headerColor))
            }
            button?.apply {
                text = banner.buttonText
                val shape = GradientDrawable()
                shape.setColor(Color.parseColor(banner.buttonBackgroundColor))
                // A radius far above half the button's height gives fully rounded ends, so any
                // button up to 720 px tall is drawn as a pill.
                shape.cornerRadius = 360f
                this.background = shape
                // Else a MaterialButton's background tint paints over the banner's button colour.
                backgroundTintList = null
                setTextColor(Color.parseColor(banner.buttonTextColor))

                // The listener is not installed directly. The tap handler below calls its onClick
                // by hand so that the accept event is logged first.
                val action = app.dialog.Banner.BannerActionListener(this, link)
                // The accept event is logged at each tap, before the action runs.
                setOnClickListener {
                    val mBundle = Bundle()
                    mBundle.putString("banner_id", banner.id)
                    mBundle.putString("display_type", banner.displayType)
                    firebaseAnalytics.logEvent("banner_accept_" + banner.action, mBundle)
                    logger.logEvent("banner_accept_" + banner.action, mBundle)
                    action.onClick(it)
                }
            }
            // "Not now" behaves exactly like the cancel icon and logs the same banner_cancel_
            // event.
            notNow?.apply {
                setTextColor(Color.parseColor(banner.closeButtonColor))
                setOnClickListener {
                    dialog.dismiss()
                    val mBundle = Bundle()
                    mBundle.putString("banner_id", banner.id)
                    mBundle.putString("display_type", banner.displayType)
                    firebaseAnalytics.logEvent("banner_cancel_" + banner.action, mBundle)
                    logger.logEvent("banner_cancel_" + banner.action, mBundle)
                }
            }

            // Whole part and the first two fraction digits are shown in separate views
            val new = banner.price?.toInt()
            // The first two fraction digits are read from the price's decimal form: 19.99 shows
            // 19 and "99", 2.5 shows 2 and "50", 4 shows 4 and "00".
            val newf = (banner.price ?: 0.0).toBigDecimal().remainder(BigDecimal.ONE).movePointRight(2).toInt()
            priceOld?.apply {
                text = new.toString()
                typeface = AppHelper.typefaceA
                setTextColor(Color.parseColor(banner.buttonBackgroundColor))
            }
            priceNew?.apply {
                // %02d left-pads with a zero, so a fraction of 5 shows as "05". A null price gives
                // newf 0 and shows "00".
                text = "%02d".format(newf)
                setTextColor(Color.parseColor(banner.buttonBackgroundColor))
                typeface = AppHelper.typefaceB
            }
            // Only recoloured here; its text comes from the layout.
            currencyOld?.apply {
                setTextColor(Color.parseColor(banner.buttonBackgroundColor))
            }
            currencyNew?.apply {
                // The period is shown after a slash: a priceSymbol of x reads "/x".
                text = "/${banner.priceSymbol}"
                setTextColor(Color.parseColor(banner.buttonBackgroundColor))
            }

            // The show count is keyed by the banner id under the bannerShows string. id!! throws
            // when rememberShow is set and the banner has no id.
            if (rememberShow) AppHelper.showBannerCount(R.string.bannerShows, banner.id!!)
        }

        /**
         * Display is left to the helper's bannerSetupAction, which receives the image view. This
         * class never calls dialog.show itself.
         */
        fun show() {
            link.bannerSetupAction(dialog.view.findViewById(R.id.Dialog_Img))
        }
    }

    /**
     * Offers the places a sticker pack can be imported to. The rows depend on the pack's
     * telegramUrl and whatsAppAvailable.
     */
    inner class ImportDialog(stickerPack: StickerPack) {

        var dialog: CustomDialog

        init {
            val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_import, layout, false)
            dialog = CustomDialog(context, view, layout)

            val listImports: ListView = dialog.view.findViewById(R.id.Import_ListView)
            // There are four cases. A URL without WhatsApp gives one Telegram row, and WhatsApp
            // without a URL gives one WhatsApp row. Neither gives a single NotAvaiableNow row with
            // no icon, and both give two rows. The NotAvaiableNow row matches no branch in the
            // click handler, so tapping it does nothing.
            val adapter = if (stickerPack.telegramUrl != "" && !stickerPack.whatsAppAvailable) {
                ImportListAdapter(listOf("Telegram").toTypedArray(), listOf(ContextCompat.getDrawable(context,
                    R.drawable.import_telegram)).toTypedArray())
            }
            else if (stickerPack.telegramUrl == "" && stickerPack.whatsAppAvailable) {
                ImportListAdapter(listOf("WhatsApp").toTypedArray(), listOf(ContextCompat.getDrawable(context,
                    R.drawable.import_whatsapp)).toTypedArray())
            }
            else if (stickerPack.telegramUrl == "" && !stickerPack.whatsAppAvailable) {
                ImportListAdapter(listOf(context.getString(R.string.NotAvaiableNow)).toTypedArray(), listOf<Drawable?>(null).toTypedArray())
            }
            else {
                val labels = listOf("Telegram", "WhatsApp")
                ImportListAdapter(labels.toTypedArray(), listOf(ContextCompat.getDrawable(context, R.drawable.import_telegram),
                    ContextCompat.getDrawable(context, R.drawable.import_whatsapp)).toTypedArray())
            }
            listImports.adapter = adapter
            listImports.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Dispatch is by label text, so the labels built above must read exactly
                    // "WhatsApp" and "Telegram".
                    when (adapter.labels[position]) {
                        "WhatsApp" -> {
                            // Opens the companion import app when its launch intent exists.
                            // Otherwise it opens that app's store page, first through the market:
                            // scheme and then through the web URL if no activity handles market
                            // links.
                            val launchIntent =
                                context.packageManager.getLaunchIntentForPackage("com.zenrerio.stickerpacks.wa.import")
                            if (launchIntent != null) {
                                ContextCompat.startActivity(context, launchIntent, null)
                            } else {
                                try {
                                    val link = Uri.parse("market://details?id=${context.packageName}.wa.import")
                                    val appStoreIntent = Intent(Intent.ACTION_VIEW, link)
                                    ContextCompat.startActivity(context, appStoreIntent, null)
                                } catch (e: ActivityNotFoundException) {
                                    val playStoreLink = Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}.wa.import")
                                    val appStoreIntent = Intent(Intent.ACTION_VIEW, playStoreLink)
                                    ContextCompat.startActivity(context, appStoreIntent, null)
                                }
                            }
                        }
                        "Telegram" -> {
                            // The Telegram row is only built for a non-empty URL, and this check
                            // guards it again. The intent is started from the current activity,
                            // and !! throws if there is none.
                            if (stickerPack.telegramUrl != "") {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(stickerPack.telegramUrl))
                                ContextCompat.startActivity(AppHelper.currentActivity()!!, intent, null)
                            }
                        }
                    }
                }
            }

        }

        /**
         * Registers back handling, then prepares, lays out, sets 24 margins on each side and a 0.5
         * dim before showing. Rate.show and BadRating.show use the same sequence.
         */
        fun launch() {
            setBackButtonListenerInDialog(dialog)
            dialog.prepare()
            dialog.applyLayout()
            dialog.setMargins(24, 24, 24, 24)
            dialog.setDimAmount(0.5f)
            dialog.show()
        }
    }

    /**
     * A full error screen whose reload button calls retry, but only once a connection is available
     * again.
     */
    inner class ConnectionError(val retry: () -> Unit) {

        private var dialog: CustomDialog
        val reload: Button

        init {
            val view: View = LayoutInflater.from(context).inflate(R.layout.error_connection, layout, false)
            dialog = CustomDialog(context, view, layout)
            reload = dialog.view.findViewById(R.id.Error_Connection_Button)
            reload.setOnClickListener {
                // While offline the tap does nothing and the error screen stays open. retry runs
                // before the dismiss.
                if (AppHelper.isConnected(context)) {
                    retry()
                    // show turns the dialog's animation off and this turns it back on, reusing the
                    // dialog's own animation value, so the dismissal is animated.
                    dialog.setAnimation(true, dialog.animation)
                    dialog.dismiss()
                    val mBundle = Bundle()
                    mBundle.putString("error", "connection_error")
                    firebaseAnalytics.logEvent("error_screen_reload", mBundle)
                    logger.logEvent("error_screen_reload", mBundle)
                }
            }
        }

        /**
         * Logs error_screen_display on every call, so showing the same instance twice logs twice.
         */
        fun show() {
            dialog.setAnimation(false, dialog.animation)
            dialog.show()
            val mBundle = Bundle()
            mBundle.putString("error", "connection_error")
            firebaseAnalytics.logEvent("error_screen_display", mBundle)
            logger.logEvent("error_screen_display", mBundle)
        }
    }

    /**
     * The one instance is the click listener for all six colour and size tiles. onClick passes the
     * tapped id to colorChanger and to sizeChanger, and each ignores ids that are not its own.
     */
    inner class SendDialog: View.OnClickListener {

        /**
         * Null until show is called. The constructor's first colorChanger call therefore runs with
         * no sticker, and every URL resolves to an empty string.
         */
        var sticker: Sticker? = null
        /**
         * Holds the layout id of the selected colour tile, not a colour value. setImage switches
         * on this id.
         */
        var currentColor: Int = R.id.Dialog_Send_Color1Lay
        var currentSize: Int = R.id.Dialog_Send_TextSmallLay
        /**
         * The key into the animated URL maps. changeImageSize keeps it lower-cased.
         */
        var currentSizeTag = "small"
        /**
         * Local thumbnail path for the variant picked last. setImage writes it, and the load
         * callback reads it.
         */
        var path = ""

        private lateinit var dialog: CustomDialog
        /**
         * Lazy for the same reason as in Banner: dialog is only assigned in init. show hands it
         * the sticker.
         */
        private val link by lazy { app.dialog.SendDialog(dialog) }
        lateinit var exitImg: ImageView
        lateinit var animSwitch: Switch
        lateinit var img: ImageView
        lateinit var sendBtn: Button
        lateinit var viewFullPack: TextView
        lateinit var color1Lay: RelativeLayout
        lateinit var color2Lay: RelativeLayout
        lateinit var color3Lay: RelativeLayout
        lateinit var color1: View
        lateinit var color2: View
        lateinit var color3: View
        lateinit var size1: TextView
        lateinit var size2: TextView
        lateinit var size3: TextView
        lateinit var size1Divider: View
        lateinit var size2Divider: View
        lateinit var size3Divider: View
        lateinit var animText: TextView
        lateinit var animDesc: TextView

        init {
            val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_send, layout, false)

            dialog = CustomDialog(context, view, layout)

            exitImg = dialog.view.findViewById(R.id.Dialog_Send_Cancel)
            animSwitch = dialog.view.findViewById(R.id.Dialog_Send_Switch)
            img = dialog.view.findViewById(R.id.Dialog_Send_Img)
            sendBtn = dialog.view.findViewById(R.id.Dialog_Send_Btn)
            viewFullPack = dialog.view.findViewById<TextView>(R.id.Dialog_Send_ViewFullPack).apply {
                setOnClickListener(app.dialog.SendDialog.CatalogLinkClickListener(this, link))
            }
            color1Lay = dialog.view.findViewById<RelativeLayout>(R.id.Dialog_Send_Color1Lay).apply { setOnClickListener(this@SendDialog) }
            color2Lay = dialog.view.findViewById<RelativeLayout>(R.id.Dialog_Send_Color2Lay).apply { setOnClickListener(this@SendDialog) }
            color3Lay = dialog.view.findViewById<RelativeLayout>(R.id.Dialog_Send_Color3Lay).apply { setOnClickListener(this@SendDialog) }
            color1 = dialog.view.findViewById(R.id.Dialog_Send_Color1)
            color2 = dialog.view.findViewById(R.id.Dialog_Send_Color2)
            color3 = dialog.view.findViewById(R.id.Dialog_Send_Color3)
            // The size tiles are not kept in fields, because onClick only needs their ids.
            dialog.view.findViewById<RelativeLayout>(R.id.Dialog_Send_TextSmallLay).apply { setOnClickListener(this@SendDialog) }
            dialog.view.findViewById<RelativeLayout>(R.id.Dialog_Send_TextMediumLay).apply { setOnClickListener(this@SendDialog) }
            dialog.view.findViewById<RelativeLayout>(R.id.Dialog_Send_TextLargeLay).apply { setOnClickListener(this@SendDialog) }
            size1 = dialog.view.findViewById(R.id.Dialog_Send_TextSmall)
            size2 = dialog.view.findViewById(R.id.Dialog_Send_TextMedium)
            size3 = dialog.view.findViewById(R.id.Dialog_Send_TextLarge)
            size1Divider = dialog.view.findViewById(R.id.Dialog_Send_TextSmallDivider)
            size2Divider = dialog.view.findViewById(R.id.Dialog_Send_TextMediumDivider)
            size3Divider = dialog.view.findViewById(R.id.Dialog_Send_TextLargeDivider)
            animText = dialog.view.findViewById(R.id.Dialog_Send_AnimText)
            animDesc = dialog.view.findViewById(R.id.Dialog_Send_AnimDesc)

            // Closes the dialog and logs close_sticker. Sticker id and name are put as null when
            // no sticker is set.
            exitImg.setOnClickListener {
                dialog.dismiss()
                val mBundle = Bundle()
                mBundle.putString("sticker_id", sticker?.id)
                mBundle.putString("sticker_name", sticker?.name)
                firebaseAnalytics.logEvent("close_sticker", mBundle)
                logger.logEvent("close_sticker", mBundle)
            }
            // Premium status is the first ToggleModel in the default Realm, and !! throws if there
            // is none. Premium users get colorChanger(currentColor), which re-picks the static or
            // animated URL for the new switch state. Firebase receives the flag as a boolean, and
            // logger receives it as a string. For a non-premium user turning it on, the listener
            // opens Subscription, resets the switch and closes the dialog. The reset fires this
            // listener again with isChecked false, which matches neither branch.
            animSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                if (Realm.getDefaultInstance().where(PremiumStatus::class.java).findFirst()!!.isPremium) {
                    colorChanger(currentColor)
                    val mBundle = Bundle()
                    mBundle.putBoolean("animated", isChecked)
                    mBundle.putString("sticker_id", sticker?.id)
                    mBundle.putString("sticker_name", sticker?.name)
                    firebaseAnalytics.logEvent("change_sticker_animation", mBundle)
                    val mBundle1 = Bundle()
                    mBundle1.putString("animated", isChecked.toString())
                    mBundle1.putString("sticker_id", sticker?.id)
                    mBundle1.putString("sticker_name", sticker?.name)
                    logger.logEvent("change_sticker_animation", mBundle1)
                }
                else if (isChecked) {
                    val activity = AppHelper.currentActivity() as MainActivity
                    activity.openFragment("Subscription", Bundle())
                    animSwitch.isChecked = false
                    dialog.dismiss()
                }
            }

            // This runs at construction with no sticker. sizeChanger with the small tile resizes
            // the image and also logs choose_sticker_size as "small" before the dialog is ever
            // shown.
            colorChanger(currentColor)
            sizeChanger(currentSize)

            // "main" is neither trending nor search, so the full-pack link starts collapsed to
            // zero height.
            changeState("main")
        }

        /**
         * The tag is stored lower-cased, but the match uses mSize as given. "Small" therefore sets
         * the tag to "small" and returns without resizing.
         */
        fun changeImageSize(mSize: String) {
            currentSizeTag = mSize.lowercase(Locale.getDefault())
            val v = img.layoutParams
            v as RelativeLayout.LayoutParams
            when (mSize) {
                "small" -> {
                    // Sizes are in dp scaled by density: small at density 2.0 gives 208 px, and
                    // large gives 260 px. The cast fails unless the image sits in a
                    // RelativeLayout.
                    v.height = (104 * context.resources.displayMetrics.density).toInt()
                    v.width = (104 * context.resources.displayMetrics.density).toInt()
                }
                "medium" -> {
                    v.height = (120 * context.resources.displayMetrics.density).toInt()
                    v.width = (120 * context.resources.displayMetrics.density).toInt()
                }
                "large" -> {
                    v.height = (130 * context.resources.displayMetrics.density).toInt()
                    v.width = (130 * context.resources.displayMetrics.density).toInt()
                }
                else -> return
            }
            img.layoutParams = v
        }

        /**
         * Only the trending and search states show the full-pack link, at 48 dp (144 px at density
         * 3). Any other state sets its height to 0.
         */
        fun changeState(state: String) {
            when (state) {
                "trending", "search" -> {
                    val viewFullPackV = viewFullPack.layoutParams
                    viewFullPackV as RelativeLayout.LayoutParams
                    viewFullPackV.height = (48 * context.resources.displayMetrics.density).toInt()
                    viewFullPack.layoutParams = viewFullPackV
                }
                else -> {
                    val viewFullPackV = viewFullPack.layoutParams
                    viewFullPackV as RelativeLayout.LayoutParams
                    viewFullPackV.height = 0
                    viewFullPack.layoutParams = viewFullPackV
                }
            }
        }

        /**
         * A null animated URL hides and unchecks the switch. If the switch was checked, that fires
         * its listener, and for a premium user colorChanger runs once more. The second pass finds
         * the switch already unchecked, so it stops.
         */
        fun checkAnimated(url: String?) {
            if (url == null) {
                animSwitch.apply {
                    isEnabled = false
                    isChecked = false
                    visibility = View.INVISIBLE
                }
                animDesc.visibility = View.INVISIBLE
                animText.visibility = View.INVISIBLE
            }
            else {
                animSwitch.apply {
                    isEnabled = true
                    visibility = View.VISIBLE
                }
                animDesc.visibility = View.VISIBLE
                animText.visibility = View.VISIBLE
                // Non-premium users keep animDesc visible. Premium users have only animDesc
                // hidden, while the switch and its label stay.
                if (!Realm.getDefaultInstance().where(PremiumStatus::class.java).findFirst()!!.isPremium) return
                animDesc.visibility = View.INVISIBLE
            }
        }

        /**
         * Returns the static URL while the switch is off. When it is on, it returns the animated
         * URL for the current size, so switch on, tag "medium" and letter B give
         * animatedB["medium"]. Any null, or a letter other than A, B and C, becomes an empty
         * string.
         */
        private fun setLink(letter: String): String {
            return when (letter) {
                "A" -> if (animSwitch.isChecked.not()) sticker?.urlA else sticker?.animatedA?.get(currentSizeTag)
                "B" -> if (animSwitch.isChecked.not()) sticker?.urlB else sticker?.animatedB?.get(currentSizeTag)
                "C" -> if (animSwitch.isChecked.not()) sticker?.urlC else sticker?.animatedC?.get(currentSizeTag)
                else -> ""
            } ?: ""
        }

        /**
         * Records the tile and checks that the variant has a "small" animated entry before
         * choosing its URL. It then computes the thumbnail path and asks ThumbnailStore to load
         * it.
         */
        private fun setImage(mColor: Int) {
            currentColor = mColor
            var letter = "A"
            val imageUrl = when (mColor) {
                R.id.Dialog_Send_Color1Lay -> {
                    checkAnimated(sticker?.animatedA?.get("small"))
                    letter = "A"
                    setLink("A")
                }
                R.id.Dialog_Send_Color2Lay -> {
                    checkAnimated(sticker?.animatedB?.get("small"))
                    letter = "B"
                    setLink("B")
                }
                R.id.Dialog_Send_Color3Lay -> {
                    checkAnimated(sticker?.animatedC?.get("small"))
                    letter = "C"
                    setLink("C")
                }
                else -> ""
            }
            val suffix = AppHelper.imageSuffix(imageUrl)
            // The path uses an empty id when there is no sticker, while load receives the raw
            // nullable id.
            val id = sticker?.id ?: ""
            path = ThumbnailStore.getThumbnailPath(imageUrl, id, suffix)
            // The callback reads path when it runs, so it shows whichever variant was chosen last.
            // The send button only gets its dismiss listener from such a callback. Any exception
            // inside the callback is discarded.
            ThumbnailStore.load(imageUrl, sticker?.id, suffix) {
                try {
                    AppHelper.runOnMainThread { img.setImageURI(Uri.parse(path)) }
                    sendBtn.setOnClickListener { dialog.dismiss() }
                } catch (e: Exception) { }
            }
        }

        /**
         * A variant counts as absent when its URL is "?" followed by the sticker version. With
         * version 3, a URL of "?3" hides the tile. A null version compares against "?null".
         */
        fun checkColor(color: String?, minimumVersion: Int?, vColor: View, layColor: RelativeLayout) {
            if (color == "?$minimumVersion") {
                vColor.visibility = View.INVISIBLE
                layColor.visibility = View.INVISIBLE
            }
            else {
                vColor.visibility = View.VISIBLE
                layColor.visibility = View.VISIBLE
            }
        }

        /**
         * For a colour tile id, all three dots are reset to plain circles, and then the chosen dot
         * gets its bordered drawable and setImage runs. A size tile id skips to the visibility
         * checks, which run on every call.
         */
        private fun colorChanger(position: Int) {
            if (listOf(R.id.Dialog_Send_Color1Lay, R.id.Dialog_Send_Color2Lay, R.id.Dialog_Send_Color3Lay).contains(position)) {
                color1.setBackgroundResource(R.drawable.send_circle_first)
                color2.setBackgroundResource(R.drawable.send_circle_second)
                color3.setBackgroundResource(R.drawable.send_circle_third)
            }
            when (position) {
                R.id.Dialog_Send_Color1Lay -> {
                    color1.setBackgroundResource(R.drawable.send_circle_first_bordered)
                    setImage(R.id.Dialog_Send_Color1Lay)
                }
                R.id.Dialog_Send_Color2Lay -> {
                    color2.setBackgroundResource(R.drawable.send_circle_second_bordered)
                    setImage(R.id.Dialog_Send_Color2Lay)
                }
                R.id.Dialog_Send_Color3Lay -> {
                    color3.setBackgroundResource(R.drawable.send_circle_third_bordered)
                    setImage(R.id.Dialog_Send_Color3Lay)
                }
            }
            checkColor(sticker?.urlA, sticker?.version, color1, color1Lay)
            checkColor(sticker?.urlB, sticker?.version, color2, color2Lay)
            checkColor(sticker?.urlC, sticker?.version, color3, color3Lay)
            // When variant B is absent, the second colour dot and its tile are hidden as well,
            // regardless of what checkColor set above.
            if (sticker?.urlB == "?${sticker?.version}") {
                color2.visibility = View.INVISIBLE
                color2Lay.visibility = View.INVISIBLE
            }
        }

        /**
         * For a size tile id, all three labels are reset to normal weight with their dividers
         * hidden. The chosen label is then bolded, the image resized and the current colour
         * reloaded.
         */
        private fun sizeChanger(position: Int) {
            if (listOf(R.id.Dialog_Send_TextSmallLay, R.id.Dialog_Send_TextMediumLay, R.id.Dialog_Send_TextLargeLay).contains(position)) {
                size1.setTypeface(null, Typeface.NORMAL)
                size2.setTypeface(null, Typeface.NORMAL)
                size3.setTypeface(null, Typeface.NORMAL)
                size1Divider.visibility = View.INVISIBLE
                size2Divider.visibility = View.INVISIBLE
                size3Divider.visibility = View.INVISIBLE
            }
            // A colour tile's id leaves the size, the image and the analytics untouched.
            if (position !in listOf(R.id.Dialog_Send_TextSmallLay, R.id.Dialog_Send_TextMediumLay, R.id.Dialog_Send_TextLargeLay)) return
            // The medium branch leaves this default in place. The early return above means the
            // else branch only ever sees the small tile.
            var size = "medium"

            when (position) {
                R.id.Dialog_Send_TextLargeLay -> {
                    size3.setTypeface(null, Typeface.BOLD)
                    size3Divider.visibility = View.VISIBLE
                    changeImageSize("large")
                    size = "large"
                }
                R.id.Dialog_Send_TextMediumLay -> {
                    size2.setTypeface(null, Typeface.BOLD)
                    size2Divider.visibility = View.VISIBLE
                    changeImageSize("medium")
                }
                else -> {
                    if (position == R.id.Dialog_Send_TextSmallLay) {
                        size1.setTypeface(null, Typeface.BOLD)
                        size1Divider.visibility = View.VISIBLE
                        changeImageSize("small")
                    }
                    size = "small"
                }
            }

            // Reloading is needed because setLink picks animated URLs by currentSizeTag, which
            // changeImageSize has just updated.
            setImage(currentColor)

            val mBundle = Bundle()
            mBundle.putString("variant", size)
            firebaseAnalytics.logEvent("choose_sticker_size", mBundle)
            logger.logEvent("choose_sticker_size", mBundle)
        }

        /**
         * The size tag and switch state are kept from earlier showings. colorChanger with tile 1
         * already calls setImage, and the setImage after it loads tile 1 again.
         */
        fun show(mSticker: Sticker?) {
            setBackButtonListenerInDialog(dialog)
            dialog.prepare()
            dialog.setDimAmount(0.2f)
            dialog.applyLayout()
            sticker = mSticker
            link.sticker = mSticker
            colorChanger(R.id.Dialog_Send_Color1Lay)
            setImage(currentColor)
            dialog.show()
        }

        override fun onClick(v: View?) {
            // v!! throws for a null view. Passing the same id to both changers is harmless because
            // each returns early on ids it does not own.
            colorChanger(v!!.id)
            sizeChanger(v.id)
        }

    }

    /**
     * A fixed share prompt built from string and drawable resources. Unlike Rate, its show
     * registers no back listener and applies no layout or dim.
     */
    inner class Share {

        @JvmField var dialog: CustomDialog

        init {
            val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_extended, layout, false)
            dialog = CustomDialog(context, view, layout)

            val caption = dialog.view.findViewById<TextView>(R.id.Dialog_Caption)
            caption.text = caption.context.getString(R.string.DialogShareCaption)
            dialog.view.findViewById<ImageView>(R.id.Dialog_Img)
                .setImageResource(R.drawable.illustration_popup_friends)
            val description = dialog.view.findViewById<TextView>(R.id.Dialog_Description)
            description.text = description.context.getString(R.string.DialogShareDescription)
            val button = dialog.view.findViewById<Button>(R.id.Dialog_Button)
            button.text = button.context.getString(R.string.DialogShareButtonText)
            val notNow = dialog.view.findViewById<TextView>(R.id.Dialog_NotNowText)

            // The button and "not now" each get their own app.dialog.Share instance wrapping the
            // same dialog.
            button.setOnClickListener(app.dialog.Share.ShareClickListener2(app.dialog.Share(this@DialogManager, dialog)))
            notNow.setOnClickListener(app.dialog.Share.ShareClickListener(app.dialog.Share(this@DialogManager, dialog)))
        }

        fun show() {
            dialog.show()
        }
    }

    inner class Rate {

        private var dialog: CustomDialog

        init {
            val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_rate, layout, false)
            dialog = CustomDialog(context, view, layout)

            val notNow = dialog.view.findViewById<TextView>(R.id.Dialog_Rate_NotNowText)
            notNow.setOnClickListener {
                dialog.dismiss()

                firebaseAnalytics.logEvent("rate_later", null)
                logger.logEvent("rate_later", null)
            }
            val rating = dialog.view.findViewById<RatingBar>(R.id.Dialog_Rate_Rating)
            // The submit button stays disabled until the rating listener below fires.
            val button: Button = dialog.view.findViewById<Button>(R.id.Dialog_Rate_Button)
                .apply { isEnabled = false }
            val img = dialog.view.findViewById<ImageView>(R.id.Dialog_Rate_Img).apply {
                setImageResource(R.drawable.ic_emoji_0)
                val v = this.layoutParams
                // 128 times the integer density, falling back to 1 when AppHelper returns null. At
                // density 3 that is 384 px.
                v.height = 128 * (AppHelper.getDensityInt() ?: 1)
                v.width = 128 * (AppHelper.getDensityInt() ?: 1)
                layoutParams = v
                visibility = View.VISIBLE
            }

            button.setOnClickListener {
                // Ratings above 3, such as 3.5 or 4, open the store page with the same
                // market-then-web fallback as the import dialog. Lower ratings open the feedback
                // popup instead.
                if (rating.rating > 3) {
                    try {
                        val link = Uri.parse("market://details?id=${context.packageName}")
                        val appStoreIntent = Intent(Intent.ACTION_VIEW, link)
                        ContextCompat.startActivity(context, appStoreIntent, null)
                    } catch (e: ActivityNotFoundException) {
                        val playStoreLink =
                            Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
                        val appStoreIntent = Intent(Intent.ACTION_VIEW, playStoreLink)
                        ContextCompat.startActivity(context, appStoreIntent, null)
                    }
                } else {
                    // Closed first, so that the back button then belongs to the feedback popup.
                    dialog.dismiss()
                    val feedbackDialog = BadRating()
                    feedbackDialog.show()
                }
                // Both branches then persist wasRated as true and log rate with the chosen value.
                // The low-rating path reaches the second dismiss after the dialog is already
                // dismissed.
                val editor = AppHelper.preferences.edit()
                editor.putBoolean(context.getString(R.string.wasRated), true)
                editor.apply()
                dialog.dismiss()
                val mBundle = Bundle()
                mBundle.putFloat("value", rating.rating)
                firebaseAnalytics.logEvent("rate", mBundle)
                logger.logEvent("rate", mBundle)
            }
            // Fires on every change, whether or not the user made it. It enables and restyles the
            // button, swaps the emoji and logs set_rating.
            rating.onRatingBarChangeListener =
                RatingBar.OnRatingBarChangeListener { ratingBar, value, isInteract ->
                    button.isEnabled = true
                    button.setBackgroundResource(R.drawable.design_button_state_solid)
                    button.setTextColor(
                        ContextCompat.getColorStateList(
                            context,
                            R.drawable.design_text_state_solid
                        )
                    )
                    // Buckets are closed on the right: 1.0 gives emoji 1, 2.5 gives emoji 3 and
                    // 4.5 gives emoji 5. A negative value leaves the image unchanged.
                    val id: Int? = when {
                        value >= 0f && value <= 1f -> R.drawable.ic_emoji_1
                        value > 1f && value <= 2f -> R.drawable.ic_emoji_2
                        value > 2f && value <= 3f -> R.drawable.ic_emoji_3
                        value > 3f && value <= 4f -> R.drawable.ic_emoji_4
                        value > 4f -> R.drawable.ic_emoji_5
                        else -> null
                    }
                    id?.let { img.setImageResource(it) }

                    val mBundle = Bundle()
                    mBundle.putFloat("value", value)
                    firebaseAnalytics.logEvent("set_rating", mBundle)
                    logger.logEvent("set_rating", mBundle)
                }
        }

        fun show() {
            setBackButtonListenerInDialog(dialog)
            dialog.prepare()
            dialog.applyLayout()
            dialog.setMargins(24, 24, 24, 24)
            dialog.setDimAmount(0.5f)
            dialog.show()
            // rate_us_popup is logged at every call, after the dialog is shown.
            firebaseAnalytics.logEvent("rate_us_popup", null)
            logger.logEvent("rate_us_popup", null)
        }

    }

    /**
     * Feedback popup shown after a low rating. feedback_popup is logged in the constructor, so it
     * is counted whenever one is built, even if show is never called.
     */
    inner class BadRating {

        private var dialog: CustomDialog

        init {
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.dialog_text_text_button_notnow, layout, false)
            dialog = CustomDialog(context, view, layout)

            // Each button gets a separate app.dialog.BadRating helper around the same dialog.
            dialog.view.findViewById<Button>(R.id.Dialog_Button).setOnClickListener(app.dialog.BadRating.FeedbackClickListener2(app.dialog.BadRating(dialog)))
            dialog.view.findViewById<TextView>(R.id.Dialog_NotNowText).setOnClickListener(app.dialog.BadRating.FeedbackClickListener(app.dialog.BadRating(dialog)))

            firebaseAnalytics.logEvent("feedback_popup", null)
            logger.logEvent("feedback_popup", null)
        }

        fun show() {
            setBackButtonListenerInDialog(dialog)
            dialog.prepare()
            dialog.applyLayout()
            dialog.setMargins(24, 24, 24, 24)
            dialog.setDimAmount(0.5f)
            dialog.show()
        }
    }

    inner class ChromeDialog {
        @JvmField var dialog: CustomDialog

        init {
            val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_simple, layout, false)
            dialog = CustomDialog(context, view, layout)

            val caption = dialog.view.findViewById<TextView>(R.id.Dialog_Caption)
            caption.text = caption.context.getString(R.string.DialogChromeCaption)
            val image = dialog.view.findViewById<ImageView>(R.id.Dialog_Img)
            val description = dialog.view.findViewById<TextView>(R.id.Dialog_Description)
            description.text = description.context.getString(R.string.DialogChromeDescription)
            val button = dialog.view.findViewById<Button>(R.id.Dialog_Button).apply {
                // The listener receives the button together with a helper wrapping this dialog.
                // Inside apply, context resolves to the button's own context.
                setOnClickListener(app.dialog.ChromeDialog.ChromeHintClickListener(this, app.dialog.ChromeDialog(dialog)))
                text = context.getString(R.string.DialogChromeButton)
            }
            image.setImageResource(R.drawable.illustration_google_pay)
        }

    }

    /**
     * The cast throws ClassCastException when context is not a MainActivity. While the dialog is
     * open, the activity's back press dismisses it.
     */
    fun setBackButtonListenerInDialog(dialog: CustomDialog) {
        val activity = context as MainActivity
        activity.setBackButtonListener(object : MainActivity.BackListener {
            override fun onBack() {
                dialog.dismiss()
            }
        })
        // When the dialog itself reports a back press, the activity listener registered above is
        // removed.
        dialog.onBackPressed = object : CustomDialog.OnBackPressed {
            override fun onBack() {
                activity.removeBackButtonListener()
            }
        }
    }
}
