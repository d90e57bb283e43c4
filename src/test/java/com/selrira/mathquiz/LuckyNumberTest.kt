/*
 * Checks that luckyNumber draws a random reward from a band picked by the balance string, with
 * bands narrowing as the balance grows.
 */
package com.selrira.mathquiz

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LuckyNumberTest {
    @Test
    fun rewardFollowsTheBandOfTheRoundedBalance() {
        // 49.4 and 49.5 fall in different bands, so rounding, not truncation, decides the band.
        val bands = listOf("0" to 5.0..10.0, "49.4" to 5.0..10.0, "49.5" to 3.0..5.0,
            "100" to 2.0..4.0, "299" to 2.0..3.0, "300" to 1.0..3.0, "500" to 0.1..2.0,
            "700" to 0.1..0.5, "800" to 0.1..0.2, "949" to 0.01..0.05)
        // Twenty draws per balance because the reward is random; the balance doubles as the
        // failure message.
        for ((balance, band) in bands) repeat(20) { assertTrue(balance, luckyNumber(balance) in band) }
        // At 950 the band shrinks to exactly 0.01, hence zero tolerance.
        assertEquals(0.01, luckyNumber("950"), 0.0)
    }
}
