/*
 * Shows a two-column grid of categories for one position, drawing the list from the shared
 * INeedData instance. newInstance packs the position and a tag into the fragment's arguments.
 * onCreateView reads them back and attaches an adapter built from that position's categories, and
 * refreshCategories rebuilds the adapter later. The position field is only filled in onCreateView,
 * so a refresh before the view exists uses position 0.
 */
package com.quavebex.ineed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavebex.ineed.adapters.CategoriesAdapter;
import com.quavebex.ineed.support.INeedData;

public class CategoryFragment extends Fragment
{
    private final static String TAG = "CategoryFragment";
    private static String tag = "";

    private int position;
    private RecyclerView mRecyclerViewCategoriesGrid;
    private CategoriesAdapter mCategoriesAdapter;

    /**
     * Passes the values through the arguments bundle because onCreateView reads them from there;
     * creating the fragment any other way leaves getArguments empty.
     */
    static CategoryFragment newInstance(int position, String tag)
    {
        CategoryFragment myFragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("tag", tag);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.categories_fragment, container, false);

        Bundle args = getArguments();
        // Missing keys fall back to position 0 and an empty tag.
        position = args.getInt("position", 0);
        tag = args.getString("tag", "");

        mRecyclerViewCategoriesGrid = root
                .findViewById(R.id.recyclerViewCategoriesGrid);
        mRecyclerViewCategoriesGrid.setHasFixedSize(true);
        GridLayoutManager lLayout = new GridLayoutManager(getContext(), 2);
        mRecyclerViewCategoriesGrid.setLayoutManager(lLayout);

        mCategoriesAdapter = new CategoriesAdapter(
                INeedData.getInstance().getCategories(position), getContext());
        mRecyclerViewCategoriesGrid.setAdapter(mCategoriesAdapter);

        return root;
    }

    @Override
    public void onResume()
    {
        try
        {
            mRecyclerViewCategoriesGrid.getAdapter().notifyDataSetChanged();
        }
        catch (Exception e){}
        super.onResume();
    }

    /**
     * Builds a new adapter over the current category list for the stored position. The null check
     * lets this run before onCreateView, when the adapter is built but not yet shown.
     */
    public void refreshCategories()
    {
        mCategoriesAdapter = new CategoriesAdapter(
                INeedData.getInstance().getCategories(position), getContext());
        // Attach the new adapter so the grid shows the refreshed data.
        if (mRecyclerViewCategoriesGrid != null)
        {
            mRecyclerViewCategoriesGrid.setAdapter(mCategoriesAdapter);
        }
        mCategoriesAdapter.notifyDataSetChanged();
    }

}
