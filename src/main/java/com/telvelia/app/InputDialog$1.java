package com.telvelia.app;

import android.content.DialogInterface;

class InputDialog$1
  implements DialogInterface.OnShowListener
{
  InputDialog dialog;
  
  @Override
  public void onShow(DialogInterface paramDialogInterface)
  {
    // Places the cursor after the existing text when the dialog opens.
    dialog.binding.inputField.setSelection(dialog.text.get().length());
  }
}
