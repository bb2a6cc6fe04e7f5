/*
 * Gives typed access to the views of the item_finished layout: a MaterialCardView root with an
 * image, an info container, two icon views and two text views. Callers either use an inflate
 * overload, which inflates the layout and then calls bind, or pass an already inflated view
 * straight to bind. bind looks up the six children by ID in a fixed order and builds the object
 * only when all are present, so every field is non-null afterwards. The first absent child ends
 * the lookup and is reported by its resource name.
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

public final class ItemFinishedBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final LinearLayoutCompat layoutInfo;
    @NonNull
    public final ImageView more;
    @NonNull
    public final TextView numberOfVideosText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView trashAction;

    /**
     * Stores the references as given without checking them; bind is the path that verifies each
     * one was actually found under the root.
     */
    public ItemFinishedBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivImage,
            @NonNull LinearLayoutCompat layoutInfo, @NonNull ImageView more, @NonNull TextView numberOfVideosText,
            @NonNull TextView titleText, @NonNull ImageView trashAction) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.layoutInfo = layoutInfo;
        this.more = more;
        this.numberOfVideosText = numberOfVideosText;
        this.titleText = titleText;
        this.trashAction = trashAction;
    }

    @NonNull
    public static ItemFinishedBinding bind(@NonNull View view) {
        // Identificador de los recursos
        int id;
        // id is set before every lookup, so a null result, which breaks out of this labeled block,
        // leaves id naming the missing view; for example, if only more is absent, iv_image and
        // layout_info were found and id still equals R.id.more when the message is built.
        missingId: {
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

            id = R.id.number_of_videos_text;
            TextView numberOfVideosText = ViewBindings.findChildViewById(view, id);
            if (numberOfVideosText == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.trash_action;
            ImageView trashAction = ViewBindings.findChildViewById(view, id);
            if (trashAction == null) {
                break missingId;
            }

            // The root itself must be a MaterialCardView; any other type fails this cast with
            // ClassCastException.
            return new ItemFinishedBinding((MaterialCardView) view, ivImage, layoutInfo, more,
                    numberOfVideosText, titleText, trashAction);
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
    public static ItemFinishedBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static ItemFinishedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach off returns the layout root rather than the parent, which is what
        // bind needs; the parent is still passed so the root's layout attributes are resolved
        // against it, and attaching happens by hand below.
        View root = inflater.inflate(R.layout.item_finished, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent, because addView is called on it
            // directly.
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
