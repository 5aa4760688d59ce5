/*
 * Stand-in for the toggle switch library (see README): a row of tappable positions, one per child
 * view given in the layout; the chosen one is shown in its own colour, and a tap reports
 * (position, true) to the listener.
 */
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseToggleSwitch extends LinearLayout {
    /**
     * Fixed colours: layout colour attributes are ignored here, unlike the library, where active
     * and inactive colours can be set.
     */
    private static final int CHECKED_BACKGROUND = Color.parseColor("#1565C0");
    private static final int CHECKED_TEXT = Color.WHITE;
    private static final int UNCHECKED_BACKGROUND = Color.parseColor("#E0E0E0");
    private static final int UNCHECKED_TEXT = Color.parseColor("#212121");

    public interface OnToggleSwitchChangeListener {
        void onToggleSwitchChangeListener(int position, boolean isChecked);
    }

    private OnToggleSwitchChangeListener listener;
    private int checkedPosition = 0;

    public BaseToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Positions here are the layout's child views; the library instead builds its toggles from
        // label text.
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkedPosition = position;
                    showChecked();
                    if (listener != null) {
                        listener.onToggleSwitchChangeListener(position, true);
                    }
                }
            });
        }
        showChecked();
    }

    private void showChecked() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean checked = i == checkedPosition;
            View child = getChildAt(i);
            child.setBackgroundColor(checked ? CHECKED_BACKGROUND : UNCHECKED_BACKGROUND);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(checked ? CHECKED_TEXT : UNCHECKED_TEXT);
            }
        }
    }
}
