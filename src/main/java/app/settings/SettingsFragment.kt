package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.purchase.SettingsAdapter
import com.zenrerio.stickerpacks.R

/**
 * The settings list: six rows (keyboard guide, rate, share, subscription, terms, about), each
 * handled by SettingsItemClickListener through this fragment's SettingsClickHandler.
 */
class SettingsFragment : Fragment() {

    /** Opens a screen by name; the host activity is the navigator. */
    interface Navigator {
        fun navigateTo(screen: String)
    }

    val navigator: Navigator
        get() = activity as Navigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.settings, container, false)
        view.findViewById<TextView>(R.id.Toolbar_Caption).text = getString(R.string.MenuSettings)
        val settingsAdapter = SettingsAdapter(requireContext())
        settingsAdapter.SettingsClickListener = SettingsClickHandler(this, view)
        view.findViewById<RecyclerView>(R.id.Settings_RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = settingsAdapter
        }
        return view
    }

    /** Carries the fragment (for its context and navigator) and its view (the popup host). */
    class SettingsClickHandler(@JvmField val outer: SettingsFragment, @JvmField val view: View) :
        SettingsAdapter.SettingsClickListener
}
