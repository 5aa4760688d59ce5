/*
 * A plain view that shows a back arrow as its background, picking a mirrored drawable when the
 * configuration's layout direction is right-to-left. Only the constructor that takes an
 * AttributeSet, the one XML inflation uses, applies the background. A view built with only a
 * context has no arrow.
 */
package com.ixlatra.arabicchinesetranslator;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CustomBackIcon extends View {
    private Context context;

    public CustomBackIcon(Context context) {
        super(context);
        this.context = context;
    }

    public CustomBackIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        applyBackground(context);
    }

    private void applyBackground(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, // width
                LinearLayout.LayoutParams.WRAP_CONTENT  // height
        );
        setLayoutParams(layoutParams);

        // On API 16 and above setBackground is used; older versions lack that method and fall back
        // to setBackgroundResource with the same drawable id.
        if (isRightToLeft(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(ContextCompat.getDrawable(this.context, R.drawable.back_rtl));
            } else {
                setBackgroundResource(R.drawable.back_rtl);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(ContextCompat.getDrawable(this.context, R.drawable.back));
            } else {
                setBackgroundResource(R.drawable.back);
            }
        }
    }


    private boolean isRightToLeft(Context context) {
        // getLayoutDirection exists only from API 17, so earlier devices are always treated as
        // left-to-right and get the plain back drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return context.getResources().getConfiguration().getLayoutDirection() ==
                    View.LAYOUT_DIRECTION_RTL;
        else
            return false;
    }
}
