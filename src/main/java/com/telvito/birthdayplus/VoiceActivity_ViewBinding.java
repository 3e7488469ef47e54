/*
 * Connects the views of VoiceActivity's layout to its fields and later clears them, following
 * ButterKnife's Unbinder contract. The constructor looks up each id inside the given source view,
 * casts the view to the field's type and assigns it to the target. The ids come from the
 * com.netease.nim.uikit R class imported here. unbind() drops the target reference and then nulls
 * every field the constructor set, so each instance is meant to be constructed once and unbound
 * once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.view.RadarView;
import com.telvito.birthdayplus.view.SixTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class VoiceActivity_ViewBinding implements Unbinder {
	/**
	 * Held only between construction and unbind(); null means the bindings were already cleared.
	 */
	private VoiceActivity target;

	/**
	 * Every lookup is required: findRequiredViewAsType throws IllegalStateException when the id is
	 * absent from source, and its quoted field description is used in that message. A view of the
	 * wrong class also fails with an exception rather than binding.
	 */
	@UiThread
	public VoiceActivity_ViewBinding(VoiceActivity target, View source) {
		this.target = target;

		target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", CircleImageView.class);
		target.rv = Utils.findRequiredViewAsType(source, R.id.RadarView, "field 'rv'", RadarView.class);
		target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
		target.ivBackgroundBlue =
			Utils.findRequiredViewAsType(source, R.id.iv_background_blue, "field 'ivBackgroundBlue'", ImageView.class);
		target.rv2 = Utils.findRequiredViewAsType(source, R.id.RadarView2, "field 'rv2'", RadarView.class);
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
		target.btnCallOff = Utils.findRequiredViewAsType(source, R.id.btn_call_off, "field 'btnCallOff'", ImageView.class);
		target.btnCallOn = Utils.findRequiredViewAsType(source, R.id.btn_call_on, "field 'btnCallOn'", ImageView.class);
		target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
		target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
		target.rlCallme = Utils.findRequiredViewAsType(source, R.id.rl_callme, "field 'rlCallme'", RelativeLayout.class);
		target.btnCallhOff = Utils.findRequiredViewAsType(source, R.id.iv_cuilian_call_off, "field 'btnCallhOff'", ImageView.class);
		target.rlCallh = Utils.findRequiredViewAsType(source, R.id.rl_callh, "field 'rlCallh'", RelativeLayout.class);
		target.btnCallingType =
			Utils.findRequiredViewAsType(source, R.id.btn_calling_type, "field 'btnCallingType'", ImageView.class);
		target.btnCallingOff =
			Utils.findRequiredViewAsType(source, R.id.btn_calling_off, "field 'btnCallingOff'", ImageView.class);
		target.rlCalling = Utils.findRequiredViewAsType(source, R.id.rl_calling, "field 'rlCalling'", RelativeLayout.class);
		target.llCall = Utils.findRequiredViewAsType(source, R.id.ll_call, "field 'llCall'", RelativeLayout.class);
		target.ivCallingPlaytype =
			Utils.findRequiredViewAsType(source, R.id.iv_calling_playtype, "field 'ivCallingPlaytype'", ImageView.class);
		target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", TextView.class);
		target.tvAsk = Utils.findRequiredViewAsType(source, R.id.tv_ask, "field 'tvAsk'", TextView.class);
		target.btnCallingChat =
			Utils.findRequiredViewAsType(source, R.id.btn_calling_chat, "field 'btnCallingChat'", ImageView.class);
		// Bound as a plain View, so no cast is applied.
		target.viewDot = Utils.findRequiredView(source, R.id.view_dot, "field 'viewDot'");
		target.btnQHistory = Utils.findRequiredViewAsType(source, R.id.btn_q_history, "field 'btnQHistory'", TextView.class);
		target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
		target.fansLevel = Utils.findRequiredViewAsType(source, R.id.fansLevel, "field 'fansLevel'", SixTextView.class);
		target.allLevel = Utils.findRequiredViewAsType(source, R.id.all_level, "field 'allLevel'", ImageView.class);
		target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
		target.btnGift = Utils.findRequiredViewAsType(source, R.id.btn_gift, "field 'btnGift'", TextView.class);
		target.llMoney = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'llMoney'", LinearLayout.class);
		target.ivMin = Utils.findRequiredViewAsType(source, R.id.iv_min, "field 'ivMin'", ImageView.class);
		target.voice_no_permission =
			Utils.findRequiredViewAsType(source, R.id.voice_no_permission, "field 'voice_no_permission'", TextView.class);
	}

	@Override @CallSuper public void unbind() {
		VoiceActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields so any later call trips the guard above; nulling the fields
		// lets the activity release its views.
		this.target = null;

		target.civ = null;
		target.rv = null;
		target.rlRoot = null;
		target.ivBackgroundBlue = null;
		target.rv2 = null;
		target.tvName = null;
		target.btnCallOff = null;
		target.btnCallOn = null;
		target.tvTime = null;
		target.tvHint = null;
		target.rlCallme = null;
		target.btnCallhOff = null;
		target.rlCallh = null;
		target.btnCallingType = null;
		target.btnCallingOff = null;
		target.rlCalling = null;
		target.llCall = null;
		target.ivCallingPlaytype = null;
		target.btnPay = null;
		target.tvAsk = null;
		target.btnCallingChat = null;
		target.viewDot = null;
		target.btnQHistory = null;
		target.ivMore = null;
		target.fansLevel = null;
		target.allLevel = null;
		target.llName = null;
		target.btnGift = null;
		target.llMoney = null;
		target.ivMin = null;
		target.voice_no_permission = null;
	}
}
