/*
 * Turns a list of CusShareEntity owned by the caller into tappable rows and never acts on a tap
 * itself: each tap becomes a Message for the handler, whose what comes from CODES. The list is
 * held by reference, so setData swaps it and redraws every row, and a null list shows no rows.
 */
package com.qianfanyun.base.wedgit.share

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.library.share.ShareImageData
import com.qianfanyun.base.entity.CusShareEntity
import com.qianfanyun.base.entity.webview.LocalShareEntity
import com.wangjing.base.R

/**
 * The share dialog's manage row, showing the list that it is handed by title. A tap sends handler
 * the message of the entry's type (999 for a type with no code of its own); arg1 tells the two red
 * packet entries apart.
 */
class CusShareManagerAdapter(private val context: Context, private val handler: Handler, private var data: MutableList<CusShareEntity>?) :
        RecyclerView.Adapter<CusShareManagerAdapter.ViewHolder>() {
    private var shareImageData: ShareImageData? = null
    private var localShareEntity: LocalShareEntity? = null
    private var isLocalShare = false

    fun setData(data: MutableList<CusShareEntity>?) {
        this.data = data
        notifyDataSetChanged()
    }

    fun setShareImageData(shareImageData: ShareImageData?) {
        this.shareImageData = shareImageData
    }

    fun setLocalShareEntity(localShareEntity: LocalShareEntity?) {
        this.localShareEntity = localShareEntity
    }

    fun setLocalShare(isLocalShare: Boolean) {
        this.isLocalShare = isLocalShare
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share_manager, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // data cannot be null here: with a null list getItemCount is 0, so no row is ever bound.
        val entity = data!![position]
        holder.title.text = entity.title
        holder.itemView.setOnClickListener {
            // For example, type "delete" maps to 11, while a type missing from CODES, such as
            // "other", falls back to 999.
            val code = CODES[entity.type] ?: 999
            // Both red-packet types share what 7, so arg1 is all that tells them apart: 1 for
            // packet_record, 0 for add_share_packet and every other type. arg2 is always 0.
            handler.sendMessage(handler.obtainMessage(code, if (entity.type == "packet_record") 1 else 0, 0))
        }
    }

    override fun getItemCount() = data?.size ?: 0

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_manage_title)
    }

    companion object {
        /**
         * Codes 4 and 7 match the ones ShareDialogAdapter sends for save and red packet.
         */
        private val CODES = mapOf("save_photo" to 4, "add_share_packet" to 7, "packet_record" to 7, "manage" to 10, "delete" to 11,
                "collect" to 12, "order" to 13, "report" to 14, "copy" to 15, "refresh" to 16, "jump_page" to 17, "edit" to 18)
    }
}
