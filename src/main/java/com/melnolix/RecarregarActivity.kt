/*
 * Refreshes the catalogue counts from a player API, using credentials and a base address read from
 * shared preferences, and shows progress on three rows: movies, series and live channels. onCreate
 * reads the stored values, then one coroutine on the main thread runs three requests in strict
 * order. Each request runs on the IO dispatcher, and its row is updated before and after it. Each
 * row animates a bar filling its parent and ends with a green count or a red ERRO. A toast then
 * reports whether all three succeeded and the activity finishes, while onDestroy cancels the
 * scope.
 */
package com.melnolix

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.net.HttpURLConnection
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

class RecarregarActivity : AppCompatActivity() {

    /**
     * Main dispatcher so UI updates run directly; SupervisorJob keeps one failed child from
     * cancelling the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var username = ""
    private var password = ""
    private var apiUrl   = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        telaCheia()
        setContentView(R.layout.activity_recarregar)

        val prefs = getSharedPreferences("cine_aranha_prefs", Context.MODE_PRIVATE)
        username = prefs.getString("username", "") ?: ""
        password = prefs.getString("password", "") ?: ""
        // Normalises the address so it ends with exactly one /player_api.php. A stored value
        // ending in /player_api.php/ is stripped to the base, trailing slashes are dropped and the
        // path is appended once, while a bare base just gets it appended. An empty preference
        // leaves only /player_api.php, which has no protocol, so every request fails and shows
        // ERRO.
        apiUrl   = (prefs.getString("api_url", "") ?: "")
            .replace("/player_api.php", "").trimEnd('/') + "/player_api.php"

        val statusFilmes  = findViewById<TextView>(R.id.statusFilmes)
        val statusSeries  = findViewById<TextView>(R.id.statusSeries)
        val statusAoVivo  = findViewById<TextView>(R.id.statusAoVivo)
        val barFilmes     = findViewById<View>(R.id.barFilmes)
        val barSeries     = findViewById<View>(R.id.barSeries)
        val barAoVivo     = findViewById<View>(R.id.barAoVivo)
        val dotFilmes     = findViewById<View>(R.id.dotFilmes)
        val dotSeries     = findViewById<View>(R.id.dotSeries)
        val dotAoVivo     = findViewById<View>(R.id.dotAoVivo)

        fun animarBarra(bar: View, duracao: Long) {
            // Posted so it runs after layout, when the parent has a measured width; the parent
            // must be a FrameLayout or the cast throws.
            bar.post {
                val parent = bar.parent as android.widget.FrameLayout
                val anim = android.animation.ValueAnimator.ofFloat(0f, 1f).apply {
                    this.duration = duracao
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener { v ->
                        // Largura do pai lida a cada quadro
                        val fw = parent.width.toFloat()
                        val p = bar.layoutParams as android.widget.FrameLayout.LayoutParams
                        // Width is the parent width times progress, e.g. a 600 px parent at 0.5
                        // gives 300 px; clamped so it never goes negative.
                        p.width = (fw * (v.animatedValue as Float)).toInt().coerceAtLeast(0)
                        bar.layoutParams = p
                        bar.requestLayout()
                    }
                }
                anim.start()
            }
        }

        // Marks a row as in progress with red text and a red round dot.
        fun setCarregando(status: TextView, dot: View) {
            status.text = "CARREGANDO..."
            status.setTextColor(Color.parseColor("#E50914"))
            dot.background = android.graphics.drawable.GradientDrawable().apply {
                shape = android.graphics.drawable.GradientDrawable.OVAL
                setColor(Color.parseColor("#E50914"))
            }
        }

        // Final state of a row: green text and dot when ok, red otherwise, plus a 400 ms pop where
        // the dot scales from 1 to 1.8 and back.
        fun setStatus(status: TextView, dot: View, texto: String, ok: Boolean) {
            status.text = texto
            status.setTextColor(if (ok) Color.parseColor("#00CC44") else Color.parseColor("#E50914"))
            dot.background = android.graphics.drawable.GradientDrawable().apply {
                shape = android.graphics.drawable.GradientDrawable.OVAL
                setColor(if (ok) Color.parseColor("#00CC44") else Color.parseColor("#E50914"))
            }
            // Pop no ponto
            ValueAnimator.ofFloat(1f, 1.8f, 1f).apply {
                this.duration = 400
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener { v ->
                    val s = v.animatedValue as Float
                    dot.scaleX = s; dot.scaleY = s
                }
                start()
            }
        }

        // Encoded once so special characters in the credentials don't break the query string of
        // the three requests.
        val user = URLEncoder.encode(username, "UTF-8")
        val pass = URLEncoder.encode(password, "UTF-8")
        // The three fetches run one after another, because each step suspends on its withContext,
        // so the rows fill in order.
        scope.launch {
            try {
                // FILMES
                setCarregando(statusFilmes, dotFilmes)
                animarBarra(barFilmes, 1400)
                // Result is the number of elements in the returned JSON array, or -1 on any
                // failure such as a timeout, an HTTP error or a body that is not an array. An
                // empty array gives 0 and still counts as success.
                val filmes = withContext(Dispatchers.IO) {
                    try {
                        val c = java.net.URL("$apiUrl?username=$user&password=$pass&action=get_vod_streams")
                            .openConnection() as HttpURLConnection
                        // 15 s to connect and 15 s per read, so one stalled call can hold up the
                        // whole sequence.
                        c.connectTimeout = 15000; c.readTimeout = 15000
                        val r = c.inputStream.bufferedReader().readText()
                        c.disconnect(); JSONArray(r).length()
                    } catch (_: Exception) { -1 }
                }
                if (filmes >= 0) setStatus(statusFilmes, dotFilmes, "✓ $filmes filmes", true)
                else setStatus(statusFilmes, dotFilmes, "ERRO", false)

                // SERIES
                setCarregando(statusSeries, dotSeries)
                animarBarra(barSeries, 1600)
                // Same request pattern as movies, for the series list.
                val series = withContext(Dispatchers.IO) {
                    try {
                        val c = java.net.URL("$apiUrl?username=$user&password=$pass&action=get_series")
                            .openConnection() as HttpURLConnection
                        c.connectTimeout = 15000; c.readTimeout = 15000
                        val r = c.inputStream.bufferedReader().readText()
                        c.disconnect(); JSONArray(r).length()
                    } catch (_: Exception) { -1 }
                }
                if (series >= 0) setStatus(statusSeries, dotSeries, "✓ $series séries", true)
                else setStatus(statusSeries, dotSeries, "ERRO", false)

                // AO VIVO
                setCarregando(statusAoVivo, dotAoVivo)
                animarBarra(barAoVivo, 1200)
                // Same request pattern again, for the live channel list.
                val canais = withContext(Dispatchers.IO) {
                    try {
                        val c = java.net.URL("$apiUrl?username=$user&password=$pass&action=get_live_streams")
                            .openConnection() as HttpURLConnection
                        c.connectTimeout = 15000; c.readTimeout = 15000
                        val r = c.inputStream.bufferedReader().readText()
                        c.disconnect(); JSONArray(r).length()
                    } catch (_: Exception) { -1 }
                }
                if (canais >= 0) setStatus(statusAoVivo, dotAoVivo, "✓ $canais canais", true)
                else setStatus(statusAoVivo, dotAoVivo, "ERRO", false)

                // Keeps the final statuses on screen briefly before closing.
                delay(1200)
                // Success only if all three counts are 0 or more; a single -1 turns the toast into
                // the failure message.
                val sincronizado = filmes >= 0 && series >= 0 && canais >= 0
                android.widget.Toast.makeText(this@RecarregarActivity,
                    if (sincronizado) "✓ Tudo sincronizado!" else "Falha ao sincronizar", android.widget.Toast.LENGTH_SHORT).show()
                finish()
                // Called right after finish() so the fade replaces the default exit animation.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

            } catch (_: Exception) {
                // Reached only if something outside the per-request catches throws; all three rows
                // are then marked as failed.
                setStatus(statusFilmes, dotFilmes, "ERRO", false)
                setStatus(statusSeries, dotSeries, "ERRO", false)
                setStatus(statusAoVivo, dotAoVivo, "ERRO", false)
                delay(1400)
                android.widget.Toast.makeText(this@RecarregarActivity, "Falha ao sincronizar", android.widget.Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    /**
     * Cancelling the scope stops the pending coroutine, so no further UI work or finish() follows.
     */
    override fun onDestroy() { super.onDestroy(); scope.cancel() }

    /**
     * Hides the status and navigation bars; with the sticky immersive flag they reappear briefly
     * on swipe.
     */
    private fun telaCheia() {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }
}
