/*
 * A text input dialog driven by data binding: the layout binds the text, label and border fields.
 * Focus changes switch the border drawable, and the button listener sends the entered text to the
 * dialog's handler.
 */
package com.telvelia.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import telvelia.ezconnect.app.databinding.InputDlogBinding;
import telvelia.iviewer2.app.R;

public class InputDialog extends Dialog
{
    protected InputDialog(Context context)
    {
        super(context);
        // On show, the cursor moves to the end of the current text, so binding and text must be
        // set before the dialog is shown.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface paramDialogInterface) {
                binding.inputField.setSelection(text.get().length());
            }
        });
    }

    InputDlogBinding binding;
    private Handler handler;
    public ObservableField<String> text;
    public ObservableField<String> label;
    public ObservableInt borderRes;
    public OnClickButton clickListener;

    @BindingAdapter("setOnFocusChange")
    public static void bindFocusChange(EditText view, InputDialog dialog) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                dialog.updateBorder(hasFocus);
            }
        });
    }

    public void updateBorder(boolean state)
    {
        // A focused field shows edittext_focus; otherwise dialog_border.
        if (state) borderRes.set(R.drawable.edittext_focus);
        else borderRes.set(R.drawable.dialog_border);
    }

    /**
     * Its dialog field must be set before use; clicks do nothing while that dialog has no handler.
     */
    public class OnClickButton implements View.OnClickListener 
    {
        InputDialog dialog;

        @Override
        public void onClick(View v) 
        {
            if (dialog.handler != null) 
            {
                // The receiver gets what 0 and the entered text as a String in obj.
                Message msg = dialog.handler.obtainMessage();
                msg.what = 0;
                msg.obj = dialog.binding.inputField.getText().toString();
                dialog.handler.sendMessage(msg);
            }
        }
    }
}
