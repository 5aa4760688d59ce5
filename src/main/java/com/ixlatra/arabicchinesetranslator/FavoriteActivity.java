/*
 * Shows the saved favorite translations in a list that loads 15 rows at a time from
 * HistoryDbHelper. Each query is shaped by two things: the search box text and the chosen sort
 * option, which is an index into sortOptions. A new search, closing the search, changing the sort
 * or clearing all reloads the first page and resets page to 1. Scrolling to the bottom appends the
 * next page through loadPage. The lifecycle methods store whether the screen is active under the
 * "preference_active" key.
 */
package com.ixlatra.arabicchinesetranslator;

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

public class FavoriteActivity extends AppCompatActivity {
    private CustomSearchView searchView;
    private TextView counterText;
    private HistoryDbHelper database;
    private static HistoryAdapter adapter;
    private ArrayList<HistoryItem> favorites;
    private View backButton;
    private ImageView deleteButton;
    private ImageView favoriteIcon;
    private TextView favoriteText;
    private SharedPreferences preferences;
    /**
     * This is the number of 15-row pages loaded so far. onCreate raises it to 1 after the first
     * query, and the scroll listener compares the list count with page * 15 to decide whether
     * another page may exist.
     */
    private int page = 0;
    ListView listView;
    ProgressBar progressBar;
    /**
     * Filled once by buildSortOptions; its order must match the spinner positions, because
     * sortPosition indexes it directly.
     */
    public ArrayList<SortOption> sortOptions = new ArrayList<>();

    /**
     * Index into sortOptions of the sort picked in the spinner; it is 0, the newest-first date
     * sort, until a selection arrives.
     */
    private int sortPosition;

