package com.gartadex.danmu.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

public class PopUpDialog {

    /** A dialog of the layout, as wide as the screen, at the gravity. */
    public static Dialog matchWidthDialog(Context context, int layout, int gravity) {
        return create(context, layout, gravity, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** A dialog of the layout, as wide as its content, at the gravity. */
    public static Dialog wrapWidthDialog(Context context, int layout, int gravity) {
        return create(context, layout, gravity, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static Dialog create(Context context, int layout, int gravity, int width) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
