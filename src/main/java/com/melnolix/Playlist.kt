/*
 * Holds one saved playlist, which Gson stores as JSON in preferences.
 */
package com.melnolix

data class Playlist(val nome: String, val tipo: String, val url: String, val usuario: String = "", val senha: String = "")
