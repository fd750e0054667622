/*
 * Collects the incident date, time and vehicle for a new glass claim, checks them in a background
 * task, and on success fills the session's GlassClaim and opens the claim detail screen. The
 * pickers write into the shared dateAndTime calendar, which the labels display and the check
 * compares against now and the policy date. GetVehicles fills the two vehicle maps in onCreate,
 * and changeLayout reads them when Continue is pressed. doInBackground returns a numeric code that
 * onPostExecute turns into an alert or a screen change, with dialog 0 shown before and dismissed
 * after.
 */
package com.gardanor.app;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.common.WCFServiceCall;
import com.gardanor.app.wcfClient.GlassClaim;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class LossCauseDetail extends BaseActivity implements AdapterView.OnItemSelectedListener {

	

	/**
	 * Lists a blank entry first, then each vehicle on the selected policy, then "Other".
	 */
	private Spinner sWhichCar;
	private String strWichCar;
	private TextView etDateIncident;
	private TextView etTimeIncident;
	private ArrayAdapter<String> adpCar;

	/**
	 * Starts at the moment the screen is created. It is the one record of the chosen incident
	 * moment: the picker listeners change it, updateDate and updateTime show it, and
	 * doInBackground compares it.
	 */
	private Calendar dateAndTime = Calendar.getInstance();
	private SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("MM/dd/yyyy");
	private SimpleDateFormat fmtTime = new SimpleDateFormat("hh:mm a");

	/**
	 * Maps the spinner label "A B C" to "id|VIN". If two vehicles share a label, the later one's
	 * value replaces the earlier one.
	 */
	private Hashtable<String, String> hVehicle = new Hashtable<String,String>(); 
	/**
	 * Maps a VIN to "A|B:C", which doInBackground later splits into year, make and model.
	 */
	private Hashtable<String, String> hVehicleDet = new Hashtable<String,String>(); 

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.losscausedetail);

		Typeface tf = Typeface.createFromAsset(getAssets(),"GardanorBryant-Bold.otf");
		TextView tv1 = (TextView) findViewById(R.id.header_losscausedetail);
		tv1.setTypeface(tf);
		tv1.setText(Html.fromHtml("file a new claim"));

		// A missing network only raises an alert; the rest of the setup still runs.
		if (!AppGlobals.ValidateNetwork(this))
		{
			CreateValidationAlert(this,getResources().getString(R.string.NO_NETWORK_FEATURE));
		}

		Button btnContinue = (Button) findViewById(R.id.continue_btn);
		btnContinue.setOnClickListener(mOpenContinue);
		etDateIncident = (TextView) findViewById(R.id.txt_date_incident);
		etDateIncident.setOnClickListener(mOpenDateIncident);
		etTimeIncident = (TextView) findViewById(R.id.txt_time_incident);
		etTimeIncident.setOnClickListener(mOpenTimeIncident);
		// Fills both labels from the initial calendar, so the current date and time show until the
		// user picks others.
		updateDate();
		updateTime();
		
		sWhichCar = (Spinner) findViewById(R.id.spn_whichcar);
		this.sWhichCar.setOnItemSelectedListener(this);
		// Also fills hVehicle and hVehicleDet, which the Continue check needs.
		ArrayList<String> arrListCar = GetVehicles();
		adpCar = new ArrayAdapter<String>(this, R.layout.spinnerlayout, arrListCar);
		adpCar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sWhichCar.setAdapter(adpCar);
		sWhichCar.setClickable(true);
		ImageButton btnLogo = (ImageButton) findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);
	}

	
	/**
	 * Since the blank entry comes first, the spinner starts on it, and pressing Continue without
	 * choosing gives code 5.
	 */
	private ArrayList<String> GetVehicles() {
		ArrayList<String> arrList = new ArrayList<String>();
		arrList.add("");
		 
			AppSession appSession = (AppSession) getApplicationContext();
			int iPolicyVehicles = appSession.getPolicyVehicleList().size();

			for (int i = 0; i < iPolicyVehicles; i++) {
				// matches takes the selected policy id as a regular expression and must match the
				// whole property-8 text, so only vehicles of the chosen policy are listed.
				if(appSession.getPolicyVehicleList().get(i).getProperty(8).toString().matches(appSession.getSelectedPolicyId())){
				String strVehicle;
				String strVehicleDet;
				String strIdVin;
				// With properties 3, 4, 5 as "A", "B", "C", property 0 as 42 and property 2 as
				// "V1", the label is "A B C", the detail is "A|B:C" and the id value is "42|V1".
				strVehicle = appSession.getPolicyVehicleList().get(i).getProperty(3).toString()
						+ " " + appSession.getPolicyVehicleList().get(i).getProperty(4).toString()
						+ " " + appSession.getPolicyVehicleList().get(i).getProperty(5).toString();
				strVehicleDet = appSession.getPolicyVehicleList().get(i).getProperty(3).toString()
						+ "|" + appSession.getPolicyVehicleList().get(i).getProperty(4).toString()
						+ ":" + appSession.getPolicyVehicleList().get(i).getProperty(5).toString();
				strIdVin = appSession.getPolicyVehicleList().get(i).getProperty(0).toString()
						+ "|" + appSession.getPolicyVehicleList().get(i).getProperty(2).toString();
				arrList.add(strVehicle);
				hVehicle.put(strVehicle,strIdVin  );
				hVehicleDet.put(appSession.getPolicyVehicleList().get(i).getProperty(2).toString(),strVehicleDet);
				
			}
		}

		// Choosing this entry gives code 1, the does-not-qualify alert.
		arrList.add("Other");
		
		return arrList;
	}

	/**
	 * Returns null when the map is null or the key is absent.
	 */
	private String GetID(Hashtable<String, String> hash, String Key) {
		String ID = null;
		if (hash != null) {
			ID = hash.get(Key);
		}
		return ID;
	}

	/**
	 * Left empty because the selection is read straight from the spinner when Continue is pressed.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * When back is true, OK opens ClaimsCenter. When it is false, OK only closes the alert.
	 */
	public void CreateValidationAlert(Context c,String strAlertMsg, final Boolean back) {

		this.dismissDialog(0);
		AlertDialog.Builder alertbox = new AlertDialog.Builder(c);
		alertbox.setMessage(strAlertMsg);
		alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {

				if (back)
				{
					startActivityForResult(new Intent(LossCauseDetail.this,ClaimsCenter.class), 0);
				}

			}

		});
		alertbox.show();
	}

	private View.OnClickListener mOpenContinue = new View.OnClickListener() {
		public void onClick(View v) {
			new changeLayout().execute(1);
		}
	};
	
	/**
	 * Result codes: 0 no action, 1 "Other" chosen, 2 coverage not valid, 3 claim filled, 4 future
	 * date, 5 no car, 6 before the policy date, 7 a later time today.
	 */
	private class changeLayout extends AsyncTask<Integer, Void,Integer>{
		@Override
		protected void onPreExecute() {
			showDialog(0);
		}
		@Override
		protected Integer doInBackground(Integer... params){
			Integer flag = 0;
		
			// Any other parameter leaves code 0, which onPostExecute ignores.
			if(params[0] == 1){
				strWichCar  = sWhichCar.getSelectedItem().toString();
				if(strWichCar.matches("Other")){
					flag = 1; 
				}else if(strWichCar.length() > 0){
					Calendar currentDateAndTime= Calendar.getInstance();
					// A past moment goes on to the policy date and coverage checks; anything else
					// falls to the future-date branch.
					if(dateAndTime.before(currentDateAndTime)){
						AppSession appSession = (AppSession)getApplicationContext();
						Calendar cal = Calendar.getInstance();
						// A single policy gives its date; of several, the one with the selected id
						// does. With no policy, or none matching, cal keeps the current time, which
						// is after the chosen past moment, so the result is code 6.
						int iPolCount = appSession.getPolicyDetailList().size();
						if(iPolCount > 1) {
							for(int i=0; i<iPolCount; i++){
								if((appSession.getPolicyDetailList().get(i).getProperty(0).toString()).equals(appSession.getSelectedPolicyId())){
								// The policy date text is read in yyyy-MM-dd'T'HH:mm:ss form by
								// getOkDate.
								cal.setTime(getOkDate(appSession.getPolicyDetailList().get(i).getProperty(7).toString()));
							   }
							}
						}else if(iPolCount == 1){
							cal.setTime(getOkDate(appSession.getPolicyDetailList().get(0).getProperty(7).toString()));
						}
						
						// The policy date is compared with the full chosen moment, time of day
						// included.
						if(cal.after(dateAndTime)){
							flag = 6; // date of incident is before the policy effective date 
						} else {
							// The coverage check is a service call made with the session's
							// security token, which is why it runs off the UI thread.
							WCFServiceCall w = new WCFServiceCall(appSession.getSecurityToken());
							String strval = GetID(hVehicle,sWhichCar.getSelectedItem().toString());
							// "42|V1" splits into vehicle id 42 and VIN "V1".
							int iVehicleId = Integer.parseInt(strval.substring(0, strval.indexOf("|")));
							String strVin = strval.substring(strval.indexOf("|")+1, strval.length());

							SimpleDateFormat formatmask = new SimpleDateFormat("MM/dd/yyyy");
						    formatmask = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						    // The service gets the moment in 24-hour form, for example 3:05 PM as
						    // 15:05:00.
						    String dateStr = formatmask.format(dateAndTime.getTime());

							if (w.IsPolicyCoverageValid(iVehicleId, strVin, dateStr)== false){
								   flag = 2; // Policy is not active
							} else {
									 
								 // The session's claim object is reused if one exists, so values
								 // it already holds are kept unless set again below.
								 GlassClaim oGlsClm = appSession.getGlassClaimObject();
								 if(oGlsClm== null){
									 oGlsClm = new GlassClaim();
								 }
								 // The VIN looks up "A|B:C", which splits into year "A", make "B"
								 // and model "C".
								 String strVehDet = GetID(hVehicleDet,strVin);
								 String strYr = strVehDet.substring(0,strVehDet.indexOf("|"));
								 String strMake = strVehDet.substring(strVehDet.indexOf("|")+1, strVehDet.indexOf(":"));
								 String strModel= strVehDet.substring(strVehDet.indexOf(":")+1, strVehDet.length());

								 // The date and time are stored as their display text, in
								 // MM/dd/yyyy and hh:mm a form; the loss and reported days in the
								 // dd-MM-yyyy form GlassClaim reads.
								 oGlsClm.setProperty(0,etDateIncident.getText().toString());
								 SimpleDateFormat fmtClaimDate = new SimpleDateFormat("dd-MM-yyyy");
								 oGlsClm.setProperty(10,fmtClaimDate.format(dateAndTime.getTime()));
								 oGlsClm.setProperty(11,strMake);
								 oGlsClm.setProperty(12,strModel);
								 oGlsClm.setProperty(18,fmtClaimDate.format(currentDateAndTime.getTime()));
								 // Property 20 holds the vehicle id as text, for example "42".
								 oGlsClm.setProperty(20, strval.substring(0, strval.indexOf("|")));
								 oGlsClm.setProperty(22,etTimeIncident.getText().toString());
								 oGlsClm.setProperty(23,strVin);
								 oGlsClm.setProperty(24,strYr);
								 // The object is written back to the session, which matters when a
								 // new one was just created.
								 appSession.setGlassClaimObject(oGlsClm);
								 flag = 3;
								}
								 
								} 
							 }else { //date is greater than current date
								// Each field is compared on its own. With now at 10:00 today and
								// the chosen moment 15:00 today, all three pass and the code is 7.
								// Tomorrow's day exceeds today's, so the code is 4.
								if( dateAndTime.get(Calendar.YEAR) <= currentDateAndTime.get(Calendar.YEAR) &&
										dateAndTime.get(Calendar.MONTH)<= currentDateAndTime.get(Calendar.MONTH)  &&
										dateAndTime.get(Calendar.DAY_OF_MONTH)<= currentDateAndTime.get(Calendar.DAY_OF_MONTH))
								{
									flag = 7;
								}else{
								flag = 4;  //invalid date
								}
						    }
					}else{
						 // Reached when the blank first entry is still selected.
						 flag = 5; //Car models is not selected
					 }
				} return flag;
			
		} 
		
		@Override
        protected void onPostExecute(Integer flag) {
			// The progress dialog is closed before any alert or screen change.
			dismissDialog(0);
           
          
            switch (flag){
            
            case 1: 
            	// Codes 1 and 2 show the same message, and OK returns to ClaimsCenter.
            	CreateValidationAlert(LossCauseDetail.this,getResources().getString(R.string.CLAIM_DNQ),true);
            	break;
            case 2:
            	CreateValidationAlert(LossCauseDetail.this,getResources().getString(R.string.CLAIM_DNQ),true);
            	break;
            case 3:
            	startActivityForResult(new Intent(LossCauseDetail.this,GlassClaimDetail.class), 0);
            	break;
            case 4:
            	CreateValidationAlert(LossCauseDetail.this,"Please check the date",false);
            	break;
            case 5:
            	CreateValidationAlert(LossCauseDetail.this,"Please select the car",false);
            	break;
            case 6:
            	CreateValidationAlert(LossCauseDetail.this,getString(R.string.CLAIM_INVALID_CLAIM_DATE), false);
            	break;
            case 7:
            	CreateValidationAlert(LossCauseDetail.this,"Please check the time",false);
            	break;
            // Code 0 falls through here and nothing happens.
            default: 
            	break;
            }
        }
        

	}
	
	 
	
	/**
	 * Parses a yyyy-MM-dd'T'HH:mm:ss string. If parsing fails it prints the stack trace and
	 * returns null.
	 */
	private Date getOkDate(String badDate){
		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"); 
		Date dateObj = null;
		try {
			dateObj = curFormater.parse(badDate);
		} catch (ParseException e) {
				e.printStackTrace();
		}
		return dateObj;
	}
	

	private View.OnClickListener mOpenDateIncident = new View.OnClickListener()
	{
		public void onClick(View v) {

			// The picker opens on the currently chosen date. The month is zero-based, as in
			// Calendar.
			new DatePickerDialog(LossCauseDetail.this, dateSetListener,
					dateAndTime.get(Calendar.YEAR), 
					dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
		}
	};

	private View.OnClickListener mOpenTimeIncident = new View.OnClickListener()
	{
		public void onClick(View v) {

			// The false argument gives a 12-hour picker, matching the hh:mm a label.
			new TimePickerDialog(LossCauseDetail.this, timeSetListener,
					dateAndTime.get(Calendar.HOUR_OF_DAY),
					dateAndTime.get(Calendar.MINUTE),false).show();
		}
	};

	DatePickerDialog.OnDateSetListener dateSetListener =
	new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Only the date fields change, so the chosen time of day is kept.
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateDate();
		}
	};

	TimePickerDialog.OnTimeSetListener timeSetListener =
	new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Only the hour and minute change. Seconds and milliseconds stay as they were when the
			// calendar was created.
			dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			dateAndTime.set(Calendar.MINUTE, minute);
			updateTime();
		}
	};

	/**
	 * Finds the same view as etDateIncident again by id.
	 */
	private void updateDate() {
		
  
		TextView label = (TextView) findViewById(R.id.txt_date_incident);
		label.setText(fmtDateAndTime.format(dateAndTime.getTime()));  
		 
	
	}

	private void updateTime() {
		((TextView) findViewById(R.id.txt_time_incident)).setText(fmtTime.format(dateAndTime.getTime()));
	}
	
	@Override
    public void onResume() {
		// A page view is recorded every time the screen comes back to the foreground, not only on
		// first open.
		tracker.trackPageView("/LossDetails");
		super.onResume();
		 
		 

    }
	/**
	 * Tapping the logo opens Home.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		public void onClick(View v) {
			switch (v.getId())
			{
			case R.id.logo_btn:
				startActivity (new Intent(LossCauseDetail.this,Home.class));
				break;

			}
		}
	};
	 
}
