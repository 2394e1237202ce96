/*
 * Immutable value for one playlist entry: name, logo, group and stream URL, compared by value.
 */
package com.melnolix

data class M3uItem(
    val nome: String,
    val logo: String,
    val grupo: String,
    val url: String
)
