/*
 * Exercises HomeActivity: the live, film and series counters filled in the background, the profile
 * dialog in panel and playlist modes, logout, and the screen each button opens. State comes from
 * the preferences written by logarXtream or logarM3u before the activity is built. Dialogs are
 * read back as the latest AlertDialog that Robolectric recorded.
 */
package com.melnolix

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private fun abrir() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    private fun texto(home: HomeActivity, id: Int) = home.findViewById<TextView>(id).text.toString()

    private fun dialogo() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Reads the message view of the latest dialog. The non-null assertion fails the test when that
     * dialog has no message.
     */
    private fun mensagem() = dialogo().findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun contadoresDoPainel() {
        logarXtream()
        val home = abrir()
        assertEquals("Playlist atual: demo", texto(home, R.id.txtPlaylistAtual))
        // Waits on the series counter, which shows the placeholder until its load finishes. Once
        // it changes, the live and film counters are asserted as final.
        esperar("contadores") { texto(home, R.id.txtContadorSeries) != "carregando..." }
        assertEquals("6 canais", texto(home, R.id.txtContadorAoVivo))
        assertEquals("4 filmes", texto(home, R.id.txtContadorFilmes))
        assertEquals("3 séries", texto(home, R.id.txtContadorSeries))
    }

    @Test
    fun contadoresDaPlaylistM3uEAviso() {
        logarM3u()
        val home = abrir()
        esperar("contagem") { texto(home, R.id.txtContadorAoVivo) != "carregando..." }
        // every entry of the playlist: 6 channels, 4 films and 7 episodes
        assertEquals("17 canais", texto(home, R.id.txtContadorAoVivo))
        // In playlist mode the film counter shows a dash instead of a count.
        assertEquals("—", texto(home, R.id.txtContadorFilmes))
        esperar("aviso") { ShadowToast.getTextOfLatestToast() == "✅ Playlist conectada!" }
        home.findViewById<android.view.View>(R.id.btnPerfil).performClick()
        assertEquals("👤 Usuário: Minha lista\n🌐 URL: ${Painel.url}/playlist.m3u\n📡 Status: Online", mensagem())
    }

    @Test
    fun playlistM3uForaDoArAvisaEZeraContadores() {
        logarM3u()
        // Points the saved playlist at a path that fails to load, as the expected toast shows. The
        // counters then fall back to the dash.
        prefs().edit().putString("playlist_url", "${Painel.url}/nada.m3u").apply()
        val home = abrir()
        esperar("aviso") { ShadowToast.getTextOfLatestToast() == "⚠️ Não foi possível acessar a playlist" }
        esperar("contadores") { texto(home, R.id.txtContadorAoVivo) == "—" }
    }

    @Test
    fun perfilMostraAContaDoPainel() {
        logarXtream()
        abrir().findViewById<android.view.View>(R.id.btnPerfil).performClick()
        esperar("conta") { mensagem().contains("Vencimento") }
        // Builds the expected dates with the default locale and the dd/MM/yyyy pattern, so they
        // match in whatever locale and time zone the test runs.
        val data = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        // Passing the message as the failure text prints the whole dialog when the line is absent.
        assertTrue(mensagem(), mensagem().contains("📅 Vencimento: ${data.format(Date(1924992000000L))}"))
        assertTrue(mensagem().contains("🗓️ Criado em: ${data.format(Date(1704067200000L))}"))
        assertTrue(mensagem().contains("🌐 Servidor: ${Painel.url}\n"))
        assertTrue(mensagem().contains("🟢 Online"))
    }

    @Test
    fun sairConfirmaLimpaEVoltaAoLogin() {
        logarXtream()
        val home = abrir()
        home.findViewById<TextView>(R.id.btnSair).performClick()
        // The confirm click posts its work to the main looper, so ocioso runs it before the check
        // that the saved login was cleared.
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); ocioso()
        assertFalse(prefs().contains("username"))
        // aberta only peeks at the started intent. isFinishing confirms that Home closed itself
        // after opening login.
        assertEquals(LoginActivity::class.java.name, aberta(home))
        assertTrue(home.isFinishing)
    }

    @Test
    fun cadaBotaoAbreSuaTela() {
        logarXtream()
        val home = abrir()
        val destinos = mapOf(
            R.id.cardAoVivo to AoVivoActivity::class.java, R.id.cardFilmes to FilmesActivity::class.java,
            R.id.cardSeries to SeriesActivity::class.java, R.id.btnRecarregar to RecarregarActivity::class.java,
            R.id.btnReloadTopo to RecarregarActivity::class.java, R.id.btnPlaylistRodape to MudarServidorActivity::class.java,
            R.id.btnConfiguracoes to ContaActivity::class.java, R.id.cardFavoritos to FavoritosActivity::class.java)
        // Each click starts one activity and nextStartedActivity consumes it, so each pass sees
        // only the intent of its own button.
        for ((botao, tela) in destinos) {
            home.findViewById<android.view.View>(botao).performClick()
            assertEquals(tela.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
        home.findViewById<android.view.View>(R.id.btnSobre).performClick()
        assertTrue(mensagem().startsWith("Projeto X"))
        home.findViewById<android.view.View>(R.id.btnMenu).performClick()
        // The menu button's dialog confirms the same logout. Here it is checked through api_url
        // being removed.
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); ocioso()
        assertEquals(LoginActivity::class.java.name, aberta(home))
        assertFalse(prefs().contains("api_url"))
    }
}
