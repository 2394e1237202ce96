/*
 * Does the same as preencherTmdbDetalhe: hands detalhe to the activity's preencherTmdb.
 */
package com.melnolix

import org.json.JSONObject

internal suspend fun preencherTmdbDetalheSegundo(activity: SeriesDetailsActivity, detalhe: JSONObject) {
    with(activity) {
        preencherTmdb(detalhe)
    }
}
