/*
 * Shows a one-button alert dialog with the given title and message.
 */
package com.elbevik.fnafsongs12345.util

import android.app.AlertDialog
import android.content.Context
import com.elbevik.fnafsongs12345.R

class AlertDialogManager {
    fun showAlertDialog(context: Context, title: String,
                        message: String, status: Boolean?) {
        val alertDialog = AlertDialog.Builder(context).create()
        alertDialog.setTitle(title)
        alertDialog.setMessage(message)
        // A null status shows no icon; true picks the success drawable, false the fail one.
        if (status != null)
            alertDialog.setIcon(if (status) R.drawable.success else R.drawable.fail)
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", { dialog, which -> })
        alertDialog.show()
    }
}
