package app.stickers.core.common

import app.dialog.PremiumRepository

/** Work run at each start, once the stored data is in place (after the realmVersion reset). */
object LaunchTask {
    fun run() {
        // Readers of the premium flag expect its one row to exist.
        PremiumRepository.instance.ensureInfo()
    }
}
