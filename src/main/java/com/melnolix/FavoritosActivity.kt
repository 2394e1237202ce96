/*
 * Shows the stored favourite films in a grid beside a sidebar, with every view built in code. The
 * companion object is the store itself: a JSON array in shared prefs that listar reads and
 * alternar rewrites, and it is also used by FilmeAdapter's long press. The screen reads the list
 * once in onCreate, so changes made while it is open show only when it is reopened.
 */
package com.melnolix

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.json.JSONArray
import org.json.JSONObject

/**
 * The favourite films, in a poster grid beside a 170dp sidebar (the width FilmeRecyclerAdapter
 * sizes its five columns for). Its views are made in code.
 */
class FavoritosActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = getSharedPreferences("cine_aranha_prefs", MODE_PRIVATE)
        // The credentials are passed through so each card can build its film's stream URL.
        val username = prefs.getString("username", "") ?: ""
        val password = prefs.getString("password", "") ?: ""
        val apiUrl = prefs.getString("api_url", "") ?: ""
        // The film count in the sidebar and the grid both come from this single read.
        val filmes = listar(this)
        val d = resources.displayMetrics.density

        val sidebar = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams((170 * d).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
            setPadding((12 * d).toInt(), (12 * d).toInt(), (12 * d).toInt(), (12 * d).toInt())
            setBackgroundColor(0xFF1A1A1A.toInt())
            addView(TextView(this@FavoritosActivity).apply {
                text = "← Voltar"
                setTextColor(0xFFFFFFFF.toInt())
                setOnClickListener { finish() }
            })
            addView(TextView(this@FavoritosActivity).apply {
                text = "★ Favoritos\n${filmes.size} filmes"
                setTextColor(0xFFAAAAAA.toInt())
                setPadding(0, (16 * d).toInt(), 0, 0)
            })
        }
        val grid = RecyclerView(this).apply {
            // Width 0 with weight 1 gives the grid all the width the 170 dp sidebar leaves.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            setPadding((12 * d).toInt(), (12 * d).toInt(), (12 * d).toInt(), (12 * d).toInt())
            layoutManager = GridLayoutManager(this@FavoritosActivity, 5)
            adapter = FilmeRecyclerAdapter(this@FavoritosActivity, filmes, username, password, apiUrl)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(0xFF0A0A0A.toInt())
            addView(sidebar)
            addView(grid)
        })
    }

    companion object {
        // The films are kept as a JSON array in the app's prefs
        private const val CHAVE = "favoritos"

        /**
         * A missing key reads as "[]" and yields an empty list; each element must be a JSON
         * object, or getJSONObject throws.
         */
        fun listar(context: Context): List<JSONObject> {
            val prefs = context.getSharedPreferences("cine_aranha_prefs", Context.MODE_PRIVATE)
            val array = JSONArray(prefs.getString(CHAVE, "[]"))
            return (0 until array.length()).map { array.getJSONObject(it) }
        }

        /** Adds the film, or takes it out when it is there already; true when it was added. */
        fun alternar(context: Context, filme: JSONObject): Boolean {
            // Films are matched by stream_id; a film without one has "" and matches every other
            // film that also lacks one.
            val streamId = filme.optString("stream_id")
            val lista = listar(context).toMutableList()
            // removeAll drops every entry with that id, so repeated entries leave together, and it
            // returns true when anything was removed.
            val estava = lista.removeAll { it.optString("stream_id") == streamId }
            if (!estava) lista.add(filme)
            // apply writes to disk asynchronously, but the in-memory prefs change at once, so the
            // next listar already sees the new list.
            context.getSharedPreferences("cine_aranha_prefs", Context.MODE_PRIVATE).edit()
                .putString(CHAVE, JSONArray(lista).toString()).apply()
            return !estava
        }
    }
}
