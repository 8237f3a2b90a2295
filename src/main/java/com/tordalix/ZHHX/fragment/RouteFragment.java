/*
 * Inflates the route planning layout as this fragment's view; initView, called right after
 * inflation, has an empty body, so the fragment only displays the static layout.
 */
package com.tordalix.ZHHX.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalix.ZHHX.R;
import com.uroad.lib.fragment.BaseFragment;

public class RouteFragment extends BaseFragment {

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_route_plan,container,false);
        initView();
        return view;
    }

    private void initView() {
    }
}
