/*
 * Shows an incoming voice call screen built from the JSON in the "data" extra, loops a ringtone
 * while the screen is in front, and ends by rewriting the call's stored chat message to one of
 * three status texts. A timer callback posts message 1 to the main-thread handler, which counts
 * elapsed time and closes the call as cancelled once it passes 50 seconds. The refuse and answer
 * buttons, the back key, the timeout and onDestroy all save through saveMsg. Its msgSaved flag
 * lets the back key and onDestroy write the cancelled text only when no other outcome was saved
 * first.
 */
package com.melrodor.forum.activity.Chat

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import com.alibaba.fastjson.JSON
import com.appbase.common.util.ImageLoader
import com.appkit.common.util.timer.TimerUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.melrodor.forum.MyApplication
import com.melrodor.forum.R
import com.melrodor.forum.base.BaseActivity
import com.melrodor.forum.databinding.ActivityVoicecallBinding
import com.melrodor.forum.webviewlibrary.SystemWebviewActivity
import com.imsdk.core.notify.MessageNotifier
import com.imsdk.core.store.MessageStore
import com.qianfanyun.base.entity.event.chat.RefreshChatEvent
import java.util.Timer
import jp.wasabeef.glide.transformations.BlurTransformation

class VoiceCallMsgActivity : BaseActivity() {
    // Inflates the layout through the binding's static inflate method and sets it as content view
    private val binding by lazy {
        val viewBinding = ActivityVoicecallBinding::class.java
                .getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, layoutInflater) as ActivityVoicecallBinding
        // Runs only on the first access of binding, which in init is the title assignment, so the
        // content view is set at that moment; an exception thrown before then leaves the screen
        // without a layout.
        initExtraViews()
        setContentView(viewBinding.root)
        val activity: Any = this
        if (activity is ViewDataBinding) {
            activity.lifecycleOwner = this
        }
        viewBinding
    }
    private var timer: Timer? = null
   private var elapsedMillis:Long? = null
   private var callCancelled: Boolean = false
    private lateinit var mediaPlayer: MediaPlayer
    private var msgId = ""
    private var toEaseId = ""
    private var msgSaved = false
    /**
     * Created with the no-argument Handler constructor while the activity is built on the main
     * thread, so handleMessage runs there and may touch views and call finish even when messages
     * are posted from the timer callback.
     */
    private val handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // Each message adds 1000 ms, treating null as 0; the 51st message gives 51000, the
                // first value above 50000.
                elapsedMillis = (elapsedMillis ?: 0L) + 1000
                // Give up the call after 50 seconds without an answer
                if ((elapsedMillis ?: 0L) > 50000) {
                    // Setting callCancelled stops the timer callback from posting more messages,
                    // and saveMsg sets msgSaved, so onDestroy after finish does not save again.
                    callCancelled = true
                    timer?.cancel()
                    saveMsg(msgId, "对方已取消呼叫", toEaseId)
                    finish()
                }
            }
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        try {
            // The looping ringtone is created here but starts only in onResume and pauses in
            // onPause.
            mediaPlayer = MediaPlayer.create(this, R.raw.outgoing);
            mediaPlayer.isLooping=true
            msgId = intent.getStringExtra("msgId") ?: ""
            // The callback checks callCancelled so that no tick reaches the handler after a
            // timeout has been handled.
            timer = TimerUtils.schedule(1000) {
                if (!callCancelled) {
                    handler.sendEmptyMessage(1);
                }
            }
            // A missing extra is parsed as an empty string; showData and avatar are read from this
            // object and reused by both button listeners.
            val jsonObject = JSON.parseObject(intent.getStringExtra("data") ?: "");
            val showData = jsonObject.getJSONObject("showData")
            val avatar = jsonObject.getString("from_avatar")

            // The sender avatar, blurred with radius 8, becomes the background once loaded; the
            // same URL is also shown unblurred in the avatar view below.
            Glide.with(this)
                    .load(avatar ?: "")
                    .dontAnimate()
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(8)))
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            binding.bgVoiceCallChat.background = resource
                        }

                    })

            binding.titleVoiceCallChat.text = showData.getString("title")
            ImageLoader.load(
                    binding.avatarVoiceCallChat, avatar ?: "", R.mipmap.icon_default_avatar
            )
            binding.nicknameVoiceCallChat.text = jsonObject.getString("from_nickname")
            // Used only as the target of the refresh event that saveMsg posts.
            toEaseId = intent.getStringExtra("toEaseId") ?: ""
            binding.refuseVoiceCallChat.setOnClickListener {
                // A non-empty no_url opens that page; otherwise the user goes to a one-to-one chat
                // (chatType 1) with the caller, passing uid, nickname and avatar. Either way the
                // refusal text is saved and the screen closes.
                if (!TextUtils.isEmpty(showData.getString("no_url"))) {
                    SystemWebviewActivity.jump(
                            this,
                            showData.getString("no_url")
                    )
                } else {
                    val intent = Intent(mContext, ChatActivity::class.java)
                    intent.putExtra(
                            "uid",
                            jsonObject.getString("from_uid")
                    )
                    intent.putExtra(
                            "nickname",
                            jsonObject.getString("from_nickname")
                    )
                    intent.putExtra(
                            "headimagename",
                            avatar
                    )
                    intent.putExtra("chatType", 1)
                    startActivity(intent)
                }
                saveMsg(msgId, "已拒绝对方呼叫", toEaseId)
                finish()
            }
            binding.answerVoiceCallChat.setOnClickListener {
                // Answering opens yes_url only when it is set; the answered text is saved and the
                // screen closes even without a URL.
                if (!TextUtils.isEmpty(showData.getString("yes_url"))) {
                    SystemWebviewActivity.jump(
                            this,
                            showData.getString("yes_url")
                    )
                }
                saveMsg(msgId, "已接听对方呼叫", toEaseId)
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // Skipped when a button or the timeout already saved an outcome; after this save,
        // onDestroy finds msgSaved set and saves nothing more.
        if (!msgSaved) {
            saveMsg(msgId, "对方已取消呼叫", toEaseId)
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The timer is cancelled first so no more ticks arrive during teardown; the player is
        // stopped and released only after the fallback save.
        timer?.cancel()
        if (!msgSaved) {
            saveMsg(msgId, "对方已取消呼叫", toEaseId)
        }
        mediaPlayer.stop()
        mediaPlayer.release()
        super.onDestroy()

    }

    override fun onPause() {
        super.onPause()
        mediaPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        mediaPlayer.start()
    }

    override fun setAppTheme() {
        setStatusBarIconDark(false)
    }

    /**
     * Rewrites the stored content of message msgId to content, notifies listeners and posts
     * RefreshChatEvent for toUid. Setting msgSaved blocks only the fallback saves in
     * onBackPressed and onDestroy, not later direct calls.
     */
    fun saveMsg(msgId: String, content: String, toUid: String) {
        msgSaved = true
        val msg = MessageStore.getMessage(msgId)
        msg.content = content
        MessageStore.updateMessage(msg)
        MessageNotifier.notifyMessageChanged(msg)
        MyApplication.getBus().post(RefreshChatEvent(toUid, msgId))
    }

}
