/*
 * Binds a list of Category objects into grid boxes for a RecyclerView, each showing an icon and a
 * title. onCreateViewHolder inflates the box layout, and ViewHolder caches its child views.
 * onBindViewHolder picks the icon source for the category and sets a tap that opens
 * ResultsActivity for that category.
 */
package com.quavebex.ineed.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavebex.ineed.R;
import com.quavebex.ineed.ResultsActivity;
import com.quavebex.ineed.library.ArrayAdapter;
import com.quavebex.ineed.rest.objects.Category;
import com.quavebex.ineed.support.GlideApp;
import com.quavebex.ineed.support.Utilities;

import java.util.List;

public class CategoriesAdapter extends ArrayAdapter<Category, CategoriesAdapter.ViewHolder> {

    /**
     * Held for the Glide loads and for launching ResultsActivity when a box is tapped.
     */
    private Context mContext;

    public CategoriesAdapter(List<Category> items, Context context) {
        super(items);
        this.mContext = context;
    }

    @NonNull
    @Override
    public CategoriesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_grid_box,
                parent, false);
        return new CategoriesAdapter.ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoriesAdapter.ViewHolder holder, int position) {
        final Category category = super.getItem(position);
        // Looked up before the branch. A result of Integer.MIN_VALUE is treated below as having no
        // local drawable for this id.
        int icon = Utilities.getDrawableId(category.id);

        // Icon sources are tried in order: a non-empty remote url, then the local drawable for the
        // id, then the app logo. Null and empty urls both fall through, so a category with an
        // empty url and a known id shows its local drawable.
        if (category.url != null && !category.url.isEmpty()) {
            GlideApp
                    .with(mContext)
                    .load(category.url)
                    .fitCenter()
                    .placeholder(R.drawable.logo_ineed_white)
                    .into(holder.mCategoryIcon);
        }
        else {
            if (icon != Integer.MIN_VALUE) {
                GlideApp
                        .with(mContext)
                        .load(icon)
                        .fitCenter()
                        .placeholder(R.drawable.logo_ineed_white)
                        .into(holder.mCategoryIcon);
            }
            else {
                // The logo is loaded explicitly rather than skipping the load, so a recycled
                // holder does not keep the previous category's icon.
                GlideApp
                        .with(mContext)
                        .load(R.drawable.logo_ineed_white)
                        .fitCenter()
                        .placeholder(R.drawable.logo_ineed_white)
                        .into(holder.mCategoryIcon);
            }
        }
        holder.mCategoryTitle.setText(category.title);

        // The listener captures this bind's category, so each rebind replaces it with the new
        // row's id.
        holder.mLinearLayoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultsIntent = new Intent(mContext, ResultsActivity.class);
                resultsIntent.putExtra("id", category.id);
                // getAdapterPosition is read at tap time, so it gives the row's current position
                // rather than the one it was bound at.
                resultsIntent.putExtra("position", holder.getAdapterPosition());
                mContext.startActivity(resultsIntent);
            }
        });
    }

    /**
     * Delegates to ArrayAdapter, so the grid shows exactly the items in the backing list.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        CategoriesAdapter mParentAdapter;
        LinearLayout mLinearLayoutCategory;
        ImageView mCategoryIcon;
        TextView mCategoryTitle;

        public ViewHolder(View itemView, CategoriesAdapter adapter) {
            super(itemView);
            mParentAdapter = adapter;
            mLinearLayoutCategory = itemView.findViewById(R.id.linearLayoutCategory);
            mCategoryIcon = itemView.findViewById(R.id.imageViewCategoryIcon);
            mCategoryTitle = itemView.findViewById(R.id.textViewCategoryTitle);
        }
    }
}
