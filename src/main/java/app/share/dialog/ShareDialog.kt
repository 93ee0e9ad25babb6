/*
 * Builds and shows a bottom-anchored dialog with two horizontal lists: a share row fed by
 * ShareDialogAdapter and an action row fed by CusShareManagerAdapter over the Builder's shareList.
 * The Builder collects boolean flags, and build() or later setters turn them into an ordered list
 * of CusShareEntity items. The dialog keeps its Builder and refills that list when save or report
 * settings change. Both adapters post Messages to one Handler, whose callback maps each message
 * code to a ShareDialogListener call and then dismisses. canPacket and saveEnabled are read only
 * when a show method runs, so set them first.
 */
package app.share.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qianfanyun.base.entity.CusShareEntity
import com.qianfanyun.base.entity.webview.LocalShareEntity
import com.qianfanyun.base.entity.webview.ShareEntity
import com.qianfanyun.base.wedgit.share.CusShareManagerAdapter
import com.qianfanyun.base.wedgit.share.ShareDialogAdapter
import com.wangjing.base.R
import app.common.core.util.ActivityUtils
import app.common.core.util.AdViewUtils
import app.common.core.util.config.ConfigManager
import app.common.core.share.listener.ShareDialogListener
import app.library.share.ShareImageData
import lib.common.util.ScreenUtils
import java.util.Random

/**
 * The constructor is private, so instances come only from the Builder's build paths. The Builder
 * is kept for the dialog's whole life because later setters change its flags and refill its list.
 */
class ShareDialog private constructor(private val builder: Builder) : Dialog(builder.getContext(), R.style.DialogTheme) {
    private var listener: ShareDialogListener? = null
    /**
     * Built with a callback and no explicit Looper, so it binds to the thread that constructs the
     * dialog. Both adapters receive this same handler, which means every item tap arrives in
     * handleMessage.
     */
    var handler = Handler { handleMessage(it) }

    private val context: Context
    private val shareRecyclerView: RecyclerView
    private val forumRecyclerView: RecyclerView
    private val cancelButton: Button
    private val adContainer: FrameLayout
    /**
     * Passed to shareAdapter only inside the show methods, so a change made after a show call
     * reaches the share row only on the next show call.
     */
    private var canPacket = false
    private var saveEnabled = false // 保存
    private val shareAdapter: ShareDialogAdapter
    private val manageAdapter: CusShareManagerAdapter
    /**
     * Chooses which configured ad a show method displays, while init always uses the first ad.
     */
    private val random = Random()
    fun setCanPacket(canPacket: Boolean) {
        this.canPacket = canPacket
    }

    /**
     * Saving and copying exclude each other: enabling save clears the copy flag, disabling it sets
     * the flag. Either way populateCopyRefresh then drops every entry except copy and refresh,
     * whatever build() produced. Example: a dialog built with from 0, then setSaveEnabled(true)
     * with refresh false, ends with an empty action list.
     */
    fun setSaveEnabled(saveEnabled: Boolean) {
        this.saveEnabled = saveEnabled
        if (saveEnabled) {
            builder.setCopyEnabled(false)
            builder.populateCopyRefresh()
        } else {
            builder.setCopyEnabled(true)
            builder.populateCopyRefresh()
        }
        // The refill changed the list held by the Builder, which was given to this adapter at
        // construction, so the adapter is told to redraw.
        manageAdapter.notifyDataSetChanged()
    }

    /**
     * Holds the context, a 'from' code that selects the build path, and item flags that all start
     * false. Each with* call returns the same Builder for chaining.
     */
    class Builder(mContext: Context, from: Int) {
        private var context: Context = mContext
        private var from: Int = from
        private var manage: Boolean = false
        private var delete: Boolean = false
        private var edit: Boolean = false
        private var addPacket: Boolean = false
        private var packetRecord: Boolean = false
        private var collect: Boolean = false
        private var remarkName: Boolean = false
        private var blacklist: Boolean = false
        private var copy: Boolean = false
        private var refresh: Boolean = false
        private var showPoster: Boolean = false
        private var shareAll: Boolean = false
        private var report: Boolean = false
        private var savePhoto: Boolean = false
        private var forumOnly: Boolean = false
        private var makePoster: Boolean = false

