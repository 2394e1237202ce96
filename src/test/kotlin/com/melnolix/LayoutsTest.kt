/*
 * Inflates every view-binding class under the app theme to check that each binding field is the
 * view with that id in its layout. It also renders the login screen's SpiderWebView to a bitmap to
 * check where it draws. The drawing test samples one point on each corner's fan and the centre
 * pixel, so it checks placement rather than exact pixels.
 */
package com.melnolix

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import com.melnolix.databinding.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    /**
     * Wraps the application in Theme_MELNOLIX so that layouts using theme attributes inflate as
     * they would inside an activity.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(contexto(), R.style.Theme_MELNOLIX))

    @Test
    fun cadaBindingLigaSeuLayout() {
        // One view per binding is checked. assertSame compares identity, so a binding field bound
        // to a different view fails here.
        ActivityAoVivoBinding.inflate(inflater).let { assertSame(it.playerView, it.root.findViewById(R.id.playerView)) }
        ActivityContaBinding.inflate(inflater).let { assertSame(it.tvStatus, it.root.findViewById(R.id.tvStatus)) }
        ActivityFilmesBinding.inflate(inflater).let { assertSame(it.gridFilmes, it.root.findViewById(R.id.gridFilmes)) }
        ActivityHomeBinding.inflate(inflater).let { assertSame(it.cardFavoritos, it.root.findViewById(R.id.cardFavoritos)) }
        // In the login and player layouts the root itself carries an id, and the binding exposes
        // the root under that name too.
        ActivityLoginBinding.inflate(inflater).let { assertSame(it.root, it.main); assertSame(it.etUrlM3u, it.root.findViewById(R.id.etUrlM3u)) }
        ActivityMovieDetailsBinding.inflate(inflater).let { assertSame(it.btnTrailer, it.root.findViewById(R.id.btnTrailer)) }
        ActivityMudarServidorBinding.inflate(inflater).let { assertSame(it.recyclerPlaylists, it.root.findViewById(R.id.recyclerPlaylists)) }
        ActivityPlayerBinding.inflate(inflater).let { assertSame(it.root, it.rootPlayer) }
        ActivityRecarregarBinding.inflate(inflater).let { assertSame(it.barSeries, it.root.findViewById(R.id.barSeries)) }
        ActivitySeriesBinding.inflate(inflater).let { assertSame(it.gridSeries, it.root.findViewById(R.id.gridSeries)) }
        ActivitySeriesDetailsBinding.inflate(inflater).let { assertSame(it.containerTemporadas, it.root.findViewById(R.id.containerTemporadas)) }
        DialogMoviePreviewBinding.inflate(inflater).let { assertSame(it.btnDialogDetalhes, it.root.findViewById(R.id.btnDialogDetalhes)) }
        DialogToastBinding.inflate(inflater).let { assertSame(it.txtToastMsg, it.root.findViewById(R.id.txtToastMsg)) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun teiaDesenhadaNosCantosDoLogin() {
        val login = ActivityLoginBinding.inflate(inflater).root
        // single fails unless exactly one direct child of the login root is a SpiderWebView.
        val teia = (0 until login.childCount).map { login.getChildAt(it) }.single { it is SpiderWebView }
        // Exact 1000 by 800 specs give the view a known size, so the corner coordinates below land
        // inside it.
        teia.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        teia.layout(0, 0, 1000, 800)
        val bitmap = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888)
        teia.draw(Canvas(bitmap))
        // the middle spoke of each corner's fan, 200px out, turned into the view; the centre stays clear
        for ((canto, graus) in listOf((0 to 0) to 0.0, (1000 to 0) to 90.0, (0 to 800) to 270.0, (1000 to 800) to 180.0)) {
            // Adds half of 1.427996660722633 radians to the corner's starting direction. For the
            // top-right corner this gives about 2.285 rad, so x is 1000 - 131 = 869 and y is 151.
            val angulo = Math.toRadians(graus) + 1.427996660722633 / 2
            val x = (canto.first + 200 * Math.cos(angulo)).toInt()
            val y = (canto.second + 200 * Math.sin(angulo)).toInt()
            // Takes the highest alpha (the top byte of each ARGB pixel) in the 3 by 3 block around
            // the point. A line that rounding or antialiasing shifts by one pixel still counts.
            val alfa = (x - 1..x + 1).flatMap { i -> (y - 1..y + 1).map { j -> bitmap.getPixel(i, j) ushr 24 } }.maxOrNull()
            assertNotEquals("($x,$y)", 0, alfa)
        }
        // The centre pixel must be 0, fully transparent, so the web stays in the corners.
        assertEquals(0, bitmap.getPixel(500, 400))
    }
}
