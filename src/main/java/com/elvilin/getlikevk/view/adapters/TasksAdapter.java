/*
 * Lists available orders as task rows, each showing its name, category, reward and icon. Tapping a
 * row hands the order to TaskActivity through the static TaskHeap.currentTask rather than through
 * the intent, and passes the activity's current coin count as an extra.
 */
package com.elvilin.getlikevk.view.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.model.Orders;
import com.elvilin.getlikevk.util.PicassoCrutch;
import com.elvilin.getlikevk.util.Prices;
import com.elvilin.getlikevk.util.TaskHeap;
import com.elvilin.getlikevk.view.activity.TaskActivity;
import com.elvilin.getlikevk.view.activity.TasksActivity;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;

public class TasksAdapter extends RecyclerView.Adapter<TasksAdapter.MyViewHolder>{
    private TasksActivity ctx;
    /**
     * The caller's list, held by reference; its size is the item count.
     */
    private ArrayList<Orders> tasks;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleTV, descriptionTV, priceTV;
        private final RoundedImageView iconIV;
        private final LinearLayout itemTaskLL;

        public MyViewHolder(View view) {
            super(view);
            titleTV = (TextView) view.findViewById(R.id.titleTV);
            descriptionTV = (TextView) view.findViewById(R.id.descriptionTV);
            priceTV = (TextView) view.findViewById(R.id.priceTV);
            iconIV = (RoundedImageView) view.findViewById(R.id.iconIV);
            itemTaskLL = (LinearLayout) view.findViewById(R.id.itemTaskLL);
        }
    }

    public TasksAdapter(TasksActivity ctx, ArrayList<Orders> tasks){
        this.ctx = ctx;
        this.tasks = tasks;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_task, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.titleTV.setText(tasks.get(position).getName());
        holder.descriptionTV.setText(tasks.get(position).getCategory());
        // The reward is worked out by calcPrice on every bind.
        holder.priceTV.setText("+" + calcPrice(tasks.get(position)));
        PicassoCrutch.loadRoundedImage(ctx, "http://" + tasks.get(position).getIcon(), holder.iconIV);

        holder.itemTaskLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, TaskActivity.class);
                // The chosen order is passed through this static field, so it is set before
                // startActivity.
                TaskHeap.currentTask = tasks.get(position);
                intent.putExtra(TaskActivity.COUNT_COINS, ctx.getCoinsCount());

                // NEW_TASK with EXCLUDE_FROM_RECENTS keeps the task screen out of the recent-apps
                // list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                ctx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * The reward is the minimal price, plus the review price if the order wants a review, plus the
     * top-review price if it asks for one; e.g. minimal 2 and review 3 give 5 for an order with
     * only a review.
     */
    private int calcPrice(Orders order) {
        int price = 0;
        price = Prices.getMinimalPrice(ctx);
        if (order.getWith_review()) {
            price += Prices.getReviewPrice(ctx);
        }

        if (order.getGood_review_top()) {
            price += Prices.getGoodReviewTopPrice(ctx);
        }

        return price;
    }
}
