package com.amap.api.maps;

import android.app.Fragment;

/** Stand-in for the AMap map SDK's MapFragment; the project only uses its class object as a lock. */
public class MapFragment extends Fragment {
}
