/*
 * The fragment inflates the guide layout and shows a back arrow that pops the parent back stack.
 * It fills the pager with pages that KeyboardGuidePage.newInstance builds from their index.
 */
package app.ui.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.settings.KeyboardGuidePage;

import com.zenrerio.stickerpacks.R;

/**
 * The keyboard setup guide ("KeyboardExtention"): a pager of the three KeyboardGuidePage pages.
 */
public final class KeyboardGuideFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.keyboard_guide, container, false);
        ((TextView) view.findViewById(R.id.Toolbar_Caption)).setText(R.string.SettingsListKeyboard);
        ImageView back = view.findViewById(R.id.Toolbar_left);
        back.setVisibility(View.VISIBLE);
        // Pops the manager that added this fragment, back to the screen below.
        back.setOnClickListener(v -> getParentFragmentManager().popBackStack());
        ViewPager pager = view.findViewById(R.id.KeyboardGuide_Pager);
        // The child manager is used because the pages live inside this fragment. With this
        // behavior only the visible page reaches resumed.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                // Fixed at three, so getItem receives positions 0, 1 and 2.
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                return KeyboardGuidePage.Companion.newInstance(position);
            }
        });
        return view;
    }
}
