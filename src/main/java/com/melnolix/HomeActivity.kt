/*
 * Builds the home screen after login: it reads the saved login mode, credentials and playlist data
 * from shared preferences and fills three counters for live channels, movies and series. In API
 * mode the counters come from three JSON list requests to a player_api.php endpoint; in M3U mode
 * the live count comes from parsing the playlist, and a HEAD request checks that it is reachable.
 * All network work runs in lifecycleScope coroutines that switch to Dispatchers.IO, and the views
 * are updated after withContext returns. The fields loaded in onCreate are shared by every loader
 * and dialog, so they must be read before any of them start. Two confirmation dialogs clear all
 * preferences and return to LoginActivity.
 */
package com.melnolix

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class HomeActivity : AppCompatActivity() {

    private lateinit var prefs: SharedPreferences
    /**
     * username, password and apiUrl are filled in onCreate from preferences and are read later by
     * the counter and profile requests.
     */
    var username = ""
    var password = ""
    var apiUrl   = ""
    /**
     * "m3u" selects the playlist-URL path; any other value, including the default "login", selects
     * the API path.
     */
    private var modoLogin = "login"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the layout extend behind the system bars and hides the navigation bar; with the
        // sticky flag, a swipe only shows the bars for a short time.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        setContentView(R.layout.activity_home)

        prefs = getSharedPreferences("cine_aranha_prefs", Context.MODE_PRIVATE)

        // These reads must come before the branches below, which depend on modoLogin and the
        // credentials.
        modoLogin = prefs.getString("modo_login", "login") ?: "login"
        username  = prefs.getString("username", "")        ?: ""
        password  = prefs.getString("password", "")        ?: ""
        apiUrl    = prefs.getString("api_url", "")         ?: ""

        // Nome da playlist atual
        val nomePlaylist = if (modoLogin == "m3u") {
            prefs.getString("playlist_nome", "Playlist M3U")
        } else {
            prefs.getString("playlist_nome", username) ?: username
        }
        findViewById<TextView>(R.id.txtPlaylistAtual).text = "Playlist atual: $nomePlaylist"

        // The placeholders stay visible until a coroutine overwrites them.
        findViewById<TextView>(R.id.txtContadorAoVivo).text = "carregando..."
        findViewById<TextView>(R.id.txtContadorFilmes).text = "carregando..."
        findViewById<TextView>(R.id.txtContadorSeries).text = "carregando..."

        // validarM3u and carregarContadoresM3u each launch their own coroutine, so the toast and
        // the counters can arrive in either order.
        if (modoLogin == "m3u") {
            validarM3u()
            carregarContadoresM3u()
        } else {
            carregarContadoresXtream()
        }

        setupBotoes()
    }

    // ── CONTADORES via JSON ───────────────────────────────────
    private fun carregarContadoresXtream() {
        // The three requests run one after another, each with a 15 s connect timeout and a 15 s
        // read timeout, so a slow server delays all three counters.
        lifecycleScope.launch {
            try {
                // Normalises the endpoint: both "host/player_api.php/" and "host/" become
                // "host/player_api.php".
                val base = apiUrl.replace("/player_api.php", "").trimEnd('/') + "/player_api.php"
                // Encoding keeps characters such as '&' or spaces in the credentials from breaking
                // the query string.
                val user = URLEncoder.encode(username, "UTF-8")
                val pass = URLEncoder.encode(password, "UTF-8")

                val canais = contarItens("$base?username=$user&password=$pass&action=get_live_streams")
                val filmes = contarItens("$base?username=$user&password=$pass&action=get_vod_streams")
                val series = contarItens("$base?username=$user&password=$pass&action=get_series")

                // A zero covers both an empty list and a failed request, because contarItens
                // returns 0 on any error, and both show a dash.
                findViewById<TextView>(R.id.txtContadorAoVivo).text = if (canais > 0) "$canais canais"  else "—"
                findViewById<TextView>(R.id.txtContadorFilmes).text = if (filmes > 0) "$filmes filmes"  else "—"
                findViewById<TextView>(R.id.txtContadorSeries).text = if (series > 0) "$series séries"  else "—"

            } catch (e: Exception) {
                findViewById<TextView>(R.id.txtContadorAoVivo).text = "—"
                findViewById<TextView>(R.id.txtContadorFilmes).text = "—"
                findViewById<TextView>(R.id.txtContadorSeries).text = "—"
            }
        }
    }

    /**
     * Reads the whole body into memory and returns the element count of the top-level JSON array,
     * for example 3 for "[{},{},{}]". A timeout, an HTTP error status (inputStream throws for 4xx
     * and 5xx) or a body that is not an array all give 0.
     */
    suspend fun contarItens(url: String): Int = withContext(Dispatchers.IO) {
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 15000
            conn.readTimeout    = 15000
            val json = conn.inputStream.bufferedReader().readText()
            conn.disconnect()
            org.json.JSONArray(json).length()
        } catch (e: Exception) { 0 }
    }

    /**
     * In this mode only the live counter holds a number; the movie and series counters always show
     * a dash.
     */
    private fun carregarContadoresM3u() {
        lifecycleScope.launch {
            try {
                val urlM3u = prefs.getString("playlist_url","") ?: ""
                // With no saved URL the coroutine ends early, and the counters keep their loading
                // text.
                if (urlM3u.isEmpty()) return@launch
                // Parsing runs off the main thread; every entry the parser returns counts as a
                // channel.
                val lista = withContext(Dispatchers.IO) { M3uParser.parseFromUrl(urlM3u) }
                val total = lista.size
                findViewById<TextView>(R.id.txtContadorAoVivo).text = if (total > 0) "$total canais" else "—"
                findViewById<TextView>(R.id.txtContadorFilmes).text = "—"
                findViewById<TextView>(R.id.txtContadorSeries).text = "—"
            } catch (e: Exception) {
                findViewById<TextView>(R.id.txtContadorAoVivo).text = "—"
                findViewById<TextView>(R.id.txtContadorFilmes).text = "—"
                findViewById<TextView>(R.id.txtContadorSeries).text = "—"
            }
        }
    }

    private fun setupBotoes() {
        // Several controls share actions: btnRecarregar and btnReloadTopo both reload, and btnMenu
        // leads to the dialog that clears the saved login.
        findViewById<View>(R.id.cardAoVivo).setOnClickListener {
            startActivity(Intent(this, AoVivoActivity::class.java))
        }
        findViewById<View>(R.id.cardFilmes).setOnClickListener {
            startActivity(Intent(this, FilmesActivity::class.java))
        }
        findViewById<View>(R.id.cardSeries).setOnClickListener {
            startActivity(Intent(this, SeriesActivity::class.java))
        }
        findViewById<View>(R.id.btnRecarregar).setOnClickListener {
            recarregarPlaylist()
        }
        findViewById<View>(R.id.btnPlaylistRodape).setOnClickListener {
            startActivity(Intent(this, MudarServidorActivity::class.java))
        }

        findViewById<View>(R.id.btnReloadTopo).setOnClickListener { recarregarPlaylist() }
        findViewById<View>(R.id.btnMenu).setOnClickListener { irParaLogin() }
        findViewById<View>(R.id.btnPerfil).setOnClickListener { mostrarInfoPerfil() }
        findViewById<View>(R.id.btnSair).setOnClickListener { confirmarSaida() }
        findViewById<View>(R.id.btnSobre).setOnClickListener { mostrarSobre() }
        findViewById<View>(R.id.btnConfiguracoes).setOnClickListener {
            startActivity(Intent(this, ContaActivity::class.java))
        }

        // Card favoritos
        findViewById<View>(R.id.cardFavoritos).setOnClickListener {
            startActivity(Intent(this, FavoritosActivity::class.java))
        }
    }

    private fun recarregarPlaylist() {
        // This activity is not finished, so going back from RecarregarActivity returns here.
        startActivity(Intent(this, RecarregarActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Clearing every preference removes the login mode, credentials and playlist data. finish()
     * keeps the back button from returning to a screen built from the cleared data.
     */
    private fun irParaLogin() {
        AlertDialog.Builder(this, R.style.DialogDark)
            .setTitle("🌐 Mudar Servidor")
            .setMessage("Deseja trocar de playlist ou servidor?")
            .setPositiveButton("Sim") { _, _ ->
                prefs.edit().clear().apply()
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    // ── PERFIL ────────────────────────────────────────────────
    private fun mostrarInfoPerfil() {
        // In M3U mode the dialog shows the stored name and URL without a network check, and its
        // status line is fixed text.
        if (modoLogin == "m3u") {
            val nome = prefs.getString("playlist_nome", "—") ?: "—"
            val url  = prefs.getString("playlist_url",  "—") ?: "—"
            AlertDialog.Builder(this, R.style.DialogDark)
                .setTitle("👤 Conta")
                .setMessage("👤 Usuário: $nome\n🌐 URL: $url\n📡 Status: Online")
                .setPositiveButton("OK", null)
                .show()
            return
        }

        // The dialog opens at once with loading text, and the coroutine later replaces its message
        // through this reference.
        val dialog = AlertDialog.Builder(this, R.style.DialogDark)
            .setTitle("👤 Conta")
            .setMessage("⏳ Carregando informações...")
            .setPositiveButton("OK", null)
            .show()

        lifecycleScope.launch {
            // The servidor value is only used for display and drops the "/player_api.php" part.
            val servidor = apiUrl.replace("/player_api.php", "")
            try {
                val response = withContext(Dispatchers.IO) {
                    // Unlike the counter requests, this one uses apiUrl unchanged and sends no
                    // action, and it expects a JSON object that contains user_info.
                    val url = "$apiUrl?username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}"
                    val conn = URL(url).openConnection() as HttpURLConnection
                    conn.connectTimeout = 10000; conn.readTimeout = 10000
                    val json = conn.inputStream.bufferedReader().readText()
                    conn.disconnect()
                    json
                }
                val json     = JSONObject(response)
                // getJSONObject throws when user_info is missing, which sends control to the catch
                // and its Offline message.
                val userInfo = json.getJSONObject("user_info")
                val expDate  = userInfo.optString("exp_date","")
                val createdAt= userInfo.optString("created_at","")
                val userStatus = userInfo.optString("status","")
                val sdf      = java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.getDefault())
                // exp_date is in epoch seconds, while Date takes milliseconds; "86400" becomes
                // 86,400,000 ms, which is 02/01/1970 in a UTC time zone. Text that is not a number
                // is shown unchanged. Empty text, or "null" from optString on a JSON null, gives
                // "Sem validade".
                val vencimento = if (expDate.isNotEmpty() && expDate != "null")
                    try { sdf.format(java.util.Date(expDate.toLong() * 1000L)) } catch(e:Exception){ expDate }
                else "Sem validade"
                val criadoEm   = if (createdAt.isNotEmpty() && createdAt != "null")
                    try { sdf.format(java.util.Date(createdAt.toLong() * 1000L)) } catch(e:Exception){ createdAt }
                else "—"
                // Only the exact status "Active" counts as online; any other value, including
                // empty, shows offline.
                val statusTexto = if (userStatus == "Active") "🟢 Online" else "🔴 Offline"
                dialog.setMessage(
                    "👤 Usuário: $username\n" +
                    "🌐 Servidor: $servidor\n" +
                    "🗓️ Criado em: $criadoEm\n" +
                    "📅 Vencimento: $vencimento\n" +
                    "📡 Status: $statusTexto\n\n" +
                    "💬 Obrigado por fazer parte do Projeto X! 🚀\n" +
                    "Suporte: (00) 00000000 | @suporte_exemplo"
                )
            } catch (e: Exception) {
                dialog.setMessage(
                    "👤 Usuário: $username\n" +
                    "🌐 Servidor: $servidor\n" +
                    "📡 Status: 🔴 Offline\n\n" +
                    "💬 Suporte: (00) 00000000 | @suporte_exemplo"
                )
            }
        }
    }

    private fun mostrarSobre() {
        AlertDialog.Builder(this, R.style.DialogDark)
            .setTitle("ℹ️ Sobre")
            .setMessage("Projeto X — v1.0.0\nCriado com dedicação.\n\nAproveite e avalie sua experiência!")
            .setPositiveButton("OK", null)
            .show()
    }

    /**
     * Sends a HEAD request with 10 s timeouts and treats status codes 200 to 399 as reachable. Any
     * exception inside the IO block gives false, so the outer catch handles only errors outside
     * it.
     */
    private fun validarM3u() {
        lifecycleScope.launch {
            try {
                val url = prefs.getString("playlist_url", "") ?: ""
                if (url.isEmpty()) return@launch
                val acessivel = withContext(Dispatchers.IO) {
                    try {
                        val conn = java.net.URL(url).openConnection() as java.net.HttpURLConnection
                        conn.requestMethod = "HEAD"
                        conn.connectTimeout = 10000
                        conn.readTimeout    = 10000
                        conn.setRequestProperty("User-Agent", "Mozilla/5.0")
                        conn.connect()
                        val code = conn.responseCode
                        conn.disconnect()
                        code in 200..399
                    } catch (e: Exception) { false }
                }
                if (acessivel) {
                    Toast.makeText(this@HomeActivity, "✅ Playlist conectada!", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@HomeActivity, "⚠️ Não foi possível acessar a playlist", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@HomeActivity, "Erro: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Clears all preferences and returns to login in the same way as irParaLogin; only the dialog
     * text differs.
     */
    private fun confirmarSaida() {
        AlertDialog.Builder(this, R.style.DialogDark)
            .setTitle("🚪 Sair da Conta")
            .setMessage("Tem certeza que deseja sair?")
            .setPositiveButton("Sair") { _, _ ->
                prefs.edit().clear().apply()
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }
}
