/*
 * Gives typed access to the item_video_detected layout: a RelativeLayout root with a download
 * icon, a size text, a title and a video icon. The inflate overloads produce the layout and pass
 * its root to bind, which finds the four children by ID in a fixed order. A binding is returned
 * only when all four exist; the first missing one ends the search and its resource name goes into
 * a NullPointerException.
 */
package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class ItemVideoDetectedBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final ImageView downloadIcon;
    @NonNull
    public final TextView textSize;
    @NonNull
    public final TextView title;
    @NonNull
    public final ImageView videoIcon;

    /**
     * No checks here; bind is the method that guarantees each view exists.
     */
    public ItemVideoDetectedBinding(@NonNull RelativeLayout rootView, @NonNull ImageView downloadIcon,
            @NonNull TextView textSize, @NonNull TextView title, @NonNull ImageView videoIcon) {
        this.rootView = rootView;
        this.downloadIcon = downloadIcon;
        this.textSize = textSize;
        this.title = title;
        this.videoIcon = videoIcon;
    }

    @NonNull
    public static ItemVideoDetectedBinding bind(@NonNull View view) {
        // Identificador de los recursos
        int id;
        // id holds the ID of the most recent lookup, so a break reports that one: with
        // download_icon and text_size found but title absent, the message names R.id.title.
        missingId: {
            id = R.id.download_icon;
            ImageView downloadIcon = ViewBindings.findChildViewById(view, id);
            if (downloadIcon == null) {
                break missingId;
            }

            id = R.id.text_size;
            TextView textSize = ViewBindings.findChildViewById(view, id);
            if (textSize == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.video_icon;
            ImageView videoIcon = ViewBindings.findChildViewById(view, id);
            if (videoIcon == null) {
                break missingId;
            }

            // The root passed in must be a RelativeLayout for this cast to succeed.
            return new ItemVideoDetectedBinding((RelativeLayout) view, downloadIcon, textSize, title,
                    videoIcon);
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
    public static ItemVideoDetectedBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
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
    public static ItemVideoDetectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the result is the layout root that bind expects, not the parent.
        View root = inflater.inflate(R.layout.item_video_detected, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
