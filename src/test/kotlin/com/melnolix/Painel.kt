/*
 * Shared test fixtures. Painel starts the catalogue HTTP server once per JVM and routes the app's
 * https requests for api.themoviedb.org to it. The top-level helpers write login state into the
 * app's preferences and run Robolectric's main looper until background work lands. Tests call
 * logarXtream or logarM3u before building an activity, then esperar or ocioso so loads and posted
 * clicks can run, and read views through the finders at the end.
 */
package com.melnolix

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration

/**
 * The stand-in of stubs/ for the tests: one per test run, on a free loopback port, with the TMDB
 * host that the app's code names routed to it.
 */
object Painel {
    val url: String

    init {
        // Robolectric may load this object again in another class loader; the JVM keeps one server
        val porta = System.getProperty("painel.porta") ?: run {
            // Port 0 lets the system choose a free port, and the real port is read back from the
            // server's address below.
            val server = stubs.PainelStandIn.iniciar(0, Path.of("stubs/catalogo.txt"))
            // padrao is created before the factory is installed, so it carries the JVM's default
            // https handler. URL(padrao, spec) reuses that handler for an https spec, so other
            // https addresses open normally instead of coming back to this factory.
            val padrao = URL("https://localhost/")
            // A JVM accepts setURLStreamHandlerFactory only once and throws on a second call. The
            // system-property check above keeps this to one call.
            URL.setURLStreamHandlerFactory { protocolo ->
                if (protocolo != "https") null else object : URLStreamHandler() {
                    // TMDB requests keep their path and query from u.file and go to the port read
                    // at call time, so semTmdb can redirect them by changing the property.
                    override fun openConnection(u: URL): URLConnection =
                        if (u.host == "api.themoviedb.org") URL("http://127.0.0.1:${System.getProperty("painel.porta")}${u.file}").openConnection()
                        else URL(padrao, u.toString()).openConnection()
                }
            }
            // Storing the port as a system property lets later loads of this object find it and
            // reuse this server.
            server.address.port.toString().also { System.setProperty("painel.porta", it) }
        }
        url = "http://127.0.0.1:$porta"
    }

    /** A server of the test's own whose every path is half a second of silence, which ExoPlayer plays to its end here. */
    val audio: String by lazy {
        // 8000 16-bit mono samples at 16000 Hz make half a second. The standard 44-byte WAV header
        // precedes them, and the data that allocate leaves zeroed is silence.
        val amostras = 8000
        val wav = ByteBuffer.allocate(44 + amostras * 2).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + amostras * 2); put("WAVEfmt ".toByteArray()); putInt(16)
            putShort(1); putShort(1); putInt(16000); putInt(32000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(amostras * 2)
        }.array()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path gets the same bytes, with an exact length sent in the headers.
        server.createContext("/") { t -> t.sendResponseHeaders(200, wav.size.toLong()); t.responseBody.use { it.write(wav) } }
        server.start()
        "http://127.0.0.1:${server.address.port}"
    }

    /** Runs the block with the TMDB host unreachable, so that each of its requests fails. */
    fun semTmdb(bloco: () -> Unit) {
        val porta = System.getProperty("painel.porta")
        // Nothing listens on loopback port 1, so TMDB connections are refused. The finally
        // restores the real port even when the block throws.
        System.setProperty("painel.porta", "1")
        try { bloco() } finally { System.setProperty("painel.porta", porta) }
    }

    /** A second stand-in over a catalogue of the test's own. */
    fun outro(catalogo: String): String {
        // Each call writes the text to a new temporary file and starts another server on its own
        // free port.
        val arquivo = Files.createTempFile("catalogo", ".txt")
        Files.writeString(arquivo, catalogo)
        return "http://127.0.0.1:" + stubs.PainelStandIn.iniciar(0, arquivo).address.port
    }
}

fun contexto(): Context = RuntimeEnvironment.getApplication()

/**
 * The default name is the app's main preferences file. Other names, such as progresso or
 * retomar_filmes, select the other stores.
 */
fun prefs(nome: String = "cine_aranha_prefs") = contexto().getSharedPreferences(nome, Context.MODE_PRIVATE)

/** Saves the catalogue's account as LoginActivity does after a panel login. */
fun logarXtream(servidor: String = Painel.url) {
    // apply writes to disk later, but reads through the same SharedPreferences see the values at
    // once.
    prefs().edit().putBoolean("app_iniciado", true).putString("modo_login", "login").putString("username", "demo")
        .putString("password", "demo123").putString("api_url", "$servidor/player_api.php").putString("playlist_nome", "demo")
        .apply()
}

/** Saves the catalogue's playlist as LoginActivity does for an M3U playlist. */
fun logarM3u() {
    prefs().edit().putBoolean("app_iniciado", true).putString("modo_login", "m3u").putString("playlist_nome", "Minha lista")
        .putString("playlist_url", "${Painel.url}/playlist.m3u").apply()
}

/** Runs the main looper, its clock going on, until the condition holds, as background loads finish. */
fun esperar(descricao: String = "condição", condicao: () -> Boolean) {
    // Gives up after 15 seconds, leaving the final assertion to fail with the description.
    val limite = System.currentTimeMillis() + 15000
    while (!condicao() && System.currentTimeMillis() < limite) {
        // idleFor moves the main looper's clock forward and runs delayed posts such as the search
        // timer. The sleep leaves real time for background threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
    assertTrue("esperando $descricao", condicao())
}

/** The class of the screen that the activity opened last, left for the next look. */
fun aberta(activity: android.app.Activity): String? = shadowOf(activity).peekNextStartedActivity()?.component?.className

/** Runs what is queued on the main looper, such as a dialog button's click. */
fun ocioso() = shadowOf(Looper.getMainLooper()).idle()

/** The name of each card that a grid's adapter holds. */
fun nomesNaGrade(grade: android.widget.GridView) =
    grade.adapter.let { a -> (0 until a.count).map { (a.getItem(it) as org.json.JSONObject).optString("name") } }

/** Each entry of a category sidebar by its texts, "Tudo 4 filmes" and so on. */
fun barraDeCategorias(lista: android.widget.LinearLayout): Map<String, android.widget.LinearLayout> =
    (0 until lista.childCount).map { lista.getChildAt(it) }.filterIsInstance<android.widget.LinearLayout>().associateBy { item ->
        (0 until item.childCount).mapNotNull { (item.getChildAt(it) as? android.widget.TextView)?.text }.joinToString(" ")
    }

/** The remove button of a "Retomar" card: last in the card's frame, over the poster and the play badge. */
fun botaoRemover(card: android.view.View): android.view.View =
    ((card as android.view.ViewGroup).getChildAt(0) as android.view.ViewGroup).let { it.getChildAt(it.childCount - 1) }

/** Taps the trailer button once it shows; the address that the view intent opens. */
fun trailer(tela: android.app.Activity, botao: android.widget.TextView): String {
    // The trailer button stays hidden until a trailer address is found.
    esperar("trailer") { botao.visibility == android.view.View.VISIBLE }
    botao.performClick()
    // Consumes the started intent, so a later look at the activity's started intents sees only
    // what follows.
    val intent = shadowOf(tela).nextStartedActivity
    org.junit.Assert.assertEquals(android.content.Intent.ACTION_VIEW, intent.action)
    return intent.dataString!!
}
