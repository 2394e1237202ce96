/*
 * Applies TMDB episode data to the views: a non-blank still path loads a thumbnail through Glide,
 * and a non-blank overview can fill the plot.
 */
package com.melnolix

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

internal fun aplicarDadosEpisodioTmdb(
    activity: SeriesDetailsActivity,
    still: String,
    imgThumb: ImageView,
    overview: String,
    txtPlot: TextView
) {
    with(activity) {
        if (still.isNotBlank())
            // The still value is appended directly after w300, with no separator added.
            Glide.with(this).load("https://image.tmdb.org/t/p/w300$still")
                .placeholder(android.R.color.darker_gray).into(imgThumb)
        // Only fills the plot when it is still empty
        if (overview.isNotBlank() && txtPlot.text.isNullOrBlank()) {
            txtPlot.text = overview
            txtPlot.visibility = View.VISIBLE
        }
    }
}
