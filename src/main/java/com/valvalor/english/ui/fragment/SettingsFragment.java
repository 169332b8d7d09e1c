/*
 * Builds the settings screen. onCreateView inflates the layout, makes this fragment the click
 * listener for five rows and loads a banner ad. onClick then routes each row by view id, either to
 * a single-choice dialog or to a Utils helper. The two dialogs read and write integer indexes in
 * the "datas" preferences file through PreferencesUtils, under "defaultlanguage" (default 0) and
 * "voicespeed" (default 2). onAttach runs before onCreateView in the fragment lifecycle, and it
 * has to, because it stores the host Activity and creates the preferences wrapper that everything
 * else uses.
 */
package com.valvalor.english.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.valvalor.english.R;
import com.valvalor.english.utils.PreferencesUtils;
import com.valvalor.english.utils.Utils;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    //发音语速设置
    private LinearLayout mSpeedLayout;

    //设置母语
    private LinearLayout mSetLanguageLayout;

    //评分
    private LinearLayout mRateAppLayout;

    //联系我们
    private LinearLayout mContactUsLayout;

    //隐私协议
    private LinearLayout mPrivacyLayout;

    /**
     * Created in onAttach over the "datas" file; both dialogs read and write their index keys
     * through it.
     */
    private PreferencesUtils mPreferencesUtils;

    //所在activity
    private Activity mActivity;


    //AdView
    private AdView mAdView;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them, for
     * example after a configuration change.
     */
    public SettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);

        // These views are used without null checks, so the inflated layout must contain all five
        // rows and the adView, or a NullPointerException follows.
        mSetLanguageLayout = v.findViewById(R.id.setting_language_layout_item);
        mSpeedLayout = v.findViewById(R.id.set_speed);
        mRateAppLayout = v.findViewById(R.id.app_rate);
        mContactUsLayout = v.findViewById(R.id.contact_us);
        mPrivacyLayout = v.findViewById(R.id.privary);

        mSetLanguageLayout.setOnClickListener(this);
        mSpeedLayout.setOnClickListener(this);
        mRateAppLayout.setOnClickListener(this);
        mContactUsLayout.setOnClickListener(this);
        mPrivacyLayout.setOnClickListener(this);


        // The completion callback is empty, and the banner request below is sent right away
        // without waiting for initialization to finish.
        MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


        // Held for the dialogs, the Utils calls and the ads initialization, which all need a
        // context from the host.
        mActivity = activity;

        mPreferencesUtils = new PreferencesUtils(mActivity, "datas");
    }

    @Override
    public void onClick(View v) {

        // One handler serves all five rows; any id not listed falls to default and does nothing.
        switch (v.getId()) {

            case R.id.setting_language_layout_item:
                setLanguageChoiceDialog();
                break;
            case R.id.set_speed:
                setSpeedChoiceDialog();
                break;

            case R.id.app_rate:
                // Passing the host's own package name points the store listing at this app.
                Utils.rateApp(mActivity, mActivity.getPackageName());
                break;

            //联系我们
            case R.id.contact_us:
                Utils.contactUs(mActivity);
                break;

            case R.id.privary:
                Utils.goPrivacyPolicy(mActivity);
                break;

            default:
                break;
        }
    }

    private void setLanguageChoiceDialog() {

        // The array order defines the stored value: choosing the third entry saves 2. The language
        // methods in Utils take indexes in the same 0–7 range, so inserting or reordering entries
        // here changes what already-saved values mean.
        final String[] items = new String[]{
                getResources().getString(R.string.language_ch),
                getResources().getString(R.string.language_cht),
                getResources().getString(R.string.language_ja),
                getResources().getString(R.string.language_ko),
                getResources().getString(R.string.language_fr),
                getResources().getString(R.string.language_de),
                getResources().getString(R.string.language_it),
                getResources().getString(R.string.language_es)};

        //获取当前默认 语言
        int choiceIndex = mPreferencesUtils.getInt("defaultlanguage", 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(getResources().getString(R.string.set_language));
        // Tapping an item saves its position immediately and closes the dialog; there is no
        // separate confirm step.
        builder.setSingleChoiceItems(items, choiceIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                //保存选择的语言信息
                mPreferencesUtils.putInt("defaultlanguage", which);

                dialog.dismiss();
            }
        });

        // The positive button carries the cancel label and only dismisses, leaving the saved index
        // as it was.
        builder.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {


                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void setSpeedChoiceDialog() {

        // Indexes 0–3 from this array match the four speed cases in Utils.playDownLoadAudio (0.5x,
        // 0.75x, 1.0x, 1.25x), so the default of 2 shows normal speed as selected.
        final String[] items = new String[]{
                getResources().getString(R.string.speed1),
                getResources().getString(R.string.speed2),
                getResources().getString(R.string.speed3),
                getResources().getString(R.string.speed4)};

        //获取当前默认 语速
        int choiceIndex = mPreferencesUtils.getInt("voicespeed", 2);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(getResources().getString(R.string.set_speed));
        // As in the language dialog, a tap stores the choice at once.
        builder.setSingleChoiceItems(items, choiceIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                //保存选择的语速信息
                mPreferencesUtils.putInt("voicespeed", which);

                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();
            }
        });

        builder.show();
    }

}
