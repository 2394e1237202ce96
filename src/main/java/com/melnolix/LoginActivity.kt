/*
 * Lets the user sign in in one of two ways: with a server URL plus a username and password, or
 * with a named M3U link. Then it moves on to the next screen. Two mode buttons set modoLogin and
 * swap which of two layouts is visible, and the single enter button sends control to entrarUrl or
 * entrarM3u. When credentials are available, a background HTTP request to player_api.php checks
 * them. A reply containing "user_info" counts as success. The active session keys go into a shared
 * preferences file, the entry is added to a JSON playlist list there through
 * salvarNaListaPlaylists, and irParaProximaTela runs on the main thread. The "origem" extra read
 * in onCreate decides where that last step goes.
 */
package com.melnolix

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginActivity : AppCompatActivity() {

    /**
     * Exactly one of these two layouts is visible at a time; the mode buttons swap them.
     */
    private lateinit var layoutLoginNormal: LinearLayout
    private lateinit var layoutM3u: LinearLayout

    /**
     * True only when the activity was started with the "origem" extra equal to "playlist". It is
     * read by irParaProximaTela.
     */
    private var origemPlaylist: Boolean = false
    /**
     * Holds "login" or "m3u". Any value other than "m3u" routes the enter button to entrarUrl, so
     * the credential form is the default.
     */
    private var modoLogin: String = "login"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Immersive sticky hides the status and navigation bars. A swipe shows them briefly and
        // they hide again without app code.
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        // Panning instead of resizing keeps the layout from being squeezed by the keyboard.
        // STATE_HIDDEN keeps the keyboard closed when the screen opens.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )

        setContentView(R.layout.activity_login)

        // Comparing the nullable extra with == makes a missing extra give false, not an exception.
        origemPlaylist = intent.getStringExtra("origem") == "playlist"

        layoutLoginNormal = findViewById(R.id.layoutLoginNormal)
        layoutM3u = findViewById(R.id.layoutM3u)

        val btnModoLogin = findViewById<Button>(R.id.btnModoLogin)
        val btnModoM3u = findViewById<Button>(R.id.btnModoM3u)
        val btnEntrar = findViewById<Button>(R.id.btnEntrar)

        btnModoLogin.setOnClickListener {
            modoLogin = "login"
            layoutLoginNormal.visibility = View.VISIBLE
            layoutM3u.visibility = View.GONE
            btnEntrar.text = "ENTRAR"
        }

        btnModoM3u.setOnClickListener {
            modoLogin = "m3u"
            layoutLoginNormal.visibility = View.GONE
            layoutM3u.visibility = View.VISIBLE
            btnEntrar.text = "ENTRAR"
        }

        // Branches on the stored mode, not on which layout is visible.
        btnEntrar.setOnClickListener {
            if (modoLogin == "m3u") {
                entrarM3u()
            } else {
                entrarUrl()
            }
        }
    }

    /**
     * Repeats the fullscreen setup from onCreate, so the bars are hidden again each time the
     * activity comes back to the foreground, not only on first creation.
     */
    override fun onResume() {
        super.onResume()

        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * Reads the JSON list stored under "playlists", or starts an empty list when none exists. It
     * appends a new entry only if no entry has the same nome, and then writes the list back.
     * Entries are unique by name alone: saving the name "Casa" a second time with another URL
     * leaves the first entry and its URL unchanged.
     */
    private fun salvarNaListaPlaylists(
            nome: String,
            tipo: String,
            url: String,
            user: String,
            pass: String
    ) {
        val prefs = getSharedPreferences("cine_aranha_prefs", MODE_PRIVATE)
        val gson = Gson()

        val json = prefs.getString("playlists", null)

        // The anonymous TypeToken subclass keeps the generic type MutableList<Playlist>, which a
        // plain class literal would lose to erasure, so Gson can build Playlist elements.
        val tipoToken =
                object : TypeToken<MutableList<Playlist>>() {}.type

        val lista: MutableList<Playlist> =
                if (json != null)
                        gson.fromJson(json, tipoToken)
                else
                        mutableListOf()

        val existe = lista.any {
            it.nome == nome
        }

        if (!existe) {
            lista.add(
                    Playlist(
                            nome = nome,
                            tipo = tipo,
                            url = url,
                            usuario = user,
                            senha = pass
                    )
            )
            // Writes only when the list changed; apply saves in the background without blocking
            // the caller.
            prefs.edit().putString("playlists", gson.toJson(lista)).apply()
        }
    }

    /**
     * From the playlist flow, CLEAR_TOP with SINGLE_TOP removes any activities above an existing
     * MudarServidorActivity and hands the intent to that instance rather than stacking a new one.
     * finish then removes this screen, so Back does not return to it.
     */
    private fun irParaProximaTela() {

        if (origemPlaylist) {
            val intent = Intent(this, MudarServidorActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
        }

        finish()
    }

    private fun entrarUrl() {
        val editUrl      = findViewById<EditText>(R.id.etUrl)
        val editUser     = findViewById<EditText>(R.id.etUsuario)
        val editPass     = findViewById<EditText>(R.id.etSenha)
        val btnEntrar    = findViewById<Button>(R.id.btnEntrar)
        val layoutLoading = findViewById<LinearLayout>(R.id.layoutLoading)

        var url  = editUrl.text.toString().trim()
        val user = editUser.text.toString().trim()
        val pass = editPass.text.toString().trim()

        if (url.isEmpty() || user.isEmpty() || pass.isEmpty()) {
            Toast.makeText(this, "Preencha todos os campos", Toast.LENGTH_SHORT).show()
            return
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://$url"
        }

        // Removing trailing slashes first avoids a double slash when the endpoint path is
        // appended.
        url = url.trimEnd('/')

        // An address that already names player_api.php is kept as typed, with nothing appended.
        if (!url.contains("player_api.php")) {
            url += "/player_api.php"
        }

        // The button stays disabled while the request runs, which stops repeated taps. Every
        // outcome below shows the button again and hides the loading view.
        layoutLoading.visibility = View.VISIBLE
        btnEntrar.isEnabled = false

        // Network I/O runs on the IO dispatcher because Android throws
        // NetworkOnMainThreadException for network calls on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // URL-encoding keeps characters such as & or spaces in the credentials from
                // breaking the query string.
                val api = "$url?username=${URLEncoder.encode(user, "UTF-8")}&password=${URLEncoder.encode(pass, "UTF-8")}"
                val conn =
                        URL(api).openConnection() as
                                HttpURLConnection

                // A connect or read that takes longer than 10 seconds throws, which ends in the
                // catch branch with an error toast.
                conn.connectTimeout = 10000
                conn.readTimeout = 10000

                // HttpURLConnection throws an IOException from inputStream for error status codes,
                // so HTTP 4xx and 5xx replies also reach the catch branch.
                val response =
                        conn.inputStream
                                .bufferedReader()
                                .readText()

                conn.disconnect()

                // Success is a substring test on the raw body, not a parsed JSON check.
                if (response.contains("user_info")) {
                    // The username doubles as the playlist name. playlist_url is removed, so the
                    // stored session describes only a credential login.
                    getSharedPreferences("cine_aranha_prefs", MODE_PRIVATE)
                            .edit()
                            .putString("modo_login", "login")
                            .putString("username", user)
                            .putString("password", pass)
                            .putString("api_url", url)
                            .putString("playlist_nome", user)
                            .remove("playlist_url")
                            .apply()

                    // Runs on the IO thread, so the preference reads and writes in
                    // salvarNaListaPlaylists happen off the main thread.
                    salvarNaListaPlaylists(user, "login", url, user, pass)

                    // View changes and starting activities must happen on the main thread.
                    withContext(Dispatchers.Main) {
                        layoutLoading.visibility = View.GONE
                        btnEntrar.isEnabled = true
                        irParaProximaTela()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        layoutLoading.visibility = View.GONE
                        btnEntrar.isEnabled = true

                        Toast.makeText(
                                        this@LoginActivity,
                                        "Login inválido",
                                        Toast.LENGTH_SHORT
                                )
                                .show()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    layoutLoading.visibility = View.GONE
                    btnEntrar.isEnabled = true

                    Toast.makeText(
                                    this@LoginActivity,
                                    "Erro: ${e.message}",
                                    Toast.LENGTH_LONG
                            )
                            .show()
                }
            }
        }
    }

    /**
     * Treats the link as possibly carrying username and password query parameters. If both are
     * present, it verifies them against player_api.php on the link's own scheme, host and port. A
     * valid reply is stored as a credential login under the typed name. A rejected reply or any
     * exception stores the link as a plain M3U playlist. Links without credentials are stored
     * directly, with no network call.
     */
    private fun entrarM3u() {
        val editNome     = findViewById<EditText>(R.id.etNomePlaylist)
        val editUrlM3u   = findViewById<EditText>(R.id.etUrlM3u)
        val btnEntrar    = findViewById<Button>(R.id.btnEntrar)
        val layoutLoading = findViewById<LinearLayout>(R.id.layoutLoading)

        val nome = editNome.text.toString().trim()
        var urlM3u = editUrlM3u.text.toString().trim()

        if (nome.isEmpty() || urlM3u.isEmpty()) {
            Toast.makeText(this, "Preencha todos os campos", Toast.LENGTH_SHORT).show()
            return
        }

        if (!urlM3u.startsWith("http://") && !urlM3u.startsWith("https://")) {
            urlM3u = "http://$urlM3u"
        }

        layoutLoading.visibility = View.VISIBLE
        btnEntrar.isEnabled = false

        val uri = Uri.parse(urlM3u)
        val user = uri.getQueryParameter("username")
        val pass = uri.getQueryParameter("password")

        // Uri.port is -1 when the link has no explicit port, and then the colon and port are left
        // out.
        val base = if (uri.port != -1)
            "${uri.scheme}://${uri.host}:${uri.port}"
        else
            "${uri.scheme}://${uri.host}"

        if (!user.isNullOrBlank() && !pass.isNullOrBlank()) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val apiUrl = "$base/player_api.php"
                    val api = "$apiUrl?username=${URLEncoder.encode(user, "UTF-8")}&password=${URLEncoder.encode(pass, "UTF-8")}"

                    val conn = URL(api).openConnection() as HttpURLConnection
                    conn.connectTimeout = 10000
                    conn.readTimeout = 10000

                    val response = conn.inputStream.bufferedReader().readText()
                    conn.disconnect()

                    // Saves apiUrl, built from the base, rather than the typed link. playlist_nome
                    // keeps the name the user entered.
                    if (response.contains("user_info")) {
                        getSharedPreferences("cine_aranha_prefs", MODE_PRIVATE)
                                .edit()
                                .putString("modo_login", "login")
                                .putString("username", user)
                                .putString("password", pass)
                                .putString("api_url", apiUrl)
                                .putString("playlist_nome", nome)
                                .remove("playlist_url")
                                .apply()

                        salvarNaListaPlaylists(nome, "login", apiUrl, user, pass)
                    } else {
                        // The server answered but did not confirm the credentials, so the full
                        // link is kept as an M3U playlist and any leftover credential keys are
                        // cleared.
                        getSharedPreferences("cine_aranha_prefs", MODE_PRIVATE)
                                .edit()
                                .putString("modo_login", "m3u")
                                .putString("playlist_nome", nome)
                                .putString("playlist_url", urlM3u)
                                .remove("username")
                                .remove("password")
                                .remove("api_url")
                                .apply()

                        salvarNaListaPlaylists(nome, "m3u", urlM3u, "", "")
                    }

                    // Both outcomes of the check continue to the next screen.
                    withContext(Dispatchers.Main) {
                        layoutLoading.visibility = View.GONE
                        btnEntrar.isEnabled = true
                        irParaProximaTela()
                    }
                } catch (e: Exception) {
                    // A failed check never blocks entry: the link is saved as M3U exactly as in
                    // the rejected case.
                    getSharedPreferences("cine_aranha_prefs", MODE_PRIVATE)
                            .edit()
                            .putString("modo_login", "m3u")
                            .putString("playlist_nome", nome)
                            .putString("playlist_url", urlM3u)
                            .remove("username")
                            .remove("password")
                            .remove("api_url")
                            .apply()

                    salvarNaListaPlaylists(nome, "m3u", urlM3u, "", "")

                    withContext(Dispatchers.Main) {
                        layoutLoading.visibility = View.GONE
                        btnEntrar.isEnabled = true
                        irParaProximaTela()
                    }
                }
            }

            // Returning here stops the direct M3U save below from also running while the coroutine
            // is still pending.
            return
        }

        // No usable credentials were in the link, so it is stored as M3U at once. Stale username,
        // password and api_url keys are removed, which keeps later reads from mixing the two login
        // modes.
        getSharedPreferences("cine_aranha_prefs", MODE_PRIVATE)
                .edit()
                .putString("modo_login", "m3u")
                .putString("playlist_nome", nome)
                .putString("playlist_url", urlM3u)
                .remove("username")
                .remove("password")
                .remove("api_url")
                .apply()

        salvarNaListaPlaylists(nome, "m3u", urlM3u, "", "")

        // This path is synchronous, so the loading view shown earlier is hidden straight away,
        // before leaving the screen.
        layoutLoading.visibility = View.GONE
        btnEntrar.isEnabled = true
        irParaProximaTela()
    }
}
