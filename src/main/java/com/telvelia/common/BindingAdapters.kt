package com.telvelia.common

import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter

@BindingAdapter("onClick")
fun bindOnClick(view: ImageView, listener: View.OnClickListener?) {
    view.setOnClickListener(listener)
    view.isClickable = listener != null
}
