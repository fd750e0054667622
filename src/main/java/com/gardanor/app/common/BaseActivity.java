/*
 * Shared base for the app's screens: it sets up the analytics tracker, the options menu, a loading
 * dialog and a session check on resume. A private flag is set in onStop and cleared in
 * onActivityResult. As a result, onResume re-checks the session only when the screen comes back
 * from the background, not when it returns from a child started for a result. The check clears the
 * security token and sends the user to Login when the policy or holder lists are empty or
 * unreadable, or when they contain a policy not marked Active.
 */
package com.gardanor.app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;

import com.gardanor.app.AppSession;
import com.gardanor.app.Home;
import com.gardanor.app.Infopage;
import com.gardanor.app.Login;
import com.gardanor.app.R;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class BaseActivity extends Activity
{

	@Override
	protected void onStart()
	{
		super.onStart();

		// dialog is non-null only after onCreateDialog has run; only dialog id 0 is dismissed
		// here.
		if (dialog != null)
		{
			dismissDialog(0);
		}
	}

	ProgressDialog dialog;
	protected GoogleAnalyticsTracker tracker;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initialize the Tracker singleton
		tracker = GoogleAnalyticsTracker.getInstance();

		// 2 is the tracker's dispatch period in seconds; onDestroy stops the tracker.
		tracker.start(Constants.GoogleAnalyticsAccountId, 2, this);
		// keep the soft keyboard hidden
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
		case R.id.info_btn:
			Intent iInfo = new Intent(this, Infopage.class);
			startActivity(iInfo);
			return true;
		case R.id.home_btn:
			Intent iHome = new Intent(this, Home.class);
			startActivity(iHome);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy()
	{
		tracker.stop();

		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Every dialog id gets the same non-cancelable indeterminate progress dialog, and the
		// field keeps the last one for onStart.
		dialog = new ProgressDialog(this);
		dialog.setMessage("Loading please wait");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}

	public static void CreateValidationAlert(Context c, String strAlertMsg)
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(c);

		alertbox.setMessage(strAlertMsg);
		// The ok button has no action of its own; pressing it just closes the alert.
		alertbox.setNeutralButton("ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});

		alertbox.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// onActivityResult runs before onResume, so clearing the flag here skips the session check
		// after returning from a child activity.
		flag = false;
		Log.d("first", "yes");

	}

	private Boolean flag = false;

	@Override
	public void onStop()
	{
		super.onStop();
		flag = true;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.d("base", "activity");
		if (flag)
		{
			flag = false;

			AppSession appSession = (AppSession) this.getApplicationContext();
			if (appSession.isUserAuthenticated())
			{
				Boolean bolStatus = false;
				int iPolicyCount=0;
				int iHolderCount=0;
				try
				{
					// Any exception while reading the lists, such as a null list, is treated as an
					// expired session.
					iPolicyCount = appSession.getPolicyDetailList().size();
					iHolderCount = appSession.getPolicyHolderList().size();
					
				}
				catch (Exception e) 
				{
					appSession.setSecurityToken("");
					Intent newLogin = new Intent(this, Login.class);
					newLogin.putExtra("resume", "homepage");
					startActivity(newLogin);
					finish();
					return;
				}
				
				if (iPolicyCount == 0 || iHolderCount == 0)
				{
					bolStatus = true;
				}
				else
				{
					for (int i = 0; i < iPolicyCount; i++)
					{
						// Property index 2 of each policy detail is compared with the literal
						// "Active"; the first other value forces a re-login.
						if (!appSession.getPolicyDetailList().get(i).getProperty(2).toString()
								.equals("Active"))
						{
							bolStatus = true;
							break;
						}
					}
				}
				if (bolStatus)
				{
					// start activity for login
					appSession.setSecurityToken("");
					Intent newLogin = new Intent(this, Login.class);
					newLogin.putExtra("resume", "homepage");
					startActivity(newLogin);
					finish();
				}
			}
		}
	}
}
