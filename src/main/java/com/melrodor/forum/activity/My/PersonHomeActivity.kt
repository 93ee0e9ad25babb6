/*
 * Titles the screen with the uid as decimal text; without the extra, getIntExtra falls back to 0,
 * so the title reads "0".
 */
package com.melrodor.forum.activity.My

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The user page of the user in the "uid" extra.
 */
class PersonHomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getIntExtra("uid", 0).toString()
    }
}
