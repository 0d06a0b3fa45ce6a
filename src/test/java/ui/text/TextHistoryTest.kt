/*
 * Checks that after three appends and index set to 1, setText drops the entries after index 1,
 * appends its text and makes it current.
 */
package ui.text

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextHistoryTest {
    @Test
    fun settingTextDropsTheEntriesAfterTheCurrentOne() {
        val history = TextHistory()
        listOf("a", "b", "c").forEach { history.append(it) }
        history.index = 1
        history.setText("d")
        assertEquals(listOf("a", "b", "d"), history.texts)
        assertEquals("d", history.current())
    }
}
