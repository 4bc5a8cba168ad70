/*
 * Builds and at once shows a permission prompt with the given icon and title; the positive button
 * opens this app's system details settings and either button dismisses it.
 */
package com.ralvilix.digital.core.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvilix.digital.core.R
import com.google.android.material.button.MaterialButton

class PermissionDialog(
    context: Context,
    resID: Int,
    title: String,
) : AlertDialog(context) {

    /**
     * The dialog actually shown; the click handlers read it, and clicks can only happen after it
     * is assigned at the end of init.
     */
    private lateinit var dialog: AlertDialog

    init {
        val builder = Builder(context)
        // The context must be an Activity, or this cast throws ClassCastException.
        val inflater = (context as Activity).layoutInflater
        val layout: View = inflater.inflate(R.layout.dialog_permissions, null)

        layout.findViewById<ImageView>(R.id.logo)
            .setImageResource(resID)
        layout.findViewById<TextView>(R.id.title)
            .text = title
        layout.findViewById<MaterialButton>(R.id.positiveAction)
            .setOnClickListener {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:${(context).packageName}")
                )
                context.startActivity(intent)
                dialog.dismiss()
            }
        layout.findViewById<MaterialButton>(R.id.negativeAction)
            .setOnClickListener {
                dialog.dismiss()
            }
        builder.setView(layout)
        dialog = builder.create()
        dialog.show()
    }

}
