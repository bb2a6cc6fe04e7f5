/*
 * Gives typed access to the item_folder layout, whose LinearLayoutCompat root holds an expand
 * image, a name text and a nested RecyclerView. Both inflate overloads inflate without attaching,
 * optionally add the root to the parent, and hand it to bind. bind finds the three children by ID
 * and returns a binding only when none is missing; otherwise it throws with the missing view's
 * resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

public final class ItemFolderBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final ImageView expandImage;
    @NonNull
    public final TextView name;
    @NonNull
    public final RecyclerView recyclerView;

    public ItemFolderBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView expandImage,
            @NonNull TextView name, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.expandImage = expandImage;
        this.name = name;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ItemFolderBinding bind(@NonNull View view) {
        // Identificador de los recursos
        int id;
        // The last id assigned before a break is the one reported: when recyclerView alone is
        // absent, expand_image and name were found and id holds R.id.recyclerView.
        missingId: {
            id = R.id.expand_image;
            ImageView expandImage = ViewBindings.findChildViewById(view, id);
            if (expandImage == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(view, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The view passed to bind must be the LinearLayoutCompat root; a different root type
            // fails this cast.
            return new ItemFolderBinding((LinearLayoutCompat) view, expandImage, name, recyclerView);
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
    public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root gets no parent-based layout params and is not attached.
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
    public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the root itself, not the parent; the parent,
        // if any, only supplies layout params here.
        View root = inflater.inflate(R.layout.item_folder, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
