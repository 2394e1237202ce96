package com.melnolix

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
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

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

class FilmesActivity : AppCompatActivity() {

    /**
     * Credentials and endpoint are read once in onCreate; apiUrl is normalized there, so it is
     * either blank or ends in player_api.php.
     */
    private var username = ""
    private var password = ""
    private var apiUrl = ""
    /**
     * The value "m3u" selects the playlist loader and SerieM3uAdapter; any other value takes the
     * player_api.php path.
     */
    private var modoLogin = "login"

    /**
     * The full catalogue, replaced as a whole by the loaders and never mutated in place, so
     * filtrar can read it from a background thread.
     */
    private var todosFilmes: List<JSONObject> = emptyList()
    private var filmesFiltrados: List<JSONObject> = emptyList()
    /**
     * Zero-based page index; mostrarPagina shows items 0 until pageSize * (paginaAtual + 1).
     */
    private var paginaAtual = 0
    /**
     * Mirrors exactly what the grid currently holds; it is cleared and refilled on every
     * mostrarPagina call.
     */
    private val filmesExibidos = mutableListOf<JSONObject>()

    private val pageSize = 50
    /**
     * Set only for the length of carregarProximaPagina, so onScroll callbacks fired during that
     * call do not request another page.
     */
    private var carregandoPagina = false
    
    // Map: category_id -> category_name
    private var categorias: Map<String, String> = emptyMap()
    /**
     * Compared with each movie's category_id only while modoRetomar is false.
     */
    private var categoriaAtual = "" // "" = Tudo | id da categoria
    
    // Contagem de filmes por categoria (pré-calculado)
    private val contagemPorCategoria = mutableMapOf<String, Int>()
    /**
     * When true, filtrar starts from filmesComProgresso and skips the category match.
     */
    private var modoRetomar = false
    /**
     * Replaced by a fresh HashSet on each carregarProgressoEmMemoria call rather than updated.
     */
    private var progressoEmMemoria = mutableSetOf<String>() // Cache de stream_ids com progresso

