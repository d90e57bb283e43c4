/*
 * Turns a stored balance string into a random reward amount. The balance is rounded to an Int, and
 * its band picks a base plus a random span, so the reward shrinks as the balance grows. For
 * example, 49.6 rounds to 50 and gives a value from 3 up to 5.
 */
package com.selrira.mathquiz

import kotlin.math.roundToInt

// The higher the current balance, the smaller the reward range.
fun luckyNumber(value: String):Double{
    val balance:Int = value.toDouble().roundToInt()

    return if (balance in 0..49){
        5 + Math.random() * 5
    }
    else if (balance in 50..99){
        3 + Math.random() * 2
    }
    else if (balance in 100..199){
        2 + Math.random() * 2
    }
    else if (balance in 200..299){
        2 + Math.random() * 1
    }
    else if (balance in 300..499){
        1 + Math.random() * 2
    }
    else if (balance in 500..699){
        0.1 + Math.random() * 1.9
    }
    else if (balance in 700..799){
        0.1 + Math.random() * 0.4
    }
    else if (balance in 800..899){
        0.1 + Math.random() * 0.1
    }
    else if (balance in 900..949){
        0.01 + Math.random() * 0.04
    }
    else{
        0.01
    }
}
