/*
 * Restyles the framework SearchView after it is inflated from XML. It caps the width at the screen
 * width minus a dimension offset. It then looks up the SearchView's internal child views by their
 * framework id names and recolours, resizes, hides or re-skins each one. All of this happens once
 * in customizeViews, which only the AttributeSet constructor calls, so a view created with just a
 * context keeps the stock look.
 */
package com.ixlatra.arabicchinesetranslator;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import java.lang.reflect.Field;

public class CustomSearchView extends SearchView {

    private Context context;

    public CustomSearchView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.customizeViews();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private void customizeViews() {
        // Calculate the maximum width of the search view
        int width = getScreenWidth(this.context);
        int offset = (int) this.getResources().getDimension(R.dimen.offset_search_box);
        // Example: a screen 1080 pixels wide with a 96-pixel offset gives a maximum width of 984
        // pixels; getDimension returns pixels and the cast drops any fraction.
        this.setMaxWidth(width - offset);

        // Obtain references to various views within the SearchView
        int search_mag_icon_id = this.context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        // getIdentifier with a full "android:id/..." name and null type and package resolves the
        // framework's own ids, which the SearchView layout gives its children. A name that is not
        // found yields 0.
        int search_text_id = this.context.getResources().getIdentifier("android:id/search_src_text", null, null);
        int search_close_id = this.context.getResources().getIdentifier("android:id/search_close_btn", null, null);
        int search_plate_id = this.context.getResources().getIdentifier("android:id/search_plate", null, null);
        int search_frame_id = this.context.getResources().getIdentifier("android:id/search_edit_frame", null, null);
        int search_go_btn_id = this.context.getResources().getIdentifier("android:id/search_button", null, null);

        // Get references to specific views within the SearchView
        ImageView iconView = (ImageView) this.findViewById(search_mag_icon_id);
        View textPlateView = this.findViewById(search_plate_id);
        LinearLayout editFrameView = (LinearLayout) this.findViewById(search_frame_id);
        ImageView closeBtnView = (ImageView) this.findViewById(search_close_id);
        AutoCompleteTextView autoCompleteView = (AutoCompleteTextView) this.findViewById(search_text_id);
        ImageView goBtnView = (ImageView) this.findViewById(search_go_btn_id);

        // Set color filter for search go button
        int color = ContextCompat.getColor(this.context, R.color.search_icon);
        goBtnView.setColorFilter(color);

        // Customize close button
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.close_icon_width),
                (int) getResources().getDimension(R.dimen.search_icon_height));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        closeBtnView.setLayoutParams(layoutParams);
        Drawable closeIcon = ContextCompat.getDrawable(this.context, R.drawable.close);
        closeBtnView.setImageDrawable(closeIcon);

        // Customize search magnifying icon
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        // The magnifier is emptied, sized 0 by 0 and set GONE so it takes no room; a search icon
        // is drawn inside the hint instead, further down.
        iconView.setImageDrawable(null);
        iconView.setLayoutParams(layoutParams);
        iconView.setVisibility(GONE);

        // Customize autoCompleteView
        try {
            // The cursor drawable is set by writing TextView's private field mCursorDrawableRes
            // through reflection. If the field is missing or the write fails, the exception is
            // only printed and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(autoCompleteView, R.drawable.cursor_search); // Use the custom cursor drawable
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // This asks the keyboard not to offer emoticon input, and the threshold of 1 lets
        // suggestions appear after a single typed character.
        autoCompleteView.setPrivateImeOptions("disableEmoticonInput=true");
        autoCompleteView.setThreshold(1);
        TextViewCompat.setTextAppearance(autoCompleteView, R.style.SearchViewApperance);
        autoCompleteView.setHintTextColor(ContextCompat.getColor(this.context, R.color.search_hint_color));
        autoCompleteView.setIncludeFontPadding(false);
        // Apply ellipsize to AutocompleteTextView
        autoCompleteView.setEllipsize(TextUtils.TruncateAt.END);

        // Adding search icon in front of the hint
        Drawable d = ContextCompat.getDrawable(this.context, R.drawable.ic_search);
        if (d != null) {
            // The icon becomes a square as tall as the text, for example 42 by 42 pixels for
            // 42-pixel text, and is tinted with the hint colour using multiply.
            int textSize = (int) (autoCompleteView.getTextSize());
            d.setBounds(0, 0, textSize, textSize);
            d.setColorFilter(ContextCompat.getColor(this.context, R.color.search_hint_color), PorterDuff.Mode.MULTIPLY);
        }

        // Set hint text with icon for search view
        SpannableStringBuilder hintText = new SpannableStringBuilder("  ");
        hintText.append(getResources().getString(R.string.search_hint_text));
        // The builder starts with two spaces. The ImageSpan covers only the first one (0 to 1) and
        // draws the icon there, while the second space separates the icon from the hint words.
        hintText.setSpan(new ImageSpan(d), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        autoCompleteView.setHint(hintText);

        // Set full width to editFrameView and textPlateView
        editFrameView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        textPlateView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // Change Background of search view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground needs API 16, so older devices get the same drawable through
            // setBackgroundResource.
            textPlateView.setBackground(ContextCompat.getDrawable(this.context, R.drawable.searchview_custom));
        } else {
            textPlateView.setBackgroundResource(R.drawable.searchview_custom);
        }
    }
}
