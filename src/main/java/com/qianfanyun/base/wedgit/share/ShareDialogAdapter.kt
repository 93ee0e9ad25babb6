/*
 * Builds the share row from three flags rather than from a list. setShareData rebuilds codes each
 * time, so the row always starts with share and holds at most three entries. The same
 * position-to-code list drives both the label and the message sent on a tap.
 */
package com.qianfanyun.base.wedgit.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qianfanyun.base.entity.webview.ShareEntity
import com.wangjing.base.R

/**
 * The share dialog's share row: share, then save when saveEnabled, then the red packet when
 * canPacket. A tap sends handler message 1, 4 or 7; share first hands the entity's shareWord and
 * webviewUrl to Android's share chooser.
 */
class ShareDialogAdapter(private val context: Context, private val handler: Handler) : RecyclerView.Adapter<ShareDialogAdapter.ViewHolder>() {
    /**
     * The row order, held as message codes. With canPacket true and saveEnabled false it is [1,
     * 7], labelled "分享" then "红包".
     */
    private val codes = ArrayList<Int>()
    private var shareEntity: ShareEntity? = null
    private var shareImage: Bitmap? = null
    private var isLocalShare = false

    fun setShareData(shareEntity: ShareEntity?, shareImage: Bitmap?, canPacket: Boolean, saveEnabled: Boolean, isLocalShare: Boolean) {
        this.shareEntity = shareEntity
        this.shareImage = shareImage
        this.isLocalShare = isLocalShare
        codes.clear()
        codes.add(1)
        if (saveEnabled) codes.add(4)
        if (canPacket) codes.add(7)
        notifyDataSetChanged()
    }

    fun setShareBitmapData(shareEntity: ShareEntity?, shareImage: Bitmap?, canPacket: Boolean, saveEnabled: Boolean) {
        setShareData(shareEntity, shareImage, canPacket, saveEnabled, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share_dialog, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val code = codes[position]
        holder.title.text = when (code) {
            1 -> "分享"
            4 -> "保存"
            else -> "红包"
        }
        holder.itemView.setOnClickListener {
            // Share opens the chooser first; the code, 1 included, is sent afterwards, so the
            // handler hears of the tap after the chooser has been launched.
            if (code == 1) {
                share()
            }
            handler.sendMessage(handler.obtainMessage(code))
        }
    }

    private fun share() {
        val text = listOfNotNull(shareEntity?.shareWord, shareEntity?.webviewUrl).joinToString(" ")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(send, null))
    }

    override fun getItemCount() = codes.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_title)
    }
}
