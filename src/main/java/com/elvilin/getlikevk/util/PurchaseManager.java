/*
 * Drives in-app purchases through the anjlab BillingProcessor and keeps the shop layout in step
 * with them. Both constructors create the processor, but only the two-argument one inflates
 * layout_purchase into the given container and wires each product button to bp.purchase. Purchases
 * arrive either live through onProductPurchased or, once billing initialises, through
 * updatePurchase scanning owned products. Each path records a flag in AppPreferences and, for coin
 * packs, posts the transaction to the server as the body built by detailsToJson. updatePacketTV
 * then reads those flags back to hide the PRO offer and disable the buttons of packs already
 * bought.
 */
package com.elvilin.getlikevk.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.elvilin.getlikevk.Define;
import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.digital_ocean.DigitalOceanApi;
import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.view.activity.MainActivity;
import com.elvilin.getlikevk.view.fragment.ShopFragment;
import com.elvilin.getlikevk.view.fragment.WrappingFragment;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

public class PurchaseManager {
    /**
     * Created through initPurchase by both constructors; other classes reach it through getBp.
     */
    private BillingProcessor bp;
    /**
     * These views stay null when the one-argument constructor is used, since only initUI assigns
     * them; updatePacketTV checks packetTV and buyProBTN for that reason.
     */
    private Button buyProBTN, coins100BTN, coins500BTN, coins1000BTN, coins5000BTN, coins10000BTN, freeCoinsBTN;
    private TextView packetTV, helpTV;
    private LinearLayout dividerLL;
    private Activity activity;
    private Fragment fragment;
    /**
     * Root inflated from layout_purchase; the private findViewById below searches only inside it.
     */
    private View purchaseView;
    private LinearLayout purchaseLayout;

    public BillingProcessor getBp() {
        return bp;
    }

    /**
     * initUI runs before initPurchase so the views are assigned before any billing callback can
     * reach updatePacketTV.
     */
    public PurchaseManager(Activity activity, LinearLayout purchaseLayout) {
        this.activity = activity;
        this.purchaseLayout = purchaseLayout;

        initUI();
        initPurchase();
    }

    /**
     * Reads purchaseView, so it only works on an instance built by the two-argument constructor;
     * the stored fragment is later resumed by getPaidContent to refresh after a PRO purchase.
     */
    public void setFragment(ShopFragment fragment) {
        this.fragment = fragment;

        NativeBannerView nativeBannerView = (NativeBannerView) purchaseView.findViewById(R.id.nativeBannerView);
        fragment.loadYandexNativeWhiteBack(nativeBannerView);
    }

