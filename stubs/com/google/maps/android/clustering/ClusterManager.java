/* Stand-in for the Google Maps clustering utilities: groups the items near each other at the camera's zoom and renders them through the stand-in map. */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Items whose points lie within CLUSTER_DISTANCE pixels of a cluster's first item, on the Mercator
 * world at the camera's zoom, join that cluster. Each camera change clusters again.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener {

    private static final double CLUSTER_DISTANCE = 100;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap mMap;
    private final List<T> mItems = new ArrayList<>();
    private DefaultClusterRenderer<T> mRenderer;
    private OnClusterClickListener<T> mOnClusterClickListener;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;

    /**
     * The context is ignored and no renderer is made, so setRenderer must be called before
     * cluster(). The library's constructor, by contrast, sets up a default renderer itself.
     */
    public ClusterManager(Context context, GoogleMap map) {
        mMap = map;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        mRenderer = renderer;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mOnClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
    }

    public void addItem(T item) {
        mItems.add(item);
    }

    public void clearItems() {
        mItems.clear();
    }

    /**
     * Clustering and rendering happen at once on the calling thread, unlike the library, which
     * clusters in a background task.
     */
    public void cluster() {
        double worldSize = 256 * Math.pow(2, mMap.getCameraPosition().zoom);
        List<T> left = new ArrayList<>(mItems);
        List<Cluster<T>> clusters = new ArrayList<>();
        while (!left.isEmpty()) {
            T first = left.get(0);
            double[] centre = point(first.getPosition(), worldSize);
            List<T> members = new ArrayList<>();
            for (T item : left) {
                double[] p = point(item.getPosition(), worldSize);
                if (Math.hypot(p[0] - centre[0], p[1] - centre[1]) <= CLUSTER_DISTANCE) {
                    members.add(item);
                }
            }
            left.removeAll(members);
            clusters.add(new StaticCluster<>(first.getPosition(), members));
        }
        mRenderer.onClustersChanged(clusters);
    }

    private static double[] point(LatLng latLng, double worldSize) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        double x = (latLng.longitude / 360 + 0.5) * worldSize;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        return new double[]{x, y};
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = mRenderer.getCluster(marker);
        if (cluster != null) {
            return mOnClusterClickListener != null && mOnClusterClickListener.onClusterClick(cluster);
        }
        T item = mRenderer.getClusterItem(marker);
        return item != null && mOnClusterItemClickListener != null && mOnClusterItemClickListener.onClusterItemClick(item);
    }

    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng mPosition;
        private final List<T> mItems;

        StaticCluster(LatLng position, List<T> items) {
            mPosition = position;
            mItems = items;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public Collection<T> getItems() {
            return mItems;
        }

        @Override
        public int getSize() {
            return mItems.size();
        }
    }
}
