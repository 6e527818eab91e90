package com.gartadex.danmu.utils

import android.content.Context
import com.gartadex.lib_base.utils.SPUtil

object JudgeUtils {

    /** The purchase check: true only for a member, whose pay_status is "1". */
    fun BackgroundUtils(context: Context): Boolean =
        "1" == SPUtil.getString(context, "pay_status", "pay_status_key")
}
