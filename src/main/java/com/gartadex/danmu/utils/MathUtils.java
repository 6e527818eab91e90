package com.gartadex.danmu.utils;

import android.content.Context;

import com.gartadex.lib_base.utils.SPUtil;

import java.util.UUID;

public class MathUtils {

    /** This install's id: made on the first call, then kept with SPUtil. */
    public static String getBlueId(Context context) {
        String id = SPUtil.getString(context, "blue_id", "blue_id_key");
        if ("0".equals(id)) {
            id = UUID.randomUUID().toString();
            SPUtil.save(context, "blue_id", "blue_id_key", id);
        }
        return id;
    }
}
