/*
 * Lists Rating entries as comment lines under an InfoAdapter section, each with an optional rating
 * image. onBindViewHolder averages three scores into a value that Utilities maps to a rating
 * drawable. When the entry says not to show a rating, the image is hidden instead.
 */
package com.quavebex.ineed.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavebex.ineed.R;
import com.quavebex.ineed.library.ArrayAdapter;
import com.quavebex.ineed.library.Log;
import com.quavebex.ineed.rest.objects.Rating;
import com.quavebex.ineed.support.Utilities;

import java.util.List;

public class RatingsAdapter extends ArrayAdapter<Rating, RatingsAdapter.ViewHolder> {

    private static final String TAG = "RatingsAdapter";

    private Context mContext;

    public RatingsAdapter(List<Rating> items, Context context) {
        super(items);
        this.mContext = context;
    }

    @Override
    public RatingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_details,
                parent, false);
        return new RatingsAdapter.ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RatingsAdapter.ViewHolder holder, int position) {
        final Rating item = super.getItem(position);

        // Kept as the value when the average cannot be computed, and passed to the drawable lookup
        // in that case.
        double averageRating = 9.0;

        if (item.showRating) {
            holder.mRatingImage.setVisibility(View.VISIBLE);
            try {
                // Mean of bearing, price and quality; for example 8, 9 and 10 give 9. A
                // NullPointerException thrown here is logged, and the preset value is used.
                averageRating = (item.bearing + item.price + item.quality) / 3;
            } catch (NullPointerException exception) {
                Log.e(TAG, exception.toString());
            }
            holder.mRatingImage.setImageResource(Utilities.getRatingDrawableId(averageRating));
        }
        else {
            // GONE removes the image's space, so comment-only rows are laid out without it.
            holder.mRatingImage.setVisibility(View.GONE);
        }

        Log.i(TAG, item.comment.trim());

        // Trimmed, so whitespace around the comment is not shown.
        holder.mTextViewInfoDetails.setText(item.comment.trim());

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        RatingsAdapter mParentAdapter;
        TextView mTextViewInfoDetails;
        ImageView mRatingImage;

        public ViewHolder(View itemView, RatingsAdapter adapter) {
            super(itemView);
            this.mParentAdapter = adapter;
            mTextViewInfoDetails = itemView.findViewById(R.id.textViewInfoDetails);
            mRatingImage = itemView.findViewById(R.id.imageViewRating);
        }
    }
}
