/*
 * Shop screen that passes its root layout to a PurchaseManager, refreshes purchases and the packet
 * display on every resume, and sends activity results to the manager's billing object before
 * falling back to the default handling.
 */
package com.elvilin.getlikevk.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.util.L;
import com.elvilin.getlikevk.util.PurchaseManager;
import com.elvilin.getlikevk.util.view.CoinsToolbarView;
import com.elvilin.getlikevk.view.activity.MainActivity;

public class ShopFragment extends AbstractFragment {
    private View view;
    private PurchaseManager purchaseManager;
    private LinearLayout rootLL;
    private CoinsToolbarView coinsToolbarView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.layout_fragment_shop, container, false);
        rootLL = (LinearLayout) view.findViewById(R.id.rootLL);
        // The manager receives both the root layout and this fragment, and this fragment's
        // onActivityResult passes results back to it.
        purchaseManager = new PurchaseManager(getActivity(), rootLL);
        purchaseManager.setFragment(ShopFragment.this);
        coinsToolbarView = ((MainActivity)getActivity()).getCoinsToolbarView();
        coinsToolbarView.setTitle("Магазин");

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // updatePurchase runs only when the billing object exists, while updatePacketTV runs on
        // every resume.
        if(purchaseManager.getBp() != null)
            purchaseManager.updatePurchase();
        purchaseManager.updatePacketTV();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Results the billing object does not handle go to the default Fragment handling. Any
            // exception thrown here is printed and the result is dropped, and the log line runs
            // whether or not the result was handled.
            if (!purchaseManager.getBp().handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
            L.d("onActivityResult purchased");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
