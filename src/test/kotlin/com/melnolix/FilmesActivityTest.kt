/*
 * Drives FilmesActivity against the catalogue server: category counts and filtering, the search
 * that waits for typing to stop, pages of fifty, the resume list and its remove button, the
 * preview dialog, favouriting by long press, and playlist mode. Each test logs in through the
 * shared helpers and opens the screen with abrir, which waits for the background load. It then
 * reads the grid through its adapter rather than through laid-out views.
 */
package com.melnolix

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FilmesActivityTest {

    /**
     * Waits until the sidebar has entries and the grid has an adapter. Loading happens off the
     * main thread, so assertions made earlier would see an empty screen.
     */
    private fun abrir(): FilmesActivity {
        val filmes = Robolectric.buildActivity(FilmesActivity::class.java).setup().get()
        esperar("filmes") { categorias(filmes).isNotEmpty() && grade(filmes).adapter != null }
        return filmes
    }

    private fun grade(filmes: FilmesActivity) = filmes.findViewById<GridView>(R.id.gridFilmes)

    private fun categorias(filmes: FilmesActivity) = barraDeCategorias(filmes.findViewById(R.id.listaCategorias))

    private fun nomes(filmes: FilmesActivity) = nomesNaGrade(grade(filmes))

    /**
     * Builds a fresh card from the adapter instead of taking a child of the grid, so the test does
     * not depend on the GridView being laid out.
     */
    private fun card(filmes: FilmesActivity, posicao: Int): View = grade(filmes).adapter.getView(posicao, null, grade(filmes))

    @Test
    fun categoriasComContagemEFiltro() {
        logarXtream()
        val filmes = abrir()
        // Sidebar keys join each entry's texts. The resume entry comes first and counts 0 when no
        // progress is saved.
        assertEquals(listOf("▶ Retomar 0 filmes", "Tudo 4 filmes", "Ação 2 filmes", "Comédia 2 filmes"), categorias(filmes).keys.toList())
        categorias(filmes).getValue("Comédia 2 filmes").performClick()
        esperar("Comédia") { nomes(filmes) == listOf("Casamento Trocado", "O Vizinho do 302") }
        // Typing in the category search filters the sidebar at once, since the next assertion runs
        // without waiting. The resume entry stays while the other categories are filtered.
        filmes.findViewById<EditText>(R.id.editBuscarCategoria).setText("aç")
        assertEquals(listOf("▶ Retomar 0 filmes", "Ação 2 filmes"), categorias(filmes).keys.toList())
    }

    @Test
    fun buscaEsperaADigitacao() {
        logarXtream()
        val filmes = abrir()
        filmes.findViewById<EditText>(R.id.editBuscar).setText("vizinho")
        // At 200 ms the grid still holds all four films, and after 150 ms more the filter has
        // applied. So the search waits for a pause in typing that ends between 200 and 350 ms
        // after the text changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(4, grade(filmes).adapter.count)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        esperar("busca") { nomes(filmes) == listOf("O Vizinho do 302") }
    }

    @Test
    fun paginasDeCinquenta() {
        // A one-category catalogue of 120 films in the server's line format. It is served by a
        // second server, so the shared catalogue stays unchanged.
        val catalogo = "conta|demo|demo123|Active||\ncategoria|vod|1|Todos\n" +
            (1..120).joinToString("\n") { "filme|$it|1|Filme $it|mp4|2020|60|||||||" }
        logarXtream(Painel.outro(catalogo))
        val filmes = abrir()
        assertEquals(50, grade(filmes).adapter.count)
        // Selecting position 49, the last card of the first page, makes the screen append the next
        // fifty. The 120 films split into pages of 50, 50 and 20.
        grade(filmes).setSelection(49)
        esperar("segunda página") { grade(filmes).adapter.count == 100 }
    }

    @Test
    fun retomarListaERemove() {
        logarXtream()
        val url201 = "${Painel.url}/movie/demo/demo123/201.mp4"
        // Two resume entries are keyed by stream id with a position, and one progress entry for
        // 201 is keyed by its full address. Removing the card must clear both stores.
        prefs("retomar_filmes").edit().putLong("201", 5000).putLong("203", 7000).apply()
        prefs("progresso").edit().putLong(url201, 5000).apply()
        val filmes = abrir()
        categorias(filmes).getValue("▶ Retomar 2 filmes").performClick()
        esperar("retomar") { nomes(filmes) == listOf("Resgate Final", "Casamento Trocado") }
        // Card 0 in the resume list is Resgate Final, id 201.
        botaoRemover(card(filmes, 0)).performClick()
        esperar("removido") { nomes(filmes) == listOf("Casamento Trocado") }
        assertFalse(prefs("retomar_filmes").contains("201"))
        assertFalse(prefs("progresso").contains(url201))
    }

    @Test
    fun filmeAbrePreviaQueLevaAoPlayerEAosDetalhes() {
        logarXtream()
        val filmes = abrir()
        // Card 1 is Estrada de Fogo, id 202. Its mkv extension must carry through into the player
        // address.
        card(filmes, 1).performClick()
        val previa = ShadowDialog.getLatestDialog()
        assertEquals("Estrada de Fogo", previa.findViewById<TextView>(R.id.txtDialogTitulo).text.toString())
        previa.findViewById<View>(R.id.btnDialogAssistir).performClick()
        val player = shadowOf(filmes).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        assertEquals("${Painel.url}/movie/demo/demo123/202.mkv", player.getStringExtra("stream_url"))
        assertEquals("filme", player.getStringExtra("tipo"))
        // Each tap opens a new preview, so this second tap yields the dialog whose details button
        // is pressed next.
        card(filmes, 1).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDialogDetalhes).performClick()
        val detalhes = shadowOf(filmes).nextStartedActivity
        assertEquals(MovieDetailsActivity::class.java.name, detalhes.component!!.className)
        assertEquals("202", detalhes.getStringExtra("stream_id"))
    }

    @Test
    fun toqueLongoPoeETiraDosFavoritos() {
        logarXtream()
        val filmes = abrir()
        // A long press toggles the favourite. The first adds stream 203 with a toast, and the
        // second removes it, leaving the list empty.
        card(filmes, 2).performLongClick()
        assertEquals(listOf("203"), FavoritosActivity.listar(filmes).map { it.optString("stream_id") })
        assertTrue(ShadowToast.getTextOfLatestToast().contains("nos favoritos"))
        card(filmes, 2).performLongClick()
        assertEquals(emptyList<Any>(), FavoritosActivity.listar(filmes))
    }

    @Test
    fun modoM3uListaOsFilmesDaPlaylist() {
        logarM3u()
        val filmes = abrir()
        // In playlist mode all four films fall under the parser's FILMES group. The grid uses
        // SerieM3uAdapter, whose card goes straight to the player.
        assertEquals(listOf("▶ Retomar 0 filmes", "Tudo 4 filmes", "FILMES 4 filmes"), categorias(filmes).keys.toList())
        assertTrue(grade(filmes).adapter is SerieM3uAdapter)
        card(filmes, 0).performClick()
        val player = shadowOf(filmes).nextStartedActivity
        assertEquals("${Painel.url}/movie/demo/demo123/201.mp4", player.getStringExtra("stream_url"))
    }
}
