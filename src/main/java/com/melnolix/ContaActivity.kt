/*
 * Shows account details on one screen, using values saved earlier in shared preferences. The saved
 * login mode chooses the path. For an M3U playlist, the playlist name and URL are shown and no
 * request is made. Otherwise the username and server are shown at once, and carregarInfoConta
 * loads expiry, creation date and status in the background. It then writes them into the same
 * TextViews on the main thread.
 */
package com.melnolix

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

class ContaActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before anything reads it.
     */
    private lateinit var prefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flags hide the navigation bar and keep the layout full screen, with sticky immersive
        // behaviour.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        setContentView(R.layout.activity_conta)
        prefs = getSharedPreferences("cine_aranha_prefs", Context.MODE_PRIVATE)

        // A missing key falls back to the default, and the elvis operator covers the nullable
        // return type. With no saved mode the screen takes the non-M3U path.
        val modoLogin  = prefs.getString("modo_login", "login") ?: "login"
        val username   = prefs.getString("username", "—") ?: "—"
        val apiUrl     = prefs.getString("api_url", "—") ?: "—"
        val password   = prefs.getString("password", "") ?: ""
        val playlistNome = prefs.getString("playlist_nome", "—") ?: "—"
        val playlistUrl  = prefs.getString("playlist_url", "—") ?: "—"

        val tvUsuario  = findViewById<TextView>(R.id.tvUsuario)
        val tvServidor = findViewById<TextView>(R.id.tvServidor)
        val tvValidade = findViewById<TextView>(R.id.tvValidade)
        val tvCriadoEm = findViewById<TextView>(R.id.tvCriadoEm)
        val tvStatus   = findViewById<TextView>(R.id.tvStatus)

        // In M3U mode the status is always shown as Online, because no server check is made.
        if (modoLogin == "m3u") {
            tvUsuario.text  = playlistNome
            tvServidor.text = playlistUrl
            tvValidade.text = "N/A (M3U)"
            tvCriadoEm.text = "N/A (M3U)"
            tvStatus.text   = "● Online"
            tvStatus.setTextColor(Color.parseColor("#00CC44"))
        } else {
            tvUsuario.text  = username
            // Only the display drops the path. The full apiUrl, suffix included, is still passed
            // on for the request.
            tvServidor.text = apiUrl.replace("/player_api.php", "")
            carregarInfoConta(apiUrl, username, password, tvValidade, tvCriadoEm, tvStatus)
        }
    }

    // Fetches the account's user_info from the server and shows expiry, creation date and status.
    private fun carregarInfoConta(apiUrl: String, username: String, password: String,
        tvValidade: TextView, tvCriadoEm: TextView, tvStatus: TextView) {
        // The network work runs on the IO dispatcher, and every view update switches back to Main.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Credentials are URL-encoded and appended after "?". This assumes apiUrl has no
                // query string of its own.
                val url = "$apiUrl?username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}"
                val conn = URL(url).openConnection() as HttpURLConnection
                conn.connectTimeout = 10000
                conn.readTimeout    = 10000
                // HttpURLConnection throws here on an HTTP error status, which sends control to
                // the catch block below.
                val resposta = conn.inputStream.bufferedReader().readText()
                conn.disconnect()
                val json     = JSONObject(resposta)
                // A response without user_info throws and ends in the error branch. Missing inner
                // fields become empty strings instead.
                val userInfo = json.getJSONObject("user_info")
                val expDate  = userInfo.optString("exp_date", "")
                val createdAt = userInfo.optString("created_at", "")
                val status   = userInfo.optString("status", "")
                val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                // exp_date is read as Unix seconds and scaled to milliseconds, so "1700000000"
                // becomes 1700000000000. A literal "null", which optString returns for JSON null,
                // counts as empty. Non-numeric text is shown as it is.
                val validadeFormatada = if (expDate.isNotEmpty() && expDate != "null") {
                    try { sdf.format(Date(expDate.toLong() * 1000L)) } catch (e: Exception) { expDate }
                } else "Sem validade"
                val criadoEmFormatado = if (createdAt.isNotEmpty() && createdAt != "null") {
                    try { sdf.format(Date(createdAt.toLong() * 1000L)) } catch (e: Exception) { createdAt }
                } else "—"
                withContext(Dispatchers.Main) {
                    tvValidade.text = validadeFormatada
                    tvCriadoEm.text = criadoEmFormatado
                    // Only the exact string "Active" shows Online. Any other value, including
                    // empty, shows Offline.
                    if (status == "Active") {
                        tvStatus.text = "● Online"
                        tvStatus.setTextColor(Color.parseColor("#00CC44"))
                    } else {
                        tvStatus.text = "● Offline"
                        tvStatus.setTextColor(Color.parseColor("#CC0000"))
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    tvValidade.text = "Erro ao carregar"
                    tvCriadoEm.text = "Erro ao carregar"
                    tvStatus.text   = "● Offline"
                    tvStatus.setTextColor(Color.parseColor("#CC0000"))
                }
            }
        }
    }
}
