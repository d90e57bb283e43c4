/*
 * Drives the quiz app under Robolectric from its main screen, seeding and reading the app's shared
 * preferences. Each test reaches a screen through open, which clicks a main-screen control by
 * label, checks which activity the sent intent names and starts that activity with it. The helpers
 * read the question and options, work out the right answer and click a right or wrong option, then
 * inspect the latest dialog.
 */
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

    /**
     * Matches views whose text contains the label's string; single throws when none or several
     * match, so each label must be unique on the screen.
     */
    private fun Activity.click(label: Int) {
        val found = ArrayList<View>()
        window.decorView.findViewsWithText(found, getString(label), View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
    }

    // Clicks the main screen's control and starts the screen with the intent that it sends.
    private fun <T : Activity> open(label: Int, screen: Class<T>): T {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(label)
        // Asserting on the class name makes a control that opens the wrong screen fail here.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(screen.name, intent.component?.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private val QuestionActivity.options
        get() = listOf(R.id.option_one_text, R.id.option_two_text, R.id.option_three_text,
            R.id.option_four_text).map { findViewById<TextView>(it) }
    /**
     * Question plus option texts, used to tell whether a new question appeared and as a failure
     * message.
     */
    private val QuestionActivity.screen get() = text(R.id.question) + options.map { it.text }

    // Works out "a op b" and checks that an option holds the answer.
    private fun QuestionActivity.answer(op: String): String {
        // For "7 - 3" the split gives 7 and 3 and the answer "4"; any operator other than + and -
        // is taken as multiplication.
        val (a, b) = text(R.id.question).split(" $op ").map { it.toInt() }
        val answer = when (op) { "+" -> a + b; "-" -> a - b; else -> a * b }.toString()
        assertTrue(screen, options.any { it.text.toString() == answer })
        return answer
    }

    @Test
    fun wrongAnswersShowTheAnswerAndEverySubtractionHoldsItsNonNegativeAnswer() {
        val quiz = open(R.string.sub, QuestionActivity::class.java)
        assertEquals("Subtract Question", quiz.text(R.id.activity_status))
        // A hundred random questions, alternating claim and close, catch a negative difference or
        // a dialog that either button leaves open.
        repeat(100) { i ->
            val answer = quiz.answer("-")
            assertTrue(answer.toInt() >= 0)
            // The first option that differs from the answer is always a wrong one.
            quiz.options.first { it.text.toString() != answer }.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("Right Answer is :", dialog.text(R.id.top))
            // After a wrong pick the dialog's reward field shows the right answer.
            assertEquals(answer, dialog.text(R.id.reward_point))
            dialog.findViewById<View>(if (i % 2 == 0) R.id.claim_btn else R.id.close_btn).performClick()
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun additionAndMultiplicationShowTheirQuestionWithTheAnswerAmongTheOptions() {
        for ((label, status, op) in listOf(Triple(R.string.add, "Add Question", "+"),
                Triple(R.string.mul, "Multiply Question", "*"))) {
            val quiz = open(label, QuestionActivity::class.java)
            assertEquals(status, quiz.text(R.id.activity_status))
            quiz.answer(op)
        }
    }

    @Test
    fun operandsGrowWithTheQuestionsDone() {
        // Pairs sit on each side of the thresholds at 10 and 100 done questions.
        for ((done, range) in listOf(9 to 1..8, 10 to 10..29, 99 to 10..29, 100 to 30..99)) {
            prefs.edit().putInt("question_done", done).commit()
            val quiz = open(R.string.mul, QuestionActivity::class.java)
            quiz.text(R.id.question).split(" * ").forEach { assertTrue(done.toString(), it.toInt() in range) }
        }
    }

    @Test
    fun rightAnswersWinARewardThatClosingDropsAndClaimingAdds() {
        // A balance of 120 falls in the 2 to 4 reward band.
        prefs.edit().putString("rewardAmount", "120.0").putInt("question_done", 100).commit()
        // A second question screen is backed out of and destroyed first; its screen is recorded
        // for the check at the end.
        val left = Robolectric.buildActivity(QuestionActivity::class.java).setup()
        left.get().click(R.string.back)
        left.destroy()
        val leftScreen = left.get().screen
        val quiz = open(R.string.add, QuestionActivity::class.java)
        for (claim in listOf(false, true)) {
            val before = quiz.screen
            val answer = quiz.answer("+")
            quiz.options.first { it.text.toString() == answer }.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("You Won!!", dialog.text(R.id.top))
            val reward = dialog.text(R.id.reward_point).toDouble()
            assertTrue(reward >= 2 && reward < 4)
            dialog.findViewById<View>(if (claim) R.id.claim_btn else R.id.close_btn).performClick()
            assertFalse(dialog.isShowing)
            assertNotEquals(before, quiz.screen)
            val saved = prefs.getString("rewardAmount", null)!!
            // Closing keeps 120.0 while claiming adds the reward; the 0.011 tolerance covers the
            // sum being cut to two decimals.
            assertEquals(if (claim) 120 + reward else 120.0, saved.toDouble(), 0.011)
            assertTrue(saved, saved.substringAfter('.').length <= 2)
            assertEquals("Your Point : $saved", quiz.text(R.id.reward_point))
        }
        // 100 plus both right answers, so a closed prize still counts the question.
        assertEquals(102, prefs.getInt("question_done", 0))
        // The UnityAds stub calls every listener still added, so a destroyed screen still
        // listening would be reached; it must stay unchanged.
        assertEquals(leftScreen, left.get().screen)
        assertEquals("Successfully Claim", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun redeemShowsProgressTowardAThousandAndRefusesTheClaim() {
        prefs.edit().putString("rewardAmount", "350.6").commit()
        val redeem = open(R.string.redeem, RedeemCode::class.java)
        // 350.6 shows as 351, rounded, unlike the main screen's cut.
        assertEquals("351/1000", redeem.text(R.id.progressBarText))
        assertEquals(351, redeem.findViewById<ProgressBar>(R.id.progressBar).progress)
        redeem.findViewById<View>(R.id.claimBtn).performClick()
        assertEquals("Insufficient Point", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun informationOpensAndBackControlsFinishTheirScreens() {
        open(R.string.information, Information::class.java)
        for (screen in listOf(open(R.string.add, QuestionActivity::class.java),
                open(R.string.redeem, RedeemCode::class.java))) {
            screen.click(R.string.back)
            assertTrue(screen.isFinishing)
        }
    }
}
