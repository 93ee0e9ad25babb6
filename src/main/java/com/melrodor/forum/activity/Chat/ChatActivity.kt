/*
 * Sets the screen title from the nickname extra in onCreate; when that extra is absent the title
 * is null.
 */
package com.melrodor.forum.activity.Chat

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The one-to-one chat with the user in the extras uid, nickname, headimagename and chatType; its
 * title is the nickname.
 */
class ChatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("nickname")
    }
}
