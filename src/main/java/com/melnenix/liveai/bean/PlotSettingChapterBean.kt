/*
 * Stores each chapter value once. Every alias is a property whose getter and setter go straight to
 * the stored field, so writing title changes chapterName and both names always read the same.
 */
package com.melnenix.liveai.bean

/**
 * A chapter being edited in the plot settings. The chapter list's rows use the first names
 * (chapterName, scenesImage …); PlotSettingActivity reads and fills the same fields under the
 * API's names (title, bgImage …), given below as aliases.
 */
class PlotSettingChapterBean {
    /**
     * All text fields start null; code may fill them under either name.
     */
    var chapterName: String? = null
    var openRemark: String? = null
    var chapterContent: String? = null
    var successConditions: String? = null
    var scenesImage: String? = null
    var scenesBaseUrl: String? = null
    var scenesResourceKey: String? = null
    var bgMusicName: String? = null
    var bgMusicId: String? = null
    var openRoleName: String? = null
    var openRoleId: String? = null
    /** Whether the row is expanded for editing; a new chapter starts expanded. */
    var expanded: Boolean? = true
    /** Whether the ending is shown to the user. */
    var switchChecked: Boolean? = false

    var title: String?
        get() = chapterName
        set(value) { chapterName = value }

    var content: String?
        get() = chapterContent
        set(value) { chapterContent = value }

    var ending: String?
        get() = successConditions
        set(value) { successConditions = value }

    var bgImage: String?
        get() = scenesImage
        set(value) { scenesImage = value }

    var bgImageBase: String?
        get() = scenesBaseUrl
        set(value) { scenesBaseUrl = value }

    var bgImageId: String?
        get() = scenesResourceKey
        set(value) { scenesResourceKey = value }

    var roleName: String?
        get() = openRoleName
        set(value) { openRoleName = value }

    var openRemarkAiId: String?
        get() = openRoleId
        set(value) { openRoleId = value }

    /**
     * A null switchChecked reads as false; setting through showEnding always stores a non-null
     * value.
     */
    var showEnding: Boolean
        get() = switchChecked == true
        set(value) { switchChecked = value }

    /**
     * Maps to expanded, so a new chapter reads editable = true. A null expanded reads as false,
     * and assigning through editable never stores null.
     */
    var editable: Boolean
        get() = expanded == true
        set(value) { expanded = value }
}
