/*
 * Wires pay to PayActivity and the agreement and policy rows to PrivacyActivity with type 1 and 0,
 * and relabels membership from JudgeUtils.
 */
package com.gartadex.danmu.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gartadex.danmu.R
import com.gartadex.danmu.net.Api
import com.gartadex.danmu.utils.JudgeUtils

/** Whether this install is a member, and the way to the pay screen, the agreement and the policy. */
class MineActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) = context.startActivity(Intent(context, MineActivity::class.java))
    }

    override fun getLayoutId() = R.layout.act_mine_layout

    /**
     * Null makes BaseActivity skip the status-bar padding.
     */
    override fun getTitleView(): View? = null

    override fun onApiCreate() = Api(mContext)

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        // With ?. a row missing from the layout just gets no listener instead of throwing.
        findViewById<View>(R.id.payClick)?.setOnClickListener { PayActivity.startActivity(this) }
        findViewById<View>(R.id.agreementClick)?.setOnClickListener { PrivacyActivity.startActivity(this, 1) }
        findViewById<View>(R.id.privacyClick)?.setOnClickListener { PrivacyActivity.startActivity(this, 0) }
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume, so returning here after PayActivity stores the flag and finishes
        // shows the member label.
        findViewById<TextView>(R.id.vipText)?.text = if (JudgeUtils.BackgroundUtils(this)) "会员" else "非会员"
    }
}
