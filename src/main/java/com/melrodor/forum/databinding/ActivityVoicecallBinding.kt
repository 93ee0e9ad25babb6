/*
 * Binding for the voice-call layout. The private constructor resolves every view once from the
 * inflated root, and inflate is the only way to get an instance.
 */
package com.melrodor.forum.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melrodor.forum.R

class ActivityVoicecallBinding private constructor(val root: View) {
    val bgVoiceCallChat: View = root.findViewById(R.id.bg_voice_call_chat)
    val titleVoiceCallChat: TextView = root.findViewById(R.id.title_voice_call_chat)
    val avatarVoiceCallChat: ImageView = root.findViewById(R.id.avatar_voice_call_chat)
    val nicknameVoiceCallChat: TextView = root.findViewById(R.id.nickname_voice_call_chat)
    /**
     * Refuse and answer are typed as plain View, so through these fields callers can set click
     * listeners or visibility, but not text.
     */
    val refuseVoiceCallChat: View = root.findViewById(R.id.refuse_voice_call_chat)
    val answerVoiceCallChat: View = root.findViewById(R.id.answer_voice_call_chat)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityVoicecallBinding(inflater.inflate(R.layout.activity_voicecall, null, false))
    }
}
