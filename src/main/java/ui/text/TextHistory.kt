/*
 * Keeps a list of text snapshots, with index marking the current one. append adds a snapshot and
 * moves index to it, and current returns the snapshot at index, or an empty string when there are
 * none.
 */
package ui.text

import utils.logV

class TextHistory {
    @Volatile
    var texts = arrayListOf<String>()
    @Volatile
    var index = 0
    @Volatile
    var cachedText: String? = null
    @Volatile
    var lastLength: Int = 0
    val maxSize = 10
    fun append(text: String) {
        texts.add(text)
        index = lastIndex()
        lastLength = text.length
        cachedText = null
        logV(TextHistory::class.java,"textsList(${index}): $texts")
    }
    fun setText(text: String) {
        // Entries after index are dropped first: with [a, b, c] and index 0, setText(d) leaves [a,
        // d] with index 1.
        while (index < lastIndex()) {
            texts.removeAt(lastIndex())
        }
        append(text)
    }
    fun current(): String {
        if (texts.isNotEmpty()) {
            logV(TextHistory::class.java,"text[${index}]: ${texts[index]}")
            return texts[index]
        }
        return ""
    }
    fun lastIndex(): Int {
        return texts.lastIndex
    }
}
