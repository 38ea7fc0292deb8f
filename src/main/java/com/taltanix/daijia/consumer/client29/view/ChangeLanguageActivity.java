/*
 * Saves the chosen display language and restarts the app from SplashActivity. Each option row
 * sends its click to onClick. onClick maps the row to a number, writes it under
 * user_choice_language, finishes every activity tracked by AppManager and starts the splash
 * screen.
 */
package com.taltanix.daijia.consumer.client29.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.adapter.AppManager;

/**
 * @ Describe:语言切换
 * <p>
 **/

public class ChangeLanguageActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.auto)
    RelativeLayout auto;

    @Bind(R.id.zh)
    RelativeLayout zh;

    @Bind(R.id.zh_tw)
    RelativeLayout zh_tw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);

        // Registering with AppManager lets finishAllActivity close this screen along with the
        // others.
        AppManager.getAppManager().addActivity(this);

        ButterKnife.bind(this);

        auto.setOnClickListener(this);
        zh.setOnClickListener(this);
        zh_tw.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        SharedPreferences.Editor editor =getPreferencesEditor();

        // auto maps to 1, zh to 2 and zh_tw to 3; a click from any other view keeps the default 1.
        int language =1;

        switch (id){

            case R.id.auto:
                language =1;
                break;
            case R.id.zh:
                language =2;
                break;
            case R.id.zh_tw:
                language =3;
                break;
        }

        editor.putInt("user_choice_language",language);

        // commit writes synchronously, so the choice is stored before the activities are finished
        // and the splash screen starts.
        editor.commit();

        AppManager.getAppManager().finishAllActivity();

        Intent intent =new Intent(this,SplashActivity.class);

        startActivity(intent);
    }
}
