/*
 * Robolectric tests that drive AoVivoActivity through its views. Each test calls logarXtream or
 * logarM3u first, then abrir waits with esperar until the load coroutine has set the list adapter.
 * The expected data comes from the panel at Painel.url: six channels in Notícias, Esportes and
 * Infantil, user "demo", password "demo123". The tests check sidebar counts and filters, inline
 * playback with EPG, the second tap's handoff to PlayerActivity, playlist mode, and the load
 * failure message.
 */
package com.melnolix

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.media3.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AoVivoActivityTest {

    /**
     * setup() runs the activity to resumed; the wait ends once filtrar has installed an adapter
     * after loading.
     */
    private fun abrir(): AoVivoActivity {
        val tela = Robolectric.buildActivity(AoVivoActivity::class.java).setup().get()
        esperar("canais") { lista(tela).adapter != null }
        return tela
    }

    private fun lista(tela: AoVivoActivity) = tela.findViewById<ListView>(R.id.listaAoVivo)

    /**
     * Channel names in displayed order, read back from the adapter's items.
     */
    private fun canais(tela: AoVivoActivity) = lista(tela).adapter.let { a -> (0 until a.count).map { a.getItem(it) as String } }

    private fun categorias(tela: AoVivoActivity): Map<String, View> {
        val barra = tela.findViewById<LinearLayout>(R.id.listaCategorias)
        // Sidebar entries keyed by their visible text, such as "Esportes\n3 canais". associateBy
        // keeps insertion order, so keys follow the sidebar.
        return (0 until barra.childCount).map { barra.getChildAt(it) as TextView }.associateBy { it.text.toString() }
    }

    private fun texto(tela: AoVivoActivity, id: Int) = tela.findViewById<TextView>(id).text.toString()

    /**
     * performItemClick triggers the list's OnItemClickListener with that position, just as a tap
     * would.
     */
    private fun tocar(tela: AoVivoActivity, posicao: Int) =
        lista(tela).performItemClick(null, posicao, posicao.toLong())

    @Test
    fun categoriasComContagemEBuscas() {
        logarXtream()
        val tela = abrir()
        // "Tudo" comes first and counts all six channels; the wording "1 canais" is the screen's
        // own text.
        assertEquals(listOf("Tudo\n6 canais", "Notícias\n2 canais", "Esportes\n3 canais", "Infantil\n1 canais"), categorias(tela).keys.toList())
        assertEquals("6 canais", texto(tela, R.id.txtTotalCanais))
        categorias(tela).getValue("Esportes\n3 canais").performClick()
        assertEquals(listOf("Esporte Total", "Arena Sports", "Canal Corrida"), canais(tela))
        tela.findViewById<EditText>(R.id.editBuscarCanal).setText("arena")
        assertEquals(listOf("Arena Sports"), canais(tela))
        assertEquals("1 canais", texto(tela, R.id.txtTotalCanais))
        // The category filter matches case-insensitively and also removes "Tudo", whose name does
        // not contain "not".
        tela.findViewById<EditText>(R.id.editBuscarCategoria).setText("not")
        assertEquals(listOf("Notícias\n2 canais"), categorias(tela).keys.toList())
    }

    @Test
    fun toqueTocaComEpgESegundoToqueAbreOPlayerComALista() {
        logarXtream()
        val tela = abrir()
        categorias(tela).getValue("Notícias\n2 canais").performClick()
        tocar(tela, 0)
        val player = tela.findViewById<PlayerView>(R.id.playerView).player!!
        // The first tap plays inline, using the URL built from the
        // /live/user/password/stream_id.ts pattern.
        assertEquals("${Painel.url}/live/demo/demo123/101.ts", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(View.GONE, tela.findViewById<View>(R.id.telaBemVindo).visibility)
        assertEquals(View.VISIBLE, tela.findViewById<View>(R.id.badgeLiveInfo).visibility)
        assertEquals("Jornal 24h", texto(tela, R.id.txtNomeCanalAtual))
        esperar("EPG") { texto(tela, R.id.txtEpgAtual).isNotEmpty() }
        assertEquals("Agora: Jornal da Manhã", texto(tela, R.id.txtEpgAtual))
        assertEquals("A seguir: Giro de Notícias", texto(tela, R.id.txtEpgProximo))

        // A second tap on the same row opens full screen and leaves only the two Notícias channels
        // in ListaAoVivoTemp.
        tocar(tela, 0)
        val telaCheia = shadowOf(tela).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, telaCheia.component!!.className)
        assertEquals("${Painel.url}/live/demo/demo123/101.ts", telaCheia.getStringExtra("stream_url"))
        assertEquals(listOf("${Painel.url}/live/demo/demo123/101.ts", "${Painel.url}/live/demo/demo123/102.ts"), ListaAoVivoTemp.urls)
        assertEquals(listOf("Jornal 24h", "Rede Info"), ListaAoVivoTemp.nomes)
        // the full-screen player moves along the channels shown
        val cheio = Robolectric.buildActivity(PlayerActivity::class.java, telaCheia).setup().get()
        assertEquals(2, cheio.findViewById<PlayerView>(R.id.playerView).player!!.mediaItemCount)
    }

    @Test
    fun canalSemProgramacao() {
        // "Canal Corrida" gets an empty EPG listing, which shows as "Sem programação".
        logarXtream()
        val tela = abrir()
        tocar(tela, canais(tela).indexOf("Canal Corrida"))
        esperar("EPG") { texto(tela, R.id.txtEpgAtual).isNotEmpty() }
        assertEquals("Sem programação", texto(tela, R.id.txtEpgAtual))
    }

    @Test
    fun modoM3uMostraOsCanaisDaPlaylist() {
        logarM3u()
        val tela = abrir()
        // In playlist mode the only category is "AO VIVO", and the EPG is never requested, so its
        // line stays empty.
        assertEquals(listOf("Tudo\n6 canais", "AO VIVO\n6 canais"), categorias(tela).keys.toList())
        tocar(tela, 2)
        assertEquals("${Painel.url}/live/demo/demo123/103.ts",
            tela.findViewById<PlayerView>(R.id.playerView).player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals("", texto(tela, R.id.txtEpgAtual))
    }

    @Test
    fun falhaNaCargaAvisa() {
        // Port 1 on loopback refuses the connection, so loading fails and the toast appears.
        logarXtream("http://127.0.0.1:1")
        Robolectric.buildActivity(AoVivoActivity::class.java).setup()
        esperar("aviso") { ShadowToast.getTextOfLatestToast()?.startsWith("Erro ao carregar canais") == true }
    }
}
