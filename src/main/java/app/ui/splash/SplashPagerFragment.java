package app.ui.splash;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenrerio.stickerpacks.R;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One onboarding page showing the title, illustration and description for its page number.
 */
@Metadata(
        d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u0000 \u00132\u00020\u0001:\u0001\u0013B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\t\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0016J&\u0010\r\u001a\u0004\u0018\u00010\u000e2\u0006\u0010\u000f\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u00122\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\u0014"},
        d2 = {"Lcom/zenrerio/stickerpacks/Main/SplashPager;", "Landroidx/fragment/app/Fragment;", "()V", "pageNumber", "", "getPageNumber", "()I", "setPageNumber", "(I)V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "Companion", "app_release"}
)
public final class SplashPagerFragment extends Fragment {
    public static final Companion Companion = new Companion(null);
    public int pageNumber;
    // Cached view lookups, cleared when the view is destroyed
    public HashMap viewCache;

    public SplashPagerFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();

        this.pageNumber = arguments.getInt(argPageNumberKey());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String nullText = null;
        View view = inflater.inflate(R.layout.splash_pager, null);
        TextView title = (TextView) view.findViewById(R.id.Splash_Pager_Title);
        ImageView img = (ImageView) view.findViewById(R.id.Splash_Pager_Img);
        TextView description = (TextView) view.findViewById(R.id.Splash_Pager_Description);
        switch(this.pageNumber) {
            case 0:
                Context titleContext = this.getContext();
                title.setText(titleContext != null ? titleContext.getString(R.string.SplashFeatureTitle1) : null);
                Context descriptionContext = this.getContext();
                description.setText(descriptionContext != null ? descriptionContext.getString(R.string.SplashFeatureDEscription1) : nullText);
                img.setImageResource(R.drawable.illustration_splash_jorney1);
                break;
            case 1:
                Context titleContext2 = this.getContext();
                title.setText(titleContext2 != null ? titleContext2.getString(R.string.SplashFeatureTitle2) : null);
                Context descriptionContext2 = this.getContext();
                description.setText(descriptionContext2 != null ? descriptionContext2.getString(R.string.SplashFeatureDEscription2) : nullText);
                img.setImageResource(R.drawable.illustration_splash_jorney2);
                break;
            case 2:
                Context titleContext3 = this.getContext();
                title.setText(titleContext3 != null ? titleContext3.getString(R.string.SplashFeatureTitle3) : null);
                Context descriptionContext3 = this.getContext();
                description.setText(descriptionContext3 != null ? descriptionContext3.getString(R.string.SplashFeatureDEscription3) : nullText);
                img.setImageResource(R.drawable.illustration_splash_jorney3);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public static final String argPageNumberKey() {
        return "arg_page_number";
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final SplashPagerFragment create(int pageNumber) {
            SplashPagerFragment fragment = new SplashPagerFragment();
            Bundle args = new Bundle();
            args.putInt(argPageNumberKey(), pageNumber);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
