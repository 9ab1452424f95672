/*
 * Accessor object over the shared lastIndex, currentIndex and topLevelTopCurrentChat globals; its
 * setters write them directly, so every later reader sees the change.
 */
package app.callkit

import app.callkit.ChatGlobalState.currentIndex
import app.callkit.ChatGlobalState.lastIndex
import app.callkit.ChatGlobalState.topLevelTopCurrentChat

object ChatStateHelper {

  fun getLastIndex(): Int {
    return lastIndex
  }

  /**
   * 设置当前聊天列表的最后一次index。
   */
  fun setLastIndex(index: Int) {
    lastIndex = index
  }

  fun setCurrentIndex(index: Int) {
    // 更新当前Index
    currentIndex = index
  }

  fun isTopLevelKey(key: String?): Boolean {
    if (key.isNullOrEmpty() ||
      topLevelTopCurrentChat.isEmpty()) return false
    // False for a null or empty key, or when the map is empty.
    return topLevelTopCurrentChat.entries.firstOrNull()?.key == key
  }

}
