/*
 * Binds HistoryItem entries to rows of R.layout.history_item, showing each item's input and
 * translated text in the app's asset font. Tapping a row reopens MainActivity with the item's
 * languages and texts as extras. Each row also animates in from a direction chosen by comparing
 * its position with the last one bound.
 */
package com.ixlatra.arabicchinesetranslator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixlatra.arabicchinesetranslator.data.HistoryItem;

import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter<HistoryItem> {
    /**
     * Position of the last row bound; starting at -1 makes the first row count as moving down the
     * list. Binding 5 after 4 uses up_from_bottom, while binding 3 after 8 uses down_from_top.
     */
    private int lastPosition = -1;
    Context context;

    /**
     * Holds the two TextViews in the row's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder{
        TextView inputText;
        TextView translateText;

    }

    public HistoryAdapter(ArrayList<HistoryItem> data, Context context) {
        super(context, R.layout.history_item, data);
        this.context=context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final HistoryItem item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag
        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.history_item, parent, false);
            viewHolder.inputText = convertView.findViewById(R.id.list_item_input_text);
            viewHolder.translateText = convertView.findViewById(R.id.list_item_translate_text);

            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }
        if(convertView != null){
            // The listener is set again on every bind because a recycled row must open the item
            // now at this position, which the final item variable captures.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a
                    // context that is not an Activity, which this stored context may be.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("FROM_LANGUAGE",item.getFromLanguage());
                    intent.putExtra("TO_LANGUAGE",item.getToLanguage());
                    intent.putExtra("INPUT_TEXT",item.getInputText());
                    intent.putExtra("TRANSLATE_TEXT",item.getTranslateText());
                    context.startActivity(intent);
                }
            });
        }
        Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        if(result!=null)
            result.startAnimation(animation);
        lastPosition = position;

        if(viewHolder!=null){

            // The typeface is loaded from assets on every bind, with its path taken from a string
            // resource.
            Typeface type = Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.language_font));
            viewHolder.inputText.setTypeface(type);
            viewHolder.translateText.setTypeface(type);
            viewHolder.inputText.setText(item.getInputText());
            viewHolder.translateText.setText(item.getTranslateText());
        }
        return result;
    }
}