        fun withReport(report: Boolean): Builder {
            this.report = report
            return this
        }

        fun withSavePhoto(savePhoto: Boolean): Builder {
            this.savePhoto = savePhoto
            return this
        }

        fun withForumOnly(forumOnly: Boolean): Builder {
            this.forumOnly = forumOnly
            return this
        }

        fun withManage(manage: Boolean): Builder {
            this.manage = manage
            return this
        }

        /**
         * Read by the Dialog superclass call before init runs, which is why the context lives on
         * the Builder.
         */
        fun getContext() = context

        /**
         * Chooses how the action list is filled from 'from': 0 uses populateAll, 3 keeps only copy
         * and refresh, and 8 keeps shareList as it is (empty unless withShareList supplied one).
         * Any other value uses populateDefault. Example: Builder(ctx, 5).withReport(true).build()
         * runs populateDefault and yields report followed by copy.
         */
        fun build(): ShareDialog {
            return when (from) {
                0 -> {
                    populateAll()
                }
                8 -> {
                    ShareDialog(this)
                }
                3 -> {
                    buildCopyRefresh()
                }
                else -> {
                    buildWithDefaults()
                }
            }

        }

        fun setRemarkName(remarkName: Boolean) {
            this.remarkName = remarkName
        }

        fun isRemarkName(): Boolean {
            return remarkName
        }

        private fun buildWithDefaults(): ShareDialog {
            populateDefault()
            return ShareDialog(this)
        }


        fun isCopyEnabled(): Boolean {
            return copy
        }


        /**
         * Only changes the flag, so the list must be refilled, as setSaveEnabled does with
         * populateCopyRefresh, before the copy entry appears or disappears.
         */
        fun setCopyEnabled(copy: Boolean) {
            this.copy = copy
        }


        /**
         * Clears the list and adds the six flag-guarded entries in a fixed order, then seven
         * entries that are always present, from collect through refresh. The collect, report, copy
         * and refresh flags are not read here. If shareList is null, the safe calls skip every
         * step.
         */
        private fun populateAll(): ShareDialog {
            shareList?.clear()
            if (manage) {
                shareList?.add(createShareEntity("manage"))
            }
            if (makePoster) {
                shareList?.add(createShareEntity("make_poster"))
            }
            if (delete) {
                shareList?.add(createShareEntity("delete"))
            }
            if (edit) {
                shareList?.add(createShareEntity("edit"))
            }
            if (addPacket) {
                shareList?.add(createShareEntity("add_share_packet"))
            }
            if (packetRecord) {
                shareList?.add(createShareEntity("packet_record"))
            }
            shareList?.add(createShareEntity("collect"))
            shareList?.add(createShareEntity("view_master"))
            shareList?.add(createShareEntity("jump_page"))
            shareList?.add(createShareEntity("report"))
            shareList?.add(createShareEntity("order"))
            shareList?.add(createShareEntity("copy"))
            shareList?.add(createShareEntity("refresh"))
            return ShareDialog(this)
        }

        private fun buildCopyRefresh(): ShareDialog {
            populateCopyRefresh()
            return ShareDialog(this)
        }


