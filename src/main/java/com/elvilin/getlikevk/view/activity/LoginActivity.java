package com.elvilin.getlikevk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.services.AddCoinsService;
import com.elvilin.getlikevk.util.StatisticsCollector;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

/**
 * Start of the app: signs the user in with VK and keeps the user's id and token, then opens the
 * main screen. A user already signed in goes straight on.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any stored token counts as signed in and skips the VK login.
        if (AppPreferences.getToken(getApplicationContext()) != null) {
            openMain();
            return;
        }
        VKSdk.login(new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken token) {
                // The id and token are stored before openMain, whose statistics request reads the
                // id.
                AppPreferences.setMyId(getApplicationContext(), token.userId);
                AppPreferences.setToken(getApplicationContext(), token.accessToken);
                openMain();
            }

            @Override
            public void onError(VKError error) {
                Toast.makeText(getApplicationContext(), "Не удалось войти через ВКонтакте", Toast.LENGTH_LONG).show();
                // A failed login shows a message and closes this screen.
                finish();
            }
        });
    }

    private void openMain() {
        // Rating photos and starting campaigns wait for this flag.
        AppPreferences.setNotShowWrapping(getApplicationContext(), true);
        // The service sets the daily bonus alarm.
        startService(new Intent(getApplicationContext(), AddCoinsService.class));
        // History is collected only when that setting is on.
        if (AppPreferences.Settings.isHistoryParseEnable(getApplicationContext())) {
            StatisticsCollector.collect(getApplicationContext());
        }
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        // finish keeps this screen out of the back stack, so Back on the main screen does not
        // return here.
        finish();
    }
}
