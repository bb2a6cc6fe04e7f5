/*
 * Gives typed access to the item_permission layout: a ConstraintLayout root with a button, a check
 * image, a guideline, a BaselineGridTextView summary and a title. The inflate overloads inflate
 * the layout detached, optionally add it to a parent, then call bind, which locates all five
 * children by ID. The Guideline is looked up like the other views, so a layout without it fails
 * binding just as a missing button would. Any miss throws a NullPointerException naming the first
 * absent ID.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.video.player.videoplayervideodownloader.R;
import com.video.player.videoplayervideodownloader.utils.view.base.BaselineGridTextView;

public final class ItemPermissionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final AppCompatImageView checkImage;
    @NonNull
    public final Guideline guidelineFrontMargin;
    @NonNull
    public final BaselineGridTextView summary;
    @NonNull
    public final MaterialTextView title;

    /**
     * Assigns the views without verification; only bind checks that each exists under the root.
     */
    public ItemPermissionBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton button,
            @NonNull AppCompatImageView checkImage, @NonNull Guideline guidelineFrontMargin,
            @NonNull BaselineGridTextView summary, @NonNull MaterialTextView title) {
        this.rootView = rootView;
        this.button = button;
        this.checkImage = checkImage;
        this.guidelineFrontMargin = guidelineFrontMargin;
        this.summary = summary;
        this.title = title;
    }

    @NonNull
    public static ItemPermissionBinding bind(@NonNull View view) {
        // Identificador de los recursos
        int id;
        // Lookups run in the order button, checkImage, guideline_front_margin, summary, title, and
        // id is updated before each, so a break leaves the failing ID in id; with both summary and
        // title missing, only summary is reported.
        missingId: {
            id = R.id.button;
            MaterialButton button = ViewBindings.findChildViewById(view, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.checkImage;
            AppCompatImageView checkImage = ViewBindings.findChildViewById(view, id);
            if (checkImage == null) {
                break missingId;
            }

            id = R.id.guideline_front_margin;
            Guideline guidelineFrontMargin = ViewBindings.findChildViewById(view, id);
            if (guidelineFrontMargin == null) {
                break missingId;
            }

            id = R.id.summary;
            // The found view is assigned as a BaselineGridTextView; a view with this ID of another
            // type would fail a cast at this assignment.
            BaselineGridTextView summary = ViewBindings.findChildViewById(view, id);
            if (summary == null) {
                break missingId;
            }

            id = R.id.title;
            MaterialTextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            // view must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ItemPermissionBinding((ConstraintLayout) view, button, checkImage,
                    guidelineFrontMargin, summary, title);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Infla el componente para el layout.
     *
     * @param inflater El LayoutInflater a usar
     *
     * @return El nuevo componente
     */
    @NonNull
    public static ItemPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Infla el componente para el layout.
     *
     * @param inflater El LayoutInflater a usar
     * @param parent   Opcionalmente el parent al que adherir los datos.
     * @param attachToParent Si querés adherir los datos
     *
     * @return El nuevo componente
     */
    @NonNull
    public static ItemPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout root instead of the parent, while the
        // parent still provides layout params; the view is attached by hand below.
        View root = inflater.inflate(R.layout.item_permission, parent, false);
        if (attachToParent) {
            // Fails with NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
