/*
 * Both strings arrive as resource ids in the arguments: newInstance stores them under two private
 * keys and onCreateView reads them back. So the fragment must be made through newInstance, since
 * requireArguments throws when there are none.
 */
package app.ui.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenrerio.stickerpacks.R

/**
 * A page of plain text under a toolbar caption (the "Terms" and "AboutUs" screens).
 */
class InfoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.info, container, false)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.Toolbar_Caption).setText(args.getInt(CAPTION))
        view.findViewById<TextView>(R.id.Info_Text).setText(args.getInt(TEXT))
        view.findViewById<ImageView>(R.id.Toolbar_left).apply {
            visibility = View.VISIBLE
            // Back pops the back stack of the manager that holds this page.
            setOnClickListener { parentFragmentManager.popBackStack() }
        }
        return view
    }

    companion object {
        private const val CAPTION = "caption"
        private const val TEXT = "text"

        /**
         * Arguments survive the fragment being recreated, which constructor parameters would not.
         */
        fun newInstance(caption: Int, text: Int) = InfoFragment().apply {
            arguments = Bundle().apply {
                putInt(CAPTION, caption)
                putInt(TEXT, text)
            }
        }
    }
}
