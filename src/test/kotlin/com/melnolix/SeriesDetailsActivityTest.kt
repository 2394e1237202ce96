package com.melnolix

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SeriesDetailsActivityTest {

    private fun controle(id: String, titulo: String) = Robolectric.buildActivity(SeriesDetailsActivity::class.java,
        Intent(contexto(), SeriesDetailsActivity::class.java).putExtra("series_id", id).putExtra("titulo", titulo)).setup()

    private fun abrir(id: String, titulo: String): SeriesDetailsActivity = controle(id, titulo).get()

    private fun texto(tela: SeriesDetailsActivity, id: Int) = tela.findViewById<TextView>(id).text.toString()

    private fun temporadas(tela: SeriesDetailsActivity) = tela.findViewById<LinearLayout>(R.id.containerTemporadas)

    @Test
    fun temporadasFechadasAbremEEpisodioTocaComATemporadaNaFila() {
        logarXtream()
        val tela = abrir("301", "A Casa do Lago")
        esperar("episódios") { temporadas(tela).childCount == 6 }
        assertEquals("Marta Reis", texto(tela, R.id.txtCriador))
        val cabecalho = temporadas(tela).getChildAt(1) as LinearLayout
        val episodios = temporadas(tela).getChildAt(2) as LinearLayout
        assertEquals("TEMPORADA 1", (cabecalho.getChildAt(0) as TextView).text)
        assertEquals(View.GONE, episodios.visibility)
        cabecalho.performClick()
        assertEquals(View.VISIBLE, episodios.visibility)
        // rows and dividers alternate: the second episode is child 2
        episodios.getChildAt(2).performClick()
        val player = shadowOf(tela).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        assertEquals("${Painel.url}/series/demo/demo123/301102.mp4", player.getStringExtra("stream_url"))
        assertEquals(4, player.getStringArrayListExtra("lista_urls")!!.size)
        assertEquals(1, player.getIntExtra("episodio_index", -1))
        assertEquals("2", JSONArray(player.getStringExtra("episodios_json")).getJSONObject(3).getString("temporada"))
        assertEquals("serie", player.getStringExtra("tipo"))
    }

    @Test
    fun assistirComecaPeloPrimeiroEContinuarRetomaDeOndeParou() {
        logarXtream()
        val controle = controle("301", "A Casa do Lago")
        val tela = controle.get()
        esperar("botão") { tela.findViewById<TextView>(R.id.btnAssistir).hasOnClickListeners() && temporadas(tela).childCount > 0 }
        assertEquals("▶  ASSISTIR EPISÓDIO 1", texto(tela, R.id.btnAssistir))
        tela.findViewById<View>(R.id.btnAssistir).performClick()
        assertEquals("${Painel.url}/series/demo/demo123/301101.mp4", shadowOf(tela).nextStartedActivity.getStringExtra("stream_url"))

        // back from the player, which saved the first episode at 30 s
        prefs("serie_progress").edit().putString("last_301", "1|1").putLong("progress_301_1_1", 30).apply()
        controle.pause().resume()
        assertEquals("▶  CONTINUAR T1:E1", texto(tela, R.id.btnAssistir))
        tela.findViewById<View>(R.id.btnAssistir).performClick()
        assertEquals(30000L, shadowOf(tela).nextStartedActivity.getLongExtra("posicao", 0))

        prefs("serie_progress").edit().putString("last_301", "2|1").putLong("progress_301_2_1", 95).apply()
        val outra = abrir("301", "A Casa do Lago")
        assertEquals("▶  CONTINUAR T2:E1", texto(outra, R.id.btnAssistir))
        esperar("episódios") { temporadas(outra).childCount == 6 }
        outra.findViewById<View>(R.id.btnAssistir).performClick()
        val player = shadowOf(outra).nextStartedActivity
        assertEquals("${Painel.url}/series/demo/demo123/301201.mp4", player.getStringExtra("stream_url"))
        assertEquals(95000L, player.getLongExtra("posicao", 0))
    }

    @Test
    fun trailerDoPainel() {
        logarXtream()
        val tela = abrir("301", "A Casa do Lago")
        assertEquals("https://www.youtube.com/watch?v=lagoTrailer", trailer(tela, tela.btnTrailer))
    }

    @Test
    fun semSinopseNoPainelBuscaNoTmdb() {
        logarXtream()
        val tela = abrir("302", "Vizinhos")
        esperar("TMDB") { texto(tela, R.id.txtCriador) == "Carla Souza" }
        assertEquals("Três amigos dividem um apartamento pequeno demais para tantas ideias.", texto(tela, R.id.txtSinopse))
        assertEquals("2 temp.", texto(tela, R.id.txtDuracao))
        assertEquals("7.9", texto(tela, R.id.txtRating))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.txtDuracao, R.id.txtRating).map { tela.findViewById<View>(it).visibility })
        assertEquals("Davi Reis, Rosa Lima", texto(tela, R.id.txtElenco))
        assertEquals("https://www.youtube.com/watch?v=vzTrailerPt", trailer(tela, tela.btnTrailer))
    }

    @Test
    fun tmdbForaDoArMantemAFichaDoPainel() {
        logarXtream(Painel.outro("conta|demo|demo123|Active||\ncategoria|series|1|Drama\n" +
            "serie|401|1|Sem Sinopse|2016|Drama|7.5|Rita Luz|Ana Mar|Chile||"))
        Painel.semTmdb {
            val tela = abrir("401", "Sem Sinopse")
            esperar("ficha") { texto(tela, R.id.txtCriador) == "Rita Luz" }
            repeat(100) { ocioso(); Thread.sleep(10) }
            assertEquals(listOf("2016", "7.5", "Ana Mar", "Drama", "Chile"),
                listOf(R.id.txtAno, R.id.txtRating, R.id.txtElenco, R.id.txtGenero, R.id.txtPais).map { texto(tela, it) })
            assertEquals(View.VISIBLE, tela.findViewById<View>(R.id.txtAno).visibility)
        }
    }
}
