package com.solravan.fractioncalc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

public class HistoryActivity extends OActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_history);
		setButtonOnClickListener(R.id.btnClose, new btnCloseListener()); 
		setButtonOnClickListener(R.id.btnClear, new btnClearListener());
		String history;
		Intent intent = getIntent(); 
		history = intent.getStringExtra("history");
		WebView wvDisplay = findViewById(R.id.webView);
		wvDisplay.getSettings().setJavaScriptEnabled(true);
		// Exposes the interface as "fc" so the loaded history HTML can call fc.s(index) to pick an
		// entry.
		wvDisplay.addJavascriptInterface(new WebAppInterface(this), "fc");		
		wvDisplay.loadData(history,"text/html; charset=utf-8","UTF-8");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.history, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Close returns RESULT_CANCELED with no extras, so the caller keeps its history unchanged.
	 */
	private class btnCloseListener implements View.OnClickListener {
		public void onClick(View v) {
			Intent returnIntent = new Intent();
			setResult(RESULT_CANCELED, returnIntent);
			finish();
		}
	}
	
	/**
	 * Clear returns RESULT_OK with clearall set to true; selecting an entry returns RESULT_OK with
	 * clearall false and a select index, so callers tell the two apart by that flag.
	 */
	private class btnClearListener implements View.OnClickListener {
		public void onClick(View v) {
			Intent returnIntent = new Intent();
			setResult(RESULT_OK, returnIntent);
			returnIntent.putExtra("clearall", true);
			finish();
		}
	}

	public class WebAppInterface {
	    Context mContext;

	    /** Instantiate the interface and set the context */
	    WebAppInterface(Context c) {
	        mContext = c;
	    }

	   // called from the history page with the index of the selected entry
	   @android.webkit.JavascriptInterface
	   public void s(int i) {
			Intent returnIntent = new Intent();
			setResult(RESULT_OK, returnIntent);
			returnIntent.putExtra("clearall", false);
			returnIntent.putExtra("select", i);
			finish();
	   }
	}	
}
