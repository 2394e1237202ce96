/*
 * Builds and shows a popup with no title bar that previews one movie from a JSON object. It fills
 * its text views from the object's fields and loads the cover with Glide. Two actions leave the
 * popup: one opens PlayerActivity with the given stream URL, and the other opens
 * MovieDetailsActivity with the movie's stream_id. Each action dismisses the dialog before
 * starting its activity.
 */
package com.melnolix

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import org.json.JSONObject

object MoviePreviewDialog {
    fun show(context: Context, filme: JSONObject, streamUrl: String) {

        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_movie_preview)
        // A transparent window background means only the layout's own background is drawn, not the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // optString returns the fallback when the key is absent, so a movie without "name" is
        // titled "Filme" and one without "stream_icon" gets an empty cover.
        val titulo = filme.optString("name", "Filme")
        val capa = filme.optString("stream_icon", "")

        dialog.findViewById<TextView>(R.id.txtDialogTitulo).text = titulo

        // Banner
        if (capa.isNotBlank()) {
            // Glide loads only for a non-blank cover and shows the gray placeholder while loading;
            // otherwise the image view keeps what the layout gives it.
            Glide.with(context)
                .load(capa)
                .placeholder(android.R.color.darker_gray)
                .into(dialog.findViewById<ImageView>(R.id.imgDialogBanner))
        }

        // Informações rápidas
        dialog.findViewById<TextView>(R.id.txtDialogAno).text =
            filme.optString("year", "")

        // A missing year, duration, genre or rating leaves its view empty, because each falls back
        // to "".
        dialog.findViewById<TextView>(R.id.txtDialogDuracao).text =
            filme.optString("duration", "")

        dialog.findViewById<TextView>(R.id.txtDialogGenero).text =
            filme.optString("genre", "")

        dialog.findViewById<TextView>(R.id.txtDialogRating).text =
            filme.optString("rating", "")

        // Sinopse
        dialog.findViewById<TextView>(R.id.txtDialogSinopse).text =
            filme.optString("plot", "Sinopse não disponível.")

        // Fechar
        dialog.findViewById<TextView>(R.id.btnFecharDialog)
            .setOnClickListener { dialog.dismiss() }

        // Assistir
        dialog.findViewById<TextView>(R.id.btnDialogAssistir).setOnClickListener {
            dialog.dismiss()
            val intent = Intent(context, PlayerActivity::class.java).apply {
                putExtra("stream_url", streamUrl)
                putExtra("titulo", titulo)
                putExtra("tipo", "filme")
                putExtra("capa", capa)
            }
            context.startActivity(intent)
        }

        // Detalhes completos
        dialog.findViewById<TextView>(R.id.btnDialogDetalhes).setOnClickListener {
            dialog.dismiss()
            // stream_id is read only when this button is pressed, and becomes "" if the object
            // lacks it.
            val streamId = filme.optString("stream_id", "")
            val intent = Intent(context, MovieDetailsActivity::class.java).apply {
                putExtra("titulo", titulo)
                putExtra("capa", capa)
                putExtra("stream_url", streamUrl)
                putExtra("stream_id", streamId)
            }
            context.startActivity(intent)
        }

        // All listeners are attached before the dialog is shown.
        dialog.show()
    }
}
