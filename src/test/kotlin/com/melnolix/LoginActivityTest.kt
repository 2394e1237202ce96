/*
 * Fills LoginActivity's panel and M3U forms and reads back what it saved in the preferences,
 * including the Gson-encoded playlist list. JUnit builds a new test instance per test, so the
 * login field gives each test a freshly created activity with an empty form.
 */
package com.melnolix

import android.widget.Button
import android.widget.EditText
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun digitar(id: Int, texto: String) = login.findViewById<EditText>(id).setText(texto)

    private fun entrar() = login.findViewById<Button>(R.id.btnEntrar).performClick()

    /**
     * Decodes the saved list with Gson as an array of Playlist. When nothing is saved, the "[]"
     * default gives an empty list.
     */
    private fun playlistsSalvas(): List<Playlist> =
        Gson().fromJson(prefs().getString("playlists", "[]"), Array<Playlist>::class.java).toList()

    @Test
    fun loginXtreamSalvaContaEPlaylistEAbreHome() {
        digitar(R.id.etUrl, Painel.url.removePrefix("http://"))
        digitar(R.id.etUsuario, "demo")
        digitar(R.id.etSenha, "demo123")
        entrar()
        esperar("Home") { aberta(login) == HomeActivity::class.java.name }
        assertEquals("${Painel.url}/player_api.php", prefs().getString("api_url", ""))
        assertEquals("login", prefs().getString("modo_login", ""))
        assertEquals(listOf(Playlist("demo", "login", "${Painel.url}/player_api.php", "demo", "demo123")), playlistsSalvas())
    }

    @Test
    fun campoVazioEContaRecusada() {
        digitar(R.id.etUrl, Painel.url)
        digitar(R.id.etUsuario, "demo")
        entrar()
        // The first tap has no password and is rejected at once with a toast. The second has a
        // wrong password and is refused by the server, so that result is awaited.
        assertEquals("Preencha todos os campos", ShadowToast.getTextOfLatestToast())
        digitar(R.id.etSenha, "errada")
        entrar()
        esperar("recusa") { ShadowToast.getTextOfLatestToast() == "Login inválido" }
        // A refused login leaves no username saved.
        assertNull(prefs().getString("username", null))
    }

    private fun entrarM3u(nome: String, url: String) {
        login.findViewById<Button>(R.id.btnModoM3u).performClick()
        digitar(R.id.etNomePlaylist, nome)
        digitar(R.id.etUrlM3u, url)
        entrar()
        esperar("Home") { aberta(login) == HomeActivity::class.java.name }
    }

    @Test
    fun m3uComContaAceitaViraLogin() {
        // A get.php link with accepted credentials becomes a panel login. api_url points at
        // player_api.php on the same host, and the playlist keeps the password.
        entrarM3u("Minha TV", "${Painel.url}/get.php?username=demo&password=demo123&type=m3u_plus")
        assertEquals("login", prefs().getString("modo_login", ""))
        assertEquals("${Painel.url}/player_api.php", prefs().getString("api_url", ""))
        assertEquals("Minha TV", prefs().getString("playlist_nome", ""))
        assertEquals("demo123", playlistsSalvas().single().senha)
    }

    @Test
    fun m3uSemContaOuRecusadaViraPlaylist() {
        // With refused credentials, the link is kept as a plain playlist and no panel address is
        // saved.
        entrarM3u("Lista", "${Painel.url}/get.php?username=demo&password=errada")
        assertEquals("m3u", prefs().getString("modo_login", ""))
        assertEquals("${Painel.url}/get.php?username=demo&password=errada", prefs().getString("playlist_url", ""))
        assertNull(prefs().getString("api_url", null))
    }

    @Test
    fun m3uSemCredenciaisSalvaNaHora() {
        entrarM3u("Aberta", "${Painel.url.removePrefix("http://")}/playlist.m3u")
        assertEquals("m3u", prefs().getString("modo_login", ""))
        assertEquals("${Painel.url}/playlist.m3u", prefs().getString("playlist_url", ""))
        assertEquals(Playlist("Aberta", "m3u", "${Painel.url}/playlist.m3u"), playlistsSalvas().single())
    }
}
