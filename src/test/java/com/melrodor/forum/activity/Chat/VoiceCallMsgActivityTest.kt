/*
 * Drives VoiceCallMsgActivity under Robolectric through each way out of an incoming call:
 * refusing, answering, backing out and timing out, plus data that is not JSON. setUp puts message
 * m1 with the invite text in MessageStore. It also registers a listener and a bus subscriber that
 * record every message change and every RefreshChatEvent, so the tests can count them. tearDown
 * removes both registrations, because the notifier and the bus are shared singletons.
 */
package com.melrodor.forum.activity.Chat

import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.imsdk.core.model.ImMessage
import com.imsdk.core.notify.MessageNotifier
import com.imsdk.core.store.MessageStore
import com.melrodor.forum.MyApplication
import com.melrodor.forum.R
import com.melrodor.forum.webviewlibrary.SystemWebviewActivity
import com.qianfanyun.base.entity.event.chat.RefreshChatEvent
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.Timer

@RunWith(RobolectricTestRunner::class)
class VoiceCallMsgActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val changed = ArrayList<String>()
    /**
     * One held instance, so removeListener in tearDown matches it; a new lambda would not match.
     */
    private val listener: (ImMessage) -> Unit = { changed.add(it.content) }
    private val events = ArrayList<RefreshChatEvent>()

    /**
     * Bus subscriber that register(this) in setUp hooks up; it keeps the events in arrival order.
     */
    @Subscribe
    fun onRefreshChat(event: RefreshChatEvent) {
        events.add(event)
    }

    @Before
    fun setUp() {
        // The shadow player rejects data sources that have no media info. This registers the URI
        // of R.raw.outgoing with a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.outgoing}"), ShadowMediaPlayer.MediaInfo(100, 0))
        // Saved again before each test, so m1 holds the invite text even after an earlier test
        // rewrote it.
        MessageStore.saveMessage(ImMessage("m1", "邀请你语音通话"))
        MessageNotifier.addListener(listener)
        MyApplication.getBus().register(this)
    }

    @After
    fun tearDown() {
        MessageNotifier.removeListener(listener)
        MyApplication.getBus().unregister(this)
    }

    /**
     * The showData text is spliced raw into the showData object after the title, so it must start
     * with a comma. The data argument replaces the whole extra.
     */
    private fun start(showData: String = "", data: String? = null) = Robolectric.buildActivity(VoiceCallMsgActivity::class.java,
            Intent(app, VoiceCallMsgActivity::class.java).putExtra("msgId", "m1").putExtra("toEaseId", "e7").putExtra("data",
                    data ?: """{"from_uid":7,"from_nickname":"Ann","from_avatar":"","showData":{"title":"语音通话"$showData}}""")).setup()

    /**
     * getDeclaredField sees only fields declared on VoiceCallMsgActivity itself, so renaming one
     * there makes this throw NoSuchFieldException.
     */
    private fun <T> field(activity: VoiceCallMsgActivity, name: String): T {
        @Suppress("UNCHECKED_CAST")
        return VoiceCallMsgActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(activity) as T
    }

    @Test
    fun refuseOpensChatAndRewritesMessage() {
        val controller = start()
        val activity = controller.get()
        assertEquals(R.style.AppTheme, activity.applicationInfo.theme)
        assertEquals("语音通话", activity.findViewById<TextView>(R.id.title_voice_call_chat).text)
        assertEquals("Ann", activity.findViewById<TextView>(R.id.nickname_voice_call_chat).text)
        val player = field<MediaPlayer>(activity, "mediaPlayer")
        assertTrue(player.isPlaying && player.isLooping)
        controller.pause()
        assertFalse(player.isPlaying)

        activity.findViewById<View>(R.id.refuse_voice_call_chat).performClick()
        // Without a no_url, refusing opens a chat with the caller, and from_uid 7 arrives as the
        // string "7".
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("7", chat.getStringExtra("uid"))
        assertEquals("Ann", chat.getStringExtra("nickname"))
        assertEquals(1, chat.getIntExtra("chatType", 0))
        assertEquals("已拒绝对方呼叫", MessageStore.getMessage("m1").content)
        assertTrue(activity.isFinishing)
        controller.destroy()
        // After destroy there has been exactly one message change, and one event built from
        // toEaseId e7 and msgId m1.
        assertEquals(listOf("已拒绝对方呼叫"), changed)
        assertEquals(listOf(RefreshChatEvent("e7", "m1")), events)
    }

    @Test
    fun answerAndRefuseOpenTheirUrls() {
        val answered = start(""","yes_url":"http://127.0.0.1/yes"""").get()
        answered.findViewById<View>(R.id.answer_voice_call_chat).performClick()
        val web = shadowOf(answered).nextStartedActivity
        assertEquals(SystemWebviewActivity::class.java.name, web.component!!.className)
        assertEquals("http://127.0.0.1/yes", web.getStringExtra("url"))
        assertEquals("已接听对方呼叫", MessageStore.getMessage("m1").content)

        // This reuses m1: refusing rewrites the answered text, and a no_url page is opened instead
        // of the chat.
        val refused = start(""","no_url":"http://127.0.0.1/no"""").get()
        refused.findViewById<View>(R.id.refuse_voice_call_chat).performClick()
        assertEquals("http://127.0.0.1/no", shadowOf(refused).nextStartedActivity.getStringExtra("url"))
        assertEquals("已拒绝对方呼叫", MessageStore.getMessage("m1").content)
    }

    @Test
    fun unansweredCallIsCancelledOnceAndFinishes() {
        val back = start()
        back.get().onBackPressed()
        assertTrue(back.get().isFinishing)
        back.destroy()
        assertEquals(listOf("对方已取消呼叫"), changed)

        val waiting = start().get()
        // With the real timer stopped, only these what-1 messages tick. The screen survives 50 of
        // them and finishes on the 51st, which adds a second cancelled text and a second event.
        field<Timer>(waiting, "timer").cancel()
        val handler = field<Handler>(waiting, "handler")
        repeat(50) { handler.sendEmptyMessage(1) }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(waiting.isFinishing)
        handler.sendEmptyMessage(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(waiting.isFinishing)
        assertEquals(listOf("对方已取消呼叫", "对方已取消呼叫"), changed)
        assertEquals(2, events.size)
    }

    @Test
    fun dataThatIsNoJsonLeavesScreenUp() {
        // Data that cannot be parsed must neither crash setup nor close the screen.
        val activity = start(data = "no json").get()
        assertFalse(activity.isFinishing)
    }
}
