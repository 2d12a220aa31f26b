/*
 * Shows one full-screen dialog at a time and keeps it and the current listener in static fields
 * that SelfAdProvider also sets. render replaces any open dialog and fills it with the ad's image
 * or a solid placeholder colour. It wires two handlers: a click on the image opens the link and
 * then reports onAdClicked, and the close button clears the listener, dismisses the dialog and
 * then reports onAdClosed.
 */
package ads.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belretor.qxad.model.SelfAdData;

import java.io.File;

/**
 * Puts a self ad on screen as a full-screen dialog: its image, or a plain placeholder when the
 * image file is missing, and a close button. A click on the image opens the ad's link.
 */
class SelfAdRenderer {
    private static final int PLACEHOLDER_COLOR = 0xFF3F51B5;
    /** Told of clicks and of the close button; null when nobody listens. */
    static AdEventListener listener;
    private static Dialog dialog;

    static void render(final Context context, SelfAdData data, String type) {
        // Dismissing first keeps only one dialog open and leaves the static field pointing at the
        // new one.
        dismiss();
        Logger.log(data.page, type, "render");
        ImageView image = new ImageView(context);
        // A missing file skips decoding; decodeFile can still return null for an unreadable image,
        // and that too falls back to the placeholder.
        Bitmap bitmap = new File(data.res).exists() ? BitmapFactory.decodeFile(data.res) : null;
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            image.setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
        }
        // Parsed once here and captured by the click handler.
        final Uri link = Uri.parse(data.link);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, link));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is taken and cleared before the callback, so the close is reported
                // once, and a listener that starts another ad inside onAdClosed keeps its new
                // listener.
                AdEventListener closed = listener;
                listener = null;
                dismiss();
                if (closed != null) {
                    closed.onAdClosed();
                }
            }
        });
        FrameLayout layout = new FrameLayout(context);
        layout.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(layout);
        dialog.show();
    }

    static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
