/*
 * Shows saved translation history from HistoryDbHelper in a list that can be searched, sorted,
 * cleared and paged 15 rows at a time. onCreate loads the first page newest first, wires the views
 * and installs the listeners. The search, close and spinner handlers each rerun the query from
 * offset 0 with the selected SortOption, refill historyItems, update the counter and reset page to
 * 1. The scroll listener calls loadPage to append the next 15 rows once the list rests on its last
 * item. sortIndex, page and historyItems are shared by all handlers, and buildSortOptions must
 * fill sortOptions before any handler reads sortOptions.get(sortIndex).
 */
package com.ixlatra.arabicchinesetranslator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlatra.arabicchinesetranslator.data.HistoryDbHelper;
import com.ixlatra.arabicchinesetranslator.data.HistoryItem;
import com.ixlatra.arabicchinesetranslator.data.SortOption;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {
    ProgressBar progressBar;
    ListView listView;

    private HistoryDbHelper database;
    /**
     * List handed to the adapter when it is built; the handlers refill it in place with addAll
     * rather than assigning a new list, then call notifyDataSetChanged.
     */
    private ArrayList<HistoryItem> historyItems;
    private ImageView deleteButton;
    private HistoryAdapter adapter;
    private TextView counterText;
    /**
     * Position of the chosen entry in sortOptions, set by the spinner; 0 selects the
     * date-descending option, which matches the first query in onCreate.
     */
    private int sortIndex;
    /**
     * Count of 15-row pages currently loaded: 0 until onCreate loads the first page, reset to 1
     * after each full reload, and raised by the scroll listener before it calls loadPage.
     */
    private int page = 0;
    private CustomSearchView searchView;
    private ImageView historyIcon;
    private TextView historyText;
    public ArrayList<SortOption> sortOptions = new ArrayList<SortOption>();
    private View backButton;
    private SharedPreferences preferences;


    /**
     * Returns to MainActivity; FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
     * MainActivity in the task instead of stacking a new copy on top.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Appends page number page (1-based) of the current search and sort to historyItems; the
     * offset counts the rows already shown, e.g. page 3 gives offset 30 and limit 15, which is
     * rows 31 to 45.
     */
    private void loadPage(int page) {
        int pageSize = 15;

        SortOption selectedSortOption = sortOptions.get(sortIndex);
        String sortBy = selectedSortOption.getColumn();
        String sortOrder = selectedSortOption.getOrder();
        String query = searchView.getQuery().toString();

        int offset = (page - 1) * pageSize;
        int limit = pageSize;
        List<HistoryItem> items = database.queryHistory(query, sortBy, sortOrder, offset, limit);

        // Copies the input text, both languages, the translation and the type of each row into a
        // new HistoryItem and appends it, so earlier pages stay in place and the new page follows
        // them.
        for (int index = 0; index < items.size(); index++) {
            HistoryItem historyItem = new HistoryItem();
            historyItem.setInputText(items.get(index).getInputText());
            historyItem.setFromLanguage(items.get(index).getFromLanguage());
            historyItem.setToLanguage(items.get(index).getToLanguage());
            historyItem.setTranslateText(items.get(index).getTranslateText());
            historyItem.setHistoryType(items.get(index).getHistoryType());

            historyItems.add(historyItem);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Adds the four choices in a fixed order; their positions are the spinner indices stored in
     * sortIndex, and each column and order string goes straight to queryHistory and countHistory.
     */
    public void buildSortOptions() {
        //Default option
        SortOption sortOption = new SortOption();
        sortOption.setTitle(getResources().getString(R.string.date));
        sortOption.setColumn("created_date");
        sortOption.setOrder("DESC");
        sortOption.setImageName("down");
        this.sortOptions.add(sortOption);

        sortOption = new SortOption();
        sortOption.setTitle(getResources().getString(R.string.date));
        sortOption.setColumn("created_date");
        sortOption.setOrder("ASC");
        sortOption.setImageName("up");
        this.sortOptions.add(sortOption);

        sortOption = new SortOption();
        sortOption.setTitle(getResources().getString(R.string.nameAtoZ));
        sortOption.setColumn("input_text");
        sortOption.setOrder("ASC");
        sortOption.setImageName("up");
        this.sortOptions.add(sortOption);

        sortOption = new SortOption();
        sortOption.setTitle(getResources().getString(R.string.nameZtoA));
        sortOption.setColumn("input_text");
        sortOption.setOrder("DESC");
        sortOption.setImageName("down");
        this.sortOptions.add(sortOption);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(backClickListener);

        // Private preferences file that holds the preference_active flag written in onStart,
        // onResume and onStop.
        preferences = getSharedPreferences("preference_translator_key", Context.MODE_PRIVATE);


        database = new HistoryDbHelper(this);

        //get data
        historyItems = database.queryHistory("", "created_date", "DESC", 0, 15);


        // The first page is fetched before the adapter exists, so page is raised to 1 afterwards
        // to keep the scroll listener's page * 15 check in step with the 15 rows requested.
        adapter = new HistoryAdapter(historyItems, getApplicationContext());
        listView = (ListView) findViewById(R.id.list_history);
        listView.setAdapter(adapter);
        this.page++;

        deleteButton = (ImageView) findViewById(R.id.img_delete);
        progressBar = (ProgressBar) findViewById(R.id.pb_load_more);

        searchView = (CustomSearchView) findViewById(R.id.sv_search);
        historyIcon = (ImageView) findViewById(R.id.img_history);
        historyText = (TextView) findViewById(R.id.txt_history);
        // Both query callbacks rerun the search from offset 0 with the current sort, refresh the
        // total from countHistory and reset page to 1 so that scrolling continues from the second
        // page; returning false leaves SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SortOption selectedSortOption = sortOptions.get(sortIndex);
                String sortBy = selectedSortOption.getColumn();
                String sortOrder = selectedSortOption.getOrder();

                adapter.clear();
                historyItems.addAll(database.queryHistory(query, sortBy, sortOrder, 0, 15));
                adapter.notifyDataSetChanged();

                int queryCount = database.countHistory(query, sortBy, sortOrder);
                counterText.setText(queryCount + " " + getResources().getString(R.string.counter));

                page = 1;
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                SortOption selectedSortOption = sortOptions.get(sortIndex);
                String sortBy = selectedSortOption.getColumn();
                String sortOrder = selectedSortOption.getOrder();

                adapter.clear();
                historyItems.addAll(database.queryHistory(newText, sortBy, sortOrder, 0, 15));
                adapter.notifyDataSetChanged();

                int queryCount = database.countHistory(newText, sortBy, sortOrder);
                counterText.setText(queryCount + " " + getResources().getString(R.string.counter));

                page = 1;
                return false;
            }
        });
        // Opening the search field hides the history heading; onClose shows it again.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyIcon.setVisibility(View.GONE);
                historyText.setVisibility(View.GONE);

            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                historyIcon.setVisibility(View.VISIBLE);
                historyText.setVisibility(View.VISIBLE);
                SortOption selectedSortOption = sortOptions.get(sortIndex);
                String sortBy = selectedSortOption.getColumn();
                String sortOrder = selectedSortOption.getOrder();

                adapter.clear();
                historyItems.addAll(database.queryHistory("", sortBy, sortOrder, 0, 15));
                adapter.notifyDataSetChanged();

                int queryCount = database.countHistory("", sortBy, sortOrder);
                counterText.setText(queryCount + " " + getResources().getString(R.string.counter));

                page = 1;
                return false;
            }
        });


        counterText = (TextView) findViewById(R.id.txt_history_counter);

        // Starts from the number of rows in the first loaded page, at most 15; each later reload
        // replaces it with the total from countHistory.
        counterText.setText(historyItems.size() + " " + getResources().getString(R.string.counter));

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(HistoryActivity.this);


                alert
                        .setMessage(getResources().getString(R.string.clear_all_data))
                        .setPositiveButton(getResources().getString(R.string.ok_button),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        // After the delete, the list and the counter are rebuilt
                                        // from the database with the fixed date-descending order,
                                        // so they show whatever rows remain after deleteHistory.
                                        database.deleteHistory();
                                        adapter.clear();
                                        historyItems.addAll(database.queryHistory("", "created_date", "DESC", 0, 15));

                                        int queryCount = database.countHistory("", "created_date", "DESC");
                                        counterText.setText(queryCount + " " + getResources().getString(R.string.counter));
                                        adapter.notifyDataSetChanged();

                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.cancel_button),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .show();
            }
        });

        Spinner spinner = (Spinner) findViewById(R.id.spinner_sort_by);
        // Must run before the SortAdapter is built from sortOptions, and before any handler reads
        // sortOptions.get(sortIndex).
        buildSortOptions();

        Resources resources = getResources();
        SortAdapter sortAdapter = new SortAdapter(this, R.layout.sortby_spinner_item, sortOptions, resources);
        spinner.setAdapter(sortAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the new position and reloads the first page with the current search text,
                // so the filter is kept when only the order changes.
                sortIndex = i;
                SortOption selectedSortOption = sortOptions.get(sortIndex);
                String sortBy = selectedSortOption.getColumn();
                String sortOrder = selectedSortOption.getOrder();

                adapter.clear();
                historyItems.addAll(database.queryHistory(searchView.getQuery().toString(), sortBy, sortOrder, 0, 15));
                adapter.notifyDataSetChanged();

                int queryCount = database.countHistory(searchView.getQuery().toString(), sortBy, sortOrder);
                counterText.setText(queryCount + " " + getResources().getString(R.string.counter));

                page = 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Load the next page once the list has come to rest on its last item
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int itemCount = listView.getCount();
                // Loads more only when the last fetch filled its page: with page 2 and 30 items it
                // goes on, but with 27 items there are no further rows and nothing happens.
                if (itemCount >= (page * 15)) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // Acts once the last row is visible; ++page raises the count before
                        // loadPage, so the offset skips the pages already shown.
                        if (listView.getLastVisiblePosition() >= (itemCount - 1)) {
                            progressBar.setVisibility(View.VISIBLE);
                            loadPage(++page);
                        }
                        // loadPage queries the database within this same callback, so the bar is
                        // hidden again as soon as it returns.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first


        // Marks the screen active; commit writes synchronously, so the flag is stored by the time
        // the call returns.
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("preference_active", true);
        editor.commit();
    }
    @Override
    protected void onStart() {
        super.onStart();



        // Sets the same flag as onResume, so it is true from the moment the activity becomes
        // visible.
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("preference_active",true);
        editor.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Clears the flag once the activity is no longer visible, pairing with onStart.
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("preference_active", false);
        editor.commit();
    }

}
