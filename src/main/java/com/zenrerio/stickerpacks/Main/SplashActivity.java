package com.zenrerio.stickerpacks.Main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import kotlin.Metadata;

import app.dialog.Analytics;
import app.ui.splash.SplashPagerFragment;

import com.zenrerio.stickerpacks.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

@Metadata(d1 = {"\u0000L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001:\u0001/B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010(\u001a\u00020)J\u0012\u0010*\u001a\u00020)2\b\u0010+\u001a\u0004\u0018\u00010,H\u0014J\b\u0010-\u001a\u00020)H\u0014J\u0006\u0010.\u001a\u00020)R\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0005\u0010\u0006R\u001a\u0010\u0007\u001a\u00020\bX\u0086.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR\u001a\u0010\r\u001a\u00020\u000eX\u0086.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\u001c\u0010\u0013\u001a\u0004\u0018\u00010\u0014X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0015\u0010\u0016\"\u0004\b\u0017\u0010\u0018R\u001c\u0010\u0019\u001a\u0004\u0018\u00010\u001aX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u001b\u0010\u001c\"\u0004\b\u001d\u0010\u001eR\u001a\u0010\u001f\u001a\u00020\bX\u0086.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b \u0010\n\"\u0004\b!\u0010\fR\u001a\u0010\"\u001a\u00020#X\u0086.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b$\u0010%\"\u0004\b&\u0010\'\u00a8\u00060"}, d2 = {"Lcom/zenrerio/stickerpacks/Main/SplashActivity;", "Landroidx/appcompat/app/AppCompatActivity;", "()V", "PAGE_COUNT", "", "getPAGE_COUNT", "()I", "next", "Landroid/widget/TextView;", "getNext", "()Landroid/widget/TextView;", "setNext", "(Landroid/widget/TextView;)V", "pager", "Landroidx/viewpager/widget/ViewPager;", "getPager", "()Landroidx/viewpager/widget/ViewPager;", "setPager", "(Landroidx/viewpager/widget/ViewPager;)V", "pagerAdapter", "Landroidx/viewpager/widget/PagerAdapter;", "getPagerAdapter", "()Landroidx/viewpager/widget/PagerAdapter;", "setPagerAdapter", "(Landroidx/viewpager/widget/PagerAdapter;)V", "sharedPreferences", "Landroid/content/SharedPreferences;", "getSharedPreferences", "()Landroid/content/SharedPreferences;", "setSharedPreferences", "(Landroid/content/SharedPreferences;)V", "skip", "getSkip", "setSkip", "splashImg", "Landroid/widget/ImageView;", "getSplashImg", "()Landroid/widget/ImageView;", "setSplashImg", "(Landroid/widget/ImageView;)V", "endJorney", "", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onStart", "startAlphaAnim", "MyFragmentPagerAdapter", "app_release"})
public final class SplashActivity extends androidx.appcompat.app.AppCompatActivity {
    public PagerAdapter pagerAdapter;
    public android.content.SharedPreferences sharedPreferences;
    public android.widget.ImageView splashImg;
    public android.widget.TextView next;
    public android.widget.TextView skip;
    public androidx.viewpager.widget.ViewPager pager;
    public final int PAGE_COUNT = 3;
    
    public final void endJorney() {
        startActivity(new Intent(this, MainActivity.class));
        SharedPreferences.Editor editor = sharedPreferences != null ? sharedPreferences.edit() : null;
        if (editor == null) {
            throw new NullPointerException();
        }
        editor.putInt(getString(R.string.firstOpen), 1);
        editor.commit();
        finish();
    }
    
    @java.lang.Override()
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        sharedPreferences = getSharedPreferences(getString(R.string.sharedPreferences), MODE_PRIVATE);
        splashImg = (ImageView) findViewById(R.id.Splash_Img);
        next = (TextView) findViewById(R.id.Splash_Next);
        next.setVisibility(View.INVISIBLE);
        skip = (TextView) findViewById(R.id.Splash_Skip);
        skip.setVisibility(View.INVISIBLE);
        pager = (ViewPager) findViewById(R.id.Splash_Pager);
        pager.setVisibility(View.INVISIBLE);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(3);
        WormDotsIndicator indicator = (WormDotsIndicator) findViewById(R.id.worm_dots_indicator);
        indicator.setViewPager(pager);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @java.lang.Override()
            public void onPageScrollStateChanged(int state) {
            }
            
            @java.lang.Override()
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @java.lang.Override()
            public void onPageSelected(int position) {
                // On the last page the button finishes the onboarding instead of paging on.
                if (position == 2) {
                    getNext().setText(getApplicationContext().getString(R.string.SplashStart));
                    getNext().setOnClickListener(view -> endJorney());
                } else {
                    getNext().setText(getApplicationContext().getString(R.string.SplashNext));
                    getNext().setOnClickListener(view -> {
                        getPager().setCurrentItem(getPager().getCurrentItem() + 1, true);
                        Analytics.firebaseAnalytics.logEvent("onboarding_next", null);
                        Analytics.logger.logEvent("onboarding_next", null);
                    });
                }
            }
        });
        next.setOnClickListener(view -> {
            getPager().setCurrentItem(getPager().getCurrentItem() + 1, true);
            Analytics.firebaseAnalytics.logEvent("onboarding_next", null);
            Analytics.logger.logEvent("onboarding_next", null);
        });
        skip.setOnClickListener(view -> {
            endJorney();
            Analytics.firebaseAnalytics.logEvent("onboarding_skip", null);
            Analytics.logger.logEvent("onboarding_skip", null);
        });
    }
    
    @java.lang.Override()
    public void onStart() {
        super.onStart();
        startAlphaAnim();
    }
    
    public final int getPAGE_COUNT() {
        return PAGE_COUNT;
    }
    
    public final android.widget.TextView getNext() {
        return next;
    }
    
    public final android.widget.TextView getSkip() {
        return skip;
    }
    
    public final androidx.viewpager.widget.ViewPager getPager() {
        return pager;
    }
    
    public final android.widget.ImageView getSplashImg() {
        return splashImg;
    }
    
    public final void startAlphaAnim() {
        Animation alphaToZero = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_alpha_to_zero);
        Animation alphaFromZero = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_alpha_from_zero);
        alphaToZero.setAnimationListener(new Animation.AnimationListener() {
            @java.lang.Override()
            public void onAnimationEnd(Animation animation) {
                getSplashImg().setVisibility(View.INVISIBLE);
                getNext().setVisibility(View.VISIBLE);
                getSkip().setVisibility(View.VISIBLE);
                ViewGroup group = getPager();
                group.startAnimation(alphaFromZero);
                group.setVisibility(View.VISIBLE);
            }
            
            @java.lang.Override()
            public void onAnimationRepeat(Animation animation) {
            }
            
            @java.lang.Override()
            public void onAnimationStart(Animation animation) {
            }
        });
        splashImg.startAnimation(alphaToZero);
    }
    
    public SplashActivity() {
        super();
    }
    
    public final class MyFragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        
        @java.lang.Override()
        public int getCount() {
            return getPAGE_COUNT();
        }
        
        @java.lang.Override()
        public Fragment getItem(int position) {
            return SplashPagerFragment.Companion.create(position);
        }
        
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }
}
