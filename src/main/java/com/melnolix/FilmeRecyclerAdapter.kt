/*
 * Shows movie entries, each a JSON object, as poster cards in a five-column grid beside a fixed
 * sidebar, and opens PlayerActivity with a built stream URL when a card is tapped.
 * onCreateViewHolder builds each card in code and keeps its image and title views in FilmeVH.
 * onBindViewHolder fills those views from the entry's name, stream_icon and stream_id fields. It
 * also sets a new click listener on every bind, so a recycled card plays the entry it now shows.
 */
package com.melnolix

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import org.json.JSONObject

class FilmeRecyclerAdapter(
    private val context: Context,
    private val lista: List<JSONObject>,
    private val username: String,
    private val password: String,
    private val apiUrl: String
) : RecyclerView.Adapter<FilmeRecyclerAdapter.FilmeVH>() {

    class FilmeVH(val card: CardView, val img: ImageView, val txt: TextView) : RecyclerView.ViewHolder(card)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilmeVH {
        /**
         * Poster height comes from the screen width. With density 2 and a 1920 px screen, the
         * sidebar takes 340 px, padding 48 px and the four gaps 64 px, so itemW = (1580 - 48 - 64)
         * / 5 = 293 and itemH = 439, a 2:3 poster.
         */
        val d = context.resources.displayMetrics.density
        val screenW = context.resources.displayMetrics.widthPixels
        val sidebarW = (170 * d).toInt()
        val gridW = screenW - sidebarW
        val cols = 5
        val padding = (24 * d).toInt()
        val spacing = ((cols - 1) * 8 * d).toInt()
        val itemW = (gridW - padding - spacing) / cols
        val itemH = (itemW * 1.5f).toInt()

        val card = CardView(context).apply {
            radius = 10f
            cardElevation = 6f
            setCardBackgroundColor(0xFF111111.toInt())
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 0, 0, (8 * d).toInt()) }
        }

        val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

        val img = ImageView(context).apply {
            // Only the height is fixed here; the width follows the card, so itemW matters only
            // through itemH.
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemH)
            scaleType = ImageView.ScaleType.FIT_XY
            setBackgroundColor(0xFF0A0A0A.toInt())
        }

        val txt = TextView(context).apply {
            textSize = 10f
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            setTextColor(0xFFFFFFFF.toInt())
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
            setPadding((6*d).toInt(), (6*d).toInt(), (6*d).toInt(), (6*d).toInt())
            setBackgroundColor(0xFF0D0D0D.toInt())
        }

        container.addView(img)
        container.addView(txt)
        card.addView(container)
        return FilmeVH(card, img, txt)
    }

    override fun getItemCount() = lista.size

    override fun onBindViewHolder(holder: FilmeVH, position: Int) {
        val item = lista[position]
        // optString with a default turns a missing key into an empty string instead of throwing.
        val nome = item.optString("name", "")
        val capa = item.optString("stream_icon", "")
        val streamId = item.optString("stream_id", "")
        holder.txt.text = nome
        // An empty stream_icon goes to Glide as null rather than as an empty string, and the black
        // placeholder shows until the image arrives.
        Glide.with(context)
            .load(capa.ifEmpty { null })
            .dontAnimate()
            .placeholder(android.R.color.black)
            .into(holder.img)
        holder.card.setOnClickListener {
            // Every /player_api.php occurrence is removed to get the server root. The username,
            // password and stream id then form the path
            // /movie/<username>/<password>/<stream_id>.mp4, which is passed with the title as
            // extras.
            val base = apiUrl.replace("/player_api.php", "")
            val streamUrl = "$base/movie/$username/$password/$streamId.mp4"
            context.startActivity(
                Intent(context, PlayerActivity::class.java).apply {
                    putExtra("stream_url", streamUrl)
                    putExtra("titulo", nome)
                }
            )
        }
    }
}