    /**
     * Starts the billing connection; live purchases, errors and the initialised event all arrive
     * in the handler below.
     */
    private void initPurchase() {

        // The long string argument is the license key the library takes for verifying purchase
        // signatures.
        bp = new BillingProcessor(getApplicationContext(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6xMGVtUHpks+yiqSet/LlI9/w1GBXV2Cu40y4o86DX06CktU9yT0YDmQU2rhgfBu7tkivEOxyrZwHZLwTOT1x3wwy4kKAcvpV5rdr1PEDaj9Mga0GHrIY+xYukPqRfSbt3OlUdqLPcSEJiA4QZueVjIVJQdeJry0SKen+sUTCUWYgAfjnoBDLyaQjoHWkjh9HteL222IIiXeIytyP/mxqcP0D8YAimhfJXKlveukHJyCmyVRLEQyzmlfx1u1lVoRgCjvM2HHbRFzZE44lxlRvPdpgUzPQu//H+2SpkiH0DH2pT4sRdBdXeqOcCs66TZ2VafZA2eFr5hvKkgyysXSFQIDAQAB",

                new BillingProcessor.IBillingHandler() {
                    // Each product ID is tested by its own if, so one purchase matches one branch;
                    // coin packs set a preference flag and post the receipt under an action name
                    // such as add100Coins, while the PRO version only sets its flag and refreshes
                    // the labels.
                    @Override
                    public void onProductPurchased(String productId, TransactionDetails details) {
                        L.d("onProductPurchased");

                        if (productId.equals("PRODUCT_ID_PAID_VERSION")) {

                            AppPreferences.setPaidVersion(getApplicationContext(), true);
                            updatePacketTV();
                        }

                        // Example: a 100-coin purchase stores the bought-100 flag as true, so
                        // updatePacketTV will grey out coins100BTN, and sends the receipt with the
                        // add100Coins action; the server reply or failure is only logged.
                        if (productId.equals(Define.PRODUCT_ID_COINS_100)) {

                            AppPreferences.setBought100Coins(getApplicationContext(), true);

                            DigitalOceanApi.requestPostAdvert(detailsToJson(details), "add100Coins", new DigitalOceanApi.OnServerListener() {
                                @Override
                                public void success(JSONObject jsonObject) {
                                    L.d("setBought100Coins = " + jsonObject);
                                }

                                @Override
                                public void failure() {
                                    L.d("setBought100Coins fail");
                                }
                            });
                        }

                        // Same pattern for the 500, 1000, 5000 and 10000 packs, differing only in
                        // the preference setter and the action name.
                        if (productId.equals(Define.PRODUCT_ID_COINS_500)) {

                            L.d("setBought500Coins");
                            AppPreferences.setBought500Coins(getApplicationContext(), true);

                            DigitalOceanApi.requestPostAdvert(detailsToJson(details), "add500Coins", new DigitalOceanApi.OnServerListener() {
                                @Override
                                public void success(JSONObject jsonObject) {
                                    L.d("setBought500Coins = " + jsonObject);
                                }

                                @Override
                                public void failure() {
                                    L.d("setBought500Coins fail");
                                }
                            });
                        }

                        if (productId.equals(Define.PRODUCT_ID_COINS_1000)) {

                            L.d("setBought1000Coins");
                            AppPreferences.setBought1000Coins(getApplicationContext(), true);

                            DigitalOceanApi.requestPostAdvert(detailsToJson(details), "add1000Coins", new DigitalOceanApi.OnServerListener() {
                                @Override
                                public void success(JSONObject jsonObject) {
                                    L.d("setBought1000Coins = " + jsonObject);
                                }

                                @Override
                                public void failure() {
                                    L.d("setBought1000Coins fail");
                                }
                            });
                        }

                        if (productId.equals(Define.PRODUCT_ID_COINS_5000)) {

                            L.d("setBought5000Coins");
                            AppPreferences.setBought5000Coins(getApplicationContext(), true);

                            DigitalOceanApi.requestPostAdvert(detailsToJson(details), "add5000Coins", new DigitalOceanApi.OnServerListener() {
                                @Override
                                public void success(JSONObject jsonObject) {
                                    L.d("setBought5000Coins = " + jsonObject);
                                }

                                @Override
                                public void failure() {
                                    L.d("setBought5000Coins fail");
                                }
                            });
                        }

                        if (productId.equals(Define.PRODUCT_ID_COINS_10000)) {

                            L.d("setBought10000Coins");
                            AppPreferences.setBought10000Coins(getApplicationContext(), true);

                            DigitalOceanApi.requestPostAdvert(detailsToJson(details), "add10000Coins", new DigitalOceanApi.OnServerListener() {
                                @Override
                                public void success(JSONObject jsonObject) {
                                    L.d("setBought10000Coins = " + jsonObject);
                                }

                                @Override
                                public void failure() {
                                    L.d("setBought10000Coins fail");
                                }
                            });
                        }
                    }

                    @Override
                    public void onPurchaseHistoryRestored() {
                        L.d("onPurchaseHistoryRestored ");
                    }

                    // Errors are only logged; nothing is shown to the user.
                    @Override
                    public void onBillingError(int i, Throwable throwable) {
                        L.d("onProductPurchased error = " + (throwable != null ? throwable.getMessage() : null));
                    }

                    // Owned purchases are queried from here, once the library reports its
                    // connection is up.
                    @Override
                    public void onBillingInitialized() {
                        updatePurchase();
                    }
                });
    }

    /**
     * Syncs local state with the purchases Google reports as owned: it reloads them, then for each
     * owned product sets the matching flag and, for coin packs, posts the stored transaction to
     * the server. Flags are never cleared for products no longer owned, and each call sends the
     * receipt again for every pack still owned.
     */
    public void updatePurchase() {

        // Refreshes the library's cached purchase list first so the isPurchased checks below
        // reflect the store.
        bp.loadOwnedPurchasesFromGoogle();
        L.d("onBillingInitialized");

        // The PRO path goes through getPaidContent, which shows a success toast on every sync
        // while the version is owned, then writes the flag and refreshes the labels.
        if (bp.isPurchased("PRODUCT_ID_PAID_VERSION")) {
            getPaidContent();
            AppPreferences.setPaidVersion(getApplicationContext(), true);
        }

        if (bp.isPurchased(Define.PRODUCT_ID_COINS_100)) {

            L.d("setBought100Coins");
            AppPreferences.setBought100Coins(getApplicationContext(), true);

            // getPurchaseTransactionDetails reads the cached record for the product; detailsToJson
            // turns it into the request body, or into null if building it threw.
            DigitalOceanApi.requestPostAdvert(
                    detailsToJson(bp.getPurchaseTransactionDetails(Define.PRODUCT_ID_COINS_100)),
                    "add100Coins", new DigitalOceanApi.OnServerListener() {
                @Override
                public void success(JSONObject jsonObject) {
                    L.d("setBought100Coins = " + jsonObject);
                }

                @Override
                public void failure() {
                    L.d("setBought100Coins fail");
                }
            });
        }

        // The remaining packs repeat the 100-coin block with their own flag and action name.
        if (bp.isPurchased(Define.PRODUCT_ID_COINS_500)) {

            L.d("setBought500Coins");
            AppPreferences.setBought500Coins(getApplicationContext(), true);

            DigitalOceanApi.requestPostAdvert(
                    detailsToJson(bp.getPurchaseTransactionDetails(Define.PRODUCT_ID_COINS_500)),
                    "add500Coins", new DigitalOceanApi.OnServerListener() {
                @Override
                public void success(JSONObject jsonObject) {
                    L.d("setBought500Coins = " + jsonObject);
                }

                @Override
                public void failure() {
                    L.d("setBought500Coins fail");
                }
            });
        }

        if (bp.isPurchased(Define.PRODUCT_ID_COINS_1000)) {

            L.d("setBought1000Coins");
            AppPreferences.setBought1000Coins(getApplicationContext(), true);

            DigitalOceanApi.requestPostAdvert(
                    detailsToJson(bp.getPurchaseTransactionDetails(Define.PRODUCT_ID_COINS_1000)),
                    "add1000Coins", new DigitalOceanApi.OnServerListener() {
                @Override
                public void success(JSONObject jsonObject) {
                    L.d("setBought1000Coins = " + jsonObject);
                }

                @Override
                public void failure() {
                    L.d("setBought1000Coins fail");
                }
            });
        }

        if (bp.isPurchased(Define.PRODUCT_ID_COINS_5000)) {

            L.d("setBought5000Coins");
            AppPreferences.setBought5000Coins(getApplicationContext(), true);

            DigitalOceanApi.requestPostAdvert(
                    detailsToJson(bp.getPurchaseTransactionDetails(Define.PRODUCT_ID_COINS_5000)),
                    "add5000Coins", new DigitalOceanApi.OnServerListener() {
                @Override
                public void success(JSONObject jsonObject) {
                    L.d("setBought5000Coins = " + jsonObject);
                }

                @Override
                public void failure() {
                    L.d("setBought5000Coins fail");
                }
            });
        }

        if (bp.isPurchased(Define.PRODUCT_ID_COINS_10000)) {

            L.d("setBought10000Coins");
            AppPreferences.setBought10000Coins(getApplicationContext(), true);

            DigitalOceanApi.requestPostAdvert(
                    detailsToJson(bp.getPurchaseTransactionDetails(Define.PRODUCT_ID_COINS_10000)),
                    "add10000Coins", new DigitalOceanApi.OnServerListener() {
                @Override
                public void success(JSONObject jsonObject) {
                    L.d("setBought10000Coins = " + jsonObject);
                }

                @Override
                public void failure() {
                    L.d("setBought10000Coins fail");
                }
            });
        }
    }

    /**
     * Billing-only variant: nothing is inflated, so purchaseView, the buttons and the labels stay
     * null; setFragment must not be called on such an instance, while updatePacketTV simply does
     * nothing.
     */
    public PurchaseManager(Activity activity) {
        this.activity = activity;

        initPurchase();
    }

    /**
     * Builds the server request body from a purchase, shaped as info holding data and signature,
     * plus token at the top level. Any exception, such as null details or missing purchase data,
     * is printed and null is returned, and that null is passed on to requestPostAdvert as it is.
     */
    private StringEntity detailsToJson(TransactionDetails details) {
        JSONObject info = new JSONObject();

        try {
            JSONObject data = new JSONObject();

            data.put("packageName", details.purchaseInfo.purchaseData.packageName);
            data.put("productId", details.purchaseInfo.purchaseData.productId);
            // purchaseTime is sent as epoch milliseconds taken from the Date.
            data.put("purchaseTime", details.purchaseInfo.purchaseData.purchaseTime.getTime());
            // A successful state is encoded as the number 0 and any other state as the string
            // "failed", so this field's JSON type depends on the state.
            data.put("purchaseState", details.purchaseInfo.purchaseData.purchaseState.equals(PurchaseState.PurchasedSuccessfully) ? 0 : "failed");
            data.put("developerPayload", details.purchaseInfo.purchaseData.developerPayload);
            data.put("purchaseToken", details.purchaseInfo.purchaseData.purchaseToken);

            info.put("data", data);
            info.put("signature", details.purchaseInfo.signature);

            JSONObject json = new JSONObject();

            json.put("info", info);
            // The token stored in AppPreferences sits beside info, outside the signed receipt
            // data.
            json.put("token", AppPreferences.getToken(getApplicationContext()));
            L.d("setBoughtCoins json = " + json);

            // JSONObject.put throws the checked JSONException and this StringEntity constructor
            // declares a checked encoding exception, which is why the whole build sits inside the
            // try.
            return new StringEntity(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void initUI() {
        // Inflated with a null parent and then added with MATCH_PARENT in both directions, so the
        // layout root's own size attributes are not applied.
        purchaseView = LayoutInflater.from(activity).inflate(R.layout.layout_purchase, null);
        purchaseLayout.addView(purchaseView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Each lookup goes through the private findViewById, which searches purchaseView rather
        // than the activity.
        dividerLL = (LinearLayout) findViewById(R.id.dividerLL);
        packetTV = (TextView) findViewById(R.id.packetTV);
        helpTV = (TextView) findViewById(R.id.helpTV);
        buyProBTN = (Button) findViewById(R.id.buyBTN);
        coins100BTN = (Button) findViewById(R.id.coins100BTN);
        coins500BTN = (Button) findViewById(R.id.coins500BTN);
        coins1000BTN = (Button) findViewById(R.id.coins1000BTN);
        coins5000BTN = (Button) findViewById(R.id.coins5000BTN);
        coins10000BTN = (Button) findViewById(R.id.coins10000BTN);
        freeCoinsBTN = (Button) findViewById(R.id.freeCoinsBTN);

        // Applies the stored flags at once so bought packs already show as disabled before billing
        // connects.
        updatePacketTV();

        // Покупка PRO версии
        setListener(buyProBTN, "PRODUCT_ID_PAID_VERSION");
        setListener(coins100BTN, Define.PRODUCT_ID_COINS_100);
        setListener(coins500BTN, Define.PRODUCT_ID_COINS_500);
        setListener(coins1000BTN, Define.PRODUCT_ID_COINS_1000);
        setListener(coins5000BTN, Define.PRODUCT_ID_COINS_5000);
        setListener(coins10000BTN, Define.PRODUCT_ID_COINS_10000);

        // Requires the activity to be a MainActivity; with any other Activity the cast throws
        // ClassCastException on click.
        freeCoinsBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).replaceFragment(new WrappingFragment(), FragmentTags.WRAPPING_FRAGMENT);
            }
        });
    }

    /**
     * The product ID is captured per button; a click starts the library's purchase flow, and the
     * outcome comes back through onProductPurchased or onBillingError.
     */
    private void setListener(Button btn, final String productId) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bp.purchase(getActivity(), productId);
            }
        });
    }


    private Context getApplicationContext() {
        return activity.getApplicationContext();
    }

    private View findViewById(int id) {
        return purchaseView.findViewById(id);
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * Reads the purchase flags and updates the views; it only ever hides or disables, never
     * restores, so a flag that turns false shows only once the views are rebuilt.
     */
    public void updatePacketTV() {
        L.d("purchaseManager updatePacketTV");
        // helpTV and dividerLL are not checked, as initUI assigns them together with these two.
        if (packetTV != null && buyProBTN != null) {
            L.d("purchaseManager return");
            // A paid user sees the paid-version text, while the PRO button, help text and divider
            // are removed from the layout with GONE.
            if (AppPreferences.isPaidVersion(getActivity())) {

                packetTV.setText(R.string.purchase_paid_version);
                buyProBTN.setVisibility(View.GONE);
                helpTV.setVisibility(View.GONE);
                dividerLL.setVisibility(View.GONE);
            }

            if (AppPreferences.isBought100Coins(getActivity())) {

                disableButton(coins100BTN, R.string.already_bought_100);
                L.d("purchaseManager disable100");
            }

            if (AppPreferences.isBought500Coins(getActivity())) {

                disableButton(coins500BTN, R.string.already_bought_500);
                L.d("purchaseManager disable500");
            }

            if (AppPreferences.isBought1000Coins(getActivity())) {

                disableButton(coins1000BTN, R.string.already_bought_1000);
            }

            if (AppPreferences.isBought5000Coins(getActivity())) {

                disableButton(coins5000BTN, R.string.already_bought_5000);
            }

            if (AppPreferences.isBought10000Coins(getActivity())) {

                disableButton(coins10000BTN, R.string.already_bought_10000);
            }
        }
    }

    /**
     * Replaces the price label with an already-bought text and fades the button to 40% opacity;
     * both enabled and clickable are cleared so taps are ignored.
     */
    private void disableButton(Button btn, int text) {
        btn.setText(text);
        btn.setAlpha(0.4f);
        btn.setEnabled(false);
        btn.setClickable(false);
    }

    /**
     * Shows a toast, stores the flag, refreshes the labels and, if setFragment supplied a
     * fragment, calls its onResume directly so that fragment redraws with the new state.
     */
    public void getPaidContent() {
        Toast.makeText(activity, R.string.purchase_order_success, Toast.LENGTH_LONG).show();

        AppPreferences.setPaidVersion(getActivity(), true);
        updatePacketTV();

        if (fragment != null) {
            fragment.onResume();
        }
    }
}
