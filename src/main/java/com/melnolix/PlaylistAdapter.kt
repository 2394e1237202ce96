/*
 * Renders each Playlist as a square card built in code, holding the playlist's name and a status
 * line. The status shows connected when the entry's nome equals the active name passed at
 * construction. A click calls the owner's onAtivar callback and a long click calls onDeletar. The
 * list is read by reference, so the owner's changes appear after it calls notify.
 */
package com.melnolix

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class PlaylistAdapter(
    private val playlists: List<Playlist>,
    private val playlistAtiva: String,
    private val onAtivar: (Playlist) -> Unit,
    private val onDeletar: (Playlist) -> Unit
) : RecyclerView.Adapter<PlaylistAdapter.ViewHolder>() {

    /**
     * The holder keeps only the container; its child views are rebuilt on every bind.
     */
    class ViewHolder(val layout: LinearLayout) : RecyclerView.ViewHolder(layout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val dp = parent.context.resources.displayMetrics.density
        /**
         * Card size and end margin scale with density: at density 2.0 the card is 300×300 px with
         * a 24 px end margin.
         */
        val w = (150 * dp).toInt()
        val h = (150 * dp).toInt()
        val layout = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // The padding here is in raw pixels and does not scale with density, unlike the card
            // size.
            setPadding(12, 12, 12, 12)
            layoutParams = RecyclerView.LayoutParams(w, h).apply {
                marginEnd = (12 * dp).toInt()
            }
            setBackgroundResource(R.drawable.border_red_rounded)
        }
        return ViewHolder(layout)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val playlist = playlists[position]
        // A recycled holder still holds the previous entry's views, so they are cleared to stop
        // the text from stacking.
        holder.layout.removeAllViews()

        // The match is by name only, so two entries with the same nome would both show as
        // connected.
        val isAtiva = playlist.nome == playlistAtiva

        val tvNome = TextView(holder.layout.context).apply {
            text = playlist.nome
            setTextColor(Color.WHITE)
            textSize = 13f
            gravity = Gravity.CENTER
            setTypeface(null, Typeface.BOLD)
        }

        val tvStatus = TextView(holder.layout.context).apply {
            text = if (isAtiva) "● CONECTADO" else "● DESCONECTADO"
            // The ARGB literals exceed Int range and are Longs in Kotlin, so toInt is needed to
            // pass them as colors.
            setTextColor(if (isAtiva) 0xFF00CC44.toInt() else 0xFFCC0000.toInt())
            textSize = 11f
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 8 }
        }

        holder.layout.addView(tvNome)
        holder.layout.addView(tvStatus)
        holder.layout.setOnClickListener { onAtivar(playlist) }
        // Returning true consumes the long press, so the click listener does not also fire.
        holder.layout.setOnLongClickListener { onDeletar(playlist); true }
    }

    override fun getItemCount() = playlists.size
}
