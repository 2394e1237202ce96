/*
 * Opens MovieDetailsActivity with the extras a film card sends and checks where the details come
 * from. Film 201 uses the panel's info, a film without a synopsis uses TMDB, and the panel alone
 * is used when TMDB is unreachable. It also covers the watch button without a link and the
 * continue label when progress is saved.
 */
package com.melnolix

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MovieDetailsActivityTest {

    /**
     * Builds the intent as the film screens do, composing the address from the demo account, the
     * id and the extension.
     */
    private fun abrir(id: String, titulo: String, ext: String = "mp4"): MovieDetailsActivity {
        val intent = Intent(contexto(), MovieDetailsActivity::class.java)
            .putExtra("titulo", titulo).putExtra("stream_id", id)
            .putExtra("stream_url", "${Painel.url}/movie/demo/demo123/$id.$ext")
        return Robolectric.buildActivity(MovieDetailsActivity::class.java, intent).setup().get()
    }

    private fun texto(tela: MovieDetailsActivity, id: Int) = tela.findViewById<TextView>(id).text.toString()

    @Test
    fun fichaDoPainelComTrailerEAssistir() {
        logarXtream()
        val tela = abrir("201", "Resgate Final")
        // The director arrives from a background request, so the other fields are read only after
        // it shows.
        esperar("ficha") { texto(tela, R.id.txtDiretor) == "Ana Prado" }
        assertEquals("Uma equipe de resgate enfrenta uma tempestade para salvar um vilarejo isolado.", texto(tela, R.id.txtSinopse))
        assertEquals("2021", texto(tela, R.id.txtAno))
        assertEquals("01:52:00", texto(tela, R.id.txtDuracao))
        assertEquals("Leo Costa, Bia Reis", texto(tela, R.id.txtElenco))
        assertEquals("https://www.youtube.com/watch?v=rfTrailer1", trailer(tela, tela.findViewById(R.id.btnTrailer)))
        assertEquals("▶  ASSISTIR", texto(tela, R.id.btnAssistir))
        tela.findViewById<View>(R.id.btnAssistir).performClick()
        val player = shadowOf(tela).nextStartedActivity
        assertEquals("${Painel.url}/movie/demo/demo123/201.mp4", player.getStringExtra("stream_url"))
    }

    @Test
    fun semSinopseNoPainelBuscaNoTmdbComTrailerEmIngles() {
        logarXtream()
        val tela = abrir("202", "Estrada de Fogo", "mkv")
        // Film 202 has no synopsis on the panel, so the screen queries TMDB through the https
        // handler that Painel installs. TMDB's text and figures then fill the fields.
        esperar("TMDB") { texto(tela, R.id.txtDiretor) == "Rui Lima" }
        assertEquals("Um caminhoneiro atravessa o sertão em chamas para entregar uma carga de vacinas.", texto(tela, R.id.txtSinopse))
        // TMDB's runtime is shown in minutes, and its rating view is made visible.
        assertEquals("98 min", texto(tela, R.id.txtDuracao))
        assertEquals("6.8", texto(tela, R.id.txtRating))
        assertEquals(View.VISIBLE, tela.findViewById<View>(R.id.txtRating).visibility)
        assertEquals("Ação, Aventura", texto(tela, R.id.txtCategoria))
        // five of the six cast members
        assertEquals("Caio Brito, Ana Sol, Júlio Mar, Lara Neves, Bento Cruz", texto(tela, R.id.txtElenco))
        assertEquals("https://www.youtube.com/watch?v=efTrailerEn", trailer(tela, tela.findViewById(R.id.btnTrailer)))
    }

    @Test
    fun semLinkNaoAbreOPlayer() {
        // The intent has no stream_url and no login is saved, so the button has nothing to play.
        val intent = Intent(contexto(), MovieDetailsActivity::class.java).putExtra("titulo", "Inexistente")
        val tela = Robolectric.buildActivity(MovieDetailsActivity::class.java, intent).setup().get()
        tela.findViewById<View>(R.id.btnAssistir).performClick()
        assertEquals("Link não disponível.", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(tela).nextStartedActivity)
    }

    @Test
    fun progressoSalvoMostraContinuar() {
        logarXtream()
        // Progress keyed by the film's full address is what turns the button into the continue
        // label.
        prefs("progresso").edit().putLong("${Painel.url}/movie/demo/demo123/203.mp4", 60000).apply()
        assertEquals("▶  CONTINUAR ASSISTINDO", texto(abrir("203", "Casamento Trocado"), R.id.btnAssistir))
    }

    @Test
    fun tmdbForaDoArMantemAFichaDoPainel() {
        // A catalogue of its own with a single film, 501, whose year, rating, director, cast,
        // genre and country the screen must keep.
        logarXtream(Painel.outro("conta|demo|demo123|Active||\ncategoria|vod|1|Drama\n" +
            "filme|501|1|Sem Sinopse|mp4|2015|6000|Drama|7.2|Rita Luz|Ana Mar|Chile||"))
        Painel.semTmdb {
            val tela = abrir("501", "Sem Sinopse")
            esperar("ficha") { texto(tela, R.id.txtDiretor) == "Rita Luz" }
            // Gives the failing TMDB requests about a second of looper and real time before the
            // panel's values are checked.
            repeat(100) { ocioso(); Thread.sleep(10) }
            assertEquals(listOf("2015", "7.2", "Ana Mar", "Drama", "Chile"),
                listOf(R.id.txtAno, R.id.txtRating, R.id.txtElenco, R.id.txtGenero, R.id.txtPais).map { texto(tela, it) })
            assertEquals(View.VISIBLE, tela.findViewById<View>(R.id.txtAno).visibility)
        }
    }
}
