package com.melnolix

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {

    private fun tocar(intent: Intent): ActivityController<PlayerActivity> =
        Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()

    private fun player(tela: PlayerActivity): Player = tela.findViewById<PlayerView>(R.id.playerView).player!!

    private fun uri(p: Player) = p.currentMediaItem!!.localConfiguration!!.uri.toString()

    /** The intent that the series details screen sends for an episode row. */
    private fun episodio(temporada: Int, numero: Int): Intent {
        logarXtream()
        val detalhes = Robolectric.buildActivity(SeriesDetailsActivity::class.java,
            Intent(contexto(), SeriesDetailsActivity::class.java).putExtra("series_id", "301").putExtra("titulo", "A Casa do Lago")).setup().get()
        val container = detalhes.findViewById<LinearLayout>(R.id.containerTemporadas)
        esperar("episódios") { container.childCount == 6 }
        (container.getChildAt(3 * temporada - 1) as LinearLayout).getChildAt(2 * (numero - 1)).performClick()
        return shadowOf(detalhes).nextStartedActivity
    }

    @Test
    fun episodioTocaSalvaAoSairERetomaDali() {
        val intent = episodio(1, 2)
        val controle = tocar(intent)
        val p = player(controle.get())
        assertEquals("${Painel.url}/series/demo/demo123/301102.mp4", uri(p))
        assertEquals(4, p.mediaItemCount)
        p.seekTo(95_000)
        controle.pause().stop().destroy()

        val serie = prefs("serie_progress")
        assertEquals("1|2", serie.getString("last_301", ""))
        assertEquals(95L, serie.getLong("progress_301_1_2", 0))
        assertEquals(setOf("301"), prefs("retomar_series").all.keys)

        val detalhes = Robolectric.buildActivity(SeriesDetailsActivity::class.java,
            Intent(contexto(), SeriesDetailsActivity::class.java).putExtra("series_id", "301")).setup().get()
        assertEquals("▶  CONTINUAR T1:E2", detalhes.findViewById<TextView>(R.id.btnAssistir).text.toString())
        esperar("episódios") { detalhes.findViewById<LinearLayout>(R.id.containerTemporadas).childCount == 6 }
        detalhes.findViewById<View>(R.id.btnAssistir).performClick()
        assertEquals(95_000L, player(tocar(shadowOf(detalhes).nextStartedActivity).get()).currentPosition)
    }

    @Test
    fun filmeSalvaNoRetomarERetoma() {
        logarXtream()
        val url = "${Painel.url}/movie/demo/demo123/203.mp4"
        val intent = Intent(contexto(), PlayerActivity::class.java).putExtra("stream_url", url).putExtra("tipo", "filme")
        val controle = tocar(intent)
        player(controle.get()).seekTo(42_000)
        controle.pause().stop().destroy()
        assertEquals(42_000L, prefs("progresso").getLong(url, 0))
        assertEquals(setOf("203"), prefs("retomar_filmes").all.keys)
        assertEquals(42_000L, player(tocar(intent).get()).currentPosition)
    }

    @Test
    fun filmeVistoAteOFimSaiDoRetomar() {
        val url = "${Painel.audio}/movie/demo/demo123/77.mp4"
        prefs("retomar_filmes").edit().putLong("77", 1000).apply()
        prefs("progresso").edit().putLong(url, 100).apply()
        val controle = tocar(Intent(contexto(), PlayerActivity::class.java).putExtra("stream_url", url).putExtra("tipo", "filme"))
        esperar("fim") { player(controle.get()).playbackState == Player.STATE_ENDED }
        controle.pause().stop()
        assertFalse(prefs("retomar_filmes").contains("77"))
        assertFalse(prefs("progresso").contains(url))
    }

    @Test
    fun aoAcabarTocaOProximoDaLista() {
        val urls = arrayListOf("${Painel.audio}/live/a/b/1.ts", "${Painel.audio}/live/a/b/2.ts")
        val p = player(tocar(Intent(contexto(), PlayerActivity::class.java).putExtra("stream_url", urls[0])
            .putStringArrayListExtra("lista_urls", urls)).get())
        esperar("próximo") { p.currentMediaItemIndex == 1 }
        assertEquals(urls[1], uri(p))
    }

    @Test
    fun filmeNaoSeguraUmaListaAoVivoAntiga() {
        ListaAoVivoTemp.urls = arrayListOf("http://canal/1.ts", "http://canal/2.ts")
        val p = player(tocar(Intent(contexto(), PlayerActivity::class.java).putExtra("stream_url", "http://f/9.mp4")).get())
        assertEquals(1, p.mediaItemCount)
        assertEquals("http://f/9.mp4", uri(p))
    }

    @Test
    fun teclasDoControleAndamPelaLista() {
        val tela = tocar(episodio(1, 3)).get()
        val p = player(tela)
        // when an entry ends, ExoPlayer goes on to the next one in the list
        assertEquals("${Painel.url}/series/demo/demo123/301201.mp4", p.getMediaItemAt(p.currentMediaItemIndex + 1).localConfiguration!!.uri.toString())
        tela.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        assertEquals("${Painel.url}/series/demo/demo123/301201.mp4", uri(p))
        tela.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP))
        tela.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
        assertEquals("${Painel.url}/series/demo/demo123/301102.mp4", uri(p))
        p.seekTo(61_000)
        tela.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        // the progress saved before moving on belongs to the episode that was playing
        assertEquals(61L, prefs("serie_progress").getLong("progress_301_1_2", 0))
        assertFalse(prefs("serie_progress").contains("progress_301_1_3"))
    }
}
