/*
 * Lists a panel's Evaluate entries, binding each one with the same title r and subtitle uid, so
 * rows differ only in their evaluate. All three properties are plain fields that send no notify,
 * so they must be set before the adapter is attached, as ChatRecommAdapter.bindItem does.
 */
package com.telvito.birthdayplus.mvvm.chatRec.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.telvito.birthdayplus.R
import app.binding2.ChatBindingBase
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.Evaluate

class EvaluateAdapter2 : RecyclerView.Adapter<EvaluateViewHolder>() {
    var data = ArrayList<Evaluate>()
    var r = ""
    var uid = ""

    override fun onBindViewHolder(
        holder: EvaluateViewHolder,
        position: Int
    ) {
        // Positions beyond data are left unbound.
        if (position < data.size){
            holder.binding.evaluate = data[position]
            holder.binding.setTitle(r)
            holder.binding.setSubtitle(uid)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EvaluateViewHolder {
        val binding: ChatBindingBase = DataBindingUtil.inflate(
            LayoutInflater.from(
                parent.context
            ), R.layout.chat_rec_for_live, parent, false
        )
        return EvaluateViewHolder(
            binding
        )
    }
}