    // Busca com atraso enquanto o usuário digita
    private var searchRunnable: Runnable? = null
    /**
     * Bound to the main looper, so the delayed search runnable runs on the UI thread and may touch
     * views.
     */
    private val searchHandler = Handler(Looper.getMainLooper())
    // Só o filtro mais recente preenche a grade
    private var filtroJob: Job? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filmes)

        // Missing keys fall back to login mode and empty strings; a blank api_url stays blank
        // after normalizing, which the credential check below relies on.
        val prefs = getSharedPreferences("cine_aranha_prefs", MODE_PRIVATE)
        modoLogin = prefs.getString("modo_login", "login") ?: "login"
        username = prefs.getString("username", "") ?: ""
        password = prefs.getString("password", "") ?: ""
        apiUrl = normalizarApiUrl(prefs.getString("api_url", "") ?: "")
        
        // Carregar progresso em memória para rápido acesso
        carregarProgressoEmMemoria()

        // Botão voltar ao menu
        findViewById<TextView>(R.id.btnVoltar).setOnClickListener {
            finish()
        }

        // Busca
        val editBuscar = findViewById<EditText>(R.id.editBuscar)
        editBuscar.setHintTextColor(0xFF666666.toInt())
        editBuscar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke cancels the pending search and schedules a new one 300 ms out, so
                // typing "abc" quickly runs filtrar once, with "abc".
                searchRunnable?.let { searchHandler.removeCallbacks(it) }
                searchRunnable = Runnable {
                    paginaAtual = 0
                    filtrar(s.toString())
                }
                searchHandler.postDelayed(searchRunnable!!, 300)
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Busca de categoria
        val editBuscarCategoria = findViewById<EditText>(R.id.editBuscarCategoria)
        editBuscarCategoria.setHintTextColor(0xFF555555.toInt())
        editBuscarCategoria.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every keystroke with no delay; it only narrows the side list by category
                // name and leaves the grid alone.
                montarCategorias(s.toString())
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Scroll infinito no Grid
        findViewById<GridView>(R.id.gridFilmes).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // Skips while a page is being added or while the grid is empty.
                if (carregandoPagina || totalItemCount == 0) return
                // Loads more once the last visible item is within five of the end: with 100 items,
                // first visible 90 and 6 visible, 96 >= 95 triggers the next page.
                val isNearEnd = firstVisibleItem + visibleItemCount >= totalItemCount - 5
                if (isNearEnd) carregarProximaPagina()
            }
        })

        // The M3U path skips the credential check because it reads only playlist_url.
        if (modoLogin == "m3u") {
            carregarFilmesM3u()
        } else {
            if (username.isBlank() || password.isBlank() || apiUrl.isBlank()) {
                Toast.makeText(this, "Login inválido.", Toast.LENGTH_LONG).show()
                // The return keeps carregarCategoriasXtream from starting after finish has been
                // requested.
                finish(); return
            }
            carregarCategoriasXtream()
        }
    }

    /**
     * onResume also runs right after onCreate, before any load completes, so the first list built
     * here holds only Retomar and Tudo.
     */
    override fun onResume() {
        super.onResume()
        // Recarregar progresso e atualizar UI
        carregarProgressoEmMemoria()
        val textoBuscaCat = findViewById<EditText>(R.id.editBuscarCategoria)?.text?.toString() ?: ""
        montarCategorias(textoBuscaCat)
        
        // Se modo retomar ativo, atualizar lista também
        if (modoRetomar) {
            val textoBuscaGeral = findViewById<EditText>(R.id.editBuscar)?.text?.toString() ?: ""
            filtrar(textoBuscaGeral)
        }
    }
    
    /**
     * Carrega apenas os stream_ids que têm progresso salvo
     */
    private fun carregarProgressoEmMemoria() {
        // Only the key set is used; each key is treated as a stream_id and the stored values are
        // ignored.
        val prefs = getSharedPreferences("retomar_filmes", MODE_PRIVATE)
        progressoEmMemoria = prefs.all.keys.toHashSet()
    }
    
    /**
     * Verifica se um filme tem progresso salvo (usando cache)
     */
    private fun temProgresso(filme: JSONObject): Boolean {
        // M3U entries are built without stream_id, so for them this is always false and the
        // Retomar list stays empty.
        val streamId = filme.optString("stream_id", "")
        if (streamId.isBlank()) return false
        return progressoEmMemoria.contains(streamId)
    }
    
    /**
     * Retorna lista de filmes com progresso
     */
    private fun filmesComProgresso(): List<JSONObject> {
        return todosFilmes.filter { temProgresso(it) }
    }
    
    /**
     * Remove progresso de um filme e atualiza a UI
     */
    private fun removerProgressoFilme(streamId: String) {
        if (streamId.isBlank()) return
        
        // Remover da cache em memória
        progressoEmMemoria.remove(streamId)
        
        // Remover do SharedPreferences
        val prefs = getSharedPreferences("retomar_filmes", MODE_PRIVATE)
        // apply writes asynchronously; the in-memory cache has already been updated, so the UI
        // refresh below does not wait for it.
        prefs.edit().remove(streamId).apply()
        
        // Encontrar o filme e remover o progresso individual (chave = URL do stream)
        val filme = todosFilmes.find { it.optString("stream_id") == streamId }
        if (filme != null) {
            val ext = filme.optString("container_extension", "").ifBlank { "mp4" }
            val baseApi = apiUrl.replace("/player_api.php", "").trimEnd('/')
            val streamUrl = "$baseApi/movie/$username/$password/$streamId.$ext"
            val progressoPrefs = getSharedPreferences("progresso", MODE_PRIVATE)
            progressoPrefs.edit().remove(streamUrl).apply()
        }
        
        // Atualizar UI
        val textoBusca = findViewById<EditText>(R.id.editBuscar)?.text?.toString() ?: ""
        // filtrar rebuilds the category list again when its background job ends; the direct call
        // below refreshes the Retomar counter at once.
        filtrar(textoBusca)
        
        val textoBuscaCat = findViewById<EditText>(R.id.editBuscarCategoria)?.text?.toString() ?: ""
        montarCategorias(textoBuscaCat)
    }

    /**
     * Returns the raw playlist URL in M3U mode; otherwise it returns an empty string when
     * stream_id is missing and defaults the extension to mp4.
     */
    private fun montarUrlFilme(filme: JSONObject): String {
        if (modoLogin == "m3u") {
            return filme.optString("stream_url", "")
        }

        val streamId = filme.optString("stream_id", "")
        if (streamId.isBlank()) return ""
        val extensao = filme.optString("container_extension", "").ifBlank { "mp4" }
        val baseApi = apiUrl.replace("/player_api.php", "").trimEnd('/')
        return "$baseApi/movie/$username/$password/$streamId.$extensao"
    }

    private fun normalizarApiUrl(urlOriginal: String): String {
        var url = urlOriginal.trim()
        if (url.isBlank()) return ""

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://$url"
        }

        url = url.trimEnd('/')
        if (!url.endsWith("player_api.php")) {
            url += "/player_api.php"
        }

        return url
    }

    private fun carregarFilmesM3u() {
        val progress = findViewById<ProgressBar>(R.id.progressFilmes)
        progress.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val prefs = getSharedPreferences("cine_aranha_prefs", MODE_PRIVATE)
                val playlistUrl = prefs.getString("playlist_url", "") ?: ""
                // An empty playlist_url is passed through as is; any failure in parsing lands in
                // the catch below.
                val lista = M3uParser.parseFromUrl(playlistUrl)
                
                val filmes = mutableListOf<JSONObject>()
                val catMap = mutableMapOf<String, String>()
                
                lista.forEach { item ->
                    // Em M3U, "grupo" é usado como categoria.
                    if (item.grupo == "FILMES") {
                        val json = JSONObject().apply {
                            put("name", item.nome)
                            put("stream_icon", item.logo)
                            put("stream_url", item.url)
                            put("category_id", item.grupo)
                        }
                        filmes.add(json)
                        catMap[item.grupo] = item.grupo
                    }
                }
                
                // State is assigned on the main thread before preCalcularContagem and
                // montarCategorias, which read it.
                withContext(Dispatchers.Main) {
                    progress.visibility = View.GONE
                    todosFilmes = filmes
                    categorias = catMap
                    preCalcularContagem()
                    montarCategorias()
                    filtrar("")
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    progress.visibility = View.GONE
                    Toast.makeText(this@FilmesActivity, "Erro ao carregar M3U: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun carregarCategoriasXtream() {
        val progress = findViewById<ProgressBar>(R.id.progressFilmes)
        progress.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 1. Carregar categorias
                val user = URLEncoder.encode(username, "UTF-8")
                val pass = URLEncoder.encode(password, "UTF-8")
                val urlCategorias = "$apiUrl?username=$user&password=$pass&action=get_vod_categories"
                val connCat = (URL(urlCategorias).openConnection() as HttpURLConnection).apply {
                    // Connect and read each time out after 15 seconds, surfacing as an exception
                    // caught below.
                    connectTimeout = 15000
                    readTimeout = 15000
                }
                // Reads the whole body into memory; HttpURLConnection throws when the server
                // answers with an error status, which ends the load.
                val jsonCat = BufferedReader(InputStreamReader(connCat.inputStream, Charsets.UTF_8)).readText()
                connCat.disconnect()

                // JSONArray throws if the body is not an array, which aborts both categories and
                // movies.
                val arrayCat = JSONArray(jsonCat)
                val mapCat = mutableMapOf<String, String>()
                for (i in 0 until arrayCat.length()) {
                    val obj = arrayCat.getJSONObject(i)
                    val id = obj.optString("category_id", "")
                    val nome = obj.optString("category_name", "")
                    // Entries with a blank id or name are dropped, so they never appear in the
                    // side list.
                    if (id.isNotBlank() && nome.isNotBlank()) mapCat[id] = nome
                }

                // 2. Carregar todos os filmes
                val urlFilmes = "$apiUrl?username=$user&password=$pass&action=get_vod_streams"
                val connFilmes = (URL(urlFilmes).openConnection() as HttpURLConnection).apply {
                    connectTimeout = 15000
                    readTimeout = 15000
                }
                val jsonFilmes = BufferedReader(InputStreamReader(connFilmes.inputStream, Charsets.UTF_8)).readText()
                connFilmes.disconnect()

                val arrayFilmes = JSONArray(jsonFilmes)
                val listaFilmes = mutableListOf<JSONObject>()
                for (i in 0 until arrayFilmes.length()) {
                    // getJSONObject throws if any element is not an object, which fails the whole
                    // load.
                    listaFilmes.add(arrayFilmes.getJSONObject(i))
                }

                withContext(Dispatchers.Main) {
                    progress.visibility = View.GONE
                    categorias = mapCat
                    todosFilmes = listaFilmes
                    preCalcularContagem()
                    montarCategorias()
                    filtrar("")
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    progress.visibility = View.GONE
                    Toast.makeText(this@FilmesActivity, "Erro: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * The empty id means "Tudo" and returns the full catalogue size; an id with no movies returns
     * 0.
     */
    private fun contarFilmes(catId: String): Int {
        if (catId.isEmpty()) return todosFilmes.size
        return contagemPorCategoria[catId] ?: 0
    }
    
    /**
     * Counts come from the whole catalogue, ignoring search text and Retomar: three movies in "5"
     * and one in "7" give {5=3, 7=1}.
     */
    private fun preCalcularContagem() {
        // Pré-calcular contagem por categoria
        contagemPorCategoria.clear()
        for (filme in todosFilmes) {
            val catId = filme.optString("category_id", "")
            if (catId.isNotBlank()) {
                contagemPorCategoria[catId] = (contagemPorCategoria[catId] ?: 0) + 1
            }
        }
    }

    private fun filtrar(query: String) {
        // Cancelling the previous job keeps a slower earlier filter from overwriting a newer one;
        // a cancelled job does not reach its main-thread step.
        filtroJob?.cancel()
        filtroJob = lifecycleScope.launch(Dispatchers.Default) {
            // Runs on Dispatchers.Default; it reads the lists by reference, which holds because
            // they are replaced rather than mutated.
            val base = if (modoRetomar) filmesComProgresso() else todosFilmes
            val filtradas = base.filter { filme ->
                val nome = filme.optString("name", "")
                val catId = filme.optString("category_id", "")
                // Case-insensitive substring match on name; an empty query matches every movie.
                val matchBusca = query.isEmpty() || nome.contains(query, ignoreCase = true)
                // Ignorar filtro de categoria no modo "Retomar"
                val matchCat = modoRetomar || categoriaAtual.isEmpty() || catId == categoriaAtual
                matchBusca && matchCat
            }

            withContext(Dispatchers.Main) {
                filmesFiltrados = filtradas
                // Any new filter result starts again from the first page.
                paginaAtual = 0
                mostrarPagina()
                // Atualizar contadores de categorias com o texto de busca atual
                val textoBusca = findViewById<EditText>(R.id.editBuscarCategoria)?.text?.toString() ?: ""
                montarCategorias(textoBusca)
            }
        }
    }

    private fun mostrarPagina() {
        // Exibe todos os itens até o fim da página atual
        val fim = minOf(pageSize * (paginaAtual + 1), filmesFiltrados.size)
        val paginaDados = JSONArray()
        filmesExibidos.clear()
        for (i in 0 until fim) {
            paginaDados.put(filmesFiltrados[i])
            filmesExibidos.add(filmesFiltrados[i])
        }

        val grid = findViewById<GridView>(R.id.gridFilmes)
        // Read before the adapter is replaced, since a new adapter shows its list from the top.
        val primeiroVisivel = grid.firstVisiblePosition
        
        if (modoLogin == "m3u") {
            grid.adapter = SerieM3uAdapter(this, paginaDados)
        } else {
            // The adapter hands back a stream_id whose saved progress is then cleared and the UI
            // refreshed.
            grid.adapter = FilmeAdapter(this, paginaDados, username, password, apiUrl, modoRetomar) { streamId ->
                removerProgressoFilme(streamId)
            }
        }
        
        // Restaurar posição de scroll se não estiver na primeira página
        if (paginaAtual > 0) {
            grid.setSelection(primeiroVisivel)
        }

        // Removes the placeholder added by an earlier call so repeated calls do not stack
        // placeholders.
        grid.emptyView?.let { (it.parent as? ViewGroup)?.removeView(it); grid.emptyView = null }
        // The placeholder appears only in Retomar mode with no results and is added to the grid's
        // parent view.
        if (modoRetomar && filmesFiltrados.isEmpty()) {
            val emptyView = TextView(this).apply {
                text = "Nenhum item para retomar"
                textSize = 14f
                setTextColor(0xFFAAAAAA.toInt())
                gravity = Gravity.CENTER
                setPadding(0, 80, 0, 0)
            }
            (grid.parent as ViewGroup).addView(emptyView)
            grid.emptyView = emptyView
        }
    }

    private fun carregarProximaPagina() {
        val prox = paginaAtual + 1
        // Stops when the next page would start past the end: 120 items at page 1 gives 100 < 120
        // and shows all 120; at page 2, 150 >= 120 returns.
        if (pageSize * prox >= filmesFiltrados.size) return
        // Flag and page update happen in one synchronous call on the main thread.
        carregandoPagina = true
        paginaAtual = prox
        mostrarPagina()
        carregandoPagina = false
    }

    /**
     * Rebuilds the whole side list each call; filtro narrows categories, "Tudo" included, by name,
     * while Retomar is always shown.
     */
    private fun montarCategorias(filtro: String = "") {
        val lista = findViewById<LinearLayout>(R.id.listaCategorias)
        lista.removeAllViews()
        val density = resources.displayMetrics.density

        // Botão "Retomar"
        val totalRetomar = progressoEmMemoria.size
        val isRetomar = modoRetomar
        
        // Container do "Retomar"
        val retomarContainer = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding((12 * density).toInt(), (10 * density).toInt(), (12 * density).toInt(), (10 * density).toInt())
            setBackgroundColor(if (isRetomar) 0xFF1A0000.toInt() else Color.TRANSPARENT)
            setOnClickListener {
                // Turning Retomar on clears the category, so turning it off afterwards shows
                // "Tudo"; the immediate rebuild updates the highlight before filtrar finishes.
                modoRetomar = !modoRetomar
                if (modoRetomar) categoriaAtual = "" // Resetar categoria ao ativar Retomar
                val texto = this@FilmesActivity.findViewById<EditText>(R.id.editBuscar)?.text?.toString() ?: ""
                filtrar(texto)
                montarCategorias(filtro)
            }
        }

        // Barra vermelha no topo do "Retomar" quando ativo
        if (isRetomar) {
            val retomarBar = View(this).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (3 * density).toInt()).apply {
                    bottomMargin = (6 * density).toInt()
                }
                setBackgroundColor(0xFFE50914.toInt())
            }
            retomarContainer.addView(retomarBar)
        }

        // Texto "Retomar"
        val tvRetomar = TextView(this).apply {
            text = "▶ Retomar"
            textSize = 11f
            typeface = Typeface.create(Typeface.DEFAULT, if (isRetomar) Typeface.BOLD else Typeface.NORMAL)
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextColor(if (isRetomar) 0xFFFFFFFF.toInt() else 0xFFAAAAAA.toInt())
        }
        retomarContainer.addView(tvRetomar)

        // Contador de "Retomar"
        val tvContarRetomar = TextView(this).apply {
            text = "$totalRetomar filmes"
            textSize = 10f
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = (2 * density).toInt() }
            setTextColor(if (isRetomar) 0xFFE50914.toInt() else 0xFF666666.toInt())
        }
        retomarContainer.addView(tvContarRetomar)

        lista.addView(retomarContainer)

        // Divisor
        val divider = View(this).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
            setBackgroundColor(0xFF1A1A1A.toInt())
        }
        lista.addView(divider)

        // Opção "Tudo"
        criarItemCategoria(filtro, lista, density, "", "Tudo")

        // Categorias
        categorias.forEach { (id, nome) ->
            if (id.isNotBlank() && nome.isNotBlank()) {
                criarItemCategoria(filtro, lista, density, id, nome)
            }
        }
    }
    
    private fun criarItemCategoria(filtro: String, lista: LinearLayout, density: Float, catId: String, catNome: String) {
        // An empty filter shows every entry; otherwise the name must contain it, ignoring case.
        if (filtro.isNotEmpty() && !catNome.contains(filtro, ignoreCase = true)) return
        
        // No category is highlighted while Retomar is active.
        val isSelected = !modoRetomar && categoriaAtual == catId
        val contagem = contarFilmes(catId)
        
        // Container da categoria
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding((12 * density).toInt(), (10 * density).toInt(), (12 * density).toInt(), (10 * density).toInt())
            setBackgroundColor(if (isSelected) 0xFF1A0000.toInt() else Color.TRANSPARENT)
            setOnClickListener {
                modoRetomar = false
                categoriaAtual = catId
                paginaAtual = 0
                val texto = this@FilmesActivity.findViewById<EditText>(R.id.editBuscar)?.text?.toString() ?: ""
                // The side list is rebuilt by filtrar once the new filter result is applied.
                filtrar(texto)
            }
        }
        
        // Barra vermelha no topo quando selecionado
        if (isSelected) {
            val selectionBar = View(this).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (3 * density).toInt()).apply {
                    bottomMargin = (6 * density).toInt()
                }
                setBackgroundColor(0xFFE50914.toInt())
            }
            container.addView(selectionBar)
        }
        
        // Texto da categoria
        val tvTexto = TextView(this).apply {
            text = catNome
            textSize = 11f
            typeface = Typeface.create(Typeface.DEFAULT, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
            gravity = Gravity.CENTER
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextColor(if (isSelected) 0xFFFFFFFF.toInt() else 0xFFAAAAAA.toInt())
        }
        container.addView(tvTexto)
        
        // Contador de filmes
        val tvContador = TextView(this).apply {
            text = "$contagem filmes"
            textSize = 10f
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = (2 * density).toInt() }
            setTextColor(if (isSelected) 0xFFE50914.toInt() else 0xFF666666.toInt())
        }
        container.addView(tvContador)
        
        lista.addView(container)
        
        // Divisor entre categorias
        val divider = View(this).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
            setBackgroundColor(0xFF1A1A1A.toInt())
        }
        lista.addView(divider)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Cancelar busca pendente
        searchRunnable?.let { searchHandler.removeCallbacks(it) }
    }
}
