/*
 * Process-wide singleton holding three replaceable string lists, shared by any code using them.
 */
package com.melnolix

object ListaAoVivoTemp {
    var urls   = ArrayList<String>()
    var nomes  = ArrayList<String>()
    var capas  = ArrayList<String>()
}
