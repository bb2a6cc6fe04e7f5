package com.video.player.videoplayervideodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.video.player.videoplayervideodownloader.R;

/**
 * Binding for item_tab. Both chipView and indicator are TextViews and must be present.
 */
public final class ItemTabBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView chipView;
    @NonNull
    public final TextView indicator;

    public ItemTabBinding(@NonNull LinearLayout rootView, @NonNull TextView chipView, @NonNull TextView indicator) {
        this.rootView = rootView;
        this.chipView = chipView;
        this.indicator = indicator;
    }

    @NonNull
    public static ItemTabBinding bind(@NonNull View view) {
        // Identificador de los recursos
        int id;
        // A missing view breaks out with id still set to its ID, which the exception then names.
        missingId: {
            id = R.id.chip_view;
            TextView chipView = ViewBindings.findChildViewById(view, id);
            if (chipView == null) {
                break missingId;
            }

            id = R.id.indicator;
            TextView indicator = ViewBindings.findChildViewById(view, id);
            if (indicator == null) {
                break missingId;
            }

            // Throws ClassCastException if the bound view is not a LinearLayout.
            return new ItemTabBinding((LinearLayout) view, chipView, indicator);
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
    public static ItemTabBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are dropped, so a container it is added
        // to later decides its layout params.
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
    public static ItemTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_tab, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
