/*
 * Shows the information screen by inflating its layout when the activity is created, with no other
 * logic.
 */
package com.selrira.mathquiz

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class Information : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_information)
    }
}
