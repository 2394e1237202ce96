/*
 * Loads the live channels on a background coroutine, either from the panel API (one request for
 * categories, one for streams) or from the playlist's "AO VIVO" group, and hands them to the main
 * thread in one step. The loaded data never changes afterwards. Only categoriaAtual and the two
 * search boxes change what is shown: filtrar rebuilds canaisExibidos together with the list
 * adapter, and montarCategorias redraws the sidebar. One ExoPlayer is created on the first play
 * and released in onStop. urlAtual decides whether a tap plays inline, and it also lets late EPG
 * replies for an older channel be dropped.
 */
package com.melnolix

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

import com.bumptech.glide.Glide
import com.melnolix.databinding.ActivityAoVivoBinding

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * Live TV: a category sidebar, the channel list and an embedded player. A tap plays a channel here;
 * a second tap on the channel that is playing opens it full screen in PlayerActivity.
 */
class AoVivoActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAoVivoBinding
    private var username = ""
    private var password = ""
    private var apiUrl = ""
    /**
     * "m3u" selects the playlist source; any other stored value uses the panel API.
     */
    private var modoLogin = "login"

    /**
     * Every loaded channel. It is assigned once, when loading succeeds, and stays empty if loading
     * fails.
     */
    private var todosCanais: List<JSONObject> = emptyList()
    /**
     * The channels currently listed. Row positions in listaAoVivo index this list, so it must be
     * replaced together with the adapter.
     */
    private var canaisExibidos: List<JSONObject> = emptyList()
    // Map: category_id -> category_name
    private var categorias: Map<String, String> = emptyMap()
    /**
     * Channel counts keyed by category_id. A category with no channels has no entry, and the
     * sidebar shows 0 for it.
     */
    private var contagemPorCategoria: Map<String, Int> = emptyMap()
    private var categoriaAtual = "" // "" = Tudo
    private var player: ExoPlayer? = null
    /**
     * URL of the channel playing inline, or "" when none is. A tap whose URL equals this one opens
     * full screen instead of restarting playback.
     */
    private var urlAtual = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAoVivoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val prefs = getSharedPreferences("cine_aranha_prefs", MODE_PRIVATE)
        modoLogin = prefs.getString("modo_login", "login") ?: "login"
        username = prefs.getString("username", "") ?: ""
        password = prefs.getString("password", "") ?: ""
        apiUrl = prefs.getString("api_url", "") ?: ""

        binding.btnVoltarAoVivo.setOnClickListener { finish() }
        aoDigitar(binding.editBuscarCategoria) { montarCategorias() }
        aoDigitar(binding.editBuscarCanal) { filtrar() }
        // pos is valid for canaisExibidos because filtrar always sets the adapter from that same
        // list.
        binding.listaAoVivo.setOnItemClickListener { _, _, pos, _ -> tocarCanal(canaisExibidos[pos]) }

        binding.progressAoVivo.visibility = View.VISIBLE
        // The network calls block, so they run on the IO dispatcher. Every view change goes back
        // to Main through withContext.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val (cats, canais) = if (modoLogin == "m3u") carregarM3u() else carregarXtream()
                withContext(Dispatchers.Main) {
                    binding.progressAoVivo.visibility = View.GONE
                    categorias = cats
                    todosCanais = canais
                    // Counts channels per category_id. For example, ids "1", "1", "2" give {"1":
                    // 2, "2": 1}.
                    contagemPorCategoria = canais.groupingBy { it.optString("category_id") }.eachCount()
                    montarCategorias()
                    filtrar()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    binding.progressAoVivo.visibility = View.GONE
                    Toast.makeText(this@AoVivoActivity, "Erro ao carregar canais: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Releasing the player frees its decoder while the screen is hidden. Clearing urlAtual means
     * the first tap after returning plays inline again, and the welcome panel covers the now empty
     * player view.
     */
    override fun onStop() {
        super.onStop()
        player?.release()
        player = null
        urlAtual = ""
        binding.telaBemVindo.visibility = View.VISIBLE
    }

    /**
     * Runs acao on every text change, so each keystroke rebuilds the filtered view.
     */
    private fun aoDigitar(edit: EditText, acao: () -> Unit) {
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = acao()
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Blocking GET with 15 s connect and read timeouts, so it must only be called off the main
     * thread. On an HTTP error status, HttpURLConnection.inputStream throws IOException, which the
     * callers' catch blocks handle.
     */
    private fun ler(url: String): String {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 15000
        conn.readTimeout = 15000
        return conn.inputStream.bufferedReader().readText().also { conn.disconnect() }
    }

    private fun carregarXtream(): Pair<Map<String, String>, List<JSONObject>> {
        // URL-encoding keeps credentials such as "a&b" (sent as "a%26b") from splitting the query
        // string.
        val base = "$apiUrl?username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}"
        val arrayCat = JSONArray(ler("$base&action=get_live_categories"))
        val cats = (0 until arrayCat.length()).map { arrayCat.getJSONObject(it) }
            .associate { it.optString("category_id") to it.optString("category_name") }
        val arrayCanais = JSONArray(ler("$base&action=get_live_streams"))
        return cats to (0 until arrayCanais.length()).map { arrayCanais.getJSONObject(it) }
    }

    // In M3U mode the detected group is the only category
    private fun carregarM3u(): Pair<Map<String, String>, List<JSONObject>> {
        val url = getSharedPreferences("cine_aranha_prefs", MODE_PRIVATE).getString("playlist_url", "") ?: ""
        // Keeps only entries whose group is exactly "AO VIVO". Each is rewritten with the API's
        // key names so filtering, counting and playback treat both sources alike; stream_url
        // carries the playlist's own URL for urlDoCanal.
        val canais = M3uParser.parseFromUrl(url).filter { it.grupo == "AO VIVO" }.map { item ->
            JSONObject().apply {
                put("name", item.nome)
                put("stream_icon", item.logo)
                put("stream_url", item.url)
                put("category_id", item.grupo)
            }
        }
        // A single category whose id and name are both the group name, so the sidebar shows "Tudo"
        // and "AO VIVO" with equal counts.
        return mapOf("AO VIVO" to "AO VIVO") to canais
    }

    /**
     * Rebuilds the sidebar from scratch each time. "Tudo" (id "") always comes first and is
     * subject to the same case-insensitive name filter.
     */
    private fun montarCategorias() {
        val filtro = binding.editBuscarCategoria.text.toString()
        val lista = binding.listaCategorias
        lista.removeAllViews()
        // Paddings are given in dp; at density 2.0 the 12 dp side padding becomes 24 px.
        val density = resources.displayMetrics.density
        (listOf("" to "Tudo") + categorias.toList()).forEach { (id, nome) ->
            if (filtro.isNotEmpty() && !nome.contains(filtro, ignoreCase = true)) return@forEach
            val selecionada = categoriaAtual == id
            // "Tudo" counts every loaded channel; other entries look up contagemPorCategoria.
            val total = if (id.isEmpty()) todosCanais.size else contagemPorCategoria[id] ?: 0
            lista.addView(TextView(this).apply {
                text = "$nome\n$total canais"
                textSize = 11f
                typeface = Typeface.create(Typeface.DEFAULT, if (selecionada) Typeface.BOLD else Typeface.NORMAL)
                setTextColor(if (selecionada) 0xFFFFFFFF.toInt() else 0xFFAAAAAA.toInt())
                setBackgroundColor(if (selecionada) 0xFF1A0000.toInt() else Color.TRANSPARENT)
                setPadding((12 * density).toInt(), (10 * density).toInt(), (12 * density).toInt(), (10 * density).toInt())
                setOnClickListener {
                    // The list is refiltered first, then the sidebar is redrawn so the highlight
                    // moves to the tapped entry.
                    categoriaAtual = id
                    filtrar()
                    montarCategorias()
                }
            })
        }
    }

    /**
     * A channel must match the selected category (any, when it is "") and contain the search text
     * ignoring case; an empty search matches every name.
     */
    private fun filtrar() {
        val busca = binding.editBuscarCanal.text.toString()
        canaisExibidos = todosCanais.filter {
            (categoriaAtual.isEmpty() || it.optString("category_id") == categoriaAtual) &&
                it.optString("name").contains(busca, ignoreCase = true)
        }
        binding.txtTotalCanais.text = "${canaisExibidos.size} canais"
        // A new adapter each call; getView only recolours the default row text.
        binding.listaAoVivo.adapter = object : ArrayAdapter<String>(
            this, android.R.layout.simple_list_item_1, canaisExibidos.map { it.optString("name") }
        ) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                (super.getView(position, convertView, parent) as TextView).apply { setTextColor(0xFFEEEEEE.toInt()) }
        }
    }

    private fun urlDoCanal(canal: JSONObject): String {
        if (modoLogin == "m3u") return canal.optString("stream_url")
        val servidor = apiUrl.replace("/player_api.php", "").trimEnd('/')
        return "$servidor/live/$username/$password/${canal.optString("stream_id")}.ts"
    }

    private fun tocarCanal(canal: JSONObject) {
        val url = urlDoCanal(canal)
        val nome = canal.optString("name")
        val logo = canal.optString("stream_icon")
        if (url == urlAtual) {
            abrirTelaCheia(url, nome, logo)
            return
        }
        urlAtual = url
        // The player is built on first use and attached to playerView; later channels reuse it.
        val p = player ?: ExoPlayer.Builder(this).build().also { player = it; binding.playerView.player = it }
        p.setMediaItem(MediaItem.fromUri(url))
        p.prepare()
        p.play()

        binding.telaBemVindo.visibility = View.GONE
        binding.txtNomeCanalAtual.text = nome
        binding.badgeLiveInfo.visibility = View.VISIBLE
        if (logo.isNotBlank()) Glide.with(this).load(logo).into(binding.imgCanalAtual)
        // The EPG lines are cleared before the request so the previous channel's titles never show
        // under the new one.
        binding.txtEpgAtual.text = ""
        binding.txtEpgProximo.text = ""
        // The EPG exists only for panel channels; passing url lets the reply check it is still
        // current.
        if (modoLogin != "m3u") carregarEpg(canal.optString("stream_id"), url)
    }

    // get_short_epg gives the titles base64-encoded
    private fun carregarEpg(streamId: String, url: String) {
        // The EPG request runs on IO and reuses the same credential encoding as carregarXtream.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val json = JSONObject(ler("$apiUrl?username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}&action=get_short_epg&stream_id=$streamId&limit=2"))
                val programas = json.optJSONArray("epg_listings") ?: JSONArray()
                val titulos = (0 until programas.length()).map {
                    // Each base64 title is decoded to its UTF-8 text.
                    String(Base64.decode(programas.getJSONObject(it).optString("title"), Base64.DEFAULT), Charsets.UTF_8)
                }
                withContext(Dispatchers.Main) {
                    // The reply is dropped if another channel was started while it was loading.
                    if (url != urlAtual) return@withContext
                    // No listings shows "Sem programação"; a single listing leaves the "A seguir"
                    // line empty.
                    binding.txtEpgAtual.text = titulos.getOrNull(0)?.let { "Agora: $it" } ?: "Sem programação"
                    binding.txtEpgProximo.text = titulos.getOrNull(1)?.let { "A seguir: $it" } ?: ""
                }
            } catch (_: Exception) {}
        }
    }

    /**
     * Copies the shown channels into ListaAoVivoTemp before starting PlayerActivity, which falls
     * back to those lists when no lista_* extras are sent. The URLs go through urlDoCanal so
     * stream_url is found in them, and channel up/down move along the same filtered list.
     */
    private fun abrirTelaCheia(url: String, nome: String, logo: String) {
        ListaAoVivoTemp.urls = ArrayList(canaisExibidos.map { urlDoCanal(it) })
        ListaAoVivoTemp.nomes = ArrayList(canaisExibidos.map { it.optString("name") })
        ListaAoVivoTemp.capas = ArrayList(canaisExibidos.map { it.optString("stream_icon") })
        startActivity(Intent(this, PlayerActivity::class.java).apply {
            putExtra("stream_url", url)
            putExtra("titulo", nome)
            putExtra("capa", logo)
        })
    }
}
