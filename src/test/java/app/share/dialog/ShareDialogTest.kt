/*
 * Robolectric tests of ShareDialog from the outside: the labels of its two rows for a given origin
 * and set of flags, where and whether it shows, the ad slot, and what a tap passes to
 * ShareDialogListener. Rows are read by binding every adapter position directly instead of laying
 * out the RecyclerView.
 */
package app.share.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.core.share.listener.ShareDialogListener
import app.common.core.util.config.ConfigManager
import com.qianfanyun.base.entity.CusShareEntity
import com.qianfanyun.base.entity.QfAdEntity
import com.qianfanyun.base.entity.webview.ShareEntity
import com.wangjing.base.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {
    /**
     * JUnit makes a new instance for each test, so finishing this activity in one test leaves the
     * others unaffected.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() {
        // shareAds is process-wide state, so it is cleared after each test to keep an ad from
        // leaking into the next one.
        ConfigManager.getInstance().shareAds = null
    }

    private fun row(dialog: Dialog, id: Int): List<View> {
        val recyclerView = dialog.findViewById<RecyclerView>(id)
        @Suppress("UNCHECKED_CAST")
        val adapter = recyclerView.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Binds every position into a fresh holder, so the list mirrors the adapter's data without
        // any layout pass; position n gives the nth entry.
        return (0 until adapter.itemCount).map { adapter.createViewHolder(recyclerView, 0).also { h -> adapter.bindViewHolder(h, it) }.itemView }
    }

    /**
     * Assumes each row's root view is itself a TextView; a wrapped layout would fail this cast.
     */
    private fun titles(dialog: Dialog, id: Int) = row(dialog, id).map { (it as TextView).text.toString() }

    private fun tap(dialog: Dialog, id: Int, position: Int) {
        row(dialog, id)[position].performClick()
        // Drains the main looper, because messages sent to a Handler are queued rather than run
        // inline.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun manageRowFollowsFromAndFlags() {
        // The second Builder argument picks the row template. Origin 1 with flags expects six
        // entries, while origin 0 with no flags expects a fixed seven, one of them with an empty
        // label.
        val dialog = ShareDialog.Builder(activity, 1).withManage(true).withDelete(true).withCollect(true).withReport(true).withRefresh(true).build()
        assertEquals(listOf("管理操作", "删除", "收藏", "举报", "复制", "刷新"), titles(dialog, R.id.forum_recyclerView))
        assertEquals(listOf("收藏", "只看楼主", "跳页", "举报", "", "复制", "刷新"), titles(ShareDialog.Builder(activity, 0).build(), R.id.forum_recyclerView))

        // With origin 3, copy and refresh come only from the flags, and enabling save afterwards
        // is expected to drop copy.
        val copyRefresh = ShareDialog.Builder(activity, 3).withRefreshAndCopy(true).withRefresh(true).build()
        assertEquals(listOf("复制", "刷新"), titles(copyRefresh, R.id.forum_recyclerView))
        copyRefresh.setSaveEnabled(true)
        assertEquals(listOf("刷新"), titles(copyRefresh, R.id.forum_recyclerView))

        val plain = ShareDialog.Builder(activity, 1).build()
        plain.setReportEnabled(true)
        assertEquals(listOf("举报", "复制"), titles(plain, R.id.forum_recyclerView))

        // Origin 8 expects exactly the given list, in order, and updateShareList is expected to
        // replace it, not append to it.
        val own = ShareDialog.Builder(activity, 8).withShareList(mutableListOf(CusShareEntity("edit", "编辑", null, null))).build()
        assertEquals(listOf("编辑"), titles(own, R.id.forum_recyclerView))
        own.updateShareList(mutableListOf(CusShareEntity("copy", "复制", null, null), CusShareEntity("delete", "删除", null, null)))
        assertEquals(listOf("复制", "删除"), titles(own, R.id.forum_recyclerView))
    }

    @Test
    fun showShareShowsAtBottomWithAdOnlyWhenConfigured() {
        val dialog = ShareDialog.Builder(activity, 1).build()
        dialog.setCanPacket(true)
        dialog.setSaveEnabled(true)
        dialog.showShare(ShareEntity("http://127.0.0.1/t/1", "看看"))
        assertTrue(dialog.isShowing)
        assertEquals(Gravity.BOTTOM, dialog.window!!.attributes.gravity)
        assertEquals(listOf("分享", "保存", "红包"), titles(dialog, R.id.share_recyclerView))
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.fl_container).visibility)

        // Both ads share one URL, so the click check holds whichever ad the dialog picks.
        ConfigManager.getInstance().shareAds = mutableListOf(QfAdEntity("a.png", "http://127.0.0.1/ad/1"), QfAdEntity("b.png", "http://127.0.0.1/ad/1"))
        val withAd = ShareDialog.Builder(activity, 1).build()
        withAd.showShare(null)
        val container = withAd.findViewById<FrameLayout>(R.id.fl_container)
        assertEquals(View.VISIBLE, container.visibility)
        // The first child is the ad image; its tap must start an activity whose url extra is the
        // ad link.
        container.getChildAt(0).performClick()
        assertEquals("http://127.0.0.1/ad/1", shadowOf(activity).nextStartedActivity.getStringExtra("url"))

        // Once the activity is finishing, showShare must leave the dialog hidden.
        activity.finish()
        val overFinishing = ShareDialog.Builder(activity, 1).build()
        overFinishing.showShare(null)
        assertFalse(overFinishing.isShowing)
    }

    @Test
    fun tappedEntriesReachListenerAndClose() {
        val calls = ArrayList<String>()
        // A dynamic proxy records each listener call as its name plus its arguments, such as
        // onCollectClick[0], without implementing all twelve methods. The Boolean from add is
        // ignored for these Unit methods.
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ShareDialogListener::class.java)) { _, method, args ->
            calls.add(method.name + (args?.toList() ?: ""))
        } as ShareDialogListener
        val dialog = ShareDialog.Builder(activity, 1).withDelete(true).withCollect(true).build()
        dialog.setListener(listener)
        dialog.showShare(ShareEntity("http://127.0.0.1/t/1", "看看"))
        tap(dialog, R.id.forum_recyclerView, 0)
        assertEquals(listOf("onDeleteClick"), calls)
        assertFalse(dialog.isShowing)

        // Shown again before each tap, because the previous tap closed it.
        dialog.show()
        tap(dialog, R.id.forum_recyclerView, 1)
        assertEquals("onCollectClick[0]", calls.last())

        dialog.show()
        tap(dialog, R.id.share_recyclerView, 0)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The actual share travels inside the chooser as EXTRA_INTENT, with shareWord before the
        // URL.
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("看看 http://127.0.0.1/t/1", sent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("onShareClick", calls.last())
        assertFalse(dialog.isShowing)

        dialog.show()
        dialog.findViewById<View>(R.id.btn_cancel).performClick()
        assertFalse(dialog.isShowing)
    }
}
