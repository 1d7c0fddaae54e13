/*
 * Custom toolbar layout showing a title and a coin count. The two-argument constructor inflates
 * the layout, looks up the child views and makes the coin area open the shop fragment;
 * setCoinsCountTV later swaps the progress indicator for the count.
 */
package com.elvilin.getlikevk.util.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.util.FragmentTags;
import com.elvilin.getlikevk.view.activity.MainActivity;
import com.elvilin.getlikevk.view.fragment.ShopFragment;

public class CoinsToolbarView extends LinearLayout {

    private Toolbar toolbar;
    private TextView titleTV;
    private TextView coinsCountTV;
    private ProgressBar progressBar;
    private LinearLayout coinLL;
    private Context context;

    /**
     * Skips initLayout, so the child views and context stay unset when this constructor is used.
     */
    public CoinsToolbarView(Context context) {
        super(context);
    }

    public CoinsToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views to this LinearLayout, so the
        // findViewById calls below can find them.
        mInflater.inflate(R.layout.layout_toolbar_advert, this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleTV = (TextView) findViewById(R.id.toolbarTextTV);
        coinsCountTV = (TextView) findViewById(R.id.coinsCountTV);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        coinLL = (LinearLayout) findViewById(R.id.coinLL);

        coinLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Navigation only happens when the view sits in MainActivity; other hosts get
                    // no reaction to the click.
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).replaceFragment(new ShopFragment(), FragmentTags.SHOP_FRAGMENT);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public String getTitle() {
        return titleTV.getText().toString();
    }

    public void setTitle(String title) {
        titleTV.setText(title);
    }

    public String getCoinsCountTV() {
        return coinsCountTV.getText().toString();
    }

    /**
     * Swaps the progress bar for the count text; the count is shown as a plain decimal string.
     */
    public void setCoinsCountTV(int coinsCount) {
        coinsCountTV.setText(coinsCount + "");

        progressBar.setVisibility(GONE);
        coinsCountTV.setVisibility(VISIBLE);
    }
}
