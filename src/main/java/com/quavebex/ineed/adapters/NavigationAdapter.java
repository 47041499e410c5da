/*
 * Backs the navigation drawer menu: the MenuItem list plus one extra row at position 4 that links
 * to an offer-request web page. getItemViewType marks position 4 as the link row.
 * onCreateViewHolder builds an OfferViewHolder or a ViewHolder from the same menu layout, and
 * onBindViewHolder fills it. Every tap passes the row's current position to chooseAction, which
 * launches the matching screen or web page and then closes the drawer through the owning
 * INeedActivity. The context field is captured in onCreateViewHolder and read later, during
 * binding and in chooseAction.
 */
package com.quavebex.ineed.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavebex.ineed.InfoActivity;
import com.quavebex.ineed.MainActivity;
import com.quavebex.ineed.R;
import com.quavebex.ineed.SearchActivity;
import com.quavebex.ineed.WebRegisterActivity;
import com.quavebex.ineed.library.ArrayAdapter;
import com.quavebex.ineed.support.GlideApp;
import com.quavebex.ineed.support.INeedActivity;
import com.quavebex.ineed.support.objects.MenuItem;

import java.util.List;

public class NavigationAdapter extends ArrayAdapter<MenuItem, RecyclerView.ViewHolder> {

    private INeedActivity mActivity;
    /**
     * Set from the parent in each onCreateViewHolder call. A holder is always created before it is
     * bound, so this is set by the time onBindViewHolder or a tap reads it.
     */
    private Context context;
    /**
     * View-type codes. getItemViewType compares the position with the literal 4, not with
     * VIEW_LINK, even though the two values match.
     */
    private static int VIEW_ITEM = 0;
    private static int VIEW_LINK = 4;

    public NavigationAdapter(List<MenuItem> items, INeedActivity activity) {
        super(items);
        this.mActivity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // The link row is fixed at position 4. With four menu items, getItemCount returns 5,
        // positions 0 to 3 come from the list and position 4 is the link.
        if (position == 4) return VIEW_LINK;
        return VIEW_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Both view types inflate the same layout; they differ only in how onBindViewHolder fills
        // them.
        if (viewType == VIEW_LINK) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
            return new OfferViewHolder(view, this);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new NavigationAdapter.ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The link row has no MenuItem, so it never reads the list and takes its text from a
        // string resource. Its icon is hidden but keeps its space.
        if (holder instanceof OfferViewHolder) {
            OfferViewHolder offerHolder = (OfferViewHolder) holder;
            offerHolder.mIcon.setVisibility(View.INVISIBLE);
            offerHolder.mTitle.setText(context.getString(R.string.menu_redirect));
            offerHolder.mTitle.setTextColor(ContextCompat.getColor(context, R.color.orange));
            offerHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseAction(holder.getAdapterPosition());
                }
            });
        }
        else {
            // Reached only for positions other than 4, and these index straight into the item
            // list.
            MenuItem item = super.getItem(position);

            // Glide is bound to the activity, so the icon load follows that activity's lifecycle.
            GlideApp
                    .with(mActivity)
                    .load(item.icon)
                    .into(((ViewHolder) holder).mIcon);
            ((ViewHolder) holder).mTitle.setText(item.title);

            ((ViewHolder) holder).mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseAction(holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Acts on the tapped position: 1 opens InfoActivity, 2 opens WebRegisterActivity, 3 opens
     * SearchActivity, and 4 opens the offer link. Position 0 and any other index start nothing,
     * but the drawer still closes.
     */
    private void chooseAction(int index) {
        switch(index) {
            case 1:
                mActivity.startActivity(new Intent(mActivity, InfoActivity.class));
                break;
            case 2:
                mActivity.startActivity(new Intent(mActivity, WebRegisterActivity.class));
                break;
            case 3:
                // hour_24 is always sent as true. category_filter is added only when the drawer
                // sits in a MainActivity that has a pager; it carries the current page index, for
                // example 2 when the third page is showing.
                Intent searchActivity = new Intent(mActivity, SearchActivity.class);
                searchActivity.putExtra("hour_24", true);
                if (context instanceof MainActivity && ((MainActivity) context).mPager != null) {
                    searchActivity.putExtra("category_filter", ((MainActivity) context).mPager.getCurrentItem());
                }
                mActivity.startActivity(searchActivity);

                break;
            case 4:
                // ACTION_VIEW with an https Uri lets the system choose an app that can open the
                // page.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider-hub.example/offer-request"));
                mActivity.startActivity(intent);
        }
        // Runs after every case, including indexes that start nothing, so any tap closes the
        // drawer.
        mActivity.closeNavigation();
    }

    // One extra row for the offer request link
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public NavigationAdapter mParentAdapter;
        public ImageView mIcon;
        public TextView mTitle;
        public RelativeLayout mRelativeLayout;

        public ViewHolder(View itemView, NavigationAdapter adapter) {
            super(itemView);
            this.mParentAdapter = adapter;
            mRelativeLayout = itemView.findViewById(R.id.relativeLayoutNavigation);
            mTitle = itemView.findViewById(R.id.menuItemTitle);
            mIcon = itemView.findViewById(R.id.menuItemIcon);
        }
    }

    /**
     * Finds the same views as ViewHolder. The separate class lets onBindViewHolder recognise the
     * link row with instanceof.
     */
    public static class OfferViewHolder extends RecyclerView.ViewHolder {

        public NavigationAdapter mParentAdapter;
        public ImageView mIcon;
        public TextView mTitle;
        public RelativeLayout mRelativeLayout;

        public OfferViewHolder(View itemView, NavigationAdapter adapter) {
            super(itemView);
            this.mParentAdapter = adapter;
            mRelativeLayout = itemView.findViewById(R.id.relativeLayoutNavigation);
            mTitle = itemView.findViewById(R.id.menuItemTitle);
            mIcon = itemView.findViewById(R.id.menuItemIcon);
        }
    }
}
