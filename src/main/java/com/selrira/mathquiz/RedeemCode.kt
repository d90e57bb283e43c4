/*
 * Shows the stored reward points as progress toward 1000 and responds to the claim button.
 * onCreate reads the score from private preferences, rounds it, and feeds both the progress bar
 * and its label.
 */
package com.selrira.mathquiz

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import kotlin.math.roundToInt

class RedeemCode : AppCompatActivity() {
    private var sharedPreferences: SharedPreferences? = null

    private var progressBar: ProgressBar? = null
    private var progressBarText: TextView? = null
    private var claimBtn: Button? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem_code)

        sharedPreferences = this.getSharedPreferences(
            "com.selrira.mathquiz", Context.MODE_PRIVATE
        )

        val currentScore = sharedPreferences!!.getString("rewardAmount", "0.0");

        progressBar = findViewById(R.id.progressBar);
        progressBarText = findViewById(R.id.progressBarText);
        claimBtn = findViewById(R.id.claimBtn);

        // For example, "734.6" rounds to 735 and the label shows "735/1000".
        val value: Int? = currentScore?.toDouble()?.roundToInt();

        progressBar?.max = 1000;
        // ProgressBar caps progress at max, so a score above 1000 fills the bar while the label
        // still prints the full number.
        progressBar?.progress = value as Int;
        progressBarText?.text = "${value}/1000";

        // The toast appears on every click, whatever the score.
        claimBtn?.setOnClickListener {
            Toast.makeText(
                this@RedeemCode, "Insufficient Point", Toast.LENGTH_SHORT
            ).show();
        }

    }

    /**
     * The View parameter gives this the signature a layout onClick handler needs.
     */
    fun backBtn(view: View){
        onBackPressed();
    }
}
