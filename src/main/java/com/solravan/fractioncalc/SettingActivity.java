/*
 * Settings screen that edits two shared values in AppData: the number of decimal digits and the
 * fraction resolution used for reducing. Both values are read into the views by update() at
 * creation and after each dialog choice. The resolution can also be typed into a text field.
 * onPause parses that field back into AppData and then calls AppData.save(), so the field, not the
 * last dialog choice, decides the stored resolution.
 */
package com.solravan.fractioncalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class SettingActivity extends OActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait before its layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_setting);

        // リスナーの登録
        setButtonOnClickListener(R.id.btnClose, new btnCloseListener());
        setButtonOnClickListener(R.id.btnNumDigit, new btnNumDigitListener());
        setButtonOnClickListener(R.id.btnFractResolution, new btnFractResolutionListener());

        // Views start out showing the values already in AppData, before any listener can change
        // them.
        update();
    }

    @Override
    public void  onPause(){
        // 約分の値を保持しておく
        try {
            EditText edt = findViewById(R.id.edtFractResolution);
            String sValue = edt.getText().toString().trim();
            // A blank field means no resolution and is stored as 0, matching update(), which shows
            // 0 as an empty field.
            if (sValue.length() == 0) {
                AppData.fractResolution = 0;
            } else {
                AppData.fractResolution = Integer.parseInt(sValue);
            }
        } catch (NumberFormatException e) {
            AppData.fractResolution = 0;
            setEditText(R.id.edtFractResolution, "");
        }

        //設定を保存
        AppData.save();

        // 本体のイベントも動作させる
        super.onPause();
    }

    /**
     * 画面に状態に応じて表示状態を変更する
     */
    private void  update(){
        Button btn;

        // 小数点以下桁数
        btn = findViewById(R.id.btnNumDigit);
        // The digit count is shown as the button's own label rather than in a separate field.
        btn.setText(String.valueOf(AppData.numDigit));
        // 約分
        setEditText(R.id.edtFractResolution,
                (AppData.fractResolution==0)? "" : String.valueOf(AppData.fractResolution));
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The settings menu item is consumed here but triggers no action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * setting画面を閉じた時に発生
     */
    private class btnCloseListener implements View.OnClickListener {

        /**
         * setting画面を閉じた時に発生
         */
        public void onClick(View v) {
            // The result intent carries no data. finish() leads to onPause, which stores and saves
            // the settings.
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_OK, returnIntent);
            SettingActivity.this.finish();
        }
    }

    /**
     * [小数点以下桁数]が選択された時に発生
     */
    private class btnNumDigitListener implements View.OnClickListener {

        /**
         * [小数点以下桁数]が選択された時に発生
         * @param v インターフェースとしては必須。
         */
        public void onClick(View v) {
            //選択リスト
            final CharSequence[] itemsNumDigit = {"2","3","4","5","6","7","8", "9", "10"};

            //リスト形の選択ダイアログ作成
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
            //リストを生成する
            builder.setItems(itemsNumDigit, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Any index outside the list is ignored. Otherwise the label itself is parsed,
                    // so which = 0 gives 2 digits and which = 8 gives 10.
                    if (which >= 0 && which < itemsNumDigit.length) {
                        // ダイアログ項目を選択した
                        AppData.numDigit = Integer.parseInt(itemsNumDigit[which].toString());
                        update();
                    }
                }
            });

            //NGボタンを入れる
            builder.setNegativeButton(android.R.string.cancel, null);

            //生成と表示
            builder.show();
        }
    }

    /**
     * [約分] が選択された時に発生
     */
    private class btnFractResolutionListener implements View.OnClickListener {

        /**
         * [約分] が選択された時に発生
         * @param v インターフェースとしては必須。
         */
        public void onClick(View v) {
            //選択リスト
            final CharSequence[] itemsFractResolution = {"clear","2", "3", "4", "6", "8", "10", "12", "16", "60"};

            //リスト形の選択ダイアログ作成
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
            //リストを生成する
            builder.setItems(itemsFractResolution, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Index 0 is the "clear" entry, which cannot be parsed and maps to 0 instead.
                    // Other entries parse their label, e.g. which = 3 gives 6.
                    if (which >= 0 && which < itemsFractResolution.length) {
                        // ダイアログ項目を選択した
                        if (which == 0) {
                            AppData.fractResolution = 0;
                        } else {
                            AppData.fractResolution = Integer.parseInt(itemsFractResolution[which].toString());
                        }
                        // The choice must reach the text field here, because onPause re-reads the
                        // field and would otherwise overwrite this value.
                        update();
                    }
                }
            });

            //NGボタンを入れる
            builder.setNegativeButton(android.R.string.cancel, null);

            //生成と表示
            builder.show();
        }
    }
}
