/*
 * Spinner adapter that shows each SortOption in items as a row with its title and an icon looked
 * up by drawable name. getView and getDropDownView both delegate to getSortView, so the closed
 * spinner and its dropdown rows look the same.
 */
package com.ixlatra.arabicchinesetranslator;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlatra.arabicchinesetranslator.data.SortOption;

import java.util.ArrayList;

public class SortAdapter extends ArrayAdapter<String> {

    public Resources resources;
    private Activity activity;
    private ArrayList items;

    SortOption currentOption = null;
    LayoutInflater inflater;


    public SortAdapter(Activity activity, int textViewResourceId, ArrayList items, Resources resources) {
        super(activity, textViewResourceId, items);
        this.activity = activity;
        this.items = items;
        this.resources = resources;

        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getSortView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call; convertView is not reused.
        View row = inflater.inflate(R.layout.sortby_spinner_item, parent, false);
        currentOption = null;
        // Each element is cast, so every entry in items must be a SortOption.
        currentOption = (SortOption) items.get(position);
        TextView title = (TextView) row.findViewById(R.id.sort_by);
        ImageView ivSort = (ImageView) row.findViewById(R.id.sort_image);
        title.setText(currentOption.getTitle());

        // Builds a name of the form package:drawable/imageName for getIdentifier, which returns 0
        // when no drawable has that name.
        int id = resources.getIdentifier(activity.getPackageName()+":"+"drawable"+"/"+currentOption.getImageName(),null, null);

        ivSort.setImageResource(id);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getSortView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getSortView(position, convertView, parent);
    }

}
