/*
 * Checks where MainActivity routes at start. On first use, with app_iniciado unset, it clears the
 * saved data and opens login. Afterwards it opens Home when username, playlist_url or api_url is
 * saved, and login when none is.
 */
package com.melnolix

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun abrir() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun primeiroUsoLimpaEAbreLogin() {
        prefs().edit().putString("username", "antigo").apply()
        val main = abrir()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertFalse(prefs().contains("username"))
        assert(main.isFinishing)
    }

    @Test
    fun usoSeguinteVaiParaHomeComContaOuLogin() {
        prefs().edit().putBoolean("app_iniciado", true).apply()
        assertEquals(LoginActivity::class.java.name, shadowOf(abrir()).nextStartedActivity.component!!.className)
        for (chave in listOf("username", "playlist_url", "api_url")) {
            // Clearing before each key leaves only that key plus app_iniciado, so each key alone
            // is shown to be enough.
            prefs().edit().clear().putBoolean("app_iniciado", true).putString(chave, "x").apply()
            assertEquals(chave, HomeActivity::class.java.name, shadowOf(abrir()).nextStartedActivity.component!!.className)
        }
    }
}
