/*
 * Runs AccountInfoActivity against a local ForumApiServer that listens on the port of
 * forum_api_base_url and answers account-info requests from its data file. start passes the
 * profile head, phone and service flag as extras, then awaitAnswer pumps the main looper until the
 * request ends. The tests cover an organisation's rows and links, the own and the foreign personal
 * panel, and a failed load that a tap retries once the server is up.
 */
package com.melrodor.forum.activity.My

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrodor.forum.R
import com.qianfanyun.base.entity.my.PersonHeadItemEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ForumApiServer

@RunWith(RobolectricTestRunner::class)
class AccountInfoActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Null until a test starts the server; the failure test starts it late so that the first
     * request fails.
     */
    private var server: ForumApiServer? = null

    @After
    fun tearDown() {
        server?.stop()
    }

    private fun startServer() {
        // Uri.getPort gives -1 when the URL names no port, so the resource must carry one for the
        // server to listen where the app sends its requests.
        server = ForumApiServer(Uri.parse(app.getString(R.string.forum_api_base_url)).port).start()
    }

    private fun start(userId: Int, ipCity: String, phone: String? = null, isService: Boolean = false): AccountInfoActivity {
        val head = PersonHeadItemEntity(PersonHeadItemEntity.User(userId, "Ann", ""), ipCity)
        val intent = Intent(app, AccountInfoActivity::class.java).putExtra("data", head).putExtra("phone", phone).putExtra("isService", isService)
        return Robolectric.buildActivity(AccountInfoActivity::class.java, intent).setup().get().also { awaitAnswer(it) }
    }

    /**
     * The answer arrives on another thread. This loop sleeps in real time and idles the main
     * looper to run posted callbacks, until the loading view hides, its failed view shows, or 10 s
     * pass. A timeout is not reported here; the later assertions catch it.
     */
    private fun awaitAnswer(activity: AccountInfoActivity) {
        val loading = activity.mLoadingView
        val deadline = System.currentTimeMillis() + 10000
        while (loading.visibility == View.VISIBLE && loading.failedView.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun text(activity: AccountInfoActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun visibility(activity: AccountInfoActivity, id: Int) = activity.findViewById<View>(id).visibility

    @Test
    fun organisationShowsGroupRowsAuthAndUserPage() {
        startServer()
        val activity = start(7, "IP归属地：杭州")
        assertEquals(View.GONE, visibility(activity, R.id.ll_person_info))
        val list = activity.findViewById<RecyclerView>(R.id.rv_accountinfo)
        assertEquals(3, list.adapter!!.itemCount)
        // A RecyclerView has no child views until it is measured and laid out. A 1080 by 1920
        // frame fits all three rows, so child 2 is the last one.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val last = list.getChildAt(2)
        assertEquals("IP归属地 杭州", "${last.findViewById<TextView>(R.id.tv_name).text} ${last.findViewById<TextView>(R.id.tv_value).text}")

        activity.findViewById<View>(R.id.tv_auth).performClick()
        assertEquals("http://127.0.0.1:18765/auth/7", shadowOf(activity).nextStartedActivity.getStringExtra("url"))
        activity.findViewById<View>(R.id.tv_user_page).performClick()
        assertEquals(7, shadowOf(activity).nextStartedActivity.getIntExtra("uid", 0))
        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun personalPanelShowsPhoneCityAndType() {
        startServer()
        // Storing uid 8 makes user 8 the viewer's own profile. The test expects no rows, auth or
        // user page, a visible phone, an empty city shown as unknown, and the service flag shown
        // as a service account.
        app.getSharedPreferences("user", 0).edit().putInt("uid", 8).commit()
        val own = start(8, "", "13800000000", true)
        assertEquals(View.GONE, visibility(own, R.id.rv_accountinfo))
        assertEquals(View.GONE, visibility(own, R.id.ll_auth))
        assertEquals(View.GONE, visibility(own, R.id.tv_user_page))
        assertEquals("13800000000 未知 服务号", listOf(R.id.tv_phone, R.id.tv_ip_city, R.id.tv_account_type).joinToString(" ") { text(own, it) })

        val other = start(9, "IP归属地：杭州")
        assertEquals(View.GONE, visibility(other, R.id.ll_phone))
        assertEquals("杭州 个人", text(other, R.id.tv_ip_city) + " " + text(other, R.id.tv_account_type))
    }

    @Test
    fun failureShowsFailedViewAndTapLoadsAgain() {
        // With no server running yet, the request fails and awaitAnswer stops on the failed view.
        val unreachable = start(7, "")
        val failed = unreachable.mLoadingView.failedView
        assertEquals(View.VISIBLE, failed.visibility)
        startServer()
        failed.performClick()
        awaitAnswer(unreachable)
        assertEquals(View.GONE, unreachable.mLoadingView.visibility)
        assertEquals(View.VISIBLE, visibility(unreachable, R.id.rv_accountinfo))

        // 404 is not in the data file, so the server answers ret 1, and the failed text shows that
        // code in parentheses.
        val unknown = start(404, "")
        assertEquals(View.VISIBLE, unknown.mLoadingView.failedView.visibility)
        assertTrue(unknown.mLoadingView.failedView.text.contains("(1)"))
    }
}
