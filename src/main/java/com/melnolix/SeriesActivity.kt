/*
 * Loads a catalogue of series from either an M3U playlist or an Xtream-style API, shows its
 * categories in a side panel with counts, and shows the matching series in a grid that grows page
 * by page. onCreate reads the login mode and credentials from shared preferences. It then loads
 * the data on an IO coroutine and, back on the main thread, stores categorias and todasSeries,
 * counts them, builds the panel and calls filtrar(""). filtrar narrows the list by search text,
 * selected category or "Retomar" mode, and mostrarPagina rebuilds the grid adapter with a growing
 * prefix of that list. The "Retomar" mode is driven by the keys stored in the "retomar_series"
 * preferences, which are cached in progressoEmMemoria and reloaded on every onResume.
 */
package com.melnolix

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

class SeriesActivity : AppCompatActivity() {

    /**
     * Credentials and base URL are read once in onCreate; they build the Xtream request URLs and
     * are passed to every SerieAdapter.
     */
    private var username = ""
    private var password = ""
    private var apiUrl = ""
    /**
     * The value "m3u" selects the playlist loader and SerieM3uAdapter; any other value uses the
     * Xtream requests and SerieAdapter.
     */
    private var modoLogin = "login"
    /**
     * Both lists are replaced as a whole: todasSeries after each load, seriesFiltradas on each
     * filtrar call.
     */
    private var todasSeries = mutableListOf<JSONObject>()
    private var seriesFiltradas = mutableListOf<JSONObject>()
    /**
     * Maps category id to display name; in M3U mode the id and the name are both the group text.
     */
    private var categorias = mutableMapOf<String, String>()
    /**
     * An empty string means the "Tudo" entry, so no category filter is applied.
     */
    private var categoriaAtual = ""
    /**
     * Counts pages beyond the first; the grid shows min(PAGE_SIZE * (paginaAtual + 1), size)
     * items, e.g. 100 items when paginaAtual is 1 and the list is larger.
     */
    private var paginaAtual = 0
    private var carregandoPagina = false
    private val PAGE_SIZE = 50
    /**
     * Series without a category_id are counted under the "" key by preCalcularContagem.
     */
    private var contagemPorCategoria = mutableMapOf<String, Int>()
    /**
     * While true, filtrar ignores categoriaAtual and starts from only the series that have stored
     * progress.
     */
    private var modoRetomar = false
    /**
     * Holds only the keys of "retomar_series"; the stored values are never read here.
     */
    private var progressoEmMemoria = HashSet<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series)

        val prefs = getSharedPreferences("cine_aranha_prefs", MODE_PRIVATE)
        modoLogin = prefs.getString("modo_login", "login") ?: "login"
        username = prefs.getString("username", "") ?: ""
        password = prefs.getString("password", "") ?: ""
        apiUrl = prefs.getString("api_url", "") ?: ""

        // Carrega em memória as séries com progresso de retomar
        carregarProgressoEmMemoria()

        findViewById<TextView>(R.id.btnVoltar).setOnClickListener { finish() }

        val editBuscar = findViewById<EditText>(R.id.editBuscar)
        editBuscar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // filtrar resets paginaAtual too, so a new search always starts over at the first
                // page.
                paginaAtual = 0
                filtrar(s.toString())
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<EditText>(R.id.editBuscarCategoria).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The category search only rebuilds the side panel; the grid and the selected
                // category stay as they are.
                montarCategorias(s.toString())
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        val gridSeries = findViewById<GridView>(R.id.gridSeries)
        gridSeries.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // This also stops onScroll from calling back in while carregarProximaPagina is
                // rebuilding the adapter.
                if (carregandoPagina) return
                // Loads more once the last visible item is within 5 of the end, e.g. with 50
                // items, first visible 40 and 6 visible, 46 >= 45 triggers.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 5) {
                    carregarProximaPagina()
                }
            }
        })

        // Only one loader runs per creation of the screen; both end by calling filtrar("").
        if (modoLogin == "m3u") carregarSeriesM3u()
        else carregarCategoriasXtream()
    }

    override fun onResume() {
        super.onResume()
        // Recarrega progresso do SharedPrefs ao voltar para a tela
        carregarProgressoEmMemoria()

        // Rebuilds the panel so the "Retomar" count shows progress saved while the user was on
        // another screen.
        val textoCat = findViewById<EditText>(R.id.editBuscarCategoria)?.text?.toString() ?: ""
        montarCategorias(textoCat)

        // Only resume mode depends on progressoEmMemoria, so only then does the grid need to be
        // refiltered.
        if (modoRetomar) {
            val texto = findViewById<EditText>(R.id.editBuscar)?.text?.toString() ?: ""
            filtrar(texto)
        }
    }

    private fun carregarProgressoEmMemoria() {
        val prefs = getSharedPreferences("retomar_series", MODE_PRIVATE)
        // A fresh HashSet copy is taken, so later removals only change this cache until the next
        // reload.
        progressoEmMemoria = HashSet(prefs.all.keys)
    }

    private fun temProgresso(serie: JSONObject): Boolean {
        // M3U series are built without a series_id, so they never count as having progress.
        val id = serie.optString("series_id", "")
        if (id.isBlank()) return false
        return progressoEmMemoria.contains(id)
    }

    private fun seriesComProgresso(): List<JSONObject> {
        return todasSeries.filter { temProgresso(it) }
    }

    /**
     * Keeps the cache, both preference files and the screen in step when the adapter asks to drop
     * a series from "Retomar".
     */
    private fun removerProgressoSerie(seriesId: String) {
        if (seriesId.isBlank()) return
        // Atualiza somente o estado em memória — sem ler prefs do disco
        progressoEmMemoria.remove(seriesId)
        // Remove do SharedPrefs em background (lightweight write)
        val prefsRetomar = getSharedPreferences("retomar_series", MODE_PRIVATE)
        // apply() writes to disk asynchronously, so the UI refresh below does not wait for the
        // write.
        prefsRetomar.edit().remove(seriesId).apply()
        val prefsProgress = getSharedPreferences("serie_progress", MODE_PRIVATE)
        val editor = prefsProgress.edit()
        // Keys are last_<id>, progress_<id>_<s>_<e> and dur_<id>_<s>_<e>: the id is the second part.
        prefsProgress.all.keys.filter { it.split("_").getOrNull(1) == seriesId }.forEach { editor.remove(it) }
        editor.apply()
        // Atualiza UI sem reler prefs
        val texto = findViewById<EditText>(R.id.editBuscar)?.text?.toString() ?: ""
        // Refilters with the current search text so the removed series leaves the grid at once in
        // resume mode.
        filtrar(texto)
        val textoCat = findViewById<EditText>(R.id.editBuscarCategoria)?.text?.toString() ?: ""
        // Rebuilding the panel updates the "Retomar" count, which is read from progressoEmMemoria.
        montarCategorias(textoCat)
    }

    private fun carregarSeriesM3u() {
        val progress = findViewById<ProgressBar>(R.id.progressSeries)
        progress.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val prefs = getSharedPreferences("cine_aranha_prefs", MODE_PRIVATE)
                // The playlist URL comes from the same preferences file as the credentials.
                val url = prefs.getString("playlist_url", "") ?: ""
                val canais = M3uParser.parseFromUrl(url)
                val series = mutableListOf<JSONObject>()
                val cats = mutableMapOf<String, String>()
                // Only entries whose group is exactly "SÉRIES" are kept, so cats holds at most one
                // category.
                canais.filter { it.grupo == "SÉRIES" }.forEach { c ->
                    val obj = JSONObject()
                    obj.put("name", c.nome)
                    obj.put("stream_icon", c.logo)
                    obj.put("stream_url", c.url)
                    obj.put("category_id", c.grupo)
                    series.add(obj)
                    cats[c.grupo] = c.grupo
                }
                // State and views are changed only on the main thread; counts are computed before
                // montarCategorias because the panel reads them through contarSeries.
                withContext(Dispatchers.Main) {
                    progress.visibility = View.GONE
                    categorias = cats
                    todasSeries = series
                    preCalcularContagem()
                    montarCategorias()
                    filtrar("")
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    progress.visibility = View.GONE
                    Toast.makeText(this@SeriesActivity, "Erro ao carregar M3U: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun carregarCategoriasXtream() {
        val progress = findViewById<ProgressBar>(R.id.progressSeries)
        progress.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Credentials are URL-encoded so characters such as & or = cannot break the query
                // string.
                val user = URLEncoder.encode(username, "UTF-8")
                val pass = URLEncoder.encode(password, "UTF-8")
                val urlCat = "$apiUrl?username=$user&password=$pass&action=get_series_categories"
                val conn1 = URL(urlCat).openConnection() as HttpURLConnection
                // Each request waits up to 15 seconds to connect and 15 seconds between reads.
                conn1.connectTimeout = 15000
                conn1.readTimeout = 15000
                // The whole response body is read into memory before being parsed;
                // HttpURLConnection throws on an error status, and that lands in the catch below.
                val res1 = conn1.inputStream.bufferedReader().readText()
                conn1.disconnect()
                val jsonCat = JSONArray(res1)
                val catMap = mutableMapOf<String, String>()
                for (i in 0 until jsonCat.length()) {
                    val obj = jsonCat.getJSONObject(i)
                    // If a category_id appears twice, the later name replaces the earlier one.
                    catMap[obj.optString("category_id")] = obj.optString("category_name")
                }

                // The series request is sent only after the category request has been parsed, so a
                // failure in either one skips both results.
                val urlSeries = "$apiUrl?username=$user&password=$pass&action=get_series"
                val conn2 = URL(urlSeries).openConnection() as HttpURLConnection
                conn2.connectTimeout = 15000
                conn2.readTimeout = 15000
                val res2 = conn2.inputStream.bufferedReader().readText()
                conn2.disconnect()
                // A body that is not a JSON array throws here and ends in the generic error toast.
                val jsonSeries = JSONArray(res2)

                val listaSeries = mutableListOf<JSONObject>()
                for (i in 0 until jsonSeries.length()) {
                    listaSeries.add(jsonSeries.getJSONObject(i))
                }

                // Same main-thread order as the M3U path: assign the data, count it, build the
                // panel, then show the unfiltered grid.
                withContext(Dispatchers.Main) {
                    progress.visibility = View.GONE
                    categorias = catMap
                    todasSeries = listaSeries
                    preCalcularContagem()
                    montarCategorias()
                    filtrar("")
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    progress.visibility = View.GONE
                    Toast.makeText(this@SeriesActivity, "Erro ao carregar séries", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Name matching is a case-insensitive substring test; an empty query matches every series.
     */
    fun filtrar(query: String) {
        val base = if (modoRetomar) seriesComProgresso() else todasSeries
        seriesFiltradas = base.filter { s ->
            val nome = s.optString("name")
            val cat = s.optString("category_id")
            nome.contains(query, ignoreCase = true) &&
                    (modoRetomar || categoriaAtual.isEmpty() || categoriaAtual == cat)
        }.toMutableList()
        // Every new filter starts from the first page.
        paginaAtual = 0
        mostrarPagina()
    }

    private fun mostrarPagina() {
        // For example, with paginaAtual 2 and 130 matches, fim = min(150, 130) = 130.
        val fim = minOf(PAGE_SIZE * (paginaAtual + 1), seriesFiltradas.size)
        val sublista = JSONArray()
        // The list always starts at index 0, so each page grows the adapter's data instead of
        // replacing it.
        for (i in 0 until fim) sublista.put(seriesFiltradas[i])

        val grid = findViewById<GridView>(R.id.gridSeries)
        // The position is read before the adapter is swapped and restored for later pages, so
        // loading more does not jump the grid back to the top.
        val posicao = grid.firstVisiblePosition
        if (modoLogin == "m3u") {
            grid.adapter = SerieM3uAdapter(this, sublista)
        } else {
            // The adapter gets a callback that clears the progress of a series and refreshes the
            // screen.
            grid.adapter = SerieAdapter(this, sublista, username, password, apiUrl, modoRetomar) { seriesId ->
                removerProgressoSerie(seriesId)
            }
        }
        if (paginaAtual > 0) grid.setSelection(posicao)

        // Any earlier placeholder is taken out of the layout first, so repeated calls do not stack
        // messages.
        grid.emptyView?.let { (it.parent as? ViewGroup)?.removeView(it); grid.emptyView = null }
        // Only resume mode shows a placeholder; an empty category or search result leaves the grid
        // blank.
        if (modoRetomar && seriesFiltradas.isEmpty()) {
            val tv = TextView(this)
            tv.text = "Nenhum item para retomar"
            tv.textSize = 14f
            tv.setTextColor(0xFFAAAAAA.toInt())
            tv.gravity = android.view.Gravity.CENTER
            tv.setPadding(0, 80, 0, 0)
            (grid.parent as ViewGroup).addView(tv)
            grid.emptyView = tv
        }
    }

    private fun carregarProximaPagina() {
        val proximaPagina = paginaAtual + 1
        // With 120 matches and paginaAtual 1, 100 < 120, so page 2 shows all 120; the next call
        // checks 150 >= 120 and returns.
        if (PAGE_SIZE * proximaPagina >= seriesFiltradas.size) return
        // The flag is set and cleared in the same call on the main thread, so it only guards
        // against onScroll calling back in during mostrarPagina.
        carregandoPagina = true
        paginaAtual = proximaPagina
        mostrarPagina()
        carregandoPagina = false
    }

    private fun contarSeries(catId: String): Int {
        // The "Tudo" entry (empty id) shows the size of the whole catalogue.
        if (catId.isEmpty()) return todasSeries.size
        return contagemPorCategoria[catId] ?: 0
    }

    fun preCalcularContagem() {
        // Clearing first keeps counts from building up across reloads.
        contagemPorCategoria.clear()
        todasSeries.forEach { s ->
            val cat = s.optString("category_id")
            contagemPorCategoria[cat] = (contagemPorCategoria[cat] ?: 0) + 1
        }
    }

    /**
     * Rebuilds the whole panel from scratch on every call; the "Retomar" entry is always added
     * first and is not hidden by filtro.
     */
    private fun montarCategorias(filtro: String = "") {
        val lista = findViewById<LinearLayout>(R.id.listaCategorias)
        val dp = resources.displayMetrics.density
        lista.removeAllViews()

        // This counts every stored resume key, even for ids that are not in the loaded catalogue.
        val totalRetomar = progressoEmMemoria.size
        run {
            val isAtivo = modoRetomar
            val corFundo = 0xFF1A0000.toInt()
            val corSeparador = 0xFFE50914.toInt()

            val itemLayout = LinearLayout(this)
            itemLayout.orientation = LinearLayout.VERTICAL
            itemLayout.gravity = Gravity.CENTER
            itemLayout.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemLayout.setPadding((12*dp).toInt(), (10*dp).toInt(), (12*dp).toInt(), (10*dp).toInt())
            itemLayout.setBackgroundColor(if (isAtivo) corFundo else Color.TRANSPARENT)
            itemLayout.setOnClickListener {
                // Turning resume mode on clears the category, so turning it off again shows the
                // "Tudo" list.
                modoRetomar = !modoRetomar
                if (modoRetomar) categoriaAtual = ""
                val textoBusca = findViewById<EditText>(R.id.editBuscar)?.text?.toString() ?: ""
                filtrar(textoBusca)
                // Rebuilding with the same filtro moves the highlight to the new selection.
                montarCategorias(filtro)
            }

            // The active entry gets a 3dp bar on top, a dark background and bold text.
            if (isAtivo) {
                val sep = View(this)
                val sp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (3*dp).toInt())
                sp.bottomMargin = (6*dp).toInt()
                sep.layoutParams = sp
                sep.setBackgroundColor(corSeparador)
                itemLayout.addView(sep)
            }

            val nomeTv = TextView(this)
            nomeTv.text = "▶ Retomar"
            nomeTv.textSize = 11f
            nomeTv.typeface = Typeface.create(Typeface.DEFAULT, if (isAtivo) Typeface.BOLD else Typeface.NORMAL)
            nomeTv.gravity = Gravity.CENTER
            nomeTv.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            nomeTv.setTextColor(if (isAtivo) 0xFFFFFFFF.toInt() else 0xFFAAAAAA.toInt())
            itemLayout.addView(nomeTv)

            val countTv = TextView(this)
            countTv.text = "$totalRetomar séries"
            countTv.textSize = 10f
            countTv.gravity = Gravity.CENTER
            val cp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            cp.topMargin = (2*dp).toInt()
            countTv.layoutParams = cp
            countTv.setTextColor(if (isAtivo) 0xFFE50914.toInt() else 0xFF666666.toInt())
            itemLayout.addView(countTv)

            lista.addView(itemLayout)

            val div = View(this)
            div.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
            div.setBackgroundColor(0xFF1A1A1A.toInt())
            lista.addView(div)
        }

        // A local function that shares lista, dp and filtro with the enclosing call; it adds one
        // entry plus its 1px divider.
        fun mkItem(catId: String, nomeCat: String) {
            // Entries whose name does not contain the filter text are skipped, and this applies to
            // "Tudo" too.
            if (filtro.isNotEmpty() && !nomeCat.contains(filtro, ignoreCase = true)) return

            // A category is never shown as active while resume mode is on.
            val isAtivo = !modoRetomar && categoriaAtual == catId
            val totalCat = contarSeries(catId)
            val corFundo = 0xFF1A0000.toInt()
            val corSeparador = 0xFFE50914.toInt()

            val itemLayout = LinearLayout(this)
            itemLayout.orientation = LinearLayout.VERTICAL
            itemLayout.gravity = Gravity.CENTER
            itemLayout.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemLayout.setPadding((12*dp).toInt(), (10*dp).toInt(), (12*dp).toInt(), (10*dp).toInt())
            itemLayout.setBackgroundColor(if (isAtivo) corFundo else Color.TRANSPARENT)

            itemLayout.setOnClickListener {
                // Picking a category always leaves resume mode.
                modoRetomar = false
                categoriaAtual = catId
                val textoBusca = findViewById<EditText>(R.id.editBuscar)?.text?.toString() ?: ""
                filtrar(textoBusca)
                montarCategorias(filtro)
            }

            if (isAtivo) {
                val sep = View(this)
                val sp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (3*dp).toInt())
                sp.bottomMargin = (6*dp).toInt()
                sep.layoutParams = sp
                sep.setBackgroundColor(corSeparador)
                itemLayout.addView(sep)
            }

            val nomeTv = TextView(this)
            nomeTv.text = nomeCat
            nomeTv.textSize = 11f
            nomeTv.typeface = Typeface.create(Typeface.DEFAULT, if (isAtivo) Typeface.BOLD else Typeface.NORMAL)
            nomeTv.gravity = Gravity.CENTER
            nomeTv.setSingleLine(true)
            nomeTv.ellipsize = android.text.TextUtils.TruncateAt.END
            nomeTv.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            nomeTv.setTextColor(if (isAtivo) 0xFFFFFFFF.toInt() else 0xFFAAAAAA.toInt())
            itemLayout.addView(nomeTv)

            val countTv = TextView(this)
            countTv.text = "$totalCat séries"
            countTv.textSize = 10f
            countTv.gravity = Gravity.CENTER
            val cp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            cp.topMargin = (2*dp).toInt()
            countTv.layoutParams = cp
            countTv.setTextColor(if (isAtivo) 0xFFE50914.toInt() else 0xFF666666.toInt())
            itemLayout.addView(countTv)

            lista.addView(itemLayout)

            val div = View(this)
            div.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
            div.setBackgroundColor(0xFF1A1A1A.toInt())
            lista.addView(div)
        }

        // "Tudo" uses the empty id, which filtrar treats as no category filter and contarSeries as
        // the full total.
        mkItem("", "Tudo")
        // Categories appear in the map's insertion order, which is the order of the API or
        // playlist; blank ids or names are left out.
        categorias.forEach { (id, nome) -> if (id.isNotBlank() && nome.isNotBlank()) mkItem(id, nome) }
    }

}
