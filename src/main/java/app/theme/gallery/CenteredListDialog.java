/*
 * Dialog using the CustomAlertDialog style and the custom_alert_dialog layout set in its
 * constructor. setCustomView finds the custom container in that layout, makes it visible and puts
 * a ListView in it. The dialog dismisses itself as soon as its window loses focus.
 */
package app.theme.gallery;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.welrovan.plauncher.R;

public final class CenteredListDialog extends Dialog
{
    Context context;
    private View content;

    public CenteredListDialog(Context context)
    {
        super(context, R.style.CustomAlertDialog);
        this.context = context;
        this.setContentView(R.layout.custom_alert_dialog);
        Window window = this.getWindow();
        window.getAttributes().gravity = 17;
    }

    public final void setCustomView(ListView listView) {
        FrameLayout container = (FrameLayout)this.findViewById(androidx.transition.R.id.custom);
        container.setVisibility(View.VISIBLE);
        // Each call adds another child to the container, and earlier views stay.
        container.addView(listView);
        this.content = listView;
    }

    public final void onWindowFocusChanged(boolean hasFocus)
    {
        if (!hasFocus)
        {
            this.dismiss();
        }
    }
}
