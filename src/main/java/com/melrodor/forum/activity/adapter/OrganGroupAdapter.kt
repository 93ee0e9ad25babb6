/*
 * Backs a RecyclerView with a private copy of the rows. setData replaces the whole list and
 * redraws every row, and each row inflates item_organ_group to show a name and its value.
 */
package com.melrodor.forum.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrodor.forum.R
import com.qianfanyun.base.entity.my.GrouEntity

/**
 * The rows of an organisation account's info: a name and its value each.
 */
class OrganGroupAdapter(private val context: Context) : RecyclerView.Adapter<OrganGroupAdapter.ViewHolder>() {
    /**
     * Owned by the adapter: setData copies into it, so later edits to the caller's list show up
     * only after setData is called again.
     */
    private val data = ArrayList<GrouEntity>()

    fun setData(data: List<GrouEntity>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_organ_group, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = data[position].name
        // A null name or value shows as empty text, since TextView treats null text that way.
        holder.value.text = data[position].value
    }

    override fun getItemCount() = data.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val value: TextView = view.findViewById(R.id.tv_value)
    }
}
