/*
 * Runs the quiz loop. Each question draws two operands and shows four options. A correct pick
 * rolls a reward, and that reward is added to the stored balance only after a rewarded Unity ad
 * finishes. The operation comes from the MATH extra, and the operand size grows with the count of
 * correct answers saved under "question_done". One Dialog is reused for both the win screen and
 * the wrong-answer screen, and its texts and click listeners are set again each time. getReward
 * sets rewardPoint before the ad, and giveReward adds it to mainRewardAmount after the ad.
 */
package com.selrira.mathquiz

import android.app.Dialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import kotlin.random.Random

class QuestionActivity : AppCompatActivity() {
    private var question: TextView? = null
    private var optionOne: TextView? = null
    private var optionTwo: TextView? = null
    private var optionThree: TextView? = null
    private var optionFour: TextView? = null
    private var status:TextView? = null
    private var dialog: Dialog? = null
    private var rewardPointText: TextView? = null
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Count of correct answers, saved on each correct pick; its number of digits sets the operand
     * range in randomNumber.
     */
    private var questionDone:Int = 0
    /**
     * Balance kept as a string; it is the base that both luckyNumber and giveReward read.
     */
    private var mainRewardAmount:String = "0.0"
    /**
     * Reward rolled for the last correct answer; it stays here until a completed ad adds it in
     * giveReward.
     */
    private var rewardPoint:Double = 0.0
    /**
     * Set in alertDialog so the ad listener can change the win dialog's button label.
     */
    private var claimBtn:TextView? = null




