/*
 * Turns a JSONArray of series entries into card views for an adapter-backed list or grid. Each
 * getView call reads name, cover and series_id from one entry. It stacks the cover image over a
 * one-line title inside a FrameLayout, so that in modoRetomar a play badge and a remove button can
 * float above them. A card tap starts SeriesDetailsActivity with the entry's values and the
 * username, password and apiUrl given to the constructor. The only state shared across calls is
 * the constructor's values.
 */
package com.melnolix

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target

import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds one card per series entry, and each card opens SeriesDetailsActivity. When modoRetomar is
 * set, each card also gets a play badge and a remove button that hands the entry's series_id to
 * onRemoverRetomar.
 */
class SerieAdapter(
    private val context: Context,
    private val array: JSONArray,
    private val username: String,
    private val password: String,
    private val apiUrl: String,
    private val modoRetomar: Boolean = false,
    private val onRemoverRetomar: ((String) -> Unit)? = null
) : BaseAdapter() {

    /**
     * getCount and getItem index straight into array; getJSONObject throws JSONException if the
     * entry at pos is not an object.
     */
    override fun getCount(): Int = array.length()
    override fun getItem(pos: Int): JSONObject = array.getJSONObject(pos)
    /**
     * Ids are just positions, so they change if the array's order changes.
     */
    override fun getItemId(pos: Int): Long = pos.toLong()

    /**
     * Oval behind the play badge, filled with a two-colour gradient from top-left to bottom-right
     * and a 1dp translucent white outline; the stroke width is truncated, so at density 0.75 it
     * becomes 0 px.
     */
    private fun criarCirculoPlay(density: Float): GradientDrawable {
        val d = GradientDrawable()
        d.shape = GradientDrawable.OVAL
        d.colors = intArrayOf(0xFFE8001F.toInt(), 0xFF8B0000.toInt())
        d.gradientType = GradientDrawable.LINEAR_GRADIENT
        d.orientation = GradientDrawable.Orientation.TL_BR
        d.setStroke((1f * density).toInt(), 0x30FFFFFF)
        return d
    }

    /**
     * Same construction as criarCirculoPlay, with its own colours and a fainter outline, used
     * behind the remove button.
     */
    private fun criarCirculoX(density: Float): GradientDrawable {
        val d = GradientDrawable()
        d.shape = GradientDrawable.OVAL
        d.colors = intArrayOf(0xFFC4001A.toInt(), 0xFF7A0010.toInt())
        d.gradientType = GradientDrawable.LINEAR_GRADIENT
        d.orientation = GradientDrawable.Orientation.TL_BR
        d.setStroke((1f * density).toInt(), 0x25FFFFFF)
        return d
    }

    /**
     * Builds a whole new card on every call and does not reuse convertView.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val obj = array.getJSONObject(position)
        // Missing keys fall back: name becomes "Série", cover and series_id become empty, so a
        // card without series_id still passes "" to both the details screen and onRemoverRetomar.
        val nome = obj.optString("name", "Série")
        val capa = obj.optString("cover", "")
        val serieId = obj.optString("series_id", "")

        // Multiplying dp values by density and truncating gives pixels; at density 2.0 the 6dp
        // margins become 12 px and the 130dp image 260 px.
        val density = context.resources.displayMetrics.density

        val card = CardView(context)
        // Radius and elevation are raw pixel values, not scaled by density.
        card.radius = 12f
        card.cardElevation = 6f
        card.setCardBackgroundColor(0xFF1E1E1E.toInt())
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(
            (6f * density).toInt(), (6f * density).toInt(),
            (6f * density).toInt(), (6f * density).toInt()
        )
        card.layoutParams = params

        // The FrameLayout lets the overlay buttons, added after the column, draw on top of it.
        val frameOuter = FrameLayout(context)
        frameOuter.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        container.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val img = ImageView(context)
        // Kept in a variable because the play badge's top margin is derived from it.
        val imgHeight = (130f * density).toInt()
        img.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight)
        img.scaleType = ImageView.ScaleType.FIT_XY
        // A blank cover skips Glide and leaves the image empty; SIZE_ORIGINAL makes Glide decode
        // at the source size instead of the view size.
        if (capa.isNotBlank()) {
            Glide.with(context)
                .load(capa)
                .override(Target.SIZE_ORIGINAL)
                .fitCenter()
                .into(img)
        }

        val txt = TextView(context)
        txt.text = nome
        txt.textSize = 11f
        txt.setTextColor(0xFFEEEEEE.toInt())
        // One line with an END ellipsis keeps the title row the same height on every card.
        txt.maxLines = 1
        txt.isSingleLine = true
        txt.ellipsize = android.text.TextUtils.TruncateAt.END
        txt.setPadding(
            (8f * density).toInt(), (6f * density).toInt(),
            (8f * density).toInt(), (6f * density).toInt()
        )

        container.addView(img)
        container.addView(txt)
        // The column must be added before the overlays so that the overlays sit above it.
        frameOuter.addView(container)

        // Botões flutuantes no modo "Retomar Assistindo"
        if (modoRetomar) {
            val btnMargin = (6f * density).toInt()
            val playSize = (36f * density).toInt()

            // Ícone ▶ centralizado na imagem
            val btnPlay = TextView(context)
            btnPlay.text = "▶"
            btnPlay.textSize = 13f
            btnPlay.typeface = Typeface.DEFAULT_BOLD
            btnPlay.setTextColor(Color.WHITE)
            btnPlay.gravity = android.view.Gravity.CENTER
            val posPlay = FrameLayout.LayoutParams(playSize, playSize)
            posPlay.gravity = android.view.Gravity.TOP or android.view.Gravity.CENTER_HORIZONTAL
            // Integer arithmetic centres the badge on the image: at density 2.0, 260/2 − 72/2 = 94
            // px from the top, with CENTER_HORIZONTAL handling the x axis.
            posPlay.topMargin = (imgHeight / 2) - (playSize / 2) // centraliza na imagem
            btnPlay.layoutParams = posPlay
            btnPlay.background = criarCirculoPlay(density)
            btnPlay.elevation = 6f * density
            // The badge has no click listener, so it only marks the card.
            frameOuter.addView(btnPlay)

            // Botão X menor, canto superior direito
            val sizeX  = (22f * density).toInt()
            val btnX = TextView(context)
            btnX.text = "✕"
            btnX.textSize = 10f
            btnX.typeface = Typeface.DEFAULT_BOLD
            btnX.setTextColor(Color.WHITE)
            btnX.gravity = android.view.Gravity.CENTER
            val posX = FrameLayout.LayoutParams(sizeX, sizeX)
            posX.gravity = android.view.Gravity.TOP or android.view.Gravity.END
            posX.topMargin = btnMargin
            posX.marginEnd = btnMargin
            btnX.layoutParams = posX
            btnX.background = criarCirculoX(density)
            btnX.elevation = 8f * density
            // The X is its own clickable view, so tapping it runs only this listener and not the
            // card's. It asks frameOuter not to intercept touch events, then passes serieId to the
            // callback, or does nothing more if no callback was given.
            btnX.setOnClickListener {
                it.parent?.requestDisallowInterceptTouchEvent(true)
                onRemoverRetomar?.invoke(serieId)
            }
            frameOuter.addView(btnX)
        }

        card.addView(frameOuter)
        card.setOnClickListener {
            // These extra keys are the ones the details screen receives; series_id may be empty.
            val intent = Intent(context, SeriesDetailsActivity::class.java)
            intent.putExtra("series_id", serieId)
            intent.putExtra("titulo", nome)
            intent.putExtra("capa", capa)
            intent.putExtra("username", username)
            intent.putExtra("password", password)
            intent.putExtra("api_url", apiUrl)
            context.startActivity(intent)
        }

        return card
    }
}
