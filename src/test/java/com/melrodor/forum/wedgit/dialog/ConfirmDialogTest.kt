/*
 * Shows CcbWhiteConfirmDialog and WhiteConfirmDialog over a bare AppCompatActivity, after storing
 * the user's name, account and face URL in the user preferences. showAndCheck asserts what both
 * bottom sheets share. The first test then toggles the privacy mark and follows the agreement link
 * into SystemWebviewActivity. The second test checks that the plain sheet has no privacy mark.
 */
package com.melrodor.forum.wedgit.dialog

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melrodor.forum.R
import com.melrodor.forum.webviewlibrary.SystemWebviewActivity
import com.melrodor.forum.wedgit.Button.VariableStateButton
import lib.common.util.ScreenUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfirmDialogTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putString("username", "Ann").putString("account", "ann01").putString("faceurl", "http://127.0.0.1/ann.png").commit()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /**
     * The !! fails at once if the sheet lacks the view.
     */
    private fun text(dialog: BottomSheetDialog, id: Int) = dialog.findViewById<TextView>(id)!!.text.toString()

    /** Shows the sheet and checks what both sheets share: the user, the H5 app, the buttons, and outside taps. */
    private fun showAndCheck(dialog: BottomSheetDialog, ok: VariableStateButton, cancel: VariableStateButton) {
        val clicks = ArrayList<String>()
        // Replacing the listeners proves that the getters return the very buttons on the shown
        // sheet.
        ok.setOnClickListener { clicks.add("ok") }
        cancel.setOnClickListener { clicks.add("cancel") }
        dialog.show()
        assertTrue(dialog.isShowing)
        // The sheet peeks at 375 dp, converted to pixels for this device.
        assertEquals(ScreenUtils.dp2px(activity, 375f), dialog.behavior.peekHeight)
        // The name and account come from the preferences and the info title is fixed. The H5 name
        // and the description echo setContent.
        assertEquals(listOf("Ann", "ann01", "Melrodor用户信息", "Bank", "reads your name"),
                listOf(R.id.tv_user_name, R.id.tv_account, R.id.tv_info_title, R.id.tv_h5_name, R.id.tv_des).map { text(dialog, it) })
        assertTrue(ok.text.isNotEmpty() && cancel.text.isNotEmpty())
        ok.performClick()
        cancel.performClick()
        assertEquals(listOf("ok", "cancel"), clicks)
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
    }

    @Test
    fun ccbSheetShowsUserPrivacyAndAgreement() {
        val dialog = CcbWhiteConfirmDialog(activity)
        dialog.setContent("Bank", "reads your name")
        showAndCheck(dialog, dialog.getOkButton(), dialog.getCancelButton())
        val privacy = dialog.findViewById<ImageView>(R.id.imv_privacy_select)!!
        privacy.performClick()
        assertTrue(dialog.isPrivacyChecked())
        // createdFromResId tells which mipmap the image shows: the selected one after one tap, the
        // unselected one after the second.
        assertEquals(R.mipmap.ic_privacy_selected, shadowOf(privacy.drawable).createdFromResId)
        privacy.performClick()
        assertFalse(dialog.isPrivacyChecked())
        assertEquals(R.mipmap.ic_privacy_noselected, shadowOf(privacy.drawable).createdFromResId)

        dialog.findViewById<View>(R.id.tv_agreement)!!.performClick()
        // The started intent is turned into a real SystemWebviewActivity. That way the test can
        // read the URL that its WebView, the first child of the content view, was asked to load.
        val web = Robolectric.buildActivity(SystemWebviewActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val webView = web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("file:///android_asset/ccbagreement.html", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun whiteSheetShowsUserWithoutPrivacy() {
        val dialog = WhiteConfirmDialog(activity)
        dialog.setContent("Bank", "reads your name")
        showAndCheck(dialog, dialog.getOkButton(), dialog.getCancelButton())
        // findViewById gives null here because the plain sheet's layout has no privacy image.
        assertNull(dialog.findViewById(R.id.imv_privacy_select))
    }
}
