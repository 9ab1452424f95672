/*
 * Every field stays null when the JSON lacks its key.
 */
package com.melnenix.liveai.bean

/** A system notice, read with Gson from a message's cloud custom data. */
class SystemMessagesBean {
    var image: String? = null
    var title: String? = null
    var content: String? = null
}
