/*
 * Turns M3U playlist text into M3uItem entries, whether the text is read over HTTP line by line or
 * given as one string. Both paths run the same state machine. An #EXTINF line stores the logo,
 * group and name, and the next line starting with http emits an item from them and clears them.
 * detectarGrupo then files each entry under FILMES, SÉRIES or AO VIVO.
 */
package com.melnolix

import java.net.HttpURLConnection
import java.net.URL

object M3uParser {

    // Baixar direto de URL sem jogar na memória — streaming linha a linha
    fun parseFromUrl(url: String): List<M3uItem> {
        // This is a blocking network call, so it must run off Android's main thread. An error
        // status makes inputStream throw, and the exception reaches the caller after disconnect.
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.apply {
            connectTimeout = 30000
            readTimeout = 120000  // 2 minutos
            setRequestProperty("User-Agent", "VLC/3.0.18 LibVLC/3.0.18")
            setRequestProperty("Accept", "*/*")
            setRequestProperty("Connection", "keep-alive")
            instanceFollowRedirects = true
        }
        conn.connect()

        val items  = mutableListOf<M3uItem>()
        var nome   = ""
        var logo   = ""
        var grupo  = ""

        try {
            conn.inputStream.bufferedReader(Charsets.UTF_8).useLines { lines ->
                lines.forEach { linha ->
                    val l = linha.trim()
                    // Lines that match neither branch, such as #EXTM3U, blank lines or other tags,
                    // are skipped and leave the pending fields intact. A second #EXTINF before a
                    // URL overwrites the first.
                    when {
                        l.startsWith("#EXTINF") -> {
                            logo  = Regex("""tvg-logo="(.*?)"""").find(l)?.groupValues?.get(1) ?: ""
                            grupo = Regex("""group-title="(.*?)"""").find(l)?.groupValues?.get(1) ?: ""
                            // The name is the text after the first comma; with no comma,
                            // substringAfter returns the whole line.
                            nome  = l.substringAfter(",").trim()
                        }
                        l.startsWith("http") -> {
                            items.add(M3uItem(nome, logo, detectarGrupo(grupo, nome), l))
                            // The reset gives a URL with no #EXTINF of its own an empty name, logo
                            // and group.
                            nome = ""; logo = ""; grupo = ""
                        }
                    }
                }
            }
        } finally {
            conn.disconnect()
        }
        return items
    }

    // Versão para conteúdo já carregado em uma string
    fun parse(conteudo: String): List<M3uItem> {
        val items = mutableListOf<M3uItem>()
        var nome = ""; var logo = ""; var grupo = ""
        conteudo.lines().forEach { linha ->
            val l = linha.trim()
            when {
                l.startsWith("#EXTINF") -> {
                    logo  = Regex("""tvg-logo="(.*?)"""").find(l)?.groupValues?.get(1) ?: ""
                    grupo = Regex("""group-title="(.*?)"""").find(l)?.groupValues?.get(1) ?: ""
                    nome  = l.substringAfter(",").trim()
                }
                l.startsWith("http") -> {
                    items.add(M3uItem(nome, logo, detectarGrupo(grupo, nome), l))
                    nome = ""; logo = ""; grupo = ""
                }
            }
        }
        return items
    }

    private fun detectarGrupo(grupo: String, nome: String): String {
        val g = grupo.lowercase().trim()
        val n = nome.lowercase()
        val padraoSerie = Regex("""s\d{1,2}[\s._-]?e\d{1,2}""")
        // Order matters: film words in the group win over series words, and the name pattern is
        // tried only when the group matches neither. For example, group "Movie Series" gives
        // FILMES, while an empty group with name "Show S02E10" matches s02e10 and gives SÉRIES.
        return when {
            g.startsWith("filmes") || g.startsWith("filme") ||
            g.contains("| filmes") || g.contains("movie") ||
            g.contains("cinema") || g.contains("vod") -> "FILMES"

            g.startsWith("series") || g.startsWith("série") ||
            g.startsWith("novela") || g.contains("| series") ||
            g.contains("tv show") || g.contains("temporada") -> "SÉRIES"

            padraoSerie.containsMatchIn(n) -> "SÉRIES"
            else -> "AO VIVO"
        }
    }
}
