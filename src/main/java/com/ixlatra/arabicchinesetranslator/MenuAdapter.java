/*
 * Feeds a RecyclerView navigation menu in which position 0 is a header row with an image, name and
 * email, and each later position p shows labels[p - 1] and icons[p - 1], so the item count is
 * labels.length + 1. getItemViewType tags the header 0 and the rows 1. createItemViewHolder
 * inflates the matching layout, ViewHolder looks up only the views for that type, and bindItem
 * fills them and attaches a click handler chosen by absolute position. The constructor initializes
 * mobile ads and starts loading one interstitial, which the first three rows share: a click shows
 * it if it is loaded, and otherwise reloads it and opens the screen directly. Positions 4 and 8
 * draw as dividers, and the remaining rows open a share sheet, store pages or a policy URL.
 */
package com.ixlatra.arabicchinesetranslator;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MenuAdapter extends RecyclerView.Adapter {

    /**
     * Row captions; index i appears at adapter position i + 1 because position 0 is the header.
     */
    private String[] labels;
    /**
     * Drawable ids indexed in parallel with labels; it must be at least as long as labels for
     * every non-divider position that is bound.
     */
    private int[] icons;
    private Context context;
    private int headerImageRes;
    private String headerName;
    private String headerEmail;
    /**
     * One interstitial shared by the handlers of positions 1 to 3; each click on those rows
     * replaces its listener, so only the onAdClosed of the most recently clicked row runs.
     */
    InterstitialAd interstitialAd;

    public MenuAdapter(Context context, String[] labels, int[] icons, String name, String email,
                       int headerImageRes) {
        this.context = context;
        this.labels = labels;
        this.icons = icons;
        this.headerName = name;
        this.headerEmail = email;
        this.headerImageRes = headerImageRes;

        // Ads are initialized and the first interstitial is requested as soon as the adapter is
        // built, so an ad may be ready by the first click.
        MobileAds.initialize(context, context.getResources().getString(R.string.app_id));
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header; with 9 labels the list has 10 positions, 0 to 9.
        return labels.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type numbers 0 and 1 must match those checked in createItemViewHolder, ViewHolder
        // and bindItem.
        if (isHeaderPosition(position))
            return 0;

        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for a viewType other than 0 or 1; getItemViewType produces only those two.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from createItemViewHolder, so the cast holds.
        bindItem((ViewHolder) holder, position);
    }


    /**
     * Fills a type-1 holder with a label and icon or a divider plus a click handler keyed on
     * position, or fills the header holder with the header image, name and email.
     */
    public void bindItem(ViewHolder viewHolder, final int position) {

        if(viewHolder.viewType == 1) {

            // Positions 4 and 8 are divider slots, so labels[3] and labels[7] are never shown; the
            // click switch does nothing for 4 and has no case for 8.
            if (position != 4 && position != 8) {
                // Rows are recycled, so a holder that earlier showed a divider gets title and
                // icon shown again here.
                viewHolder.title.setText(labels[position - 1]);
                viewHolder.icon.setImageResource(icons[position - 1]);
                viewHolder.title.setVisibility(View.VISIBLE);
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.title.setVisibility(View.GONE);
                viewHolder.icon.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.VISIBLE);
            }

            // The listener is set again on every bind, so a recycled holder drops the handler of
            // the row it showed before; the captured final position selects the action.
            viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent;
                    // Example: tapping position 2 with an ad loaded shows the ad, and
                    // HistoryActivity opens only when the ad is closed; with no ad loaded it
                    // requests a new one and opens HistoryActivity at once.
                    switch (position) {
                        case 1:
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            } else {
                                // Load the next interstitial.
                                interstitialAd.loadAd(new AdRequest.Builder().build());

                                intent = new Intent(context, FavoriteActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP brings an existing FavoriteActivity in
                                // the task forward and finishes the activities above it, instead
                                // of stacking a second copy.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }

                            // The listener is set after the ad is shown; the opening and reloading
                            // happen in onAdClosed(), not in the branch above.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void b() {

                                }

                                @Override
                                public void onAdFailedToLoad(int i) {

                                }

                                @Override
                                public void d() {

                                }

                                @Override
                                public void onAdLoaded() {

                                }

                                @Override
                                public void onAdClosed() {
                                    // Reloads at once so the next click on positions 1 to 3 can
                                    // show a fresh ad.
                                    interstitialAd.loadAd(new AdRequest.Builder().build());

                                    Intent intent = new Intent(context, FavoriteActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                }
                            });

                            break;

                        case 2:
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            } else {
                                // Load the next interstitial.
                                interstitialAd.loadAd(new AdRequest.Builder().build());

                                intent = new Intent(context, HistoryActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }

                            // Same flow as position 1, with HistoryActivity as the target.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void b() {

                                }

                                @Override
                                public void onAdFailedToLoad(int i) {

                                }

                                @Override
                                public void d() {

                                }

                                @Override
                                public void onAdLoaded() {

                                }

                                @Override
                                public void onAdClosed() {
                                    interstitialAd.loadAd(new AdRequest.Builder().build());

                                    Intent intent = new Intent(context, HistoryActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                }
                            });

                            break;

                        case 3:

                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            } else {
                            // Load the next interstitial.
                            interstitialAd.loadAd(new AdRequest.Builder().build());

                            intent = new Intent(context, SettingActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            }

                            // Same flow as position 1, with SettingActivity as the target.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void b() {

                                }

                                @Override
                                public void onAdFailedToLoad(int i) {

                                }

                                @Override
                                public void d() {

                                }

                                @Override
                                public void onAdLoaded() {

                                }

                                @Override
                                public void onAdClosed() {
                                    interstitialAd.loadAd(new AdRequest.Builder().build());

                                    Intent intent = new Intent(context, SettingActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                }
                            });

                            break;

                        case 4:
                            // Divider slot; no action.
                            break;

                        case 5:

                            try
                            {
                                // Builds a plain-text share with the app name as the subject and a
                                // body made of an intro string plus a store link built from this
                                // package name.
                                Intent i=new Intent(android.content.Intent.ACTION_SEND);
                                i.setType("text/plain");
                                i.putExtra(android.content.Intent.EXTRA_SUBJECT,context.getResources().getString(R.string.app_name));
                                String sAux = "\n"+context.getResources().getString(R.string.share_app_intro)+"\n\n";
                                sAux = sAux + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n";
                                i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                                // The chooser lets the user pick the receiving app; any exception
                                // from the launch is caught and dropped, so a failed share does
                                // nothing.
                                context.startActivity(Intent.createChooser(i, "Choose one"));
                            }
                            catch(Exception e)
                            {
                            }

                            break;

                        case 6:

                            try
                            {
                                // Opens this app's store page through the market scheme, which
                                // needs an app that handles that scheme.
                                Uri uri = Uri.parse("market://details?id="+context.getPackageName());
                                intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            }
                            catch(ActivityNotFoundException e)
                            {
                                // When no activity handles the market scheme, the same page opens
                                // over HTTP in a browser; an exception from this launch is not
                                // caught.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                            }

                            break;

                        case 7:

                            try
                            {
                                // Searches the store for the developer id from resources,
                                // URI-encoded so spaces and symbols stay valid in the query.
                                Uri uri = Uri.parse("market://search?q=pub:"+ Uri.encode(context.getResources().getString(R.string.developer_id)));
                                intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            }
                            catch(ActivityNotFoundException e)
                            {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + Uri.encode(context.getResources().getString(R.string.developer_id)))));
                            }

                            break;

                        case 9:

                        try
                        {
                            // The policy address comes from a string resource; if no activity can
                            // view it, the click does nothing.
                            Uri uri = Uri.parse(context.getResources().getString(R.string.private_policy_url));
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }
                        catch(ActivityNotFoundException e)
                        {

                        }
                        break;
                    }
                }
            });
        } else {
            // Header branch: a viewType 0 holder has only avatar, name and email set.
            viewHolder.avatar.setImageResource(headerImageRes);
            viewHolder.name.setText(headerName);
            viewHolder.email.setText(headerEmail);
        }
    }

    /**
     * Inflates item_row for type 1 and header for type 0 without attaching to parent, since
     * RecyclerView attaches the view itself.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v;
        ViewHolder vh = null;
        if(viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row,parent,false);
            vh = new ViewHolder(v, viewType);
        } else if (viewType == 0){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header,parent,false);
            vh = new ViewHolder(v, viewType);
        }


        return vh;
    }

    /**
     * Caches the child views of one row; only the fields for its viewType are filled and the
     * others stay null, which is why bindItem checks viewType before using them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, name, email;
        ImageView icon, avatar;
        LinearLayout divider, clickArea;
        int viewType;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Any type other than 1 is treated as the header.
            if(viewType == 1) {
                title = (TextView) itemView.findViewById(R.id.menu_item_txt);
                icon = (ImageView) itemView.findViewById(R.id.menu_item_img);
                clickArea = (LinearLayout) itemView.findViewById(R.id.ll_menu_item);
                divider = (LinearLayout) itemView.findViewById(R.id.ll_divider);
                this.viewType = 1;
            } else {
                name = (TextView) itemView.findViewById(R.id.name);
                email = (TextView) itemView.findViewById(R.id.email);
                avatar = (ImageView) itemView.findViewById(R.id.circleView);
                this.viewType = 0;
            }
        }
    }
}
