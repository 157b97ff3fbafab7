/*
 * Sets the overlay_dialog layout in the constructor, so a new instance can be shown directly
 * without further setup.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import selvedor.routeadminwifipass.R;

/**
 * A plain dialog that shows the help_message text.
 */
public class OverlayDialog extends Dialog {

    public OverlayDialog(Context context) {
        super(context);
        setContentView(R.layout.overlay_dialog);
    }
}
