package com.melnolix

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.nio.file.Files
import java.nio.file.Path

/**
 * The stand-in of stubs/ for the tests: one per test run, on a free loopback port, with the TMDB
 * host that the app's code names routed to it.
 */
object Painel {
    val url: String

    init {
        // Robolectric may load this object again in another class loader; the JVM keeps one server
        val porta = System.getProperty("painel.porta") ?: run {
            val server = stubs.PainelStandIn.iniciar(0, Path.of("stubs/catalogo.txt"))
            val padrao = URL("https://localhost/")
            URL.setURLStreamHandlerFactory { protocolo ->
                if (protocolo != "https") null else object : URLStreamHandler() {
                    override fun openConnection(u: URL): URLConnection =
                        if (u.host == "api.themoviedb.org") URL("http://127.0.0.1:${System.getProperty("painel.porta")}${u.file}").openConnection()
                        else URL(padrao, u.toString()).openConnection()
                }
            }
            server.address.port.toString().also { System.setProperty("painel.porta", it) }
        }
        url = "http://127.0.0.1:$porta"
    }

    /** A second stand-in over a catalogue of the test's own. */
    fun outro(catalogo: String): String {
        val arquivo = Files.createTempFile("catalogo", ".txt")
        Files.writeString(arquivo, catalogo)
        return "http://127.0.0.1:" + stubs.PainelStandIn.iniciar(0, arquivo).address.port
    }
}

fun contexto(): Context = RuntimeEnvironment.getApplication()

fun prefs(nome: String = "cine_aranha_prefs") = contexto().getSharedPreferences(nome, Context.MODE_PRIVATE)

/** Saves the catalogue's account as LoginActivity does after a panel login. */
fun logarXtream(servidor: String = Painel.url) {
    prefs().edit().putBoolean("app_iniciado", true).putString("modo_login", "login").putString("username", "demo")
        .putString("password", "demo123").putString("api_url", "$servidor/player_api.php").putString("playlist_nome", "demo")
        .apply()
}

/** Saves the catalogue's playlist as LoginActivity does for an M3U playlist. */
fun logarM3u() {
    prefs().edit().putBoolean("app_iniciado", true).putString("modo_login", "m3u").putString("playlist_nome", "Minha lista")
        .putString("playlist_url", "${Painel.url}/playlist.m3u").apply()
}

/** Runs the main looper until the condition holds, as background loads finish. */
fun esperar(descricao: String = "condição", condicao: () -> Boolean) {
    val limite = System.currentTimeMillis() + 15000
    while (!condicao() && System.currentTimeMillis() < limite) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue("esperando $descricao", condicao())
}

/** The class of the screen that the activity opened last, left for the next look. */
fun aberta(activity: android.app.Activity): String? = shadowOf(activity).peekNextStartedActivity()?.component?.className

/** Runs what is queued on the main looper, such as a dialog button's click. */
fun ocioso() = shadowOf(Looper.getMainLooper()).idle()
