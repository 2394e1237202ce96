/*
 * Reveals the trailer button and makes it open the YouTube watch page for the given key.
 */
package com.melnolix

import android.content.Intent
import android.net.Uri
import android.view.View

internal fun mostrarBotaoTrailer(activity: SeriesDetailsActivity, key: String) {
    with(activity) {
        // The GONE check stops later calls from binding the listener again once the button is
        // visible.
        if (key.isNotBlank() && btnTrailer.visibility == View.GONE) {
            btnTrailer.visibility = View.VISIBLE
            btnTrailer.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=$key")))
            }
        }
    }
}