        /**
         * Maps a type key to a new CusShareEntity whose first argument is that same key, so
         * message handling and adapters can tell items apart by it. The last two arguments are
         * always null. Any key outside the listed ones throws, so callers may pass only these
         * keys.
         */
        private fun createShareEntity(type: String): CusShareEntity {
            val shareEntity: CusShareEntity? = when (type) {
                "manage" -> {
                    CusShareEntity(type, "管理操作", null, null)
                }
                "make_poster" -> {
                    CusShareEntity(type, "生成海报", null, null)
                }
                "edit" -> {
                    CusShareEntity(type, "编辑", null, null)
                }
                "delete" -> {
                    CusShareEntity(type, "删除", null, null)
                }
                "packet_record" -> {
                    CusShareEntity(type, "红包记录", null, null)
                }
                "report" -> {
                    CusShareEntity(type, "举报", null, null)
                }
                "order" -> {
                    CusShareEntity(type, "", null, null)
                }
                "jump_page" -> {
                    CusShareEntity(type, "跳页", null, null)
                }
                "view_master" -> {
                    CusShareEntity(type, "只看楼主", null, null)
                }
                "collect" -> {
                    CusShareEntity(type, "收藏", null, null)
                }
                "copy" -> {
                    CusShareEntity(type, "复制", null, null)
                }
                "refresh" -> {
                    CusShareEntity(type, "刷新", null, null)
                }
                "blacklist" -> {
                    CusShareEntity(type, "", null, null)
                }
                "remark_name" -> {
                    CusShareEntity(type, "设置备注名", null, null)
                }
                "add_share_packet" -> {
                    CusShareEntity(type, "加分享红包", null, null)
                }
                "save_photo" -> {
                    CusShareEntity(type, "保存至相册", null, null)
                }
                else -> null
            }
            // An unknown type leaves the entity unset
            return shareEntity ?: throw UninitializedPropertyAccessException("lateinit property shareEntity has not been initialized")
        }


        fun withBlacklist(blacklist: Boolean): Builder {
            this.blacklist = blacklist
            return this
        }


        fun withCollect(collect: Boolean): Builder {
            this.collect = collect
            return this
        }

        fun withShowPoster(showPoster: Boolean): Builder {
            this.showPoster = showPoster
            return this
        }

        fun withMakePoster(makePoster: Boolean): Builder {
            this.makePoster = makePoster
            return this
        }

        fun withShareAll(flag: Boolean): Builder {
            this.shareAll = flag
            return this
        }

        fun withDelete(delete: Boolean): Builder {
            this.delete = delete
            return this
        }

        fun withEdit(edit: Boolean): Builder {
            this.edit = edit
            return this
        }

        fun withPacketRecord(packetRecord: Boolean): Builder {
            this.packetRecord = packetRecord
            return this
        }


        fun withRefresh(refresh: Boolean): Builder {
            this.refresh = refresh
            return this
        }


        fun withAddPacket(addPacket: Boolean): Builder {
            this.addPacket = addPacket
            return this
        }


        fun withRemarkName(remarkName: Boolean): Builder {
            setRemarkName(remarkName)
            return this
        }


        /**
         * Sets only the copy flag, so the refresh entry still depends on withRefresh.
         */
        fun withRefreshAndCopy(copyEnabled: Boolean): Builder {
            setCopyEnabled(copyEnabled)
            return this
        }

        /**
         * Each entry is guarded by its flag except copy, which is always added. The order is fixed
         * no matter the order of the with* calls, and the edit flag is not read here. Example:
         * collect and refresh set to true give collect, copy, refresh.
         */
        fun populateDefault() {
            shareList?.clear()
            if (manage) {
                shareList?.add(createShareEntity("manage"))
            }
            if (makePoster) {
                shareList?.add(createShareEntity("make_poster"))
            }
            if (delete) {
                shareList?.add(createShareEntity("delete"))
            }
            if (addPacket) {
                shareList?.add(createShareEntity("add_share_packet"))
            }
            if (packetRecord) {
                shareList?.add(createShareEntity("packet_record"))
            }

            if (collect) {
                shareList?.add(createShareEntity("collect"))
            }
            if (savePhoto) {
                shareList?.add(createShareEntity("save_photo"))
            }
            if (remarkName) {
                shareList?.add(createShareEntity("remark_name"))
            }
            if (report) {
                shareList?.add(createShareEntity("report"))
            }

            shareList?.add(createShareEntity("copy"))
            if (refresh) {
                shareList?.add(createShareEntity("refresh"))
            }
            if (blacklist) {
                shareList?.add(createShareEntity("blacklist"))
            }
        }

