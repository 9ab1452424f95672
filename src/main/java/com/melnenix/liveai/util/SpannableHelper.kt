/*
 * Finds role tokens such as {{Name}} in a string. It either measures the text with each token
 * replaced by its role's user name, or draws a bitmap of a tagged view over each token. Both paths
 * use the same regex and resolve a token by matching its inner text against roleName in userList.
 * replaceTokens returns only counts and lists, not the rebuilt string. buildSpannableWithAvatars
 * needs a view tree whose containers carry tags built from each role's list index.
 */
package com.melnenix.liveai.util

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import com.melnenix.liveai.R
import com.melnenix.liveai.bean.NineGridPlotSettingRoleBean
import fileutil.FileBase64Encoder
import java.util.regex.Pattern

object SpannableHelper {

    /**
     * 传入一个string 计算里面的占位 返回替换后的匹配信息
     */
    fun replaceTokens(text: String, userList: List<NineGridPlotSettingRoleBean?>?): MatcherBean {
        var matchCount = 0
        var groupCount = 0
        var replacementCount = 0
        val groupList = ArrayList<String>()
        val replacementList = ArrayList<String>()
        val stringBuilder = StringBuilder()
        // The pattern needs at least two opening braces and exactly two closing ones. Group 2 is
        // the lazily matched inner text, so "{{A}}" gives "A", and "{{{A}}" also gives "A" because
        // the extra brace is absorbed into group 1.
        val pattern = Pattern.compile("\\{(\\{+)(.*?)\\}\\}")
        val matcher = pattern.matcher(text)

        var lastEnd = 0
        while (matcher.find()) {
            val innerText = matcher.group(2)
            val userName = lookupUserName(innerText, userList)

            // Tokens whose role is unknown or has an empty user name are not copied here. Because
            // lastEnd stays put, they remain as raw text when the next replaced span or the tail
            // is appended.
            if (userName != null && userName.isNotEmpty()) {
                stringBuilder.append(text, lastEnd, matcher.start())
                stringBuilder.append(userName)
                lastEnd = matcher.end()
                matchCount++
                groupCount += matcher.group().length
                replacementCount += userName.length
                groupList.add(matcher.group())
                replacementList.add(userName)
            }
        }
        // 添加最后一部分，如果需要的话
        if (lastEnd < text.length) {
            val modifiedText = text.substring(lastEnd)
            stringBuilder.append(modifiedText)
        }
        // 返回一个包含所有信息的类实例
        return MatcherBean(
            modifiedTextLength = stringBuilder.length, // 使用实际的修改后的总长度
            matcherGroupList = groupList,
            replacementCharList = replacementList,
            matcherGroupCount = groupCount,
            replacementCharCount = replacementCount,
            matcherCount = matchCount
        )
    }
    /**
     * For example, "Hi {{A}}!" with role A's user name "Tom" gives modifiedTextLength 7,
     * matcherGroupCount 5, replacementCharCount 3 and matcherCount 1. In general
     * modifiedTextLength equals text length minus matcherGroupCount plus replacementCharCount.
     */
    data class MatcherBean(
        var modifiedTextLength : Int = 0,
        var matcherGroupList : List<String> = ArrayList(),
        var replacementCharList:List<String> = ArrayList(),
        var matcherGroupCount :Int = 0,
        var replacementCharCount:Int = 0,
        var matcherCount:Int = 0
    )

    /**
     * 按占位名查找对应角色的用户名，未找到时返回null
     */
    private fun lookupUserName(innerText: String, userList: List<NineGridPlotSettingRoleBean?>?): String? {
        var flag = false
        var userName:String? = null
        userList?.let {
            // The loop does not stop at the first match, so when several roles share a roleName
            // the last one's user name is used; null entries never match.
            for ((_,user) in it.withIndex()){
                if (innerText == user?.roleName){
                    flag = true
                    // A role literally named "用户" with no user name falls back to that same word,
                    // so its token is still replaced.
                    if (user?.userName.isNullOrEmpty() && innerText == "用户"){
                        userName = "用户"
                    }else{
                        userName = user?.userName
                    }
                }
            }
        }
        if (!flag){
            return null
        }else{
            return userName
        }
    }
    @RequiresApi(Build.VERSION_CODES.Q)//获取从字符串中提取的背景图片
    fun buildSpannableWithAvatars(context:Context ,
                                  text: String,
                                  userList: List<NineGridPlotSettingRoleBean?>?,
                                  frameLayout: View?
                                  ): SpannableString? {
        val spannableStringBuilder = SpannableString(text)
        val pattern = Pattern.compile("\\{(\\{+)(.*?)\\}\\}")
        val matcher = pattern.matcher(text)
        while (matcher.find()) {
            val innerText = matcher.group(2)
            val drawable = createUserDrawable(context, innerText,userList,frameLayout)
            if (drawable != null) {
                // The span uses the bitmap's own pixel size and covers the whole token, braces
                // included, so the image is drawn in place of those characters.
                drawable.setBounds(0,0,drawable.intrinsicWidth,drawable.intrinsicHeight)
                val imageSpan = ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM)
                spannableStringBuilder.setSpan(imageSpan,
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableStringBuilder
    }

    // 返回头像的Bitmap对象
    /**
     * note 这里通过view的tag查找 所以需要提前设置view的tag
     */
    private fun createUserDrawable(context: Context, innerText: String,userList: List<NineGridPlotSettingRoleBean?>?,frameLayout: View?
    ): Drawable? {
        var flag = false
        var name = ""
        var index = 0
        // As in lookupUserName, the last role whose roleName matches decides the index.
        userList?.forEachIndexed { position, user ->
            if (innerText == user?.roleName) {
                flag = true
                index = position
            }
        }
        if (!flag) {
            return null
        } else {
            // The tag carries the role's position in userList, so views must be tagged in the same
            // order as the list. The bitmap comes from the LinearLayout with id
            // ll_user_bottom_little inside the tagged view.
            name = "userBottomLittleContainerView$index"
            val viewLl2 = frameLayout?.findViewWithTag<View>(name)
            val viewLL = viewLl2?.findViewById<LinearLayout>(R.id.ll_user_bottom_little)
            val bitmap = viewLL?.let { FileBase64Encoder.viewToBitmap(it) }
            // No drawable is returned when the view or bitmap was not found. This means the
            // caller's null check also keeps the raw text for those roles.
            return bitmap?.let { BitmapDrawable(context.resources, it) }
        }
    }
}
