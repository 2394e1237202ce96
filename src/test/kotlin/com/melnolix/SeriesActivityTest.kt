package com.melnolix

import android.view.View
import android.widget.EditText
import android.widget.GridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SeriesActivityTest {

    private fun abrir(): SeriesActivity {
        val series = Robolectric.buildActivity(SeriesActivity::class.java).setup().get()
        esperar("séries") { categorias(series).size > 2 }
        return series
    }

    private fun grade(series: SeriesActivity) = series.findViewById<GridView>(R.id.gridSeries)

    private fun categorias(series: SeriesActivity) = barraDeCategorias(series.findViewById(R.id.listaCategorias))

    private fun nomes(series: SeriesActivity) = nomesNaGrade(grade(series))

    private fun card(series: SeriesActivity, posicao: Int): View = grade(series).adapter.getView(posicao, null, grade(series))

    @Test
    fun categoriasBuscaEAberturaDaSerie() {
        logarXtream()
        val series = abrir()
        assertEquals(listOf("▶ Retomar 0 séries", "Tudo 3 séries", "Suspense 2 séries", "Sitcom 1 séries"), categorias(series).keys.toList())
        categorias(series).getValue("Suspense 2 séries").performClick()
        assertEquals(listOf("A Casa do Lago", "Código Zero"), nomes(series))
        series.findViewById<EditText>(R.id.editBuscar).setText("casa")
        assertEquals(listOf("A Casa do Lago"), nomes(series))
        assertEquals(listOf("▶ Retomar 0 séries", "Tudo 3 séries", "Suspense 2 séries", "Sitcom 1 séries"), categorias(series).keys.toList())
        series.findViewById<EditText>(R.id.editBuscarCategoria).setText("sit")
        assertEquals(listOf("▶ Retomar 0 séries", "Sitcom 1 séries"), categorias(series).keys.toList())
        series.findViewById<EditText>(R.id.editBuscar).setText("código")
        assertEquals(listOf("Código Zero"), nomes(series))
        card(series, 0).performClick()
        val detalhes = shadowOf(series).nextStartedActivity
        assertEquals(SeriesDetailsActivity::class.java.name, detalhes.component!!.className)
        assertEquals("303", detalhes.getStringExtra("series_id"))
        assertEquals("Código Zero", detalhes.getStringExtra("titulo"))
    }

    @Test
    fun paginasDeCinquenta() {
        val catalogo = "conta|demo|demo123|Active||\ncategoria|series|1|Todas\n" +
            (1..70).joinToString("\n") { "serie|$it|1|Série $it||||||||" }
        logarXtream(Painel.outro(catalogo))
        val series = abrir()
        assertEquals(50, grade(series).adapter.count)
        grade(series).setSelection(49)
        esperar("segunda página") { grade(series).adapter.count == 70 }
    }

    @Test
    fun retomarListaERemoveComOProgresso() {
        logarXtream()
        prefs("retomar_series").edit().putString("301", "1|2").apply()
        prefs("serie_progress").edit().putString("last_301", "1|2").putLong("progress_301_1_2", 90)
            .putLong("progress_302_1_1", 30).putLong("progress_1301_1_1", 40).apply()
        val series = abrir()
        categorias(series).getValue("▶ Retomar 1 séries").performClick()
        assertEquals(listOf("A Casa do Lago"), nomes(series))
        botaoRemover(card(series, 0)).performClick()
        assertEquals(emptyList<String>(), nomes(series))
        assertFalse(prefs("retomar_series").contains("301"))
        assertEquals(setOf("progress_302_1_1", "progress_1301_1_1"), prefs("serie_progress").all.keys)
    }

    @Test
    fun modoM3uListaOsEpisodiosDaPlaylist() {
        logarM3u()
        val series = abrir()
        assertEquals(listOf("▶ Retomar 0 séries", "Tudo 7 séries", "SÉRIES 7 séries"), categorias(series).keys.toList())
        assertTrue(grade(series).adapter is SerieM3uAdapter)
        assertEquals("A Casa do Lago S01E01", nomes(series).first())
        card(series, 6).performClick()
        assertEquals("${Painel.url}/series/demo/demo123/303101.mkv", shadowOf(series).nextStartedActivity.getStringExtra("stream_url"))
    }
}
