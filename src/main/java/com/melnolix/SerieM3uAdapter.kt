/*
 * Shows M3U series entries as cards, each one a 180dp centre-cropped image from "stream_icon"
 * above a scrolling one-line name. Unlike the series cards, a tap goes straight to PlayerActivity
 * with the entry's stream_url and name. No credentials or API address are involved. The adapter
 * holds only the context and the array, and getView builds a fresh view each time.
 */
package com.melnolix

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide

import org.json.JSONArray
import org.json.JSONObject

class SerieM3uAdapter(
    private val context: Context,
    private val array: JSONArray
) : BaseAdapter() {

    /**
     * Position doubles as both item index and id; getItem throws JSONException for a non-object
     * entry.
     */
    override fun getCount(): Int = array.length()
    override fun getItem(pos: Int): JSONObject = array.getJSONObject(pos)
    override fun getItemId(pos: Int): Long = pos.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val obj = array.getJSONObject(position)
        // Missing fields become empty strings, so a card can show no name and launch the player
        // with an empty stream_url.
        val nome = obj.optString("name", "")
        val capa = obj.optString("stream_icon", "")
        val streamUrl = obj.optString("stream_url", "")
        val density = context.resources.displayMetrics.density

        val card = CardView(context)
        card.radius = 12f
        card.cardElevation = 6f
        card.setCardBackgroundColor(0xFF1A1A1A.toInt())
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(
            (6f * density).toInt(), (6f * density).toInt(),
            (6f * density).toInt(), (6f * density).toInt()
        )
        card.layoutParams = params

        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        container.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val img = ImageView(context)
        img.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (180f * density).toInt())
        img.scaleType = ImageView.ScaleType.CENTER_CROP
        // The dark background shows behind the image while Glide loads and when there is no icon.
        img.setBackgroundColor(0xFF2A2A2A.toInt())
        // While the icon loads, Glide shows the platform's dark gray colour as a placeholder.
        if (capa.isNotEmpty()) {
            Glide.with(context)
                .load(capa)
                .placeholder(android.R.color.darker_gray)
                .centerCrop()
                .into(img)
        } else {
            img.setBackgroundColor(0xFF2A2A2A.toInt())
        }

        val txt = TextView(context)
        txt.text = nome
        txt.textSize = 11f
        txt.setTextColor(0xFFEEEEEE.toInt())
        txt.maxLines = 1
        txt.isSingleLine = true
        // A marquee scrolls only while its view is selected, so isSelected = true starts it, and a
        // repeat limit of -1 makes it loop without end.
        txt.ellipsize = android.text.TextUtils.TruncateAt.MARQUEE
        txt.marqueeRepeatLimit = -1
        txt.isSelected = true
        txt.setPadding(
            (8f * density).toInt(), (6f * density).toInt(),
            (8f * density).toInt(), (6f * density).toInt()
        )

        container.addView(img)
        container.addView(txt)
        card.addView(container)

        card.setOnClickListener {
            // Only the URL and title are passed; the player gets nothing else about the entry.
            val intent = Intent(context, PlayerActivity::class.java)
            intent.putExtra("stream_url", streamUrl)
            intent.putExtra("titulo", nome)
            context.startActivity(intent)
        }

        return card
    }
}
