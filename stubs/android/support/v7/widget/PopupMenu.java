package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the missing support-library PopupMenu: the framework android.widget.PopupMenu.
 */
public class PopupMenu extends android.widget.PopupMenu {

    public interface OnMenuItemClickListener extends android.widget.PopupMenu.OnMenuItemClickListener {
    }

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
