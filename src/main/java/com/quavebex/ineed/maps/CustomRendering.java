/*
 * Draws the map markers for clustered MarkerItem objects. Single items get a scaled single-pin
 * bitmap plus the item's title and snippet, and groups get a scaled multiple-pin bitmap. Both
 * icons are built once in the constructor from drawable resources and reused for every marker this
 * renderer draws. The clustering library calls the overridden hooks before each marker is added,
 * and grouping starts as soon as a cluster holds two items.
 */
package com.quavebex.ineed.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.quavebex.ineed.R;

public class CustomRendering extends DefaultClusterRenderer<MarkerItem> {
    /**
     * Shared by every cluster marker; it is created in the constructor before any hook can run.
     */
    private BitmapDescriptor cluster_icon;
    private BitmapDescriptor item_icon;

    public CustomRendering(Context context, GoogleMap map, ClusterManager<MarkerItem> clusterManager) {
        super(context, map, clusterManager);

        // Both icons use the same pixel size, so single and grouped pins are drawn at the same
        // scale.
        int width = context.getResources().getDimensionPixelSize(R.dimen.pin_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.pin_height);

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_multiple);
        // The false flag turns off filtering, so scaling picks the nearest pixels instead of
        // smoothing them.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
        cluster_icon = BitmapDescriptorFactory.fromBitmap(scaled);

        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_single);
        scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
        item_icon = BitmapDescriptorFactory.fromBitmap(scaled);
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<MarkerItem> cluster, MarkerOptions markerOptions) {
        // The parent method is not called, so this fixed pin is used in place of the library's own
        // cluster icon.
        markerOptions.icon(cluster_icon);
    }

    @Override
    protected void onBeforeClusterItemRendered(MarkerItem item, MarkerOptions markerOptions) {
        markerOptions.icon(item_icon);
        markerOptions.title(item.getTitle());
        markerOptions.snippet(item.getSnippet());
        // Called after the icon, title and snippet are set, so the parent sees the options already
        // filled in.
        super.onBeforeClusterItemRendered(item, markerOptions);
    }

    @Override
    protected void onClusterRendered(Cluster<MarkerItem> cluster, Marker marker) {
        super.onClusterRendered(cluster, marker);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // Render as a cluster only when it holds more than one item.
        return cluster.getSize() > 1;
    }
}
