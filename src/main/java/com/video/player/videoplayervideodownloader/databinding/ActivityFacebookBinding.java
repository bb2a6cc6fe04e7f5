/*
 * Binds the layout R.layout.activity_facebook to typed fields. inflate builds the view tree, and
 * bind finds four children by id (two TabView instances, a LinearLayoutCompat and a ViewPager2)
 * and passes them with the root to the constructor. bind stops at the first missing id and throws
 * a NullPointerException naming it.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.video.player.videoplayervideodownloader.R;
import com.video.player.videoplayervideodownloader.ui.instagram.TabView;

public final class ActivityFacebookBinding implements ViewBinding {
    @NonNull
    public final TabView folderTab;
    @NonNull
    public final LinearLayoutCompat navView;
    /**
     * The view given to bind, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TabView videoTab;
    @NonNull
    public final ViewPager2 viewPager;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public ActivityFacebookBinding(@NonNull LinearLayout rootView, @NonNull TabView folderTab, @NonNull LinearLayoutCompat navView, @NonNull TabView videoTab, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.folderTab = folderTab;
        this.navView = navView;
        this.videoTab = videoTab;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityFacebookBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityFacebookBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup to the inflater with attach set to false lets the root take layout
        // parameters from that container, while attaching stays under the control of
        // attachToParent.
        View inflate = layoutInflater.inflate(R.layout.activity_facebook, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ActivityFacebookBinding bind(@NonNull View view) {
        // Holds the id of the view being looked up, so a missing one can be reported
        int id = R.id.folder_tab;
        // Looks up ids in the order folder_tab, nav_view, video_tab, view_pager. The first null
        // leaves id on that view, so a layout missing both nav_view and view_pager reports
        // nav_view.
        TabView folderTab = (TabView) ViewBindings.findChildViewById(view, id);
        if (folderTab != null) {
            id = R.id.nav_view;
            LinearLayoutCompat navView = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
            if (navView != null) {
                id = R.id.video_tab;
                TabView videoTab = (TabView) ViewBindings.findChildViewById(view, id);
                if (videoTab != null) {
                    id = R.id.view_pager;
                    ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(view, id);
                    if (viewPager != null) {
                        // The root itself must be a LinearLayout; otherwise this cast throws
                        // ClassCastException even though all four children were found.
                        return new ActivityFacebookBinding((LinearLayout) view, folderTab, navView, videoTab, viewPager);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