    /**
     * Fetches one page for the current search text and sort and appends it to favorites. The
     * offset is (page - 1) * 15, so page 3 reads rows 30 to 44. Rows are copied field by field
     * into new HistoryItem objects before they are added.
     */
    private void loadPage(int page) {
        SortOption sortItem = sortOptions.get(sortPosition);
        String sortColumn = sortItem.getColumn();
        String sortOrder = sortItem.getOrder();
        List<HistoryItem> favoritesTemp = database.queryFavorites(searchView.getQuery().toString(),
                sortColumn, sortOrder, (page - 1) * 15, 15);

        for (int i = 0; i < favoritesTemp.size(); i++) {
            HistoryItem item = new HistoryItem();
            item.setInputText(favoritesTemp.get(i).getInputText());
            item.setFromLanguage(favoritesTemp.get(i).getFromLanguage());
            item.setToLanguage(favoritesTemp.get(i).getToLanguage());
            item.setTranslateText(favoritesTemp.get(i).getTranslateText());
            item.setHistoryType(favoritesTemp.get(i).getHistoryType());
            favorites.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds four options in spinner order: date newest first, date oldest first, input text A to Z,
     * and input text Z to A. The column and order strings go straight into queryFavorites and
     * countFavorites, and each option also carries an arrow image name.
     */
    public void buildSortOptions() {
        SortOption sortItem1 = new SortOption();
        sortItem1.setTitle(getResources().getString(R.string.date));
        sortItem1.setColumn("created_date");
        sortItem1.setOrder("DESC");
        sortItem1.setImageName("down");
        sortOptions.add(sortItem1);

        // Options 1 and 2 share the date title, and only their order and image name tell them
        // apart.
        SortOption sortItem2 = new SortOption();
        sortItem2.setTitle(getResources().getString(R.string.date));
        sortItem2.setColumn("created_date");
        sortItem2.setOrder("ASC");
        sortItem2.setImageName("up");
        sortOptions.add(sortItem2);

        SortOption sortItem3 = new SortOption();
        sortItem3.setTitle(getResources().getString(R.string.nameAtoZ));
        sortItem3.setColumn("input_text");
        sortItem3.setOrder("ASC");
        sortItem3.setImageName("up");
        sortOptions.add(sortItem3);

        SortOption sortItem4 = new SortOption();
        sortItem4.setTitle(getResources().getString(R.string.nameZtoA));
        sortItem4.setColumn("input_text");
        sortItem4.setOrder("DESC");
        sortItem4.setImageName("down");
        sortOptions.add(sortItem4);
    }

    // Click listener and event handler for the back button
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Go back to the main activity
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // If MainActivity is already in the task, CLEAR_TOP finishes every activity above it,
            // this one included, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the content view
        setContentView(R.layout.activity_favorite);

        // Initialize the back button and add the click listener
        backButton = findViewById(R.id.img_back);
        deleteButton = (ImageView) findViewById(R.id.img_delete);
        backButton.setOnClickListener(backClickListener);

        // Opened here so the lifecycle methods below can write the active flag into it.
        preferences = getSharedPreferences("preference_translator_key", MODE_PRIVATE);

        // Progressbar
        progressBar = (ProgressBar) findViewById(R.id.pb_load_more);

        // Get history from database
        database = new HistoryDbHelper(this);
        String favoriteSortColumn = "created_date";
        String favoriteOrder = "DESC";
        // The first page uses date descending, the same sort as sortOptions index 0, because the
        // spinner is not set up yet.
        favorites = database.queryFavorites("", favoriteSortColumn, favoriteOrder, 0, 15);

        adapter = new HistoryAdapter(favorites, getApplicationContext());

        // Show in ListView
        listView = (ListView) findViewById(R.id.list_favorite);
        listView.setAdapter(adapter);
        // Marks the first page as loaded, so the scroll check expects 15 rows before it fetches
        // more.
        this.page++;

        // Search code
        searchView = (CustomSearchView) findViewById(R.id.sv_search_favorite);
        favoriteIcon = (ImageView) findViewById(R.id.img_favorite);
        favoriteText = (TextView) findViewById(R.id.txt_favorite);

        // Submitting and each text change run the same reload. It clears the list, queries the
        // first 15 matches for the text under the current sort, refreshes the counter and resets
        // paging.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                SortOption sortItem = sortOptions.get(sortPosition);
                String sortColumn = sortItem.getColumn();
                String sortOrder = sortItem.getOrder();

                // Read from database
                adapter.clear();
                favorites.addAll(database.queryFavorites(s, sortColumn, sortOrder, 0, 15));

                // Notify & show counter result
                adapter.notifyDataSetChanged();
                // The counter comes from countFavorites rather than the list size, so it reports
                // every match even though only 15 rows are loaded.
                counterText.setText(database.countFavorites(s, sortColumn, sortOrder) + " " +
                        getResources().getString(R.string.counter));

                page = 1;
                // Returning false leaves the SearchView's own default handling of the event in
                // place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                SortOption sortItem = sortOptions.get(sortPosition);
                String sortColumn = sortItem.getColumn();
                String sortOrder = sortItem.getOrder();

                // Read from database
                adapter.clear();
                favorites.addAll(database.queryFavorites(s, sortColumn, sortOrder, 0, 15));

                // Notify & show counter result
                adapter.notifyDataSetChanged();
                counterText.setText(database.countFavorites(s, sortColumn, sortOrder) + " " +
                        getResources().getString(R.string.counter));

                page = 1;
                return false;
            }
        });

        // Remove favorite icon and text when user clicked search box
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteIcon.setVisibility(View.GONE);
                favoriteText.setVisibility(View.GONE);
            }
        });

        // Closing the search shows the title again and reloads the first page with an empty query,
        // so every favorite matches under the current sort.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                favoriteIcon.setVisibility(View.VISIBLE);
                favoriteText.setVisibility(View.VISIBLE);

                SortOption sortItem = sortOptions.get(sortPosition);
                String sortColumn = sortItem.getColumn();
                String sortOrder = sortItem.getOrder();

                // Read from database
                adapter.clear();
                favorites.addAll(database.queryFavorites("", sortColumn, sortOrder, 0, 15));

                // Notify & show counter result
                adapter.notifyDataSetChanged();
                counterText.setText(database.countFavorites("", sortColumn, sortOrder) + " " +
                        getResources().getString(R.string.counter));

                page = 1;
                // Returning false lets the SearchView go on with its own close behaviour of
                // clearing and collapsing the field.
                return false;
            }
        });

        // Counter code
        counterText = (TextView) findViewById(R.id.txt_favorite_counter);
        // The listeners above use counterText, but they only run after onCreate, by which time it
        // has been assigned.
        counterText.setText(favorites.size() + " " + getResources().getString(R.string.counter));

        // Clear all button
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(FavoriteActivity.this)
                        .setMessage(getResources().getString(R.string.clear_all_data))
                        .setPositiveButton(getResources().getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // After deleting, the list reloads with a fixed date-descending
                                // sort and an empty query, whatever the spinner and search box
                                // hold.
                                database.deleteFavorites();
                                adapter.clear();
                                favorites.addAll(database.queryFavorites("", "created_date", "DESC", 0, 15));

                                adapter.notifyDataSetChanged();
                                counterText.setText(database.countFavorites("", "created_date", "DESC") + " " +
                                        getResources().getString(R.string.counter));
                                dialog.dismiss();
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                        .show();
            }
        });

        // Sortby
        Spinner sortSpinner = (Spinner) findViewById(R.id.spinner_sort_by);

        // Get list order for specific type of history
        buildSortOptions();

        // Apply adapter to spinner dropdown view
        Resources resources = getResources();
        // sortOptions has just been filled. The listeners registered earlier call
        // sortOptions.get(sortPosition), so they rely on it being built before any event arrives.
        SortAdapter sortAdapter = new SortAdapter(this, R.layout.sortby_spinner_item,
                sortOptions, resources);
        sortSpinner.setAdapter(sortAdapter);

        // Listener when select an item from sortSpinner
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is stored first so that later searches, closes and page loads reuse
                // this sort.
                sortPosition = i;
                SortOption sortItem = sortOptions.get(i);
                String sortColumn = sortItem.getColumn();
                String sortOrder = sortItem.getOrder();

                // Read from database
                adapter.clear();
                // The current search text is kept, so changing the sort reorders the filtered set
                // rather than all favorites.
                favorites.addAll(database.queryFavorites(searchView.getQuery().toString(), sortColumn, sortOrder, 0, 15));

                // Notify & show counter result
                adapter.notifyDataSetChanged();
                counterText.setText(database.countFavorites(searchView.getQuery().toString(), sortColumn, sortOrder) + " " +
                        getResources().getString(R.string.counter));

                page = 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int count = listView.getCount();
                // More rows can exist only if every loaded page was full. With page 2 and 30 rows
                // the check passes; with 27 rows it fails and paging stops.
                if (count >= page * 15) {
                    // Check scroll will reach end of listview or not
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // Check scrolled itemPosition of scroll
                        if (listView.getLastVisiblePosition() >= count - 1) {
                            // Show load bar
                            progressBar.setVisibility(View.VISIBLE);
                            // Get and set new items for page
                            page++;
                            // Example: page was 2, 30 rows are shown and row 29 is visible at
                            // rest. page becomes 3, and loadPage reads from offset 30.
                            loadPage(page);
                        }

                        //hide the progress bar
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * onStart and onResume set the flag true and onStop sets it false, so it is true while the
     * screen is visible. commit writes synchronously and returns a success flag that is ignored.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Save the active state when the activity is resumed
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("preference_active", true);
        editor.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Save the active state when the activity is started
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("preference_active", true);
        editor.commit();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Save the inactive state when the activity is stopped
        SharedPreferences.Editor editor = preferences.edit();
        // Cleared on stop, so the stored flag reads false once this activity is no longer visible.
        editor.putBoolean("preference_active", false);
        editor.commit();

    }
}
