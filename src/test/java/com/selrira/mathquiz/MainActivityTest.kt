/*
 * Checks under Robolectric that MainActivity reads the balance string from shared preferences,
 * cuts it to two decimals, and reads it again when resumed.
 */
package com.selrira.mathquiz

import android.content.Context
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun showsSavedBalanceCutToTwoDecimalsAndAgainOnResume() {
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.selrira.mathquiz", Context.MODE_PRIVATE)
        prefs.edit().putString("rewardAmount", "12.3456").commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val text = controller.get().findViewById<TextView>(R.id.main_point_text)
        // 12.3456 shows as 12.34, so extra digits are dropped rather than rounded to 12.35.
        assertEquals("12.34", text.text.toString())

        controller.pause()
        prefs.edit().putString("rewardAmount", "20.5").commit()
        controller.resume()
        // A new value saved while paused appears on resume, and a single decimal stays as is, not
        // padded to 20.50.
        assertEquals("20.5", text.text.toString())
    }
}
