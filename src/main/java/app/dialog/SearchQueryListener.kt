package app.dialog

import android.widget.SearchView
import io.reactivex.subjects.PublishSubject

/**
 * Hands every change of the keyboard's search text to the subject (an emptied box as ""), where
 * the keyboard debounces it into filtering.
 */
class SearchQueryListener(private val subject: PublishSubject<String>) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String?): Boolean {
        subject.onNext(newText ?: "")
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean = false
}
