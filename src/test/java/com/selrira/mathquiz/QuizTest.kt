package com.selrira.mathquiz

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuizTest {
    private val prefs
        get() = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.selrira.mathquiz", Context.MODE_PRIVATE)

    private fun Activity.click(label: Int) {
        val found = ArrayList<View>()
        window.decorView.findViewsWithText(found, getString(label), View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
    }

    // Clicks the main screen's control and starts the screen with the intent that it sends.
    private fun <T : Activity> open(label: Int, screen: Class<T>): T {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(label)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(screen.name, intent.component?.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private val QuestionActivity.options
        get() = listOf(R.id.option_one_text, R.id.option_two_text, R.id.option_three_text,
            R.id.option_four_text).map { findViewById<TextView>(it) }
    private val QuestionActivity.screen get() = text(R.id.question) + options.map { it.text }

    // Works out "a op b" and checks that an option holds the answer.
    private fun QuestionActivity.answer(op: String): String {
        val (a, b) = text(R.id.question).split(" $op ").map { it.toInt() }
        val answer = when (op) { "+" -> a + b; "-" -> a - b; else -> a * b }.toString()
        assertTrue(screen, options.any { it.text.toString() == answer })
        return answer
    }

    @Test
    fun wrongAnswersShowTheAnswerAndEverySubtractionHoldsItsNonNegativeAnswer() {
        val quiz = open(R.string.sub, QuestionActivity::class.java)
        assertEquals("Subtract Question", quiz.text(R.id.activity_status))
        repeat(100) { i ->
            val answer = quiz.answer("-")
            assertTrue(answer.toInt() >= 0)
            quiz.options.first { it.text.toString() != answer }.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("Right Answer is :", dialog.text(R.id.top))
            assertEquals(answer, dialog.text(R.id.reward_point))
            dialog.findViewById<View>(if (i % 2 == 0) R.id.claim_btn else R.id.close_btn).performClick()
            assertFalse(dialog.isShowing)
        }
    }
}
