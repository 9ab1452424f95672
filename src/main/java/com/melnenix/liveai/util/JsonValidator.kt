/*
 * Reports whether a string parses as a JSON object or, failing that, a JSON array. Null input
 * gives false.
 */
package com.melnenix.liveai.util

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JsonValidator {

    fun isValidJson(str: String?): Boolean {
        if (str == null) return false
        return try {
            JSONObject(str)
            true
        } catch (e: JSONException) {
            try {
                // A bare value such as 5 fails both parsers and gives false.
                JSONArray(str)
                true
            } catch (e2: JSONException) {
                false
            }
        }
    }
}
