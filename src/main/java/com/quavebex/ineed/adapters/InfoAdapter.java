/*
 * Shows a list of InfoItem sections. Each section is a title row that expands or collapses a
 * nested RecyclerView of its ratings, drawn by RatingsAdapter. Each row's open state lives in
 * mOpened, indexed by position, so it survives view recycling: binding restores it, and tapping
 * the row flips both the nested list and the flag. An add-comment button appears only on the
 * second section, and only when the professional id is in the stored "professionals" set.
 * ResultsAdapter fills that set when the user taps a phone button. Taps on the button go to a
 * listener held in a static field.
 */
package com.quavebex.ineed.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavebex.ineed.R;
import com.quavebex.ineed.library.ArrayAdapter;
import com.quavebex.ineed.library.Log;
import com.quavebex.ineed.library.SharedPreferencesStorage;
import com.quavebex.ineed.support.objects.InfoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InfoAdapter extends ArrayAdapter<InfoItem, InfoAdapter.ViewHolder> {

    private static final String TAG = "InfoAdapter";

    private Context mContext;
    private RatingsAdapter mRatingsAdapter;
    private DisplayMetrics mMetrics;
    /**
     * Static, so setting it on any InfoAdapter replaces the listener for every instance. It must
     * be set before an add-comment button can be tapped, because the click handler calls it
     * directly.
     */
    private static OnAddCommentClickListener onAddCommentClickListener;

    /**
     * Compared against the stored "professionals" set to decide whether commenting is offered.
     */
    private String mProfessionalId;

    /**
     * One open flag per row index. Every row starts open.
     */
    private List<Boolean> mOpened;

    public InfoAdapter(List<InfoItem> items, Context context, String professionalId) {

        super(items);
        this.mContext = context;
        this.mProfessionalId = professionalId;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mMetrics = new DisplayMetrics();

        // Built from the item count at construction, so three items give [true, true, true]. Flags
        // are looked up by row position, so this list and the items must stay the same length.
        mOpened = new ArrayList<>(Collections.nCopies(items.size(), true));

        // Fills mMetrics with the default display's size and density.
        windowManager.getDefaultDisplay().getMetrics(mMetrics);
    }

    @Override
    public InfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item,
                parent, false);
        return new InfoAdapter.ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull final InfoAdapter.ViewHolder holder, final int position) {
        final InfoItem item = super.getItem(position);

        Log.i(TAG, "Bind position: " + position);

        // A recycled holder shows this row's flag, not the last row's.
        holder.mRecyclerViewInfoDetails.setVisibility(mOpened.get(position) ? View.VISIBLE : View.GONE);
        holder.mInfoCategoryButton.setImageResource(mOpened.get(position) ? R.drawable.icon_minus : R.drawable.icon_plus);

        // Trimmed, so whitespace around the title in the data never shows.
        holder.mTitle.setText(item.title.trim());

        holder.mRecyclerViewInfoDetails.setHasFixedSize(false);
        // A fresh layout manager and RatingsAdapter are created on every bind, so the nested list
        // always shows the ratings of the item now bound. mRatingsAdapter keeps only the most
        // recently bound adapter.
        holder.mRecyclerViewInfoDetails.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRatingsAdapter = new RatingsAdapter(item.ratings, mContext);
        holder.mRecyclerViewInfoDetails.setAdapter(mRatingsAdapter);

        holder.mRelativeLayoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "mInfoCategoryButton");
                // The position is read at tap time, so the flag that flips belongs to the row's
                // current position. The views are changed directly, without waiting for a rebind.
                if (mOpened.get(holder.getAdapterPosition())) {
                    holder.mRecyclerViewInfoDetails.setVisibility(View.GONE);
                    holder.mInfoCategoryButton.setImageResource(R.drawable.icon_plus);
                    mOpened.set(holder.getAdapterPosition(), false);
                }
                else {
                    holder.mRecyclerViewInfoDetails.setVisibility(View.VISIBLE);
                    holder.mInfoCategoryButton.setImageResource(R.drawable.icon_minus);
                    mOpened.set(holder.getAdapterPosition(), true);
                }
            }
        });

        // Commenting is offered only in the second section, for professionals the user has called
        Set<String> professionals = SharedPreferencesStorage.getInstance(mContext).get("professionals", new HashSet<String>());
        // Example: if the set holds the id, row 1 shows the button and rows 0 and 2 do not.
        // INVISIBLE keeps the button's space in the layout. The set is read again on every bind,
        // so a call made since the last bind takes effect once the row is rebound.
        holder.mAddCommentButton.setVisibility(position == 1 && professionals.contains(mProfessionalId) ? View.VISIBLE : View.INVISIBLE);

        holder.mAddCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes on the tapped button view itself, not the row.
                onAddCommentClickListener.onClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public void setOnAddCommentClickListener(OnAddCommentClickListener onAddCommentClickListener) {
        InfoAdapter.onAddCommentClickListener = onAddCommentClickListener;
    }

    public interface OnAddCommentClickListener {
        void onClick(View view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        InfoAdapter mParentAdapter;
        TextView mTitle;
        ImageView mInfoCategoryButton;
        ImageView mAddCommentButton;
        RecyclerView mRecyclerViewInfoDetails;
        RelativeLayout mRelativeLayoutItem;

        public ViewHolder(View itemView, InfoAdapter adapter) {
            super(itemView);
            mParentAdapter = adapter;
            mTitle = itemView.findViewById(R.id.titleInfoCategory);
            mInfoCategoryButton = itemView.findViewById(R.id.infoCategoryButton);
            mAddCommentButton = itemView.findViewById(R.id.infoAddCommentButton);
            mRecyclerViewInfoDetails = itemView.findViewById(R.id.recyclerViewInfoDetails);
            mRelativeLayoutItem = itemView.findViewById(R.id.relative_layout_item);
        }
    }


}
