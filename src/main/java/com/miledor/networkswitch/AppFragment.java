/*
 * Shows a grid of a fixed set of app entries whose packages are not installed on the device, and
 * opens a store page when one is tapped. getMyApps builds the entries and filters them with
 * appInstalledOrNot. onCreateView splits the filtered list into parallel title and icon arrays for
 * GridAdapter. The click listener reads the same list by position, so grid cell i always stands
 * for list entry i.
 */
package com.miledor.networkswitch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class AppFragment extends Fragment {
    GridView grid;

    public AppFragment() {
        // Required empty public constructor
    }

    /**
     * Returns true when PackageManager finds the package. A NameNotFoundException is the only
     * signal that it is absent, so the result is false in that case.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getContext().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }

    /**
     * Holds one entry: the title shown in the grid, the package name used both for the install
     * check and the store link, and a drawable resource id for the icon.
     */
    private class MyApp {
        private String title;
        private String packageName;
        private int icon;

        public MyApp(String title, String packageName, int icon){
            this.title = title;
            this.packageName = packageName;
            this.icon = icon;
        }

        public MyApp(){}

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getIcon() {
            return icon;
        }
    }

    /**
     * Builds the four fixed entries, then keeps only those not installed, in the listed order. For
     * example, if only the second package is installed, the result holds the first, third and
     * fourth entries. If all four are installed, the list is empty and the grid shows no cells.
     */
    public List<MyApp> getMyApps() {
        List<MyApp> myApps = new ArrayList<MyApp>(2);
        myApps.add(new MyApp("Snakes & Ladder", "example.developer.snakesladders", R.drawable.snakes_and_ladders));
        myApps.add(new MyApp("Network Switch", "com.miledor.networkswitch", R.drawable.network_switch));
        myApps.add(new MyApp("Stop music", "com.miledor.musicofftimer", R.drawable.stop_music));
        myApps.add(new MyApp("True Face Mirror", "example.developer.truefacemirror", R.drawable.face_mirror));

        List<MyApp> UninstalledApps = new ArrayList<MyApp>();

        for (MyApp myApp : myApps) {
            if (!appInstalledOrNot(myApp.getPackageName())) {
                UninstalledApps.add(myApp);
            }
        }


        return UninstalledApps;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_app, container, false);
        grid = (GridView) view.findViewById(R.id.grid_container);
        // Final so the click listener can index it; its order fixes the grid positions.
        final List<MyApp> apps = getMyApps();

        // Parallel arrays: index i in both matches apps.get(i), which the adapter and the click
        // handler both rely on.
        String[] titles = new String[apps.size()];
        int[] icons = new int[apps.size()];

        for (int i = 0; i < titles.length; i++) {
            titles[i] = apps.get(i).getTitle();
            icons[i] = apps.get(i).getIcon();
        }

        grid.setAdapter(new GridAdapter(getContext(), titles, icons));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                // Opens the store's details page for the tapped entry's package through
                // ACTION_VIEW. The position is a valid index because the adapter has exactly one
                // cell per list entry.
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(position).getPackageName()));
                startActivity(i);
            }
        });
        return view;
    }

    /**
     * Draws cell i from stringValues[i] and srcResources[i]. The count comes from the title array,
     * so the icon array must be at least as long.
     */
    public class GridAdapter extends BaseAdapter {
        private Context context;
        private final String[] stringValues;

        public int[] srcResources;
        int length;

        public GridAdapter(Context context, String[] stringValues, int[] srcRes) {
            this.context = context;
            this.stringValues = stringValues;
            this.srcResources = srcRes;
        }

        /**
         * Inflates grid_item only when no recycled view is offered. Both branches set the text and
         * image, because a recycled cell still shows some earlier position's content.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater;
            View gridView = convertView;

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                gridView = inflater.inflate(R.layout.grid_item, null);
                ((TextView) gridView.findViewById(R.id.grid_item_text)).setText(stringValues[position]);
                ((ImageView) gridView.findViewById(R.id.grid_item_image)).setImageResource(srcResources[position]);
            } else {
                ((TextView) gridView.findViewById(R.id.grid_item_text)).setText(stringValues[position]);
                ((ImageView) gridView.findViewById(R.id.grid_item_image)).setImageResource(srcResources[position]);
            }
            return gridView;
        }

        @Override
        public int getCount() {
            return stringValues.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }
    }

}
