/*
 * With the defaults, the first hint is due once count reaches 5.
 */
package com.melnenix.liveai.bean

/**
 * The "every N AI messages" hint counter of one chat partner (SenderIntervalManager), stored in
 * the UserEntity columns aiChatTotalMessagesSent, aiChatCurrentInterval and
 * aiChatMessagesUntilHint.
 *
 * count: messages counted since the last hint; interval: how many messages make a round;
 * threshold: the count at which the next hint is due.
 */
class SenderIntervalStateBean(
    var count: Int = 0,
    var interval: Int = 5,
    var threshold: Int = 5
) {
    /** Starts the next round: the count goes back to 0 and the next hint is one interval away. */
    fun reset() {
        // If interval was changed to 8, reset gives count 0 and threshold 8, so the next hint
        // comes eight messages later.
        count = 0
        threshold = interval
    }
}
