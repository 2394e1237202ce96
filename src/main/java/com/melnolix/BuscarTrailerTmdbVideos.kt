/*
 * Fetches a series' TMDB video list for each language in turn, and shows the trailer button on the
 * main thread for the first YouTube trailer it finds.
 */
package com.melnolix

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

// Tries the Portuguese video list first, then falls back to English
internal suspend fun buscarTrailerTmdbVideos(activity: SeriesDetailsActivity, tmdbId: Int) {
    with(activity) {
        // Any exception, even on the first language, ends the search without trying the next one.
        try {
            for (lang in listOf("pt-BR", "en-US")) {
                val conn = URL("https://api.themoviedb.org/3/tv/$tmdbId/videos?api_key=$tmdbApiKey&language=$lang")
                    .openConnection() as HttpURLConnection
                conn.apply { connectTimeout = 10000; readTimeout = 10000 }
                val json = conn.inputStream.bufferedReader().readText()
                conn.disconnect()
                val results = JSONObject(json).optJSONArray("results") ?: continue
                // Takes the first YouTube entry of type Trailer; if nothing matches or the key is
                // missing, the result is an empty string.
                val key = (0 until results.length())
                    .map { results.getJSONObject(it) }
                    .firstOrNull { it.optString("site") == "YouTube" && it.optString("type") == "Trailer" }
                    ?.optString("key", "") ?: ""
                if (key.isNotBlank()) {
                    withContext(Dispatchers.Main) {
                        mostrarBotaoTrailer(activity, key)
                    }
                    // Returning stops the loop, so English is skipped once Portuguese has a
                    // trailer.
                    return@with
                }
            }
        } catch (_: Exception) {}
    }
}
