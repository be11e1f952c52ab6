/*
 * A dialog with no title whose only content is one image, built from the given drawable resource
 * id.
 */
package com.valrinia.gimeg;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

/**
 * Shows the given drawable while a page loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int drawable) {
        super(context);
        // This must come before setContentView, because the platform throws if a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView image = new ImageView(context);
        image.setImageResource(drawable);
        setContentView(image);
    }
}
