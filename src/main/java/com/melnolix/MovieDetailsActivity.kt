/*
 * Fills a movie details screen from Intent extras and then from network data. onCreate reads the
 * saved credentials and extras, binds the title, category, cover and play button, and then starts
 * one of two lookups. carregarInfo queries the saved server with action get_vod_info and passes
 * the result to preencherInfo; on any exception, or when the server gives no synopsis, it falls
 * back to buscarNoTmdb. buscarNoTmdb fills the screen through preencherTmdb, which in turn starts
 * buscarTrailerTmdb. Network calls run on Dispatchers.IO and every view change runs on Main; the
 * fichaDoServidor flag decides whether a failed TMDB lookup may overwrite the screen with
 * preencherBasico.
 */
package com.melnolix

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class MovieDetailsActivity : AppCompatActivity() {

    /**
     * These are loaded from preferences in onCreate. A blank username skips the server lookup
     * entirely, and apiUrl is used as the base of the get_vod_info request.
     */
    private var username = ""; private var password = ""; private var apiUrl = ""
    private val tmdbApiKey = "YOUR_TMDB_API_KEY"
    /**
     * Only preencherInfo sets this, and it is never reset. The catch in buscarNoTmdb reads it so
     * that preencherBasico cannot wipe fields the server already filled.
     */
    private var fichaDoServidor = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie_details)

        // Missing keys come back as "", so the fields are never null. That keeps the isNotBlank
        // checks below valid.
        val prefs = getSharedPreferences("cine_aranha_prefs", MODE_PRIVATE)
        username = prefs.getString("username", "") ?: ""
        password = prefs.getString("password", "") ?: ""
        apiUrl   = prefs.getString("api_url", "")  ?: ""

        // With no extra, the title is "Filme", and that same string becomes the TMDB search query
        // on the fallback path.
        val titulo       = intent.getStringExtra("titulo")         ?: "Filme"
        val capa         = intent.getStringExtra("capa")           ?: ""
        val streamUrl    = intent.getStringExtra("stream_url")     ?: ""
        val streamId     = intent.getStringExtra("stream_id")      ?: ""
        val categoriaName= intent.getStringExtra("categoria_name") ?: ""

        findViewById<TextView>(R.id.txtTitulo).text    = titulo
        findViewById<TextView>(R.id.txtCategoria).text = categoriaName

        // When the cover is blank, Glide is not called and the ImageView keeps whatever the layout
        // gives it.
        if (capa.isNotBlank()) {
            Glide.with(this).load(capa)
                .placeholder(android.R.color.darker_gray)
                .into(findViewById<ImageView>(R.id.imgCapa))
        }

        findViewById<TextView>(R.id.btnVoltar).setOnClickListener { finish() }

        val btnAssistir = findViewById<TextView>(R.id.btnAssistir)
        // Only the label changes here; the same extras go to the player either way.
        if (temProgresso(streamUrl)) btnAssistir.text = "▶  CONTINUAR ASSISTINDO"
        btnAssistir.setOnClickListener {
            // A blank stream URL shows a toast and the player is not started.
            if (streamUrl.isBlank()) { Toast.makeText(this, "Link não disponível.", Toast.LENGTH_SHORT).show(); return@setOnClickListener }
            startActivity(Intent(this, PlayerActivity::class.java).apply {
                putExtra("stream_url", streamUrl)
                putExtra("titulo", titulo)
                putExtra("tipo", "filme")
                putExtra("capa", capa)
            })
        }

        // Trailer — oculto até encontrar
        findViewById<TextView>(R.id.btnTrailer).visibility = View.GONE

        // Busca ficha completa no servidor
        if (streamId.isNotBlank() && username.isNotBlank()) {
            // Both the stream id and the username must be non-blank. A blank apiUrl still takes
            // this path: the URL then has no protocol, the constructor throws, and the catch
            // switches to TMDB.
            carregarInfo(streamId, titulo)
        } else {
            buscarNoTmdb(titulo)
        }
    }

    /**
     * Only the presence of the stream URL as a key in "progresso" is checked, and the stored value
     * is never read.
     */
    private fun temProgresso(streamUrl: String): Boolean {
        if (streamUrl.isBlank()) return false
        val prefs = getSharedPreferences("progresso", MODE_PRIVATE)
        return prefs.contains(streamUrl)
    }

    private fun carregarInfo(streamId: String, titulo: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val user = URLEncoder.encode(username, "UTF-8")
                val pass = URLEncoder.encode(password, "UTF-8")
                val url  = "$apiUrl?username=$user&password=$pass&action=get_vod_info&vod_id=$streamId"
                val conn = URL(url).openConnection() as HttpURLConnection
                conn.connectTimeout = 10000; conn.readTimeout = 10000
                // HttpURLConnection throws from inputStream on an error status. That, like a
                // timeout after 10 s or a non-JSON body, lands in the catch and falls back to
                // TMDB.
                val json = conn.inputStream.bufferedReader().readText()
                conn.disconnect()
                val obj     = JSONObject(json)
                // Missing objects become empty JSONObjects, so preencherInfo still runs and shows
                // dashes or hides fields instead of failing.
                val info    = obj.optJSONObject("info") ?: JSONObject()
                val movie   = obj.optJSONObject("movie_data") ?: JSONObject()
                // This repeats preencherInfo's synopsis rule only to decide the fallback. When it
                // is blank, the server fields are shown first and TMDB may then overwrite them.
                val sinopse = info.optString("plot", "").ifBlank { info.optString("description", "") }
                withContext(Dispatchers.Main) {
                    preencherInfo(info, movie)
                    if (sinopse.isBlank()) buscarNoTmdb(titulo)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { buscarNoTmdb(titulo) }
            }
        }
    }

    /**
     * Makes two requests, a search and then a details call with credits appended. Only the first
     * search result is used.
     */
    private fun buscarNoTmdb(titulo: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val q    = URLEncoder.encode(titulo, "UTF-8")
                val url  = "https://api.themoviedb.org/3/search/movie?api_key=$tmdbApiKey&query=$q&language=pt-BR"
                val conn = URL(url).openConnection() as HttpURLConnection
                conn.connectTimeout = 10000; conn.readTimeout = 10000
                val json = conn.inputStream.bufferedReader().readText()
                conn.disconnect()
                val results = JSONObject(json).optJSONArray("results")
                // With no results or an id of 0, nothing is written, so the screen keeps the
                // server or layout values and preencherBasico is not called.
                if (results != null && results.length() > 0) {
                    val tmdbId = results.getJSONObject(0).optInt("id", 0)
                    if (tmdbId > 0) {
                        val url2  = "https://api.themoviedb.org/3/movie/$tmdbId?api_key=$tmdbApiKey&language=pt-BR&append_to_response=credits"
                        val conn2 = URL(url2).openConnection() as HttpURLConnection
                        conn2.connectTimeout = 10000; conn2.readTimeout = 10000
                        val json2 = conn2.inputStream.bufferedReader().readText()
                        conn2.disconnect()
                        val detalhe = JSONObject(json2)
                        withContext(Dispatchers.Main) { preencherTmdb(detalhe) }
                    }
                }
            } catch (e: Exception) {
                // preencherBasico runs only when a request or parse throws, not when the search
                // simply finds nothing, and never over the fields that the server filled.
                withContext(Dispatchers.Main) { if (!fichaDoServidor) preencherBasico() }
            }
        }
    }

    /**
     * Overwrites every detail field. Unlike preencherInfo, it sets views back to VISIBLE, so it
     * can reveal fields that preencherInfo hid before the fallback.
     */
    private fun preencherTmdb(detalhe: JSONObject) {
        // Sinopse — nunca some
        val sinopse = detalhe.optString("overview", "Sinopse não disponível.")
        findViewById<TextView>(R.id.txtSinopse).text = sinopse.ifBlank { "Sinopse não disponível." }

        // Ano
        val ano = detalhe.optString("release_date", "").take(4)
        findViewById<TextView>(R.id.txtAno).let { tv ->
            if (ano.isNotBlank() && ano != "null") { tv.text = ano; tv.visibility = View.VISIBLE } else tv.visibility = View.GONE
        }

        // Duração
        val min = detalhe.optInt("runtime", 0)
        // For example, a runtime of 0 or a missing runtime hides the view, and 95 gives "95 min".
        findViewById<TextView>(R.id.txtDuracao).let { tv ->
            if (min > 0) { tv.text = "${min} min"; tv.visibility = View.VISIBLE } else tv.visibility = View.GONE
        }

        // Rating
        val rating = detalhe.optDouble("vote_average", 0.0)
        findViewById<TextView>(R.id.txtRating).let { tv ->
            if (rating > 0) { tv.text = "%.1f".format(rating); tv.visibility = View.VISIBLE } else tv.visibility = View.GONE
        }

        // Gêneros
        val genres = detalhe.optJSONArray("genres")
        // For example, [{"name":"Ação"},{"name":"Drama"}] gives "Ação, Drama". The same text also
        // replaces the category shown from the extras.
        val generoNome = if (genres != null && genres.length() > 0)
            (0 until genres.length()).map { genres.getJSONObject(it).optString("name", "") }.joinToString(", ")
        else "—"
        findViewById<TextView>(R.id.txtGenero).text = generoNome
        findViewById<TextView>(R.id.txtCategoria).text = generoNome

        // País
        val paises = detalhe.optJSONArray("production_countries")
        // Only the first production country is shown.
        val pais = if (paises != null && paises.length() > 0)
            paises.getJSONObject(0).optString("name", "—") else "—"
        findViewById<TextView>(R.id.txtPais).text = pais

        // Diretor e elenco
        val credits = detalhe.optJSONObject("credits")
        // Without a credits object, the director and cast views keep their earlier text.
        if (credits != null) {
            // Diretor
            val crew = credits.optJSONArray("crew")
            var diretor = "—"
            if (crew != null) {
                for (i in 0 until crew.length()) {
                    val pessoa = crew.getJSONObject(i)
                    // The first crew entry whose job is "Director" wins, and the loop stops there.
                    if (pessoa.optString("job") == "Director") {
                        diretor = pessoa.optString("name", "—")
                        break
                    }
                }
            }
            findViewById<TextView>(R.id.txtDiretor).text = diretor

            // Elenco — primeiros 5
            val cast = credits.optJSONArray("cast")
            // At most five names are shown, so a cast of 12 yields the first 5 and a cast of 3
            // yields all 3.
            val elenco = if (cast != null && cast.length() > 0)
                (0 until minOf(5, cast.length())).map { cast.getJSONObject(it).optString("name", "") }.joinToString(", ")
            else "—"
            findViewById<TextView>(R.id.txtElenco).text = elenco
        }

        // Trailer
        val tmdbId = detalhe.optInt("id", 0)
        // The trailer search starts only once the details are on screen. An id of 0 is rejected
        // inside buscarTrailerTmdb.
        buscarTrailerTmdb(tmdbId)
    }

    /**
     * Tries pt-BR first and en-US only when no key was found. The first entry that is both a
     * YouTube site and a Trailer type is chosen. Any exception leaves the button as it was;
     * onCreate hid it.
     */
    private fun buscarTrailerTmdb(tmdbId: Int) {
        if (tmdbId == 0) return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val url  = "https://api.themoviedb.org/3/movie/$tmdbId/videos?api_key=$tmdbApiKey&language=pt-BR"
                val conn = URL(url).openConnection() as HttpURLConnection
                conn.connectTimeout = 10000; conn.readTimeout = 10000
                val json = conn.inputStream.bufferedReader().readText()
                conn.disconnect()
                val videos = JSONObject(json).optJSONArray("results")
                var youtubeKey = ""
                if (videos != null) {
                    for (i in 0 until videos.length()) {
                        val v = videos.getJSONObject(i)
                        if (v.optString("site") == "YouTube" && v.optString("type") == "Trailer") {
                            youtubeKey = v.optString("key", ""); break
                        }
                    }
                }
                // Se não achou em pt-BR, tenta em inglês
                if (youtubeKey.isBlank()) {
                    val url2  = "https://api.themoviedb.org/3/movie/$tmdbId/videos?api_key=$tmdbApiKey&language=en-US"
                    val conn2 = URL(url2).openConnection() as HttpURLConnection
                    conn2.connectTimeout = 10000; conn2.readTimeout = 10000
                    val json2 = conn2.inputStream.bufferedReader().readText()
                    conn2.disconnect()
                    val videos2 = JSONObject(json2).optJSONArray("results")
                    if (videos2 != null) {
                        for (i in 0 until videos2.length()) {
                            val v = videos2.getJSONObject(i)
                            if (v.optString("site") == "YouTube" && v.optString("type") == "Trailer") {
                                youtubeKey = v.optString("key", ""); break
                            }
                        }
                    }
                }
                // The button is shown only for a non-blank key. Its click opens the YouTube watch
                // URL through ACTION_VIEW, replacing any listener preencherInfo set.
                withContext(Dispatchers.Main) {
                    if (youtubeKey.isNotBlank()) {
                        val btnTrailer = findViewById<TextView>(R.id.btnTrailer)
                        btnTrailer.visibility = View.VISIBLE
                        btnTrailer.setOnClickListener {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=$youtubeKey")))
                        }
                    }
                }
            } catch (e: Exception) {}
        }
    }

    /**
     * Sets the flag first, then writes the server strings as they are. Empty values show "—" or
     * hide their view, and no view is set back to visible here.
     */
    private fun preencherInfo(info: JSONObject, movie: JSONObject) {
        fichaDoServidor = true
        // Sinopse — nunca some
        val sinopse = info.optString("plot", "").ifBlank { info.optString("description", "") }
        findViewById<TextView>(R.id.txtSinopse).text = sinopse.ifBlank { "Sinopse não disponível." }

        // Ano
        val ano = info.optString("releasedate", "").take(4).ifBlank { movie.optString("year", "") }
        findViewById<TextView>(R.id.txtAno).let { tv ->
            if (ano.isNotBlank() && ano != "null") tv.text = ano else tv.visibility = View.GONE
        }

        // Duração
        val dur = info.optString("duration", "").ifBlank {
            val dur = movie.optInt("duration_secs", 0) / 60
            if (dur > 0) "${dur} min" else ""
        }
        findViewById<TextView>(R.id.txtDuracao).let { tv ->
            if (dur.isNotBlank()) tv.text = dur else tv.visibility = View.GONE
        }

        // Rating
        val rating = info.optString("rating", "").ifBlank { info.optString("rating_5based", "") }
        findViewById<TextView>(R.id.txtRating).let { tv ->
            if (rating.isNotBlank() && rating != "0" && rating != "0.0") tv.text = rating
            else tv.visibility = View.GONE
        }

        // Diretor
        val diretor = info.optString("director", "")
        findViewById<TextView>(R.id.txtDiretor).text = diretor.ifBlank { "—" }

        // Elenco
        val elenco = info.optString("cast", "")
        findViewById<TextView>(R.id.txtElenco).text = elenco.ifBlank { "—" }

        // Gênero
        val genero = info.optString("genre", "")
        findViewById<TextView>(R.id.txtGenero).text = genero.ifBlank { "—" }

        // País
        val pais = info.optString("country", "")
        findViewById<TextView>(R.id.txtPais).text = pais.ifBlank { "—" }

        // Trailer
        val youtubeTrailer = info.optString("youtube_trailer", "")
        // The server's youtube_trailer value is used directly as the video id in the watch URL.
        if (youtubeTrailer.isNotBlank()) {
            findViewById<TextView>(R.id.btnTrailer).let { btnTrailer ->
                btnTrailer.visibility = View.VISIBLE
                btnTrailer.setOnClickListener {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=$youtubeTrailer")))
                }
            }
        }
    }

    /**
     * Used when the TMDB lookup throws and the server filled nothing. Numeric fields are hidden and
     * text fields show a dash, so no layout placeholder text remains.
     */
    private fun preencherBasico() {
        findViewById<TextView>(R.id.txtSinopse).text = "Sinopse não disponível."
        findViewById<TextView>(R.id.txtAno).visibility       = View.GONE
        findViewById<TextView>(R.id.txtDuracao).visibility   = View.GONE
        findViewById<TextView>(R.id.txtRating).visibility    = View.GONE
        findViewById<TextView>(R.id.txtDiretor).text         = "—"
        findViewById<TextView>(R.id.txtElenco).text          = "—"
        findViewById<TextView>(R.id.txtGenero).text          = "—"
        findViewById<TextView>(R.id.txtPais).text            = "—"
    }
}
