/*
 * Calls the activity's preencherBasico, with the activity as receiver.
 */
package com.melnolix

internal suspend fun preencherBasicoPrimeiro(activity: SeriesDetailsActivity) {
    with(activity) {
        preencherBasico()
    }
}
