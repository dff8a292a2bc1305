package com.quameto.bindingadapter;

import android.databinding.BindingAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Static adapters the bindings call for attributes the data binding library has no adapter for.
 */
public class BindingAdapters {

    /**
     * Loads the image at url into the view. A null url clears the image.
     */
    @BindingAdapter("imageUrl")
    public static void setImageUrl(SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }
}
