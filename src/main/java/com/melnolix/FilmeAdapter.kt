/*
 * Builds one card view per element of a JSON array of films for a list or grid, using
 * BaseAdapter's position-based access. Each getView call assembles a fresh card: a 180 dp poster
 * loaded with Glide, a one-line title and, when modoRetomar is set, two badges laid over the
 * poster. The card's click builds the film's stream URL from the credentials and opens the preview
 * dialog. A long press toggles the film in FavoritosActivity's store.
 */
package com.melnolix

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide

import org.json.JSONArray
import org.json.JSONObject

/**
 * One card per film of a panel. A tap opens MoviePreviewDialog, a long press adds the film to the
 * favourites or takes it out. When modoRetomar is set, each card also gets a play badge and a
 * remove button that hands the film's stream_id to onRemoverRetomar.
 */
class FilmeAdapter(
    private val context: Context,
    private val array: JSONArray,
    private val username: String,
    private val password: String,
    private val apiUrl: String,
    private val modoRetomar: Boolean = false,
    private val onRemoverRetomar: ((String) -> Unit)? = null
) : BaseAdapter() {

    override fun getCount(): Int = array.length()
    override fun getItem(pos: Int): JSONObject = array.getJSONObject(pos)
    /**
     * Positions double as ids, because the array has no stable key for this adapter.
     */
    override fun getItemId(pos: Int): Long = pos.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val filme = array.getJSONObject(position)
        // Missing fields fall back to defaults: the title shows "Filme" and an empty stream_id
        // stays "".
        val nome = filme.optString("name", "Filme")
        val capa = filme.optString("stream_icon", "")
        val streamId = filme.optString("stream_id", "")
        val density = context.resources.displayMetrics.density
        // Converts dp to px; at density 1.5, 180 dp gives 270 px.
        val px = { dp: Float -> (dp * density).toInt() }

        val card = CardView(context)
        card.radius = 12f
        card.cardElevation = 6f
        card.setCardBackgroundColor(0xFF1E1E1E.toInt())
        card.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(px(6f), px(6f), px(6f), px(6f)) }

        val frame = FrameLayout(context)
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL

        val img = ImageView(context)
        // The poster height is also used to centre the play badge vertically on the poster.
        val imgHeight = px(180f)
        img.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight)
        img.scaleType = ImageView.ScaleType.CENTER_CROP
        img.setBackgroundColor(0xFF2A2A2A.toInt())
        // With no icon URL, the card keeps the grey placeholder background.
        if (capa.isNotBlank()) Glide.with(context).load(capa).centerCrop().into(img)

        val txt = TextView(context)
        txt.text = nome
        txt.textSize = 11f
        txt.setTextColor(0xFFEEEEEE.toInt())
        txt.isSingleLine = true
        txt.ellipsize = android.text.TextUtils.TruncateAt.END
        txt.setPadding(px(8f), px(6f), px(8f), px(6f))

        container.addView(img)
        container.addView(txt)
        frame.addView(container)

        if (modoRetomar) {
            // Builds a square TextView of lado dp and applies posicao to its FrameLayout params to
            // place it.
            fun selo(texto: String, cor: Int, lado: Float, posicao: FrameLayout.LayoutParams.() -> Unit) = TextView(context).apply {
                text = texto
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundColor(cor)
                layoutParams = FrameLayout.LayoutParams(px(lado), px(lado)).apply(posicao)
            }
            // The 36 dp play badge is centred on the poster: at density 1, topMargin is 180 / 2 −
            // 18 = 72 px.
            frame.addView(selo("▶", 0xCCE50914.toInt(), 36f) {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                topMargin = imgHeight / 2 - px(18f)
            })
            // The 22 dp remove button sits 6 dp in from the top-right corner.
            val remover = selo("✕", 0xFF7A0010.toInt(), 22f) {
                gravity = Gravity.TOP or Gravity.END
                setMargins(0, px(6f), px(6f), 0)
            }
            // When onRemoverRetomar is null, the button does nothing.
            remover.setOnClickListener { onRemoverRetomar?.invoke(streamId) }
            frame.addView(remover)
        }

        card.addView(frame)
        card.setOnClickListener {
            // Same URL as FilmesActivity builds, so the progress saved under it is the one it removes
            val ext = filme.optString("container_extension", "").ifBlank { "mp4" }
            val baseApi = apiUrl.replace("/player_api.php", "").trimEnd('/')
            // For stream_id 55 with extension "mkv", this gives "<server>/movie/user/pass/55.mkv";
            // a blank extension gives ".mp4".
            MoviePreviewDialog.show(context, filme, "$baseApi/movie/$username/$password/$streamId.$ext")
        }
        // Returning true consumes the long press, so the preview dialog does not open as well.
        card.setOnLongClickListener {
            val adicionado = FavoritosActivity.alternar(context, filme)
            Toast.makeText(context, if (adicionado) "⭐ '$nome' nos favoritos" else "'$nome' saiu dos favoritos",
                Toast.LENGTH_SHORT).show()
            true
        }
        return card
    }
}
