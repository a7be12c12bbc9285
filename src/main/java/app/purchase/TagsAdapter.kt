/*
 * Chips are plain TextViews built in code, and a click hands the tag the chip now shows to
 * listener. All filtering goes through the one TagFilter: performFiltering builds a new list of
 * Tag objects from the trending stickers, and publishResults swaps that list into tags and redraws
 * every chip.
 */
package app.purchase

import android.graphics.Color
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.PackRepository
import app.dialog.PackRepository.Sticker
import app.dialog.PackRepository.Tag
import java.util.Locale

/**
 * The keyboard's search suggestions: one chip per tag; filtering by a query refills tags with the
 * names (other than the query itself) of the stickers whose name or emoji holds the query, most
 * used first.
 */
class TagsAdapter(val tags: ArrayList<Tag>) : RecyclerView.Adapter<TagsAdapter.TagHolder>(), Filterable {

    interface TagClickListener {
        fun onTagClick(tag: Tag?)
    }

    var listener: TagClickListener? = null

    // Made here, on the main thread, so its results are published there whatever thread filters.
    private val tagFilter = TagFilter()

    override fun getFilter(): Filter = tagFilter

    class TagHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {
        val density = parent.resources.displayMetrics.density
        val text = TextView(parent.context).apply {
            // 12 dp at the sides and half that above and below; at density 2.0 that is 24 px and
            // 12 px.
            val pad = (12 * density).toInt()
            setPadding(pad, pad / 2, pad, pad / 2)
            setTextColor(Color.parseColor("#424CE2"))
            // The width wraps the title and the height fills the list.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return TagHolder(text)
    }

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        holder.text.text = tags[position].title
        holder.text.setOnClickListener {
            // The tag is looked up by the holder's current position, not the one it was bound at,
            // so a chip that moved since binding reports the tag it shows; NO_POSITION drops the
            // tap.
            val at = holder.adapterPosition
            if (at != RecyclerView.NO_POSITION) listener?.onTagClick(tags[at])
        }
    }

    override fun getItemCount(): Int = tags.size

    inner class TagFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Null and blank queries become the empty string, which every name contains, so all
            // non-empty names pass.
            val query = (constraint ?: "").toString().trim().lowercase(Locale.ROOT)
            val byUse = ArrayList<Sticker>()
            PackRepository.loadTrending(byUse)
            // Duplicate names are kept once, at the place of their first occurrence: with names
            // "cat", "Cat " and "dog" and an empty query, the titles are "cat" and "dog".
            val titles = LinkedHashSet<String>()
            for (sticker in byUse) {
                val name = (sticker.name ?: "").trim().lowercase(Locale.ROOT)
                // A name equal to the query is never suggested: query "cat" keeps "cat nap" but
                // not "cat".
                if (name.isEmpty() || name == query) continue
                // The emoji test runs only for a non-empty query.
                if (name.contains(query) || (query.isNotEmpty() && (sticker.emoji ?: "").contains(query))) titles.add(name)
            }
            return FilterResults().apply {
                values = titles.map { Tag(it) }
                count = titles.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            tags.clear()
            // The cast holds because performFiltering always stores a List of Tag.
            tags.addAll(results.values as List<Tag>)
            notifyDataSetChanged()
        }
    }
}
