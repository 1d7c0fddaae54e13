/*
 * Shows the user's photos as a grid and lets the user buy a like campaign for a photo with coins.
 * Each cell takes its image and id from imagesInfo, its campaign state from myTasks, and its
 * progress from photoStatistics' "photos_relation" entries, matched on the part of "photo_id"
 * before the first underscore. Tapping a photo opens PhotoStatisticsActivity and records
 * lastPosition for deleteTask. The campaign button opens a coin picker that fills countCampaign;
 * startCampaignRequest sends it, and on success charges coinsCount, records the id and updates the
 * statistics. ctx must be a MainActivity, since several paths cast it.
 */
package com.elvilin.getlikevk.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.digital_ocean.DigitalOceanApi;
import com.elvilin.getlikevk.digital_ocean.ServerEntityBuilder;
import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.util.DeclensionManager;
import com.elvilin.getlikevk.util.L;
import com.elvilin.getlikevk.view.activity.MainActivity;
import com.elvilin.getlikevk.view.activity.PhotoStatisticsActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerAdvertGalleryAdapter extends RecyclerView.Adapter<RecyclerAdvertGalleryAdapter.MyViewHolder>{

    /**
     * Set in the constructor only when a context is given; onCreateViewHolder inflates through the
     * parent's context instead.
     */
    LayoutInflater lInflater;
    Context ctx;
    /**
     * Photo objects read by the keys "id", "photo_604" (standard image) and "photo_130" (small
     * image); its length is the item count.
     */
    JSONArray imagesInfo;
    /**
     * Ids of photos with a campaign; a listed id makes its cell show the progress counter instead
     * of the play icon. The list is the caller's own reference and is changed in place by
     * startCampaignRequest, addMyTask and deleteTask.
     */
    private ArrayList<String> myTasks;
    /**
     * Holds the "photos_relation" array, whose entries carry "photo_id", "count_likes",
     * "count_dislikes", "count_followers", "count_appeal", "count_coins" and "all_coins". It must
     * hold that array before a cell with a campaign is bound or clicked, or the lookups throw.
     */
    private JSONObject photoStatistics;
    private OnScrollListener onScrollListener;
    /**
     * Label under the coin picker, rebuilt on every edit of the count.
     */
    private String coinsText;
    /**
     * Number of task units chosen in the picker; each unit costs TASKS_PRICE coins.
     */
    private int countCampaign;

    /**
     * Coins per task unit: a cell shows all_coins / TASKS_PRICE as its target, and a campaign of n
     * units costs n * TASKS_PRICE coins.
     */
    public static int TASKS_PRICE = 2;
    /**
     * User's coin balance as last set by setCoinsCount; it seeds the picker default and is lowered
     * here after each successful campaign.
     */
    private int coinsCount;
    /**
     * Gallery position of the photo last opened through startPhotoActivity. deleteTask removes that
     * photo's id from myTasks.
     */
    private int lastPosition;


    /**
     * Views of one cell: the photo, a trend icon, and the campaign button row with its play icon
     * and progress text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView photoIV, trendIV, startCampaignIV;
        LinearLayout startCampaignLL;
        TextView startCampaignTV;
        public MyViewHolder(View view) {
            super(view);
            photoIV = (ImageView) view.findViewById(R.id.photoIV);
            trendIV = (ImageView) view.findViewById(R.id.trendIV);
            startCampaignLL = (LinearLayout) view.findViewById(R.id.startCampaignLL);
            startCampaignIV = (ImageView) view.findViewById(R.id.startCampaignIV);
            startCampaignTV = (TextView) view.findViewById(R.id.startCampaignTV);
        }
    }

    public JSONObject getPhotoStatistics() {
        return photoStatistics;
    }

    public void setPhotoStatistics(JSONObject photoStatistics) {
        this.photoStatistics = photoStatistics;
    }

    public void setOnScrollListener(OnScrollListener onEndScroll) {
        this.onScrollListener = onEndScroll;
    }

    /**
     * Appends one statistics entry; if there is no "photos_relation" array, the JSONException is
     * only printed.
     */
    public void addItemInStatistics(JSONObject json) {
        try {
            photoStatistics.getJSONArray("photos_relation").put(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCoinsCount(int coinsCount) {
        this.coinsCount = coinsCount;
    }

    public int getLastPosition() {
        return lastPosition;
    }



    /**
     * Called from onBindViewHolder when binding nears the end of the list, so the owner can load
     * more photos.
     */
    public interface OnScrollListener{
        void onScroll();
    }

    // конструктор
    public RecyclerAdvertGalleryAdapter(Context context, JSONArray imageLinks, ArrayList<String> myTasks, JSONObject photoStatistics) {
        // The references are stored as given, so the adapter and its caller see each other's
        // changes to the list and the statistics.
        ctx = context;
        this.imagesInfo = imageLinks;
        this.myTasks = myTasks;
        this.photoStatistics = photoStatistics;
        if (ctx!=null) lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_advert_photo, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, final int position) {
        final JSONObject jsonObject = getItem(position);
        // Cell width uses integer division before rounding, e.g. 1081 / 2 gives 540, and the photo
        // height is 63% of that, truncated, so 540 gives 340. widthScreen starts at 0, so cells
        // have zero size until setWidthScreen is called, and numColumns must not be 0.
        int width = Math.round(widthScreen/numColumns);
        L.d("getView width = " + width);
        viewHolder.photoIV.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) (width * 0.63)));

        String fullPath = null;
        try {
            // A missing key leaves fullPath null, and the cell then gets no image, no campaign
            // state and no click listeners in this bind.
            fullPath = jsonObject.getString("photo_604");
            L.d("getView mediaType = " + jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fullPath!=null && !fullPath.isEmpty()) {
            L.d("Glide = " + fullPath);

            // Glide loads the standard-size image with a centre crop and shows a solid colour
            // until it arrives.
            Glide.with(ctx).load(fullPath)
                    .centerCrop()
                    .placeholder(new ColorDrawable(ctx.getResources().getColor(R.color.blue_dark_empty_photo)))
                    .crossFade()
                    .into(viewHolder.photoIV);

            try {
                L.d("campaign myTasks position = " + position);
                // A running campaign hides the play icon and shows "reached / target", e.g. 3
                // likes, 1 dislike and 10 all_coins give "4 / 5".
                if (myTasks!=null && myTasks.size()>0 && myTasks.contains(getItem(position).getString("id"))) {
                    viewHolder.startCampaignIV.setVisibility(View.GONE);
                    // The first entry whose photo_id prefix equals the photo id wins.
                    for (int i = 0; i < photoStatistics.getJSONArray("photos_relation").length(); i++) {
                        if (photoStatistics.getJSONArray("photos_relation").getJSONObject(i).getString("photo_id").split("_")[0].equals(getItem(position).getString("id"))) {
                            int likes = photoStatistics.getJSONArray("photos_relation").getJSONObject(i).getInt("count_likes");
                            int dislikes = photoStatistics.getJSONArray("photos_relation").getJSONObject(i).getInt("count_dislikes");
                            int coins = photoStatistics.getJSONArray("photos_relation").getJSONObject(i).getInt("all_coins");
                            L.d("campaign myTasks 2 = " + likes + "  " + dislikes + " " + coins);
                            viewHolder.startCampaignTV.setText("" + (likes + dislikes) + " / " + (coins/TASKS_PRICE));
                            viewHolder.startCampaignTV.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                } else {
                    // No campaign: show the play icon and hide any counter left over from the
                    // recycled cell.
                    viewHolder.startCampaignIV.setImageDrawable(ContextCompat.getDrawable(ctx, R.mipmap.ic_play_arrow_white_24dp));
                    viewHolder.startCampaignIV.setVisibility(View.VISIBLE);
                    viewHolder.startCampaignTV.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Click handlers are attached only while MainActivity.isSend is set; otherwise this
            // bind attaches none.
            if (MainActivity.isSend) {
                startPhotoActivity(viewHolder.photoIV, position, getItem(position));
                startPhotoActivity(viewHolder.trendIV, position, getItem(position));

                // The campaign button reads the paths and id from the bound item again, inside its
                // own scope, and opens the coin picker.
                viewHolder.startCampaignLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        L.d("startCampaignLL onClick 1");
                        String fullPath = null, backgroundPath = null, id = null;
                        boolean isPhoto = true;
                        try {
                            fullPath = jsonObject.getString("photo_604");
                            backgroundPath = jsonObject.getString("photo_130");
                            id = jsonObject.getString("id");

                            // With no myTasks list the tap does nothing, because a started
                            // campaign is recorded there.
                            if (myTasks!=null) {
                                L.d("startCampaignLL onClick 2");
                                showCoinsPickerDialog(fullPath, backgroundPath, isPhoto, id, viewHolder, position);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
            }
        }

        // && binds tighter than ||, so both tests need a listener. More photos are requested when
        // the bound position is among the last 15, e.g. position 25 or later of 40 items, or
        // whenever fewer than 20 items exist, and this fires on each such bind, not once.
        if (onScrollListener !=null && position >= getItemCount()-15
                || onScrollListener !=null && getItemCount() < 20) {
            onScrollListener.onScroll();
        }
    }

    @Override
    public int getItemCount() {
        // imagesInfo must not be null.
        return imagesInfo.length();
    }

    // получаем элемент по позиции
    public JSONObject getItem(int position) {
        // Returns null when the position is out of range or the element is not an object; the
        // JSONException is only printed.
        JSONObject jsonObject = null;
        try {
            jsonObject = imagesInfo.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Start advert mypublished photos with count coins
     * @param fullPath path to picture standart size
     * @param backgroundPath path to picture small size
     * @param isPhoto if the picture then true; if the gif, then false
     * @param id id picture
     */
    private void startCampaignRequest(final String fullPath,
                                      final String backgroundPath,
                                      final boolean isPhoto,
                                      final String id,
                                      final MyViewHolder viewHolder,
                                      final int lastPosition) {
        // The amount sent is the picker's count at this moment. The success callback charges and
        // records the same count, even if the picker changes it while the request is pending.
        final int countCampaign = this.countCampaign;
        // The server gets the coin total rather than the unit count, e.g. 3 units send 6 coins.
        DigitalOceanApi.requestPostAdvert(ServerEntityBuilder.setPhotoState(ctx,
                                            fullPath,
                                            backgroundPath,
                                            true,
                                            isPhoto,
                                            id,
                                            countCampaign * TASKS_PRICE), "setPhotoState", new DigitalOceanApi.OnServerListener() {
            @Override
            public void success(JSONObject json) {
                L.d("Campaign started successfully json = " + json);
                // Only a "response" of 1 or 2 counts as success; any other reply leaves the
                // balance, myTasks and the cell unchanged.
                if (json!=null && json.has("response")) {
                    try {
                        if (json.getInt("response") == 1 || json.getInt("response") == 2) {
                            //succesfull
                            coinsCount = coinsCount - countCampaign*TASKS_PRICE;
                            viewHolder.startCampaignIV.setVisibility(View.GONE);
                            try {
                                // Adds the new units to the target in the "a / b" text, e.g. "4 /
                                // 5" plus 3 units becomes "4 / 8"; text without a slash restarts
                                // as "0 / n", and a parse error is printed and leaves the text.
                                String tv = viewHolder.startCampaignTV.getText() + "";
                                if (tv.contains("/")) {
                                    String[] parts = tv.split(" / ");
                                    int coins = Integer.parseInt(parts[1]);
                                    viewHolder.startCampaignTV.setText(parts[0] + " / " + (coins + countCampaign));
                                } else {
                                    viewHolder.startCampaignTV.setText("0 / " + countCampaign);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            viewHolder.startCampaignTV.setVisibility(View.VISIBLE);
                            // A second campaign on the same photo adds its id again, and the
                            // ArrayList remove in deleteTask drops only one copy.
                            myTasks.add(id);
                            boolean isFound = false;
                            // Looks up the photo at the lastPosition parameter passed in from the
                            // picker, not the field; a match gets the new balance in count_coins
                            // and has all_coins raised by the amount sent.
                            for (int i =0; i < photoStatistics.getJSONArray("photos_relation").length(); i++) {
                                if (photoStatistics.getJSONArray("photos_relation").getJSONObject(i).getString("photo_id").split("_")[0]
                                        .equals(getItem(lastPosition).getString("id"))) {
                                    isFound = true;
                                    JSONObject json1 = photoStatistics.getJSONArray("photos_relation").getJSONObject(i);
                                    json1.put("count_coins", coinsCount);
                                    int coins = json1.getInt("all_coins") + countCampaign*TASKS_PRICE;
                                    L.d("campaign coins = " + json1.getInt("all_coins") + " added coins = " + countCampaign*TASKS_PRICE);
                                    json1.put("all_coins", coins);
                                    L.d("campaign json1 = " + json1);
                                    break;
                                }
                            }

                            // With no entry, a new one is appended with zeroed counters and a
                            // photo_id of "<id>_<my id>", the same form the prefix lookups split.
                            if (!isFound) {
                                JSONObject json1 = new JSONObject();
                                json1.put("photo_id", id + "_" + AppPreferences.getMyId(ctx));
                                json1.put("is_active", true);
                                json1.put("is_photo", isPhoto);
                                json1.put("photo_path_low", backgroundPath);
                                json1.put("photo_path_standart", fullPath);
                                json1.put("count_likes", 0);
                                json1.put("count_dislikes", 0);
                                json1.put("count_followers", 0);
                                json1.put("count_appeal", 0);
                                json1.put("count_coins", coinsCount);
                                json1.put("all_coins", countCampaign*TASKS_PRICE);
                                photoStatistics.getJSONArray("photos_relation").put(json1);
                                L.d("campaign json2 = " + json1);
                            }
                            ((MainActivity)ctx).getCoinsToolbarView().setCoinsCountTV(coinsCount);

                            // Rebinding reads myTasks and photoStatistics again, so the counter is
                            // rebuilt from the updated all_coins.
                            notifyItemChanged(lastPosition);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed request changes nothing and shows nothing.
            @Override
            public void failure() {

            }
        });
    }

    /**
     * Start PhotoStatisticsActivity
     */
    private void startPhotoActivity(View view, final int position, final JSONObject json) {
        // The listener captures position and json as they were at bind time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoIntent = new Intent(ctx, PhotoStatisticsActivity.class);
                photoIntent.putExtra(PhotoStatisticsActivity.POSITION, position);
                // Recorded before launch so getLastPosition and deleteTask refer to this photo.
                lastPosition = position;
                try {
                    photoIntent.putExtra(PhotoStatisticsActivity.MEDIA_ID, json.getString("id"));
                    photoIntent.putExtra(PhotoStatisticsActivity.IS_ACTIVE_CAMPAIGN, myTasks.contains(json.getString("id")));
                    photoIntent.putExtra(PhotoStatisticsActivity.FULL_PATH, json.getString("photo_604"));
                    photoIntent.putExtra(PhotoStatisticsActivity.BACKGROUND_PATH, json.getString("photo_130"));

                    // Counter extras are added only for photos with a campaign, copied from the
                    // first matching statistics entry; otherwise those extras are absent.
                    if (myTasks.contains(json.getString("id"))) {
                        for (int i = 0; i < photoStatistics.getJSONArray("photos_relation").length(); i++) {
                            if (photoStatistics.getJSONArray("photos_relation").getJSONObject(i).getString("photo_id").split("_")[0].equals(getItem(position).getString("id"))) {
                                int likes = photoStatistics.getJSONArray("photos_relation").getJSONObject(i).getInt("count_likes");
                                int dislikes = photoStatistics.getJSONArray("photos_relation").getJSONObject(i).getInt("count_dislikes");
                                int coins = photoStatistics.getJSONArray("photos_relation").getJSONObject(i).getInt("all_coins");
                                int followers = photoStatistics.getJSONArray("photos_relation").getJSONObject(i).getInt("count_followers");
                                int appeals = photoStatistics.getJSONArray("photos_relation").getJSONObject(i).getInt("count_appeal");
                                L.d("campaign = " + likes + "  " + dislikes + " " + coins);
                                photoIntent.putExtra(PhotoStatisticsActivity.COUNT_LIKES, likes);
                                photoIntent.putExtra(PhotoStatisticsActivity.COUNT_DISLIKES, dislikes);
                                photoIntent.putExtra(PhotoStatisticsActivity.COUNT_FOLLOWERS, followers);
                                photoIntent.putExtra(PhotoStatisticsActivity.COUNT_APPEAL, appeals);
                                photoIntent.putExtra(PhotoStatisticsActivity.COUNT_ALL_COINS, coins);
                                break;
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((MainActivity)ctx).startActivityForResult(photoIntent, 12);
            }
        });
    }


    /**
     * Show dialog picker count coins for advertisement photos
     */
    public void showCoinsPickerDialog(String fullPath, String backgroundPath, boolean isPhoto, String id,
                                      MyViewHolder viewHolder, int lastPosition) {
        // The inflater and the dialog both come from ctx, which must be a MainActivity.
        LayoutInflater inflater = ((MainActivity) ctx).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_dialog_coin_picker, null);
        final MaterialDialog dialog = new MaterialDialog.Builder(ctx)
                .customView(dialogView, true)
                .positiveText(ctx.getString(R.string.start))
                .negativeText(ctx.getString(R.string.cancel_coins))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        L.d("showCoinsPickerDialog 1");
                        // The request goes out only when AppPreferences.isNotShowWrapping returns
                        // true; otherwise pressing start sends nothing.
                        if (AppPreferences.isNotShowWrapping(ctx)) {
                            L.d("showCoinsPickerDialog 2 = " + AppPreferences.isNotShowWrapping(ctx));
                            startCampaignRequest(fullPath, backgroundPath, isPhoto, id, viewHolder, lastPosition);
                        }
                    }
                })
                .build();

        final EditText coinsET = (EditText) dialogView.findViewById(R.id.coinsET);
        final TextView coinsTV = (TextView) dialogView.findViewById(R.id.coinsTV);
        // The default is half the balance rounded down, e.g. 7 coins give 3 units and 8 give 4.
        countCampaign = coinsCount % TASKS_PRICE == 0? coinsCount / TASKS_PRICE : (coinsCount-1) / TASKS_PRICE; // count campaign by default
        // A negative balance is shown as 0, e.g. -3 coins give -2, while countCampaign keeps the
        // negative value until the user edits.
        coinsET.setText("" + (countCampaign < 0?0:countCampaign));
        coinsET.setInputType(InputType.TYPE_CLASS_NUMBER);
        coinsText = ctx.getResources().getString(R.string.will_be_paid) + " " + DeclensionManager.declension(countCampaign*TASKS_PRICE < 0 ? 0 : countCampaign*TASKS_PRICE, ctx.getString(R.string.coin),
                ctx.getString(R.string.coin_2),
                ctx.getString(R.string.coin_5));
        coinsTV.setText(coinsText);

        coinsET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text counts as 0, and any text containing a minus sign is treated as 0.
                String countCampaignSrt = s + "";
                if (countCampaignSrt.isEmpty()) {
                    countCampaign = 0;
                    countCampaignSrt = "0";
                }
                if (countCampaignSrt.contains("-")) countCampaignSrt = "0";
                countCampaign = Integer.parseInt(countCampaignSrt);
                // The label follows each edit, e.g. typing 5 shows the declined word for 10 coins.
                coinsText = ctx.getResources().getString(R.string.will_be_paid) + " " + DeclensionManager.declension(countCampaign*TASKS_PRICE, ctx.getString(R.string.coin),
                        ctx.getString(R.string.coin_2),
                        ctx.getString(R.string.coin_5));
                coinsTV.setText(coinsText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog.show();

    }


    /*
    define width screen of device
     */
    private Integer widthScreen = 0;

    public Integer getWidthScreen() {
        return widthScreen;
    }

    public void setWidthScreen(Integer widthScreen) {
        this.widthScreen = widthScreen;
    }

    /**
     * Defaults to 2 columns and is used only for the cell width.
     */
    private Integer numColumns = 2;
    public Integer getNumColumns() {
        return numColumns;
    }

    public void setNumColumns(Integer numColumns) {
        this.numColumns = numColumns;
    }

    /**
     * Adds the id without checking for duplicates.
     */
    public void addMyTask(String value) {
        myTasks.add(value);
    }

    /**
     * Removes the id of the photo at lastPosition from myTasks, then redraws every cell.
     */
    public void deleteTask() {
        L.d("lastPosition = " + lastPosition);
        // Depends on startPhotoActivity having set lastPosition; if no photo was opened it is 0,
        // so the first photo's id is the one removed.
        myTasks.remove(getItem(lastPosition).optString("id"));
        notifyDataSetChanged();
    }

}
