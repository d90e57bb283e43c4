/*
 * Home screen that shows the saved reward balance and opens the other screens. The balance is read
 * from the app's private preferences under "rewardAmount" in onCreate and again in onResume. add,
 * sub and mul each open QuestionActivity with a MATH extra naming the operation. That screen
 * copies the extra into its status text to choose the question type.
 */
package com.selrira.mathquiz

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    private var mainText:TextView? = null
    private lateinit var sharedPreferences:SharedPreferences


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        sharedPreferences = getSharedPreferences("com.selrira.mathquiz", MODE_PRIVATE)
        // The "0.0" default contains a dot, which is the form that amountFilter expects.
        val mRewardAmount = sharedPreferences.getString("rewardAmount","0.0").toString()
        val amount = amountFilter(mRewardAmount)
        mainText = findViewById(R.id.main_point_text)
        mainText?.text = amount
        findViewById<TextView>(R.id.claim_btn).setOnClickListener {
            val intent = Intent(this@MainActivity, RedeemCode::class.java)
            startActivity(intent)
        }
    }

    fun add(view: View) {
        val intent = Intent(this@MainActivity, QuestionActivity::class.java)
        intent.putExtra("MATH","Add Question")
        startActivity(intent)
    }

    fun sub(view: View) {
        val intent = Intent(this@MainActivity, QuestionActivity::class.java)
        intent.putExtra("MATH","Subtract Question")
        startActivity(intent)
    }

    fun mul(view: View) {
        val intent = Intent(this@MainActivity, QuestionActivity::class.java)
        intent.putExtra("MATH","Multiply Question")
        startActivity(intent)
    }

    // Keeps at most two decimal places.
    private fun amountFilter(amount:String):String{
        var str = amount
        val list = str.split(".")
        // Expects a dot in the input. For example, "12.3456" becomes "12.34" because the digits
        // are cut off, not rounded, and "3.5" is returned unchanged.
        if (list[1].length > 2){
            val str2 = list[1].subSequence(0,2)
            str = "${list[0]}.$str2"

        }
        return str
    }

    override fun onResume() {
        super.onResume()
        // This is read again here because QuestionActivity may save a new balance while this
        // screen is in the background, so the balance stays current on return.
        val mRewardAmount = sharedPreferences.getString("rewardAmount","0.0").toString()
        val amount = amountFilter(mRewardAmount)
        mainText?.text = amount
    }

    fun information(view: View) {
        val intent = Intent(this@MainActivity,Information::class.java)
        startActivity(intent)
    }

}
