/*
 * Binds the layout R.layout.activity_how_to_use to typed fields. inflate builds the view tree, and
 * bind locates five children by id (an ImageView, a LinearLayoutCompat, an AppCompatButton, a
 * TabLayout and a ViewPager2) before constructing the binding with the root. The lookups run in a
 * fixed order, and the first one that returns null ends binding with a NullPointerException naming
 * that id.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.video.player.videoplayervideodownloader.R;

public final class ActivityHowToUseBinding implements ViewBinding {
    @NonNull
    public final ImageView backAction;
    @NonNull
    public final LinearLayoutCompat layoutAction;
    @NonNull
    public final AppCompatButton nextAction;
    /**
     * The view passed to bind, cast to RelativeLayout and returned by getRoot.
     */
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager2 viewPager;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public ActivityHowToUseBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backAction, @NonNull LinearLayoutCompat layoutAction, @NonNull AppCompatButton nextAction, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.backAction = backAction;
        this.layoutAction = layoutAction;
        this.nextAction = nextAction;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityHowToUseBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityHowToUseBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The inflater gets viewGroup only to build layout parameters; the view is added to it by
        // addView below, and only when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.activity_how_to_use, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ActivityHowToUseBinding bind(@NonNull View view) {
        // Holds the id of the view being looked up, so a missing one can be reported
        int id = R.id.back_action;
        // Each lookup stores its id in id first, so after a null result id names exactly the view
        // that was not found.
        ImageView backAction = (ImageView) ViewBindings.findChildViewById(view, id);
        if (backAction != null) {
            id = R.id.layout_action;
            LinearLayoutCompat layoutAction = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
            if (layoutAction != null) {
                id = R.id.next_action;
                AppCompatButton nextAction = (AppCompatButton) ViewBindings.findChildViewById(view, id);
                if (nextAction != null) {
                    id = R.id.tab_layout;
                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
                    if (tabLayout != null) {
                        // ActivityFacebookBinding uses the view_pager id too, but the search is
                        // limited to descendants of this root, so it finds the ViewPager2
                        // belonging to this layout.
                        id = R.id.view_pager;
                        ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(view, id);
                        if (viewPager != null) {
                            return new ActivityHowToUseBinding((RelativeLayout) view, backAction, layoutAction, nextAction, tabLayout, viewPager);
                        }
                    }
                }
            }
        }
        // For example, a layout missing only tab_layout fails here with tab_layout's resource
        // name, and view_pager is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
