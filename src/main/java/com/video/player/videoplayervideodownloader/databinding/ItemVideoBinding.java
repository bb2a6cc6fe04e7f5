/*
 * Gives typed access to the item_video layout: a MaterialCardView root with a duration text, an
 * image, a more icon, a name text and a size text. Inflation goes through the inflate overloads,
 * which inflate detached, add the root to the parent on request and then bind; bind can also be
 * called on a view inflated elsewhere. It checks the five children one by one and either returns a
 * binding whose fields are all non-null or throws naming the first missing ID.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.video.player.videoplayervideodownloader.R;

public final class ItemVideoBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final ImageView more;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvSize;

    /**
     * Takes the views as given; no lookup or null check happens here.
     */
    public ItemVideoBinding(@NonNull MaterialCardView rootView, @NonNull TextView durationText,
            @NonNull ImageView ivImage, @NonNull ImageView more, @NonNull TextView tvName, @NonNull TextView tvSize) {
        this.rootView = rootView;
        this.durationText = durationText;
        this.ivImage = ivImage;
        this.more = more;
        this.tvName = tvName;
        this.tvSize = tvSize;
    }

    @NonNull
    public static ItemVideoBinding bind(@NonNull View view) {
        // Identificador de los recursos
        int id;
        // Because id is overwritten right before each lookup, it names the view that failed: if
        // tv_size is absent after the other four were found, the message is built from
        // R.id.tv_size.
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

            // Casting requires the bound view to be a MaterialCardView.
            return new ItemVideoBinding((MaterialCardView) view, durationText, ivImage, more, tvName,
                    tvSize);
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
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the returned view is the card root and not the parent; the parent
        // only lends layout params.
        View root = inflater.inflate(R.layout.item_video, parent, false);
        if (attachToParent) {
            // parent must be non-null here, as addView is called on it without a check.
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
