/*
 * Extends VastTracker with a viewable playtime in milliseconds and a viewable percentage, which
 * Gson reads and writes under the keys playtime_ms and percent_viewable. The Builder takes both
 * values and the content, with a non-repeatable TRACKING_URL message as the default.
 */
package com.mopub.mobileads

import com.google.gson.annotations.SerializedName
import com.mopub.mobileads.VastTracker.MessageType

open class VideoViewabilityTracker: VastTracker {
    @SerializedName("playtime_ms")
    val viewablePlaytimeMS: Int
    @SerializedName("percent_viewable")
    val percentViewable: Int

    constructor(
        viewablePlaytimeMS: Int,
        percentViewable: Int,
        content: String,
        messageType: MessageType,
        isRepeatable: Boolean
    ) : super(content, messageType, isRepeatable) {
        this.viewablePlaytimeMS = viewablePlaytimeMS
        this.percentViewable = percentViewable
    }

    /**
     * As a data class, the Builder's equality and hashCode cover only content, playtime and
     * percent, not messageType or isRepeatable.
     */
    data class Builder(private val content: String, val viewablePlaytimeMS: Int,
                       val percentViewable: Int,) {
        private var messageType: MessageType = MessageType.TRACKING_URL
        private var isRepeatable: Boolean = false

        fun messageType(messageType: MessageType): Builder {
            this.messageType = messageType
            return this
        }

        fun isRepeatable(isRepeatable: Boolean): Builder {
            this.isRepeatable = isRepeatable
            return this
        }

        /**
         * Each call makes a new tracker from the current settings, so the builder can be reused.
         */
        fun build(): VideoViewabilityTracker {
            return VideoViewabilityTracker(
                viewablePlaytimeMS, percentViewable, content, messageType, isRepeatable
            )
        }

    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
