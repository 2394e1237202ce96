/*
 * Manages up to four saved playlists, kept as one JSON list under "playlists" in the
 * cine_aranha_prefs preferences. On every resume the list is reloaded and the horizontal
 * RecyclerView is rebuilt, so changes made while another screen was in front appear on return.
 * Tapping a card copies that playlist's connection data into the active-login keys and restarts
 * HomeActivity. Long-pressing a card asks for confirmation, then removes the entry and rewrites
 * the stored list.
 */
package com.melnolix

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MudarServidorActivity : AppCompatActivity() {

    private val gson = Gson()
    private lateinit var prefs: SharedPreferences
    /**
     * This is the single list shared with the adapter, which reads it by reference, so removals
     * here show up after a notify call.
     */
    private val playlists = mutableListOf<Playlist>()
    private lateinit var adapter: PlaylistAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mudar_servidor)
        // These flags hide the navigation bar and lay content out behind it; with sticky immersive
        // mode the bar only reappears briefly after a swipe.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        prefs = getSharedPreferences("cine_aranha_prefs", MODE_PRIVATE)

        // Shows the device's ANDROID_ID on screen.
        val deviceId = Settings.Secure.getString(
            contentResolver, Settings.Secure.ANDROID_ID)
        findViewById<TextView>(R.id.tvDeviceId).text = deviceId

        // onResume runs these same two steps again right after onCreate.
        carregarPlaylists()
        configurarRecycler()

        findViewById<LinearLayout>(R.id.btnAddPlaylist).setOnClickListener {
            // The limit counts the entries held in memory, so a fifth entry is refused once four
            // are loaded.
            if (playlists.size >= 4) {
                Toast.makeText(this, "⚠️ Limite de 4 contas atingido!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            startActivity(Intent(this, LoginActivity::class.java).apply {
                putExtra("origem", "playlist")
            })
        }
    }

    override fun onResume() {
        super.onResume()
        carregarPlaylists()
        configurarRecycler()
    }

    private fun configurarRecycler() {
        // The active name is read once per adapter build, and cards are marked connected by
        // matching it against each playlist's nome.
        val playlistAtiva = prefs.getString("playlist_nome", "") ?: ""
        adapter = PlaylistAdapter(
            playlists,
            playlistAtiva,
            onAtivar = { ativarPlaylist(it) },
            onDeletar = { deletarPlaylist(it) }
        )
        findViewById<RecyclerView>(R.id.recyclerPlaylists).apply {
            layoutManager = LinearLayoutManager(this@MudarServidorActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@MudarServidorActivity.adapter
        }
    }

    private fun carregarPlaylists() {
        val json = prefs.getString("playlists", null)
        // With no stored key, the in-memory list is left as it is; otherwise it is replaced
        // entirely by the decoded list.
        if (json != null) {
            val tipo = object : TypeToken<List<Playlist>>() {}.type
            val lista: List<Playlist> = gson.fromJson(json, tipo)
            playlists.clear()
            playlists.addAll(lista)
        }
    }

    /**
     * Each save rewrites the whole list as one JSON string.
     */
    private fun salvarPlaylists() {
        prefs.edit().putString("playlists", gson.toJson(playlists)).apply()
    }

    private fun ativarPlaylist(playlist: Playlist) {
        val editor = prefs.edit()
        // Any tipo other than "m3u" goes to the login branch, which stores the api_url, username
        // and password keys.
        if (playlist.tipo == "m3u") {
            editor.putString("modo_login", "m3u")
            editor.putString("playlist_url", playlist.url)
            editor.putString("playlist_nome", playlist.nome)
        } else {
            editor.putString("modo_login", "login")
            editor.putString("api_url", playlist.url)
            editor.putString("username", playlist.usuario)
            editor.putString("password", playlist.senha)
            editor.putString("playlist_nome", playlist.nome)
        }
        editor.apply()
        Toast.makeText(this, "✅ '${playlist.nome}' ativada!", Toast.LENGTH_SHORT).show()
        startActivity(Intent(this, HomeActivity::class.java).apply {
            // CLEAR_TOP drops any activities above an existing HomeActivity in the task, and
            // finish then closes this screen.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        })
        finish()
    }

    private fun deletarPlaylist(playlist: Playlist) {
        AlertDialog.Builder(this)
            .setTitle("Remover Playlist")
            .setMessage("Deseja remover '${playlist.nome}'?")
            .setPositiveButton("Remover") { _, _ ->
                playlists.remove(playlist)
                salvarPlaylists()
                adapter.notifyDataSetChanged()
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }
}
