package app.purchase

import android.view.LayoutInflater
import android.view.View
import android.widget.SearchView
import android.widget.TextView
import app.dialog.PackRepository.Sticker
import app.search.SearchFragment
import com.zenrerio.stickerpacks.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * The popular emoji of the search screen, one tag each in tagLayout. A tap dims the other tags and
 * searches for the emoji (the search box of the same screen).
 */
class SearchFlowAdapter(val tagLayout: TagFlowLayout, items: ArrayList<Sticker>) : TagAdapter<Sticker>(items) {

    var listener: SearchFragment.FlowItemListener? = null

    override fun getView(parent: FlowLayout, position: Int, t: Sticker): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_popular_item, parent, false)
        view.findViewById<TextView>(R.id.Search_List_Most_Popular_Text).text = t.emoji
        view.setOnClickListener {
            for (i in 0 until tagLayout.childCount) {
                val child = tagLayout.getChildAt(i)
                child.findViewById<View>(R.id.Search_List_Most_Popular_Lay).alpha = if (child === view) 1f else 0.5f
            }
            tagLayout.rootView.findViewById<SearchView>(R.id.Search_SearchView)?.setQuery(t.emoji, false)
        }
        return view
    }
}