    private val unityGameID: String = "YOUR_UNITY_GAME_ID"
    private var testMode: Boolean = false
    private val placementId: String = "rewardedVideo"
    /**
     * Added in onCreate and removed in onDestroy.
     */
    private val unityAdsListener = UnityAdsListener()






    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question)

        UnityAds.addListener(unityAdsListener)


        UnityAds.initialize(this@QuestionActivity,unityGameID,testMode)

        status = findViewById(R.id.activity_status)
        question = findViewById(R.id.question)
        optionOne = findViewById(R.id.option_one_text)
        optionTwo = findViewById(R.id.option_two_text)
        optionThree = findViewById(R.id.option_three_text)
        optionFour = findViewById(R.id.option_four_text)
        rewardPointText = findViewById(R.id.reward_point)
        dialog = Dialog(this@QuestionActivity)
        dialog?.setContentView(R.layout.custom_alert_dialog)

        sharedPreferences = getSharedPreferences("com.selrira.mathquiz",MODE_PRIVATE)
        questionDone = sharedPreferences.getInt("question_done",0)
        val rewardAmount = sharedPreferences.getString("rewardAmount","0.0")
        rewardAmount?.let {
            mainRewardAmount = it
        }
        // creteQuestion branches on this status text, so it must be set before the first call
        // below.
        status?.text = intent.getStringExtra("MATH")

        val rPoint = amountFilter(rewardAmount.toString())

        rewardPointText?.text = "Your Point : $rPoint"
        creteQuestion()




    }

    override fun onDestroy() {
        UnityAds.removeListener(unityAdsListener)
        super.onDestroy()
    }

    fun backBtn(view: View) {
        onBackPressed()
    }

    private fun creteQuestion(){
        // Both operands take their range from the digits of questionDone: 0 to 9 correct answers
        // give 1..8, and 10 to 99 give 10..29.
        var num1 = randomNumber(questionDone.toString())
        val num2= randomNumber(questionDone.toString())
        // Any text other than the add or subtract label, including a missing extra, leads to
        // multiplication.
        val texts: String? = status?.text.toString()
        when(texts){
            "Add Question" ->{
                question?.text = "$num1 + $num2"
                val answer = num1 + num2
                creteOption(answer.toString())
            }
            "Subtract Question" ->{
                // Keeps the result non-negative.
                if (num1 < num2){
                    // Adding num2 makes num1 at least num2, so 3 and 7 become 10 - 7 = 3.
                    num1 += num2
                }
                question?.text = "$num1 - $num2"
                val answer = num1 - num2
                creteOption(answer.toString())
            }
            else -> {
                question?.text = "$num1 * $num2"
                val answer = num1 * num2
                creteOption(answer.toString())
            }
        }



    }


    private fun creteOption(str: String){
        // Wrong options come from randomNumber(str), so their range follows the answer's digit
        // count; an answer of 12 gives wrong options in 10..29.
        val arrayInt = arrayOf(0,0,0,0)
        // Slot 1..4 that holds the correct answer; it is chosen once, outside the loop, so each
        // redraw keeps the answer in the same place.
        val position = Random.nextInt(1,5)
        // Drawn again until at least three values differ, so three options can show distinct values.
        do {
        for (i in 0..3){
            arrayInt[i] = randomNumber(str)
        }
        if (position <= 4){
            arrayInt[position - 1] = str.toInt()
        }
        else{
            arrayInt[0] = str.toInt()
        }
        } while (arrayInt.distinct().size < 3)

        val op1 = arrayInt[0].toString()
        val op2 = arrayInt[1].toString()
        val op3 = arrayInt[2].toString()
        val op4 = arrayInt[3].toString()

        // This runs after the answer is placed, so the answer survives the merge. With three
        // distinct values it sits among them, and the fourth slot shows a fixed label.
        val opList = arrayInt.distinct()
        // Example: the values 7, 7, 9, 4 become 7, 9, 4 in order of first appearance, and the
        // fourth slot shows the fixed label.
        if (opList.size <= 3){
            optionOne?.text = opList[0].toString()
            optionTwo?.text = opList[1].toString()
            optionThree?.text = opList[2].toString()
            optionFour?.text = "None of these"
        }
        else{
            // All four values differ, so each one stays in the slot where it was drawn.
            optionOne?.text = op1
            optionTwo?.text = op2
            optionThree?.text = op3
            optionFour?.text = op4
        }

        // Each listener compares the shown text with the answer string, so the "None of these"
        // label never matches. A correct pick increments and saves questionDone before it rolls
        // the reward.
        optionOne?.setOnClickListener {
            if (optionOne?.text.toString() == str){
                questionDone++
                sharedPreferences.edit().putInt("question_done",questionDone).apply()
                getReward()
                alertDialog()
            }
            else{
                wrongAnswer(str)
            }
        }
        optionTwo?.setOnClickListener {
            if (optionTwo?.text.toString() == str){
                questionDone++
                sharedPreferences.edit().putInt("question_done",questionDone).apply()
                getReward()
                alertDialog()
            }
            else{
                wrongAnswer(str)
            }
        }
        optionThree?.setOnClickListener {
            if (optionThree?.text.toString() == str){
                questionDone++
                sharedPreferences.edit().putInt("question_done",questionDone).apply()
                getReward()
                alertDialog()
            }
            else{
                wrongAnswer(str)
            }
        }
        optionFour?.setOnClickListener {
            if (optionFour?.text.toString() == str){
                questionDone++
                sharedPreferences.edit().putInt("question_done",questionDone).apply()
                getReward()
                alertDialog()
            }
            else{
                wrongAnswer(str)
            }
        }

    }

    // Number range grows with the number of digits of the input.
    private fun randomNumber(str:String):Int{
        // Upper bounds are excluded: one character gives 1..8, two give 10..29, and three or more
        // give 30..99.
        return when (str.length) {
            1 -> {
                Random.nextInt(1,9)
            }
            2 -> {
                Random.nextInt(10,30)
            }
            else -> {
                Random.nextInt(30,100)
            }
        }
    }


    private fun alertDialog(){
        // Back presses and outside taps do not close the dialog; only its buttons do.
        dialog?.setCancelable(false)
        claimBtn = dialog?.findViewById(R.id.claim_btn)
        dialog?.findViewById<TextView>(R.id.top)?.text = "You Won!!"
        val btn = dialog?.findViewById<ImageView>(R.id.close_btn)
        dialog?.findViewById<TextView>(R.id.reward_point)?.text = amountFilter(rewardPoint.toString())

        // This label shows whether the placement is loaded right now; onUnityAdsReady may change
        // it later.
        if (UnityAds.isReady(placementId)){
            claimBtn?.text = "Claim"
        }
        else{
            claimBtn?.text = "Loading.."
        }

        // No reward is added here; giveReward runs from the listener only when the ad finishes as
        // COMPLETED.
        claimBtn?.setOnClickListener {
            if (UnityAds.isReady(placementId)){
                UnityAds.show(this@QuestionActivity,placementId)
                dialog?.dismiss()
            }
            else{
                Toast.makeText(this@QuestionActivity,"Video Loading..",Toast.LENGTH_SHORT).show()
            }

        }
        // Closing skips the ad, so the rolled rewardPoint is never added and a new question
        // starts.
        btn?.setOnClickListener {
            dialog?.dismiss()
            creteQuestion()
        }
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.show()


    }

    private fun getReward(){
        // The reward is rolled from the balance before it is added, so higher balances earn
        // smaller rewards.
        rewardPoint = luckyNumber(mainRewardAmount)

    }


    /**
     * Cuts the fraction to two digits and expects a dot in the string; for example, "7.125"
     * becomes "7.12".
     */
    private fun amountFilter(amount:String):String{
        var str = amount
        val list = str.split(".")
        if (list[1].length > 2){
            val str2 = list[1].subSequence(0,2)
            str = "${list[0]}.$str2"
            return str
        }
        return str
    }
    private fun giveReward(){
        // Example: "12.5" plus 2.375 gives "14.875". The filtered "14.87" is shown and saved,
        // while mainRewardAmount keeps the full "14.875" for later sums.
        mainRewardAmount = "${mainRewardAmount.toDouble() + rewardPoint}"
        val amount = amountFilter(mainRewardAmount)
        rewardPointText?.text = "Your Point : $amount"
        sharedPreferences.edit().putString("rewardAmount",amount).apply()

    }

    /**
     * Reuses the win dialog: the claim button becomes Retry, and both buttons start a new
     * question. No count or balance is saved on this path.
     */
    private fun wrongAnswer(str: String){
        dialog?.setCancelable(false)
        val btn = dialog?.findViewById<TextView>(R.id.claim_btn)
        dialog?.findViewById<TextView>(R.id.top)?.text = "Right Answer is :"
        val close = dialog?.findViewById<ImageView>(R.id.close_btn)
        dialog?.findViewById<TextView>(R.id.reward_point)?.text = str
        btn?.text = "Retry"
        btn?.setOnClickListener {
            creteQuestion()
            dialog?.dismiss()
        }
        close?.setOnClickListener {
            dialog?.dismiss()
            creteQuestion()
        }
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.show()
    }



    inner class UnityAdsListener:IUnityAdsListener{
        override fun onUnityAdsReady(placementId: String?) {
            // claimBtn stays null until alertDialog has run, so before that this call has no
            // effect.
            claimBtn?.text = "CLAIM"
        }

        override fun onUnityAdsStart(placementId: String?) {
        }

        override fun onUnityAdsFinish(placementId: String?, finishState: UnityAds.FinishState?) {
            // Only a completed ad pays out; when the ad is skipped or fails, rewardPoint is not
            // added.
            if (finishState == UnityAds.FinishState.COMPLETED){
                creteQuestion()
                giveReward()
                Toast.makeText(this@QuestionActivity,"Successfully Claim",Toast.LENGTH_SHORT).show()
                // The next ad still has to load, so the label goes back to a loading state.
                claimBtn?.text = "LOADING.."
            }
            else if (finishState == UnityAds.FinishState.SKIPPED){
            }
            else if (finishState == UnityAds.FinishState.ERROR){
            }

        }

        override fun onUnityAdsError(error: UnityAds.UnityAdsError?, message: String?) {
        }


    }




}
