/*
 * Shows the detail screen for one series: the saved login and server address come from
 * preferences, and the title, cover and series id come from the launching intent. When both a
 * series id and a username are present, it fetches the series data from the server on an IO
 * coroutine. Back on the main thread it then fills the info panel, builds collapsible season lists
 * and wires the main play button. Without them, when the server gives no synopsis, or when the
 * request fails, it queries TMDB for details and then a trailer. Watch progress is read from the
 * "serie_progress" preferences, and every play action starts PlayerActivity with the chosen
 * episode and the full ordered episode queue. The state these paths share is episodiosCarregados,
 * which decides the button logic, and fichaDoServidor, which keeps TMDB failures from overwriting
 * server data.
 */
package com.melnolix

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SeriesDetailsActivity : AppCompatActivity() {

    val tmdbApiKey = "YOUR_TMDB_API_KEY"

    /**
     * Filled once in onCreate from preferences; an empty value stands for a setting that was never
     * saved.
     */
    private var apiUrl = ""
    private var username = ""
    private var password = ""
    /**
     * Also used as the prefix of every progress key, so a blank id makes lerProgressoSerie return
     * null.
     */
    private var seriesId = ""
    private var capaSerie = ""
    /**
     * Holds the server's season-to-episodes map after carregarSerie succeeds and stays null
     * otherwise; onResume uses it to pick which button logic to apply.
     */
    private var episodiosCarregados: org.json.JSONObject? = null
    /**
     * Set only by preencherInfo and read in buscarNoTmdb's failure path, so a failed TMDB lookup
     * does not replace server-filled fields with placeholders.
     */
    private var fichaDoServidor = false
    /**
     * Looks the view up again on every read instead of caching it.
     */
    val btnTrailer: TextView get() = findViewById(R.id.btnTrailer)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series_details)

        // Every setting defaults to an empty string, which sends onCreate down the TMDB-only
        // branch when no username is stored.
        val prefs = getSharedPreferences("cine_aranha_prefs", MODE_PRIVATE)
        username = prefs.getString("username", "") ?: ""
        password = prefs.getString("password", "") ?: ""
        apiUrl   = prefs.getString("api_url", "") ?: ""

        val titulo = intent.getStringExtra("titulo") ?: "Série"
        capaSerie  = intent.getStringExtra("capa") ?: ""
        seriesId   = intent.getStringExtra("series_id") ?: ""
        val categoriaName = intent.getStringExtra("categoria_name") ?: ""

        findViewById<TextView>(R.id.txtTitulo).text    = titulo
        findViewById<TextView>(R.id.txtCategoria).text = categoriaName
        // Kept hidden until preencherInfo or buscarTrailerTmdb finds a YouTube key.
        findViewById<TextView>(R.id.btnTrailer).visibility = View.GONE

        // Glide is skipped for a blank cover; otherwise the gray placeholder shows while the image
        // loads.
        if (capaSerie.isNotBlank()) {
            Glide.with(this).load(capaSerie)
                .placeholder(android.R.color.darker_gray)
                .into(findViewById<ImageView>(R.id.imgCapa))
        }

        findViewById<TextView>(R.id.btnVoltar).setOnClickListener { finish() }

        // Mostra botão padrão imediatamente
        atualizarBotaoPrincipal()

        // Com série e login carrega do servidor; senão busca direto no TMDB
        if (seriesId.isNotBlank() && username.isNotBlank()) {
            carregarSerie(seriesId, titulo)
        } else {
            buscarNoTmdb(titulo)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate and again when returning from PlayerActivity, so progress saved
        // during playback is re-read. Once episodes are loaded, the button is wired to real
        // episodes; before that, the placeholder version is used.
        episodiosCarregados?.let { atualizarBotaoPrincipalComEpisodios(it) } ?: atualizarBotaoPrincipal()
    }

    /**
     * Placeholder wiring used before any episode data exists: only the label reflects saved
     * progress, and both click handlers just show a toast because there is nothing to open yet.
     */
    private fun atualizarBotaoPrincipal() {
        // Returns silently if the layout has no such view.
        val btn = findViewById<TextView>(R.id.btnAssistir) ?: return
        val progresso = lerProgressoSerie()
        if (progresso != null) {
            val temp = progresso.optString("temporada", "1")
            val ep = progresso.optString("episodio", "1")
            btn.text = "▶  CONTINUAR T$temp:E$ep"
            btn.setOnClickListener {
                android.widget.Toast.makeText(this,
                    "Carregando episódios...", android.widget.Toast.LENGTH_SHORT).show()
            }
        } else {
            btn.text = "▶  ASSISTIR EPISÓDIO 1"
            btn.setOnClickListener {
                // Será sobrescrito após carregar episódios
                android.widget.Toast.makeText(this,
                    "Carregando episódios...", android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Rebuilds the last watched point from preferences. "last_<id>" holds "season|episode", which
     * selects the position and duration keys. For example, series 42 with "2|5" reads
     * progress_42_2_5 and dur_42_2_5. The result is null when there is no id or no last key, when
     * the value is malformed, or when the saved position is not above zero.
     */
    private fun lerProgressoSerie(): org.json.JSONObject? {
        if (seriesId.isBlank()) return null
        val prefs = getSharedPreferences("serie_progress", MODE_PRIVATE)
        val lastKey = prefs.getString("last_$seriesId", null) ?: return null
        val partes = lastKey.split("|")
        // A value without a "|" splits into one part and counts as no progress.
        if (partes.size < 2) return null
        val temp = partes[0]; val ep = partes[1]
        val key = "progress_${seriesId}_${temp}_$ep"
        val posSeg = prefs.getLong(key, 0L)
        val durSeg = prefs.getLong("dur_${seriesId}_${temp}_$ep", 0L)
        // A zero position means nothing to resume, so callers fall back to the first-episode
        // label.
        if (posSeg <= 0) return null
        return org.json.JSONObject().apply {
            put("temporada", temp)
            put("episodio", ep)
            put("posicao", posSeg)
            put("duracao", durSeg)
        }
    }

    // === CARREGA EPISÓDIOS ===
    private fun carregarSerie(seriesId: String, titulo: String) {
        // Network work runs on the IO dispatcher inside lifecycleScope, so it is cancelled when
        // the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Username and password are URL-encoded; the series id is appended exactly as it
                // came from the intent.
                val url = "$apiUrl?username=${java.net.URLEncoder.encode(username, "UTF-8")}&password=${java.net.URLEncoder.encode(password, "UTF-8")}&action=get_series_info&series_id=$seriesId"
                val json = java.net.URL(url).openConnection().let {
                    val conn = it as java.net.HttpURLConnection
                    // A timeout, an HTTP error or an unreadable body throws and lands in the catch
                    // below, which switches to TMDB.
                    conn.connectTimeout = 10000
                    conn.readTimeout = 10000
                    // Reads the whole response body, then disconnects.
                    conn.inputStream.bufferedReader().readText().also { conn.disconnect() }
                }
                val data     = org.json.JSONObject(json)
                // A missing "info" or "episodes" object becomes an empty one, so the season list
                // shows its empty message and the button handler returns early.
                val info     = data.optJSONObject("info") ?: org.json.JSONObject()
                val episodes = data.optJSONObject("episodes") ?: org.json.JSONObject()
                // Uses the same plot-then-description rule as preencherInfo; this value only
                // decides whether TMDB is also queried.
                val sinopse  = info.optString("plot", "").ifBlank { info.optString("description", "") }

                // View changes must run on the main thread. preencherInfo runs first so
                // fichaDoServidor is already true if the TMDB call below fails.
                withContext(Dispatchers.Main) {
                    preencherInfo(info)
                    montarTemporadas(episodes)
                    // Atualiza botão com lógica de episódios, também ao voltar para a tela
                    episodiosCarregados = episodes
                    atualizarBotaoPrincipalComEpisodios(episodes)
                    // TMDB só se não tiver sinopse
                    if (sinopse.isBlank()) buscarNoTmdb(titulo)
                }

            } catch (e: Exception) {
                // Any failure, including malformed JSON, falls back to TMDB using the intent
                // title.
                withContext(Dispatchers.Main) { buscarNoTmdb(titulo) }
            }
        }
    }

    /**
     * Episode-aware wiring. Without progress, it opens the first episode of the lowest-numbered
     * season at position zero. With progress, it searches the saved season for the saved episode
     * number and resumes from the stored position.
     */
    internal fun atualizarBotaoPrincipalComEpisodios(episodes: org.json.JSONObject) {
        val btn = findViewById<TextView>(R.id.btnAssistir) ?: return
        val progresso = lerProgressoSerie()

        if (progresso == null) {
            // Primeiro episódio
            val primeiraTemp = episodes.keys().asSequence().minByOrNull { it.toIntOrNull() ?: 0 } ?: return
            val epArray = episodes.optJSONArray(primeiraTemp) ?: return
            // An empty first season also returns early, keeping the placeholder toast handler.
            val ep1 = epArray.optJSONObject(0) ?: return
            // The label always says episode 1, but the player receives the episode's own number.
            val epNum = ep1.optString("episode_num", "1")
            btn.text = "▶  ASSISTIR EPISÓDIO 1"
            btn.setOnClickListener {
                abrirEpisodio(ep1, primeiraTemp, epNum, 0L, episodes)
            }
        } else {
            val temp = progresso.optString("temporada", "1")
            val ep = progresso.optString("episodio", "1")
            // Season and episode here are the strings stored in the "last_" key.
            btn.text = "▶  CONTINUAR T$temp:E$ep"
            btn.setOnClickListener {
                // Tenta encontrar o episódio correto
                val epsTemp = episodes.optJSONArray(temp)
                if (epsTemp != null) {
                    for (i in 0 until epsTemp.length()) {
                        val e = epsTemp.getJSONObject(i)
                        // The match is an exact string comparison, so "05" does not match "5".
                        if (e.optString("episode_num") == ep) {
                            // Stored seconds become milliseconds for the player, for example 754
                            // becomes 754000.
                            val posMs = progresso.optLong("posicao", 0) * 1000L
                            abrirEpisodio(e, temp, ep, posMs, episodes)
                            return@setOnClickListener
                        }
                    }
                }
                // Fallback: abre o primeiro episódio da temporada salva
                epsTemp?.let {
                    // Falls back to the season's first entry from position zero while still
                    // passing the saved episode number; if the saved season is absent, the click
                    // does nothing.
                    abrirEpisodio(it.getJSONObject(0), temp, ep, 0L, episodes)
                }
            }
        }
    }

    /**
     * Builds a new circle background on each call, so every episode row owns its drawable: a
     * diagonal two-color gradient with a thin translucent white outline.
     */
    private fun criarCirculoPlayEpisodio(): android.graphics.drawable.GradientDrawable {
        return android.graphics.drawable.GradientDrawable().apply {
            shape = android.graphics.drawable.GradientDrawable.OVAL
            colors = intArrayOf(0xFFE8001F.toInt(), 0xFF8B0000.toInt())
            gradientType = android.graphics.drawable.GradientDrawable.LINEAR_GRADIENT
            orientation = android.graphics.drawable.GradientDrawable.Orientation.TL_BR
            setStroke(2, 0x30FFFFFF)
        }
    }

    /**
     * Rebuilds the whole season list; removeAllViews keeps repeated calls from stacking duplicate
     * rows.
     */
    internal fun montarTemporadas(episodes: org.json.JSONObject) {
        val container = findViewById<LinearLayout>(R.id.containerTemporadas)
        container.removeAllViews()
        // Density converts dp to pixels; for example, the 32 dp play circle becomes 64 px at
        // density 2.0.
        val d = resources.displayMetrics.density

        // Uses the same numeric ordering as the main button and the player queue, so the order on
        // screen matches the queue order.
        val temporadas = episodes.keys().asSequence().toList()
            .sortedBy { it.toIntOrNull() ?: 0 }

        // With no seasons, only a message is shown.
        if (temporadas.isEmpty()) {
            val txt = android.widget.TextView(this).apply {
                text = "Nenhum episódio disponível."
                setTextColor(0xFFAAAAAA.toInt())
                textSize = 12f
            }
            container.addView(txt)
            return
        }

        for (temporada in temporadas) {
            // A season whose value is not an array is skipped entirely, including its header.
            val episodiosArray = episodes.optJSONArray(temporada) ?: continue

            // Bloco principal da temporada — colapsável
            val blocoTemporada = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                // These padding values are raw pixels and are not scaled by density.
                setPadding(0, 24, 0, 12)
                isClickable = true; isFocusable = true
            }

            val txtTemporada = TextView(this).apply {
                text = "TEMPORADA $temporada"
                setTextColor(0xFFFFFFFF.toInt())
                textSize = 14f
                setTypeface(null, android.graphics.Typeface.BOLD)
                // Zero width with weight 1 takes the remaining row space, pushing the arrow to the
                // right edge.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            }
            val txtSeta = TextView(this).apply {
                text = "▼"
                setTextColor(0xFFE50914.toInt())
                textSize = 12f
            }
            blocoTemporada.addView(txtTemporada)
            blocoTemporada.addView(txtSeta)

            // Episódios da temporada
            val listaEps = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                visibility = View.GONE   // começa fechado
            }

            for (i in 0 until episodiosArray.length()) {
                val ep = episodiosArray.getJSONObject(i)
                // The fallback title and number use the 1-based position in the array.
                val epTitulo  = ep.optString("title", "Episódio ${i + 1}")
                val epNumero  = ep.optString("episode_num", "${i + 1}")
                val epDuracao = ep.optString("duration", "")
                // Same key format as lerProgressoSerie; any saved position above zero marks the
                // episode as in progress.
                val progressKey = "progress_${seriesId}_${temporada}_$epNumero"
                val prefs = getSharedPreferences("serie_progress", MODE_PRIVATE)
                val posSeg = prefs.getLong(progressKey, 0L)
                val assistido = posSeg > 0

                val linhaEp = LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(0, 14, 0, 14)
                    isClickable = true; isFocusable = true
                    background = android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT)
                }

                val txtNumero = TextView(this).apply {
                    text = epNumero
                    setTextColor(if (assistido) 0xFFE50914.toInt() else 0xFF888888.toInt())
                    textSize = 13f
                    setTypeface(null, android.graphics.Typeface.BOLD)
                    minWidth = 48
                    gravity = Gravity.CENTER
                }

                val infoEp = LinearLayout(this).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                    setPadding(12, 0, 0, 0)
                }

                val txtEpTitulo = TextView(this).apply {
                    text = epTitulo
                    setTextColor(0xFFFFFFFF.toInt())
                    textSize = 13f
                }

                val txtEpDuracao = TextView(this).apply {
                    text = epDuracao
                    setTextColor(0xFF888888.toInt())
                    textSize = 11f
                    // Hides the duration line when the server sent no duration text.
                    visibility = if (epDuracao.isNullOrBlank()) View.GONE else View.VISIBLE
                }

                val txtContinuar = TextView(this).apply {
                    text = "Em andamento"
                    setTextColor(0xFFE50914.toInt())
                    textSize = 10f
                    visibility = if (assistido) View.VISIBLE else View.GONE
                }

                // Círculo play
                val playSize = (32f * d).toInt()
                val btnPlay = TextView(this).apply {
                    text = "▶"
                    setTextColor(0xFFFFFFFF.toInt())
                    textSize = 12f
                    gravity = Gravity.CENTER
                    // A square size plus the oval drawable makes a circle; the margin is
                    // density-scaled.
                    layoutParams = LinearLayout.LayoutParams(playSize, playSize).apply {
                        marginStart = (10f * d).toInt()
                    }
                    background = criarCirculoPlayEpisodio()
                    // Elevation is in pixels, so it is scaled by density as well.
                    elevation = 4f * d
                }

                val divisor = android.view.View(this).apply {
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                    setBackgroundColor(0xFF1C1C1C.toInt())
                }

                infoEp.addView(txtEpTitulo)
                infoEp.addView(txtEpDuracao)
                infoEp.addView(txtContinuar)
                linhaEp.addView(txtNumero)
                linhaEp.addView(infoEp)
                linhaEp.addView(btnPlay)

                // Each row captures its own episode and saved position. The player gets the
                // seconds converted to milliseconds, and zero starts from the beginning.
                linhaEp.setOnClickListener {
                    abrirEpisodio(ep, temporada, epNumero, posSeg * 1000L, episodes)
                }

                listaEps.addView(linhaEp)
                // A divider follows every episode, including the last in the season.
                listaEps.addView(divisor)
            }

            // Toggle abrir/fechar
            blocoTemporada.setOnClickListener {
                // Tapping the header switches the list between shown and hidden and flips the
                // arrow to match.
                if (listaEps.visibility == View.GONE) {
                    listaEps.visibility = View.VISIBLE
                    txtSeta.text = "▲"
                } else {
                    listaEps.visibility = View.GONE
                    txtSeta.text = "▼"
                }
            }

            // Divisor entre temporadas
            val divisorTemp = android.view.View(this).apply {
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                setBackgroundColor(0xFF333333.toInt())
            }

            // Each season adds three views in order: divider, header, then its hidden episode
            // list.
            container.addView(divisorTemp)
            container.addView(blocoTemporada)
            container.addView(listaEps)
        }
    }

    /**
     * Starts playback. The stream address is the server base plus
     * "/series/<username>/<password>/<id>.<extension>", where the base is apiUrl with
     * "/player_api.php" removed; an apiUrl without that suffix is used unchanged. The whole series
     * is flattened into one queue so the player can move between episodes.
     */
    private fun abrirEpisodio(
        ep: org.json.JSONObject,
        temporada: String,
        episodioNum: String,
        posicaoSalva: Long,
        episodes: org.json.JSONObject
    ) {
        val epTitulo     = ep.optString("title", "Episódio $episodioNum")
        val epId         = ep.optString("id", "")
        // The extension defaults to mp4 when the server omits it.
        val epExtensao   = ep.optString("container_extension", "mp4")
        val servidor     = apiUrl.replace("/player_api.php", "")
        val streamUrl    = "$servidor/series/$username/$password/$epId.$epExtensao"

        // Monta lista completa de episódios para a fila
        val listaUrls  = arrayListOf<String>()
        val listaNomes = arrayListOf<String>()
        val listaCapas = arrayListOf<String>()
        val episodiosJson = org.json.JSONArray()
        // episodioIndex stays 0 if no queue entry matches the chosen stream.
        var episodioIndex = 0
        var contador = 0

        // Seasons are in numeric order, so the queue runs season by season in the same order as
        // the screen.
        val temporadas = episodes.keys().asSequence().toList().sortedBy { it.toIntOrNull() ?: 0 }
        for (temp in temporadas) {
            val arr = episodes.optJSONArray(temp) ?: continue
            for (j in 0 until arr.length()) {
                val e = arr.getJSONObject(j)
                val id = e.optString("id", "")
                val ext = e.optString("container_extension", "mp4")
                val url = "$servidor/series/$username/$password/$id.$ext"
                val nome = e.optString("title", "Episódio")
                val epN = e.optString("episode_num", "${j+1}")
                listaUrls.add(url)
                listaNomes.add(nome)
                // Every queue entry reuses the series cover.
                listaCapas.add(capaSerie)
                episodiosJson.put(org.json.JSONObject().apply {
                    put("titulo", nome)
                    put("url", url)
                    put("temporada", temp)
                    put("episodio", epN)
                })
                // The match is by URL and counts across all seasons. If season 1 has 10 episodes,
                // season 2 episode 3 gets index 12. Entries that share an id and extension make
                // the later one win.
                if (url == streamUrl) episodioIndex = contador
                contador++
            }
        }

        // The three lists are parallel and line up with episodios_json entry by entry; the
        // position is in milliseconds.
        startActivity(Intent(this, PlayerActivity::class.java).apply {
            putExtra("stream_url", streamUrl)
            putExtra("titulo", epTitulo)
            putExtra("tipo", "serie")
            putExtra("capa", capaSerie)
            putExtra("series_id", seriesId)
            putExtra("temporada", temporada)
            putExtra("episodio", episodioNum)
            putExtra("posicao", posicaoSalva)
            putExtra("episodio_index", episodioIndex)
            putExtra("episodios_json", episodiosJson.toString())
            putStringArrayListExtra("lista_urls", listaUrls)
            putStringArrayListExtra("lista_nomes", listaNomes)
            putStringArrayListExtra("lista_capas", listaCapas)
        })
    }

    // === BUSCA NO TMDB ===
    internal fun buscarNoTmdb(titulo: String){
        // Two sequential requests: a pt-BR title search, then details for the first result only.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The title is URL-encoded because it goes into the query string.
                val query = java.net.URLEncoder.encode(titulo, "UTF-8")
                val searchUrl = "https://api.themoviedb.org/3/search/tv?api_key=$tmdbApiKey&query=$query&language=pt-BR"
                val searchJson = java.net.URL(searchUrl).openConnection().let {
                    val conn = it as java.net.HttpURLConnection
                    conn.connectTimeout = 10000; conn.readTimeout = 10000
                    conn.inputStream.bufferedReader().readText().also { conn.disconnect() }
                }
                val searchData = org.json.JSONObject(searchJson)
                val results = searchData.optJSONArray("results")
                // No results returns without touching the views, so server data or the layout's
                // default text stays.
                if (results == null || results.length() == 0) return@launch

                val serie = results.getJSONObject(0)
                val tmdbId = serie.optInt("id", 0)
                // A result without an id reads as 0 and also ends the lookup quietly.
                if (tmdbId <= 0) return@launch

                // append_to_response=credits brings the cast in the same response, which
                // preencherTmdb reads.
                val detailUrl = "https://api.themoviedb.org/3/tv/$tmdbId?api_key=$tmdbApiKey&language=pt-BR&append_to_response=credits"
                val detailJson = java.net.URL(detailUrl).openConnection().let {
                    val conn = it as java.net.HttpURLConnection
                    conn.connectTimeout = 10000; conn.readTimeout = 10000
                    conn.inputStream.bufferedReader().readText().also { conn.disconnect() }
                }
                val detalhe = org.json.JSONObject(detailJson)

                // Views are filled on the main thread; any exception above skips this and goes to
                // the catch.
                withContext(Dispatchers.Main) { preencherTmdb(detalhe) }

            } catch (e: Exception) {
                // A ficha já preenchida pelo servidor fica como está
                withContext(Dispatchers.Main) { if (!fichaDoServidor) preencherBasico() }
            }
        }
    }

    /**
     * Fills every field from TMDB details, replacing whatever the server had written. It runs only
     * when the server had no synopsis or failed.
     */
    internal fun preencherTmdb(detalhe: org.json.JSONObject){
        // An overview that is present but empty is caught by ifBlank on the next line.
        val sinopse = detalhe.optString("overview", "Sinopse não disponível.")
        findViewById<TextView>(R.id.txtSinopse).text = sinopse.ifBlank { "Sinopse não disponível." }

        // The year is the first four characters, for example "2019-03-01" becomes "2019"; the
        // literal text "null" is rejected too.
        val ano = detalhe.optString("first_air_date", "").take(4)
        val txtAno = findViewById<TextView>(R.id.txtAno)
        // Unlike preencherInfo, this also sets the view visible again.
        if (ano.isNotBlank() && ano != "null") { txtAno.text = ano; txtAno.visibility = View.VISIBLE } else txtAno.visibility = View.GONE

        val temporadas = detalhe.optInt("number_of_seasons", 0)
        val txtDuracao = findViewById<TextView>(R.id.txtDuracao)
        // Shows the season count, for example 3 becomes "3 temp.".
        if (temporadas > 0) { txtDuracao.text = "$temporadas temp."; txtDuracao.visibility = View.VISIBLE } else txtDuracao.visibility = View.GONE

        val rating = detalhe.optDouble("vote_average", 0.0)
        val txtRating = findViewById<TextView>(R.id.txtRating)
        // The format uses the default locale, so 7.856 shows as "7.9" or "7,9" depending on the
        // device.
        if (rating > 0) { txtRating.text = "%.1f".format(rating); txtRating.visibility = View.VISIBLE } else txtRating.visibility = View.GONE

        val generos = detalhe.optJSONArray("genres")
        findViewById<TextView>(R.id.txtGenero).text = if (generos != null && generos.length() > 0) {
            (0 until generos.length()).joinToString(", ") { generos.getJSONObject(it).optString("name", "") }
        } else "—"
        // The category line under the title is replaced by the genre list.
        findViewById<TextView>(R.id.txtCategoria).text =
            findViewById<TextView>(R.id.txtGenero).text

        val paises = detalhe.optJSONArray("production_countries")
        findViewById<TextView>(R.id.txtPais).text = if (paises != null && paises.length() > 0)
            // Only the first production country is shown.
            paises.getJSONObject(0).optString("name", "—") else "—"

        val criadores = detalhe.optJSONArray("created_by")
        findViewById<TextView>(R.id.txtCriador).text = if (criadores != null && criadores.length() > 0)
            // Only the first creator is shown.
            criadores.getJSONObject(0).optString("name", "—") else "—"

        val credits = detalhe.optJSONObject("credits")
        // Without a credits object, the cast field keeps its current text.
        if (credits != null) {
            val cast = credits.optJSONArray("cast")
            findViewById<TextView>(R.id.txtElenco).text = if (cast != null && cast.length() > 0)
                (0 until minOf(5, cast.length())).joinToString(", ") { cast.getJSONObject(it).optString("name", "") }
            else "—"
        }

        // Trailer via TMDB
        val tmdbId = detalhe.optInt("id", 0)
        // The trailer lookup starts only after the details are displayed.
        buscarTrailerTmdb(tmdbId)
    }

    /**
     * Searches the pt-BR video list, then the en-US one if needed; the first entry whose site is
     * YouTube and whose type is Trailer wins.
     */
    private fun buscarTrailerTmdb(tmdbId: Int) {
        // An id of 0 means TMDB gave none, so no request is made.
        if (tmdbId == 0) return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val url = "https://api.themoviedb.org/3/tv/$tmdbId/videos?api_key=$tmdbApiKey&language=pt-BR"
                val json = java.net.URL(url).openConnection().let {
                    val conn = it as java.net.HttpURLConnection
                    conn.connectTimeout = 10000
                    conn.readTimeout = 10000
                    conn.inputStream.bufferedReader().readText().also { conn.disconnect() }
                }
                val data = org.json.JSONObject(json)
                val results = data.optJSONArray("results")
                var youtubeKey = ""

                if (results != null) {
                    for (i in 0 until results.length()) {
                        val video = results.getJSONObject(i)
                        if (video.optString("site") == "YouTube" && video.optString("type") == "Trailer") {
                            youtubeKey = video.optString("key", "")
                            break
                        }
                    }
                }

                // Se não encontrou em PT-BR, tenta em inglês
                if (youtubeKey.isBlank()) {
                    val url2 = "https://api.themoviedb.org/3/tv/$tmdbId/videos?api_key=$tmdbApiKey&language=en-US"
                    val json2 = java.net.URL(url2).openConnection().let {
                        val conn = it as java.net.HttpURLConnection
                        conn.connectTimeout = 10000
                        conn.readTimeout = 10000
                        conn.inputStream.bufferedReader().readText().also { conn.disconnect() }
                    }
                    val data2 = org.json.JSONObject(json2)
                    val results2 = data2.optJSONArray("results")
                    if (results2 != null) {
                        for (i in 0 until results2.length()) {
                            val video = results2.getJSONObject(i)
                            if (video.optString("site") == "YouTube" && video.optString("type") == "Trailer") {
                                youtubeKey = video.optString("key", "")
                                break
                            }
                        }
                    }
                }

                // The button is revealed only when a key was found; otherwise it keeps its current
                // state, which may already show a server trailer.
                withContext(Dispatchers.Main) {
                    if (youtubeKey.isNotBlank()) {
                        val btnTrailer = findViewById<TextView>(R.id.btnTrailer)
                        btnTrailer.visibility = View.VISIBLE
                        btnTrailer.setOnClickListener {
                            startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.youtube.com/watch?v=$youtubeKey")))
                        }
                    }
                }
            } catch (e: Exception) { /* silencioso */ }
        }
    }

    /**
     * Fills the info panel from the server's "info" object, falling back to "—" for each missing
     * text field.
     */
    internal fun preencherInfo(info: org.json.JSONObject){
        // Set before anything else so a later TMDB failure leaves these fields alone.
        fichaDoServidor = true
        val sinopse = info.optString("plot", "").ifBlank { info.optString("description", "") }
        findViewById<TextView>(R.id.txtSinopse).text = sinopse.ifBlank { "Sinopse não disponível." }

        // The year is the first four characters of "releasedate".
        val ano = info.optString("releasedate", "").take(4)
        val txtAno = findViewById<TextView>(R.id.txtAno)
        // This only hides the view and never makes it visible again.
        if (ano.isNotBlank() && ano != "null") txtAno.text = ano else txtAno.visibility = View.GONE

        // Falls back to "rating_5based"; a blank, "0" or "0.0" rating hides the view.
        val rating = info.optString("rating", "").ifBlank { info.optString("rating_5based", "") }
        val txtRating = findViewById<TextView>(R.id.txtRating)
        if (rating.isNotBlank() && rating != "0" && rating != "0.0") txtRating.text = rating else txtRating.visibility = View.GONE

        // The server's "director" value goes into the creator field.
        findViewById<TextView>(R.id.txtCriador).text = info.optString("director","").ifBlank{"—"}
        findViewById<TextView>(R.id.txtElenco).text = info.optString("cast","").ifBlank{"—"}
        findViewById<TextView>(R.id.txtGenero).text = info.optString("genre","").ifBlank{"—"}
        findViewById<TextView>(R.id.txtPais).text = info.optString("country","").ifBlank{"—"}
        // The server gives no season count, so the duration field is hidden.
        findViewById<TextView>(R.id.txtDuracao).visibility = View.GONE

        // A key from the server opens as a YouTube watch page, the same way as the TMDB trailer.
        val youtubeTrailer = info.optString("youtube_trailer", "")
        if (youtubeTrailer.isNotBlank()) {
            val btnTrailer = findViewById<TextView>(R.id.btnTrailer)
            btnTrailer.visibility = View.VISIBLE
            btnTrailer.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/watch?v=$youtubeTrailer")))
            }
        }
    }

    /**
     * Writes placeholders into the info panel; buscarNoTmdb calls it when TMDB fails and the
     * server has not filled the panel. It leaves the category line and the trailer button
     * untouched.
     */
    internal fun preencherBasico(){
        findViewById<TextView>(R.id.txtSinopse).text = "Sinopse não disponível."
        findViewById<TextView>(R.id.txtAno).visibility = View.GONE
        findViewById<TextView>(R.id.txtDuracao).visibility = View.GONE
        findViewById<TextView>(R.id.txtRating).visibility = View.GONE
        findViewById<TextView>(R.id.txtCriador).text = "—"
        findViewById<TextView>(R.id.txtElenco).text = "—"
        findViewById<TextView>(R.id.txtGenero).text = "—"
        findViewById<TextView>(R.id.txtPais).text = "—"
    }
}
