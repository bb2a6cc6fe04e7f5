/*
 * Gives typed access to the item_video_downloaded layout: a MaterialCardView root with a duration
 * text, an image, an info container, a more icon, a name text and a size text. Callers obtain it
 * through an inflate overload, which inflates detached, optionally adds the root to a parent and
 * calls bind, or by calling bind on an existing view. bind resolves the six children by ID in a
 * fixed order and only constructs the binding when all are present, so every field is non-null;
 * otherwise it throws with the first missing ID's resource name.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.video.player.videoplayervideodownloader.R;

public final class ItemVideoDownloadedBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final LinearLayoutCompat layoutInfo;
    @NonNull
    public final ImageView more;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvSize;

    /**
     * Stores the seven references unverified; construct through bind to get the presence checks.
     */
    public ItemVideoDownloadedBinding(@NonNull MaterialCardView rootView, @NonNull TextView durationText,
            @NonNull ImageView ivImage, @NonNull LinearLayoutCompat layoutInfo, @NonNull ImageView more,
            @NonNull TextView tvName, @NonNull TextView tvSize) {
        this.rootView = rootView;
        this.durationText = durationText;
        this.ivImage = ivImage;
        this.layoutInfo = layoutInfo;
        this.more = more;
        this.tvName = tvName;
        this.tvSize = tvSize;
    }

    @NonNull
    public static ItemVideoDownloadedBinding bind(@NonNull View view) {
        // Identificador de los recursos
        int id;
        // Each id assignment precedes its lookup, so on a break id identifies the missing view; if
        // layout_info is absent, duration_text and iv_image were found and R.id.layout_info is
        // reported.
        missingId: {
            id = R.id.duration_text;
            TextView durationText = ViewBindings.findChildViewById(view, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.iv_image;
            ImageView ivImage = ViewBindings.findChildViewById(view, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.layout_info;
            LinearLayoutCompat layoutInfo = ViewBindings.findChildViewById(view, id);
            if (layoutInfo == null) {
                break missingId;
            }

            id = R.id.more;
            ImageView more = ViewBindings.findChildViewById(view, id);
            if (more == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(view, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_size;
            TextView tvSize = ViewBindings.findChildViewById(view, id);
            if (tvSize == null) {
                break missingId;
            }

            // Throws ClassCastException if the bound view is not a MaterialCardView.
            return new ItemVideoDownloadedBinding((MaterialCardView) view, durationText, ivImage,
                    layoutInfo, more, tvName, tvSize);
        }
        // getResourceName renders the ID in package:type/name form for the message.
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
    public static ItemVideoDownloadedBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static ItemVideoDownloadedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the card itself; the parent, when given, only
        // supplies layout params.
        View root = inflater.inflate(R.layout.item_video_downloaded, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent ends in NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }
}
