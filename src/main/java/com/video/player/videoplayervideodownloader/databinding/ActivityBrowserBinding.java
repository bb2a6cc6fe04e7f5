/*
 * Binds the browser activity layout R.layout.activity_browser to typed fields. inflate builds the
 * view tree, and bind looks up thirteen child views by id and hands them, along with the root, to
 * the constructor. bind checks the ids one at a time in a fixed order and stops at the first one
 * it cannot find, throwing a NullPointerException that names that id. getRoot returns the root
 * view, and every child is reached through public final fields set once in the constructor.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.video.player.videoplayervideodownloader.R;

/**
 * All fields point into one view tree: the root plus the thirteen children that bind found under
 * it.
 */
public final class ActivityBrowserBinding implements ViewBinding {
    @NonNull
    public final LinearLayout addressContainer;
    @NonNull
    public final EditText addressInput;
    @NonNull
    public final WebView fenvanoWebView;
    @NonNull
    public final ImageView backHistory;
    @NonNull
    public final ExtendedFloatingActionButton detectVideo;
    @NonNull
    public final FloatingActionButton disableDownloadAction;
    @NonNull
    public final FloatingActionButton downloadAction;
    @NonNull
    public final FABProgressCircle fabProgressCircle;
    @NonNull
    public final TextView noDataText;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final ImageView reloadImage;
    /**
     * The view that bind received, cast to RelativeLayout; it is the top of the tree the other
     * fields were found in.
     */
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout searchView;
    @NonNull
    public final FrameLayout videoAction;

    public ActivityBrowserBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout addressContainer, @NonNull EditText addressInput, @NonNull WebView fenvanoWebView, @NonNull ImageView backHistory, @NonNull ExtendedFloatingActionButton detectVideo, @NonNull FloatingActionButton disableDownloadAction, @NonNull FloatingActionButton downloadAction, @NonNull FABProgressCircle fabProgressCircle, @NonNull TextView noDataText, @NonNull ProgressBar progress, @NonNull ImageView reloadImage, @NonNull RelativeLayout searchView, @NonNull FrameLayout videoAction) {
        this.rootView = rootView;
        this.addressContainer = addressContainer;
        this.addressInput = addressInput;
        this.fenvanoWebView = fenvanoWebView;
        this.backHistory = backHistory;
        this.detectVideo = detectVideo;
        this.disableDownloadAction = disableDownloadAction;
        this.downloadAction = downloadAction;
        this.fabProgressCircle = fabProgressCircle;
        this.noDataText = noDataText;
        this.progress = progress;
        this.reloadImage = reloadImage;
        this.searchView = searchView;
        this.videoAction = videoAction;
    }

    /**
     * Returns the same root instance every time, typed as RelativeLayout rather than the plain
     * View the ViewBinding interface declares.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent and without attaching, so the root gets no layout parameters from
     * a container until something adds it to one.
     */
    @NonNull
    public static ActivityBrowserBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Passes viewGroup to the inflater so the root's layout attributes become layout parameters
     * for that container. It always passes false for attaching, and adds the view with addView
     * only when attachToParent is true.
     */
    @NonNull
    public static ActivityBrowserBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_browser, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null for addView to succeed.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // The new view is bound the same way whether or not it was attached.
        return bind(inflate);
    }

    /**
     * Finds each required child by id beneath view, in field order, and constructs the binding
     * only once all thirteen are present. view itself must be a RelativeLayout, or the final cast
     * throws ClassCastException.
     */
    @NonNull
    public static ActivityBrowserBinding bind(@NonNull View view) {
        // Holds the id of the view being looked up, so a missing one can be reported
        int id = R.id.addressContainer;
        // ViewBindings.findChildViewById searches the descendants of view, not view itself, and
        // returns null when nothing matches. Each cast assumes the layout declares that id on a
        // view of the named type.
        LinearLayout addressContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (addressContainer != null) {
            id = R.id.addressInput;
            EditText addressInput = (EditText) ViewBindings.findChildViewById(view, id);
            if (addressInput != null) {
                id = R.id.fenvano_web_view;
                WebView fenvanoWebView = (WebView) ViewBindings.findChildViewById(view, id);
                if (fenvanoWebView != null) {
                    id = R.id.backHistory;
                    ImageView backHistory = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (backHistory != null) {
                        id = R.id.detectVideo;
                        ExtendedFloatingActionButton detectVideo = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(view, id);
                        if (detectVideo != null) {
                            id = R.id.disable_download_action;
                            FloatingActionButton disableDownloadAction = (FloatingActionButton) ViewBindings.findChildViewById(view, id);
                            if (disableDownloadAction != null) {
                                id = R.id.download_action;
                                FloatingActionButton downloadAction = (FloatingActionButton) ViewBindings.findChildViewById(view, id);
                                if (downloadAction != null) {
                                    id = R.id.fabProgressCircle;
                                    FABProgressCircle fabProgressCircle = (FABProgressCircle) ViewBindings.findChildViewById(view, id);
                                    if (fabProgressCircle != null) {
                                        id = R.id.no_data_text;
                                        TextView noDataText = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (noDataText != null) {
                                            id = R.id.progress;
                                            ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(view, id);
                                            if (progress != null) {
                                                id = R.id.reload_image;
                                                ImageView reloadImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                                if (reloadImage != null) {
                                                    id = R.id.search_view;
                                                    RelativeLayout searchView = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                    if (searchView != null) {
                                                        id = R.id.videoAction;
                                                        FrameLayout videoAction = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                                        if (videoAction != null) {
                                                            // Reached only when every nested check has passed.
                                                            return new ActivityBrowserBinding((RelativeLayout) view, addressContainer, addressInput, fenvanoWebView, backHistory, detectVideo, disableDownloadAction, downloadAction, fabProgressCircle, noDataText, progress, reloadImage, searchView, videoAction);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports only the first missing id, because id is overwritten just before each lookup.
        // For example, if addressContainer and addressInput are found but fenvano_web_view is
        // absent, id still holds R.id.fenvano_web_view and its full resource name goes in the
        // message, while the later ids are never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
