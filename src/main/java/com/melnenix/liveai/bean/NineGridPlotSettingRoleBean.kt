/*
 * Holds one role's fields. The extra names read, and for identity also write, the same stored
 * values rather than copies. @JvmOverloads gives Java callers constructors taking four to seven
 * arguments. roleName gives "用户" only for type "1" with a null or empty nickname; a type "2" role
 * without a nickname gets null.
 */
package com.melnenix.liveai.bean

/**
 * A role in the plot settings' role grid and mention bar. type "1" is the user's own role,
 * "2" an AI role, "0" the empty add slot. The other names (roleName, identity, headImage …)
 * are the same fields as the screens call them.
 */
class NineGridPlotSettingRoleBean @JvmOverloads constructor(
    var id: String?,
    var nickname: String?,
    var introduction: String?,
    var type: String?,
    var avatar: String? = null,
    var bgImage: String? = null,
    var defaultSelected: Boolean = false
) {
    /** Whether the grid is in edit mode (delete buttons shown). */
    var editable: Boolean = false

    /**
     * Setting identity writes introduction, so both always match.
     */
    var identity: String?
        get() = introduction
        set(value) {
            introduction = value
        }

    val headImage: String? get() = avatar

    val avatarUrl: String? get() = avatar

    val roleType: String? get() = type

    /** The name mentions match: the nickname, or "用户" for the user's role without one. */
    val roleName: String?
        get() = if (type == "1" && nickname.isNullOrEmpty()) "用户" else nickname

    /** The name a mention is replaced with. */
    val userName: String? get() = nickname
}