        /**
         * Adds copy and refresh only when their flags are set, so with both false the list is left
         * empty.
         */
        fun populateCopyRefresh() {
            shareList?.clear()
            if (copy) {
                shareList?.add(createShareEntity("copy"))
            }
            if (refresh) {
                shareList?.add(createShareEntity("refresh"))
            }
        }


        /**
         * Handed to the action adapter at construction. The populate methods clear and refill this
         * same list, while withShareList replaces the reference, possibly with null, after which
         * the populate methods do nothing.
         */
        var shareList: MutableList<CusShareEntity>? = arrayListOf()

        fun withShareList(shareList: MutableList<CusShareEntity>?): Builder {
            this.shareList = shareList
            return this
        }


    }


    /**
     * Runs after the Builder's build path has filled shareList, since manageAdapter receives
     * builder.shareList here.
     */
    init {
        this.context = builder.getContext()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_forum_share, null)
        setContentView(view)
        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM)
            dialogWindow.setWindowAnimations(R.style.qf_anim_bottom) // 添加动画
            dialogWindow.setLayout(ScreenUtils.getScreenWidth(context), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        setCanceledOnTouchOutside(true)
        shareRecyclerView = view.findViewById(R.id.share_recyclerView)
        forumRecyclerView = view.findViewById(R.id.forum_recyclerView)
        cancelButton = view.findViewById(R.id.btn_cancel)
        adContainer = view.findViewById(R.id.fl_container)
        // Hidden by default so the ad area takes no space unless the config holds at least one
        // share ad.
        adContainer.visibility = View.GONE
        shareAdapter = ShareDialogAdapter(context, handler)
        shareRecyclerView.adapter = shareAdapter
        shareRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        shareRecyclerView.itemAnimator = DefaultItemAnimator()
        manageAdapter = CusShareManagerAdapter(context, handler, builder.shareList)
        forumRecyclerView.adapter = manageAdapter
        forumRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        forumRecyclerView.itemAnimator = DefaultItemAnimator()


        cancelButton.setOnClickListener { onCancelClick(it) }
        // At construction the first configured ad is used. The show methods below may replace it
        // with a randomly chosen one.
        if (ConfigManager.getInstance().shareAds != null && ConfigManager.getInstance().shareAds!!.size > 0) {
            adContainer.visibility = View.VISIBLE
            AdViewUtils.setNativeAds(context, adContainer
                    , "3", ConfigManager.getInstance().shareAds!![0], true, 9f)

        }
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    // Forwards the adapters' messages to the listener, then closes the dialog
    private fun handleMessage(msg: Message): Boolean {
        // Codes not listed trigger no listener call, and a null listener skips the callback. In
        // both cases the dialog is still dismissed below.
        when (msg.what) {
            1 -> listener?.onShareClick()
            4 -> listener?.onSaveClick()
            7 -> listener?.onPacketClick(msg.arg1)
            10 -> listener?.onManageClick()
            11 -> listener?.onDeleteClick()
            12 -> listener?.onCollectClick(msg.arg1)
            13 -> listener?.onOrderClick(msg.arg1)
            14 -> listener?.onReportClick()
            15 -> listener?.onCopyClick()
            16 -> listener?.onRefreshClick()
            17 -> listener?.onJumpPageClick()
            18 -> listener?.onEditClick()
            999 -> dismiss()
        }
        // Runs after every message, including 999, so any tap closes the dialog. Returning false
        // lets the Handler's own handleMessage run as well, which the plain Handler leaves empty.
        dismiss()
        return false
    }

    /**
     * Replaces the Builder's list reference and hands the new list to the adapter. Later calls to
     * setReportEnabled or setSaveEnabled then clear and refill this new list.
     */
    fun updateShareList(shareList: MutableList<CusShareEntity>?) {
        builder.withShareList(shareList)
        manageAdapter.setData(builder.shareList)
    }

    fun setListener(listener: ShareDialogListener?) {
        this.listener = listener
    }

    /**
     * Always refills through populateDefault, even when build() took the 0, 3 or 8 path, so the
     * list takes the default layout for the current flags.
     */
    fun setReportEnabled(reportEnabled: Boolean) {
        builder.withReport(reportEnabled)
        builder.populateDefault()
        manageAdapter.notifyDataSetChanged()
    }

    fun setShareImage(shareImage: ShareImageData?) {
        manageAdapter.setShareImageData(shareImage)
    }

    /**
     * Resolves the Activity behind the dialog's context and shows only when one is found and not
     * finishing. Otherwise the call does nothing, which avoids opening a window over an Activity
     * that is going away.
     */
    fun showIfActivityAlive() {
        ActivityUtils.findActivity(getContext())?.apply {
            if (!this.isFinishing) {
                show()
            }
        }
    }

    /**
     * Picks a random ad: random.nextInt(size) returns 0 to size - 1, so for three ads the index is
     * 0, 1 or 2. It then passes the current canPacket and saveEnabled to the share row, with the
     * local flag false, before showing.
     */
    fun showShare(shareEntity: ShareEntity?) {
        if (ConfigManager.getInstance().shareAds != null && ConfigManager.getInstance().shareAds!!.size > 0) {
            adContainer.visibility = View.VISIBLE
            val size = ConfigManager.getInstance().shareAds!!.size
            AdViewUtils.setNativeAds(context, adContainer, "3", ConfigManager.getInstance().shareAds!![random.nextInt(size)], true, 9f)
        }
        shareAdapter.setShareData(shareEntity, null, canPacket, saveEnabled, false)
        manageAdapter.setLocalShare(false)
        showIfActivityAlive()
    }

    /**
     * Derives the local share from the entity's webview URL and share word, then delegates, so it
     * has the same ad and show behavior as showShareWithLocal.
     */
    fun showShareWithBitmap(shareEntity: ShareEntity, shareImageData: Bitmap?) {
        showShareWithLocal(shareEntity, LocalShareEntity(shareEntity.webviewUrl, shareEntity.shareWord), shareImageData)
    }

    /**
     * Unlike showShare, it feeds the bitmap to the share row and the local entity to the action
     * row, then makes the action row redraw before showing.
     */
    fun showShareWithLocal(shareEntity: ShareEntity?, localShareEntity: LocalShareEntity?, shareImageData: Bitmap?) {
        if (ConfigManager.getInstance().shareAds != null && ConfigManager.getInstance().shareAds!!.size > 0) {
            adContainer.visibility = View.VISIBLE
            val size = ConfigManager.getInstance().shareAds!!.size
            AdViewUtils.setNativeAds(context, adContainer, "3", ConfigManager.getInstance().shareAds!![random.nextInt(size)], true, 9f)
        }
        shareAdapter.setShareBitmapData(shareEntity, shareImageData, canPacket, saveEnabled)
        manageAdapter.setLocalShareEntity(localShareEntity)
        manageAdapter.notifyDataSetChanged()
        showIfActivityAlive()
    }

    /**
     * Sets the same ad and share data as showShare, but with the local flag true in both adapters
     * and the local entity attached. This method only sets data and does not call show.
     */
    fun showLocalShare(shareEntity: ShareEntity?, localShareEntity: LocalShareEntity?) {
        if (ConfigManager.getInstance().shareAds != null && ConfigManager.getInstance().shareAds!!.size > 0) {
            adContainer.visibility = View.VISIBLE
            val size = ConfigManager.getInstance().shareAds!!.size
            AdViewUtils.setNativeAds(context, adContainer, "3", ConfigManager.getInstance().shareAds!![random.nextInt(size)], true, 9f)
        }
        shareAdapter.setShareData(shareEntity, null, canPacket, saveEnabled, true)
        manageAdapter.setLocalShareEntity(localShareEntity)
        manageAdapter.setLocalShare(true)

    }

}
