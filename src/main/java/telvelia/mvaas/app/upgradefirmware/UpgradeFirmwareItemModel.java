/*
 * Data binding calls this for any view whose layout sets backgroundResource, passing the id to
 * setBackgroundResource.
 */
package telvelia.mvaas.app.upgradefirmware;

import android.view.View;

import androidx.databinding.BindingAdapter;

/**
 * Holds the binding adapter that layouts use to bind a drawable resource id (e.g. a field's
 * normal or error border) to a view's background.
 */
public class UpgradeFirmwareItemModel {

    @BindingAdapter("backgroundResource")
    public static void bindBackgroundResource(View view, int resId) {
        view.setBackgroundResource(resId);
    }
}
