/*
 * Pins down how M3uParser.parse turns playlist text into M3uItem entries: which of FILMES, SÉRIES
 * or AO VIVO each entry gets, and how names, logos and address lines are read.
 */
package com.melnolix

import org.junit.Assert.assertEquals
import org.junit.Test

class M3uParserTest {

    /**
     * Parses a one-entry playlist and returns that entry's group. The group-title attribute is
     * added only when grupo is not null.
     */
    private fun grupo(grupo: String?, nome: String) =
        M3uParser.parse("#EXTINF:-1${grupo?.let { " group-title=\"$it\"" } ?: ""},$nome\nhttp://x/1").single().grupo

    @Test
    fun gruposDoGroupTitleVemAntesDoNome() {
        assertEquals("FILMES", grupo("Filmes | Ação", "Resgate"))
        assertEquals("FILMES", grupo("VOD Lançamentos", "Série S01E02"))
        assertEquals("FILMES", grupo("4K Movies", "Filme"))
        assertEquals("FILMES", grupo("Cinema", "Filme"))
        assertEquals("SÉRIES", grupo("Series | Drama", "Casa"))
        assertEquals("SÉRIES", grupo("Novelas", "Capítulo 1"))
        assertEquals("SÉRIES", grupo("TV Shows", "Show"))
        assertEquals("SÉRIES", grupo("Temporada 2", "Show"))
        assertEquals("AO VIVO", grupo("Esportes", "Jogo"))
    }

    @Test
    fun semGrupoONomeDecide() {
        assertEquals("SÉRIES", grupo(null, "Casa S01E02"))
        // A live-looking group such as Canais still yields SÉRIES when the name carries a season
        // and episode marker like s1.e5.
        assertEquals("SÉRIES", grupo("Canais", "casa s1.e5"))
        assertEquals("SÉRIES", grupo(null, "Casa S01 E10"))
        assertEquals("AO VIVO", grupo(null, "Canal 5 HD"))
        // A season without an episode, as in S01, does not make the entry a series.
        assertEquals("AO VIVO", grupo(null, "Casa S01"))
    }

    @Test
    fun nomesLogosELinhasDeUrl() {
        val itens = M3uParser.parse(
            """
            #EXTM3U
            #EXTINF:-1 tvg-logo="http://l/1.png" group-title="News",Jornal, Edição 1
            http://s/1.ts

            #EXTVLCOPT:http-user-agent=VLC
            https://s/2.ts
            #EXTINF:-1 tvg-logo="" sem vírgula
            rtmp://ignorada
            http://s/3.ts
            """.trimIndent()
        )
        // The name is everything after the first comma. An address with no EXTINF before it gets
        // an empty name and logo, and an EXTINF without a comma keeps its whole line as the name.
        // The rtmp line and the blank line produce no entry.
        assertEquals(
            listOf(
                M3uItem("Jornal, Edição 1", "http://l/1.png", "AO VIVO", "http://s/1.ts"),
                M3uItem("", "", "AO VIVO", "https://s/2.ts"),
                M3uItem("#EXTINF:-1 tvg-logo=\"\" sem vírgula", "", "AO VIVO", "http://s/3.ts")
            ),
            itens
        )
    }
}
