package com.melnolix

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The app started from MainActivity as a user starts it, against the stand-in: each screen is opened
 * with the intent that the screen before it sent.
 */
@RunWith(RobolectricTestRunner::class)
class UsoCompletoTest {

    private fun seguir(de: Activity): ActivityController<out Activity> {
        val intent = shadowOf(de).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val classe = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(classe, intent).setup()
    }

    @Test
    fun entraPeloPainelAssisteUmEpisodioEVoltaParaContinuar() {
        val login = seguir(Robolectric.buildActivity(MainActivity::class.java).setup().get()).get()
        login.findViewById<EditText>(R.id.etUrl).setText(Painel.url)
        login.findViewById<EditText>(R.id.etUsuario).setText("demo")
        login.findViewById<EditText>(R.id.etSenha).setText("demo123")
        login.findViewById<View>(R.id.btnEntrar).performClick()
        esperar("Home") { aberta(login) != null }

        val home = seguir(login).get()
        esperar("contadores") { home.findViewById<TextView>(R.id.txtContadorSeries).text == "3 séries" }
        home.findViewById<View>(R.id.cardSeries).performClick()

        val series = seguir(home).get()
        val grade = series.findViewById<GridView>(R.id.gridSeries)
        esperar("séries") { grade.adapter?.count == 3 }
        grade.adapter.getView(0, null, grade).performClick()

        val detalhes = seguir(series).get()
        val temporadas = detalhes.findViewById<LinearLayout>(R.id.containerTemporadas)
        esperar("episódios") { temporadas.childCount == 6 }
        (temporadas.getChildAt(2) as LinearLayout).getChildAt(4).performClick()

        val player = seguir(detalhes)
        player.get().findViewById<PlayerView>(R.id.playerView).player!!.seekTo(600_000)
        player.pause().stop().destroy()

        val volta = Robolectric.buildActivity(SeriesDetailsActivity::class.java, detalhes.intent).setup().get()
        assertEquals("▶  CONTINUAR T1:E3", volta.findViewById<TextView>(R.id.btnAssistir).text.toString())
    }
}
