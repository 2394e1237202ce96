/*
 * Checks that films toggled into the favourites show up as cards in FavoritosActivity's
 * RecyclerView, and that tapping a card starts PlayerActivity with that film's address and title.
 */
package com.melnolix

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavoritosActivityTest {

    @Test
    fun favoritosEmGradeETocarAbreOPlayer() {
        logarXtream()
        FavoritosActivity.alternar(contexto(), JSONObject("""{"stream_id":201,"name":"Resgate Final"}"""))
        FavoritosActivity.alternar(contexto(), JSONObject("""{"stream_id":204,"name":"O Vizinho do 302"}"""))
        val tela = Robolectric.buildActivity(FavoritosActivity::class.java).setup().get()
        // The grid is found by position: it is the second child of the first view under the
        // content frame. Reordering that layout breaks this lookup.
        val grade = ((tela.window.decorView.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as ViewGroup).getChildAt(1) as RecyclerView
        // Robolectric does no layout pass of its own. Measuring and laying out at 1600 by 1200
        // creates the view holders, so findViewHolderForAdapterPosition returns a holder instead
        // of null.
        grade.measure(0, 0); grade.layout(0, 0, 1600, 1200)
        assertEquals(2, grade.adapter!!.itemCount)
        grade.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val player = shadowOf(tela).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        // Position 1 holds the second film toggled, id 204, so the address ends in 204.mp4 under
        // the demo/demo123 account.
        assertEquals("${Painel.url}/movie/demo/demo123/204.mp4", player.getStringExtra("stream_url"))
        assertEquals("O Vizinho do 302", player.getStringExtra("titulo"))
    }
}
