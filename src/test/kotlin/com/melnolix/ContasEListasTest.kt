/*
 * Robolectric tests that put data in the shared prefs read by prefs(), open a screen and check
 * what its views and toasts show. Saved playlists are written as Gson JSON under "playlists", with
 * the active name in "playlist_nome". MudarServidorActivity is checked for switching, removing and
 * the four-account limit. ContaActivity and RecarregarActivity are checked against the panel after
 * logarXtream or logarM3u, waiting with esperar for their background loads. Pointing the login at
 * an unreachable port, or at a wrong password, checks the error texts.
 */
package com.melnolix

import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The saved playlists, the account screen and the reload screen. */
@RunWith(RobolectricTestRunner::class)
class ContasEListasTest {

    /**
     * Named "demo" like the stored playlist_nome, so its card shows as connected.
     */
    private val conta = Playlist("demo", "login", "${Painel.url}/player_api.php", "demo", "demo123")
    private val lista = Playlist("Lista", "m3u", "${Painel.url}/playlist.m3u")

    /**
     * Prefs are written before the activity is built so its onCreate reads these playlists.
     */
    private fun abrirPlaylists(vararg salvas: Playlist): MudarServidorActivity {
        prefs().edit().putString("playlist_nome", "demo").putString("playlists", Gson().toJson(salvas)).apply()
        return Robolectric.buildActivity(MudarServidorActivity::class.java).setup().get()
    }

    /**
     * The RecyclerView only creates child views after a measure and layout pass, here over a 2000
     * × 400 area.
     */
    private fun cartoes(tela: MudarServidorActivity): List<LinearLayout> {
        val recycler = tela.findViewById<RecyclerView>(R.id.recyclerPlaylists)
        recycler.measure(0, 0); recycler.layout(0, 0, 2000, 400)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) as LinearLayout }
    }

    /**
     * Joins a card's TextView texts with spaces, for example "demo ● CONECTADO".
     */
    private fun textos(cartao: LinearLayout) = (0 until cartao.childCount).joinToString(" ") { (cartao.getChildAt(it) as TextView).text }

    @Test
    fun playlistsAtivaETocarAtivaOutra() {
        val tela = abrirPlaylists(conta, lista)
        assertEquals(listOf("demo ● CONECTADO", "Lista ● DESCONECTADO"), cartoes(tela).map { textos(it) })
        cartoes(tela)[1].performClick()
        assertEquals("m3u", prefs().getString("modo_login", ""))
        assertEquals("${Painel.url}/playlist.m3u", prefs().getString("playlist_url", ""))
        assertEquals(HomeActivity::class.java.name, aberta(tela))
        assertTrue(tela.isFinishing)
    }

    @Test
    fun toqueLongoRemoveDepoisDeConfirmar() {
        val tela = abrirPlaylists(conta, lista)
        cartoes(tela)[0].performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ocioso()
        assertEquals(listOf("Lista ● DESCONECTADO"), cartoes(tela).map { textos(it) })
        // The stored JSON also lost the removed account, leaving only the playlist.
        assertEquals(listOf(lista), Gson().fromJson(prefs().getString("playlists", ""), Array<Playlist>::class.java).toList())
    }

    @Test
    fun adicionarAteQuatro() {
        val tres = abrirPlaylists(conta, lista, lista.copy(nome = "C"))
        tres.findViewById<View>(R.id.btnAddPlaylist).performClick()
        assertEquals("playlist", shadowOf(tres).nextStartedActivity.getStringExtra("origem"))
        val quatro = abrirPlaylists(conta, lista, lista.copy(nome = "C"), lista.copy(nome = "D"))
        quatro.findViewById<View>(R.id.btnAddPlaylist).performClick()
        assertEquals("⚠️ Limite de 4 contas atingido!", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(quatro).nextStartedActivity)
    }

    private fun texto(tela: ContaActivity, id: Int) = tela.findViewById<TextView>(id).text.toString()

    @Test
    fun contaDoPainel() {
        logarXtream()
        val tela = Robolectric.buildActivity(ContaActivity::class.java).setup().get()
        esperar("conta") { texto(tela, R.id.tvStatus).isNotEmpty() }
        val data = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        assertEquals(listOf("demo", Painel.url, data.format(Date(1924992000000L)), data.format(Date(1704067200000L)), "● Online"),
            listOf(R.id.tvUsuario, R.id.tvServidor, R.id.tvValidade, R.id.tvCriadoEm, R.id.tvStatus).map { texto(tela, it) })
    }

    @Test
    fun contaM3uEContaForaDoAr() {
        logarM3u()
        val m3u = Robolectric.buildActivity(ContaActivity::class.java).setup().get()
        assertEquals(listOf("Minha lista", "N/A (M3U)"), listOf(texto(m3u, R.id.tvUsuario), texto(m3u, R.id.tvValidade)))
        logarXtream("http://127.0.0.1:1")
        val fora = Robolectric.buildActivity(ContaActivity::class.java).setup().get()
        esperar("erro") { texto(fora, R.id.tvStatus) == "● Offline" }
        assertEquals("Erro ao carregar", texto(fora, R.id.tvValidade))
    }

    /**
     * The live-TV status is the wait condition; it ends on either a "✓" count or "ERRO".
     */
    private fun recarregar(): RecarregarActivity {
        val tela = Robolectric.buildActivity(RecarregarActivity::class.java).setup().get()
        esperar("canais") { tela.findViewById<TextView>(R.id.statusAoVivo).text.startsWith("✓") || tela.findViewById<TextView>(R.id.statusAoVivo).text == "ERRO" }
        return tela
    }

    @Test
    fun recarregarContaTudoEFecha() {
        logarXtream()
        val tela = recarregar()
        assertEquals(listOf("✓ 4 filmes", "✓ 3 séries", "✓ 6 canais"),
            listOf(R.id.statusFilmes, R.id.statusSeries, R.id.statusAoVivo).map { tela.findViewById<TextView>(it).text.toString() })
        esperar("fim") { tela.isFinishing }
        assertEquals("✓ Tudo sincronizado!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun recarregarComContaRecusadaMostraErro() {
        logarXtream()
        // Overwriting the password after logarXtream makes the panel refuse the account, so all
        // three loads fail.
        prefs().edit().putString("password", "errada").apply()
        val tela = recarregar()
        assertEquals(listOf("ERRO", "ERRO", "ERRO"),
            listOf(R.id.statusFilmes, R.id.statusSeries, R.id.statusAoVivo).map { tela.findViewById<TextView>(it).text.toString() })
        esperar("fim") { tela.isFinishing }
        assertEquals("Falha ao sincronizar", ShadowToast.getTextOfLatestToast())
    }
}
