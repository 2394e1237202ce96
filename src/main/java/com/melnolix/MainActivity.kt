/*
 * Launcher activity that picks LoginActivity or HomeActivity from saved preferences, then finishes
 * itself so it is not kept in the back stack.
 */
package com.melnolix

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = getSharedPreferences("cine_aranha_prefs", MODE_PRIVATE)
        val primeiroUso = !prefs.getBoolean("app_iniciado", false)

        if (primeiroUso) {
            // On first launch, leftover preference values are wiped before the started flag is
            // written, so that launch always goes to login.
            prefs.edit().clear().apply()
            prefs.edit().putBoolean("app_iniciado", true).apply()
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            val user = prefs.getString("username", "") ?: ""
            val m3u  = prefs.getString("playlist_url", "") ?: ""
            val api  = prefs.getString("api_url", "") ?: ""
            // Any one saved username, playlist URL or API URL is enough to skip login.
            if (user.isNotEmpty() || m3u.isNotEmpty() || api.isNotEmpty()) {
                startActivity(Intent(this, HomeActivity::class.java))
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        finish()
    }
}
