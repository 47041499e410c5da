/*
 * Renders a list of Professional results as rows with an avatar, name, area, distance, rating and
 * availability icons. Tapping a row opens ProfileActivity. The professional is stored through
 * MapData, and the intent carries either search extras or the list position, depending on
 * fromSearch. Tapping the phone icon logs the call, records the professional's id in the stored
 * "professionals" set and places the call through Utilities. InfoAdapter reads that same set to
 * offer commenting, so a call made here enables commenting on that profile.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.quavebex.ineed.ProfileActivity;
import com.quavebex.ineed.R;
import com.quavebex.ineed.library.ArrayAdapter;
import com.quavebex.ineed.library.MapData;
import com.quavebex.ineed.library.SharedPreferencesStorage;
import com.quavebex.ineed.rest.objects.Professional;
import com.quavebex.ineed.support.GlideApp;
import com.quavebex.ineed.support.Utilities;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResultsAdapter extends ArrayAdapter<Professional, ResultsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Passed on to ProfileActivity and to Utilities.professionalCall.
     */
    private String mCategoryId;
    /**
     * Two decimals with at least one integer digit: 3.456 becomes "3.46" and 0.5 becomes "0.50".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.00");
    /**
     * Decides which extras the profile screen receives when a row is tapped.
     */
    private boolean fromSearch;

    public ResultsAdapter(List<Professional> items, Context context, String categoryId, boolean fromSearch) {
        super(items);
        this.mContext = context;
        this.mCategoryId = categoryId;
        this.fromSearch = fromSearch;
    }

    @Override
    public ResultsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_professional,
                parent, false);

        return new ResultsAdapter.ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull final ResultsAdapter.ViewHolder holder, final int position) {
        final Professional professional = super.getItem(position);

        // The logo is shown when the avatar load fails; the crossfade animates the change.
        GlideApp
                .with(mContext)
                .load(professional.avatar)
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(R.drawable.logo_ineed_white)
                .into(holder.mProfessionalImage);

        holder.mProfessional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap stores the professional in MapData, but the returned key is sent only
                // for search results.
                long objectId = MapData.getInstance().put(professional);

                Intent professionalProfile = new Intent(mContext, ProfileActivity.class);
                professionalProfile.putExtra("professional_id", professional.id);
                // Search results send fromSearch and the MapData key. List results send the
                // adapter position instead, read at tap time.
                if (fromSearch) {
                    professionalProfile.putExtra("fromSearch", true);
                    professionalProfile.putExtra("objectId", objectId);
                } else {
                    professionalProfile.putExtra("position", holder.getAdapterPosition());
                }
                professionalProfile.putExtra("category_id", mCategoryId);
                mContext.startActivity(professionalProfile);
            }
        });

        holder.mProfessionalPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.sendToGoogleAnalytics("call_action", "button_phone_press", professional.id, mContext);
                // Read, add, write back: the id joins the set stored under "professionals". An id
                // that is already there leaves the set unchanged.
                Set<String> professionals = SharedPreferencesStorage.getInstance(mContext).get("professionals", new HashSet<String>());
                professionals.add(professional.id);
                SharedPreferencesStorage.getInstance(mContext).set("professionals", professionals);
                Utilities.professionalCall(mContext, professional, mCategoryId);
            }
        });
        // The R.string.space format takes name first and surname second.
        holder.mProfessionalName.setText(String.format(mContext.getResources().getString(R.string.space), professional.name, professional.surname));
        holder.mProfessionalArea.setText(professional.address.area);
        // A user_distance of -1 hides the field, and INVISIBLE keeps its space. Any other value is
        // formatted into distance_item, so 2.5 appears as "2.50".
        if (professional.user_distance == -1) {
            holder.mProfessionalDistance.setVisibility(View.INVISIBLE);
        }
        else {
            holder.mProfessionalDistance.setVisibility(View.VISIBLE);
            holder.mProfessionalDistance.setText(String.format(mContext.getResources().getString(R.string.distance_item),
                    mDecimalFormat.format(professional.user_distance)));
        }
        // A rating of zero or less hides the image. Any positive value is mapped by Utilities to a
        // drawable.
        if (professional.average_rating > 0.0) {
            holder.mProfessionalRating.setVisibility(View.VISIBLE);
            holder.mProfessionalRating.setImageResource(Utilities.getRatingDrawableId(professional.average_rating));
        }
        else {
            holder.mProfessionalRating.setVisibility(View.INVISIBLE);
        }
        // An empty site or facebook value hides its icon, and the 24h icon shows only when hour24
        // is exactly 1. Each visibility is set in both directions, so a recycled row never keeps
        // the previous professional's icons.
        holder.mProfessionalSite.setVisibility(professional.site.equals("") ? View.INVISIBLE : View.VISIBLE);
        holder.mProfessionalFb.setVisibility(professional.facebook.equals("") ? View.INVISIBLE : View.VISIBLE);
        holder.mProfessional24h.setVisibility(professional.hour24 == 1 ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ResultsAdapter mParentAdapter;

        RelativeLayout mProfessional;
        TextView mProfessionalName;
        TextView mProfessionalArea;
        TextView mProfessionalDistance;
        ImageView mProfessionalImage;
        ImageView mProfessionalSite;
        ImageView mProfessionalFb;
        ImageView mProfessional24h;
        ImageView mProfessionalRating;
        ImageView mProfessionalPhone;

        public ViewHolder(View itemView, ResultsAdapter adapter) {
            super(itemView);
            mParentAdapter = adapter;
            mProfessional = itemView.findViewById(R.id.resultItem);
            mProfessionalName = itemView.findViewById(R.id.professionalName);
            mProfessionalArea = itemView.findViewById(R.id.professionalArea);
            mProfessionalDistance = itemView.findViewById(R.id.professionalDistance);
            mProfessionalImage = itemView.findViewById(R.id.imageViewItemPicture);
            mProfessionalSite = itemView.findViewById(R.id.siteAvailable);
            mProfessionalFb = itemView.findViewById(R.id.fbAvailable);
            mProfessional24h = itemView.findViewById(R.id.twentyFourImage);
            mProfessionalRating = itemView.findViewById(R.id.ratingImage);
            mProfessionalPhone = itemView.findViewById(R.id.imageViewItemPhone);
        }
    }
}
