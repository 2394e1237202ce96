/*
 * Takes the stream to play and an optional list of its neighbours from the intent, builds one
 * MediaItem per URL and starts ExoPlayer at the right entry and position. urls mirrors the media
 * items, so currentMediaItemIndex always gives the URL being played. Progress is written in
 * salvarProgresso: on onStop and before every channel up/down jump. Films are keyed by URL in
 * "progresso" and by stream id in "retomar_filmes"; series go to "serie_progress" and
 * "retomar_series". A listener removes a film's entries once it plays to the end. onStop only
 * pauses; the player is released in onDestroy.
 */
package com.melnolix

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.melnolix.databinding.ActivityPlayerBinding

import org.json.JSONArray

/**
 * Full-screen player. Plays stream_url inside its list (the lista_* extras, else the live channels
 * in ListaAoVivoTemp), resumes from the position handed in or saved for a film, and saves the
 * progress that the movie and series screens read when the screen is left.
 */
class PlayerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPlayerBinding
    private var player: ExoPlayer? = null
    /**
     * Parallel to the media items, so an index from the player maps straight to its URL.
     */
    private var urls: List<String> = emptyList()
    /**
     * "filme" and "serie" select how progress is saved; any other value saves nothing.
     */
    private var tipo = ""
    private var seriesId = ""
    // Season and episode of each list entry, so progress follows the episode that plays
    private var episodios = JSONArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Immersive sticky mode hides the status and navigation bars; a swipe shows them only for
        // a moment.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val streamUrl = intent.getStringExtra("stream_url") ?: ""
        tipo     = intent.getStringExtra("tipo") ?: ""
        seriesId = intent.getStringExtra("series_id") ?: ""
        episodios = JSONArray(intent.getStringExtra("episodios_json") ?: "[]")

        // Lists passed as extras win; otherwise the live channel lists left in ListaAoVivoTemp are
        // used.
        var nomes: List<String> = intent.getStringArrayListExtra("lista_nomes") ?: ListaAoVivoTemp.nomes
        var capas: List<String> = intent.getStringArrayListExtra("lista_capas") ?: ListaAoVivoTemp.capas
        urls = intent.getStringArrayListExtra("lista_urls") ?: ListaAoVivoTemp.urls
        // Without an episodio_index extra, playback starts at streamUrl's place in the list, or −1
        // when it is not there.
        var indice = intent.getIntExtra("episodio_index", urls.indexOf(streamUrl))
        // A list that does not hold this stream (a film after a visit to live TV) is not played
        if (urls.getOrNull(indice) != streamUrl) {
            // Replaces the list with a single entry built from stream_url, titulo and capa. An
            // index of −1 also lands here, because getOrNull(-1) is null.
            urls = listOf(streamUrl)
            nomes = listOf(intent.getStringExtra("titulo") ?: "")
            capas = listOf(intent.getStringExtra("capa") ?: "")
            indice = 0
        }

        // A positive posicao extra wins. Otherwise a film resumes from the position saved under
        // its full URL, and anything else starts at 0.
        val posicao = intent.getLongExtra("posicao", 0L).takeIf { it > 0 }
            ?: if (tipo == "filme") getSharedPreferences("progresso", MODE_PRIVATE).getLong(streamUrl, 0L) else 0L

        // Artwork is set only for a non-blank cover; a missing title or cover at index i leaves
        // that field null.
        val itens = urls.mapIndexed { i, url ->
            MediaItem.Builder().setUri(url).setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(nomes.getOrNull(i))
                    .setArtworkUri(capas.getOrNull(i)?.takeIf { it.isNotBlank() }?.let { Uri.parse(it) })
                    .build()
            ).build()
        }
        player = ExoPlayer.Builder(this).build().also { p ->
            binding.playerView.player = p
            p.addListener(object : Player.Listener {
                // STATE_ENDED is reached after the last entry finishes, and the film forgotten is
                // the one at the current index.
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // A film watched to its end leaves the "Retomar" list
                    if (playbackState == Player.STATE_ENDED && tipo == "filme") esquecerFilme(urls[p.currentMediaItemIndex])
                }
            })
            // ExoPlayer moves to the next entry by itself when one ends
            p.setMediaItems(itens, indice, posicao)
            p.prepare()
            p.playWhenReady = true
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val p = player
        if (p != null && event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                // Up keys go to the previous entry and down keys to the next. Progress is saved
                // before each jump so every entry keeps its own. At either end of the list, the
                // key goes on to super.
                KeyEvent.KEYCODE_CHANNEL_UP, KeyEvent.KEYCODE_DPAD_UP -> if (p.hasPreviousMediaItem()) {
                    salvarProgresso(); p.seekToPreviousMediaItem(); return true
                }
                KeyEvent.KEYCODE_CHANNEL_DOWN, KeyEvent.KEYCODE_DPAD_DOWN -> if (p.hasNextMediaItem()) {
                    salvarProgresso(); p.seekToNextMediaItem(); return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onStop() {
        super.onStop()
        // Saving comes before pause so the position written is the one at the moment the screen
        // was left.
        salvarProgresso()
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        player = null
    }

    /**
     * Saves nothing when the player is gone or the current index has no URL.
     */
    private fun salvarProgresso() {
        val p = player ?: return
        val url = urls.getOrNull(p.currentMediaItemIndex) ?: return
        val posicao = p.currentPosition
        when (tipo) {
            // A film that ended was already forgotten by the listener
            "filme" -> if (p.playbackState != Player.STATE_ENDED && posicao > 0) {
                // Keyed by full URL for resuming here; the "retomar_filmes" entry is keyed by the
                // film's id, so ".../movie/u/p/55.mp4" is stored under "55".
                getSharedPreferences("progresso", MODE_PRIVATE).edit().putLong(url, posicao).apply()
                getSharedPreferences("retomar_filmes", MODE_PRIVATE).edit().putLong(idDoFilme(url), posicao).apply()
            }
            "serie" -> {
                // Series progress is kept in whole seconds; under one second, or with no seriesId,
                // nothing is saved.
                val segundos = posicao / 1000
                if (seriesId.isBlank() || segundos <= 0) return
                // The season and episode come from the episodios entry at the current index. With
                // no entry, the intent extras are used, then "1". An entry that lacks a key gives
                // "", since optString does not return null.
                val ep = episodios.optJSONObject(p.currentMediaItemIndex)
                val temporada = ep?.optString("temporada") ?: intent.getStringExtra("temporada") ?: "1"
                val episodio  = ep?.optString("episodio") ?: intent.getStringExtra("episodio") ?: "1"
                val editor = getSharedPreferences("serie_progress", MODE_PRIVATE).edit()
                    .putString("last_$seriesId", "$temporada|$episodio")
                    .putLong("progress_${seriesId}_${temporada}_$episodio", segundos)
                // The duration is stored only once it is known; ExoPlayer reports an unknown
                // duration as a negative value.
                if (p.duration > 0) editor.putLong("dur_${seriesId}_${temporada}_$episodio", p.duration / 1000)
                editor.apply()
                getSharedPreferences("retomar_series", MODE_PRIVATE).edit()
                    .putString(seriesId, "$temporada|$episodio").apply()
            }
        }
    }

    /**
     * Removes both entries salvarProgresso writes for a film, so it no longer resumes or appears
     * in the resume list.
     */
    private fun esquecerFilme(url: String) {
        getSharedPreferences("progresso", MODE_PRIVATE).edit().remove(url).apply()
        getSharedPreferences("retomar_filmes", MODE_PRIVATE).edit().remove(idDoFilme(url)).apply()
    }

    // The film's stream_id is the URL's last path segment without its extension
    private fun idDoFilme(url: String) = (Uri.parse(url).lastPathSegment ?: "").substringBeforeLast('.')
}
