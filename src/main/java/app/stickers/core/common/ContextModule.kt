package app.stickers.core.common

import android.content.Context
import app.dialog.AppHelper

/** Gives the app helper its context. */
object ContextModule {
    fun init(context: Context) {
        AppHelper.appContext = context.applicationContext
    }
}
