/*
 * Summary panel for advert statistics: like and dislike totals, the like percentage with a
 * proportional bar, and count texts built with DeclensionManager for followers, likes, views and
 * complaints. The two-argument constructor inflates the layout and finds the views; setStatistics
 * fills them all in one pass from the counts and the available width.
 */
package com.elvilin.getlikevk.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.util.ConverterUtil;
import com.elvilin.getlikevk.util.DeclensionManager;
import com.elvilin.getlikevk.util.L;

public class StatisticsProgressView extends LinearLayout {

    private TextView likesTV;
    private TextView percentagesTV;
    private TextView dislikesTV;
    private LinearLayout progressLikesLL;
    private TextView followersCountTV;
    private TextView likesCountTV;
    private TextView watcheCountTV;
    private TextView complaintCountTV;
    private Context context;

    public StatisticsProgressView(Context context) {
        super(context);
    }

    public StatisticsProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initComponent();
    }

    private void initComponent() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_statistics_progress, this);

        likesTV = (TextView) findViewById(R.id.likesTV);
        percentagesTV = (TextView) findViewById(R.id.percentagesTV);
        dislikesTV = (TextView) findViewById(R.id.dislikesTV);
        progressLikesLL = (LinearLayout) findViewById(R.id.progressLikesLL);
        followersCountTV = (TextView) findViewById(R.id.followersCountTV);
        likesCountTV = (TextView) findViewById(R.id.likesCountTV);
        watcheCountTV = (TextView) findViewById(R.id.watcheCountTV);
        complaintCountTV = (TextView) findViewById(R.id.complaintCountTV);
    }

    /**
     * Likes and dislikes are shown as raw numbers; the percentage covers likes out of likes plus
     * dislikes only, ignoring complaints.
     */
    public void setStatistics(int likesCount, int dislikesCount, int followersCount, int complaintsCount, int width) {

        likesTV.setText(likesCount + "");
        dislikesTV.setText(dislikesCount + "");
        // Width arrives in pixels; 48dp, converted to pixels for this screen, is taken off before
        // sizing the bar.
        width = width - (int) ConverterUtil.convertDpToPixel(48, context);


        // Views are counted as likes plus dislikes plus complaints; followers are not included.
        int watchesCount = likesCount + dislikesCount + complaintsCount;
        // Truncated toward zero: 2 likes and 1 dislike give 66. With no likes or dislikes the
        // division is 0.0/0, which is NaN and casts to 0.
        int percentages = (int) (((double) likesCount / (likesCount + dislikesCount)) * 100);
        percentagesTV.setText(percentages + "%");

        // Each text is the count passed to DeclensionManager together with three string resources;
        // the follower and like texts get a leading plus sign.
        followersCountTV.setText("+" +
                DeclensionManager.declension(followersCount, context.getResources().getString(R.string.followers_count_1),
                        context.getResources().getString(R.string.followers_count_2),
                        context.getResources().getString(R.string.followers_count_5)));

        likesCountTV.setText("+" +
                DeclensionManager.declension(likesCount, context.getResources().getString(R.string.likes_count_1),
                        context.getResources().getString(R.string.likes_count_2),
                        context.getResources().getString(R.string.likes_count_5)));

        watcheCountTV.setText(
                DeclensionManager.declension(watchesCount, context.getResources().getString(R.string.views_count_1),
                        context.getResources().getString(R.string.views_count_2),
                        context.getResources().getString(R.string.views_count_5)));


        complaintCountTV.setText(
                DeclensionManager.declension(complaintsCount, context.getResources().getString(R.string.complaint_count_1),
                        context.getResources().getString(R.string.complaint_count_2),
                        context.getResources().getString(R.string.complaint_count_5)));

        // Multiplying before dividing keeps integer precision: 1000 px at 66% gives a 660 px bar,
        // 2dp tall.
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(width * percentages / 100, (int) ConverterUtil.convertDpToPixel(2, context));
        L.d("width Layout = " + width * percentages / 100);
        progressLikesLL.setLayoutParams(parms);

    }

}
