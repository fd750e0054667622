/*
 * Collects vehicle, driver and prior-insurance details for a quick insurance quote and asks a
 * remote XML service for a premium. Choosing a year, then a make, then a model each starts an
 * InsertDataTask. The task fetches the next lookup list off the UI thread, parses it into a
 * spinner list and a name-to-key map, and the code blanks the spinners further down the chain. The
 * get-quote button copies the form into string fields and validates them, then runs changeLayout.
 * changeLayout posts the premium request with names turned back into keys and opens either the
 * premium screen or the quickquotednq screen, depending on the response. The date picker, radio
 * buttons and spinner callbacks all write shared fields that these later steps read.
 */
package com.gardanor.app;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardanor.app.common.AppGlobals;
import com.gardanor.app.common.BaseActivity;
import com.gardanor.app.qqClient.QQClient;
import com.gardanor.app.qqClient.QQRequest;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Acts as the item-selected listener for the vehicle, insurance and gap spinners, telling them
 * apart by view ID in onItemSelected.
 */
public class QuickQuoteDetails extends BaseActivity implements
		AdapterView.OnItemSelectedListener {

	// OBJECTS
	
	private Spinner sYear, sMake, sModel, sBody, sCarInsurance, sGapCoverage;
	/**
	 * Each adapter is rebuilt when its lookup list arrives, and the new adapter replaces the
	 * spinner's old one.
	 */
	private ArrayAdapter<String> adpMake, adpModel, adpBody;
	/**
	 * Filled in doInBackground and bound to spinners in onPostExecute. Each list starts with a
	 * blank entry unless a model or body lookup returned exactly one item.
	 */
	private ArrayList<String> arrListMake, arrListModel, arrListBody;
	private EditText eFirstName;
	private TextView mDateDisplay;
	private ImageView iGapCoverage;
	private RadioButton radiobtnMale, radiobtnFemale;
	/**
	 * Shared by both background tasks: each task shows the dialog in onPreExecute and cancels it
	 * through this field in onPostExecute.
	 */
	private ProgressDialog dialogLoading;
	/**
	 * Map each displayed name to the server key it came with. Each parse replaces the map, and
	 * GetID reads these maps to turn selected names back into IDs for the next request.
	 */
	private Hashtable<String, String> hMake, hModel, hBody;

	/**
	 * mMonth holds the zero-based month the picker reports until UpdateDateDisplay increments it
	 * in place; that incremented value is what GetQuickQuotePremium sends as the month.
	 */
	private int mYear, mMonth, mDay;
	static final int DATE_DIALOG_ID = 1;

	// STRINGS
	private String strYear, strMake, strModel, strBody, strGender, strDOB,
			strFirstName, strCarInsurance, strGapInCoverage;
   /**
    * Last selected year, make and model names, captured on the UI thread so InsertDataTask can
    * read them from its background thread.
    */
   private String yearTask = null;
   private String makeTask = null;
   private String modelTask = null;

	// ///////////////////////
	// /// CREATE METHOD
	// ///////////////////////
	/* Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quickquotedetails);

		// The bold font is loaded from assets once and applied to the header and to both gender
		// radio buttons.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"GardanorBryant-Bold.otf");
		TextView tv1 = (TextView) findViewById(R.id.header_quickquotedetails);
		tv1.setTypeface(tf);
		tv1.setText(Html.fromHtml("your vehicle info"));
		// The network alert only warns; setup continues and lookups are still attempted.
		if(AppGlobals.ValidateNetwork(this) == false)
			this.CreateValidationAlert(this, this.getResources().getString(R.string.NO_NETWORK_FEATURE));


		// GET YEARS
		sYear = (Spinner) findViewById(R.id.quickquotedetails_year_spn);
		sMake = (Spinner) findViewById(R.id.quickquotedetails_make_spn);
		sModel = (Spinner) findViewById(R.id.quickquotedetails_model_spn);
		sBody = (Spinner) findViewById(R.id.quickquotedetails_bodystyle_spn);
		// The year list comes from a resource array; the make, model and body spinners get no
		// adapter here and are filled by later selections.
		ArrayAdapter<CharSequence> adapterYear = ArrayAdapter
				.createFromResource(this, R.array.quotedetails_years,
						R.layout.spinnerlayout);
		adapterYear
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sYear.setAdapter(adapterYear);
		// The four vehicle spinners share this activity as their listener, which is how each
		// selection starts the lookup for the next level.
		sYear.setOnItemSelectedListener(this);
		sMake.setOnItemSelectedListener(this);
		sModel.setOnItemSelectedListener(this);
		sBody.setOnItemSelectedListener(this);

		// Get the date display
		mDateDisplay = (TextView) findViewById(R.id.dateDisplay);

		// add a click listener to the date display
		mDateDisplay.setOnClickListener(new View.OnClickListener() {
					// Clicking the date text opens the picker through onCreateDialog rather than
					// building the dialog here.
					public void onClick(View v) {showDialog(DATE_DIALOG_ID);}											 });

		// default date: sixteen years before today
		final Calendar c = Calendar.getInstance();
		// Only the picker's starting values are set here. The display text is not written, so
		// until a date is chosen strDOB is whatever text the layout shows.
		mYear = c.get(Calendar.YEAR)-16;
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		radiobtnMale = (RadioButton) findViewById(R.id.quote_gender_male_radio);
		radiobtnFemale = (RadioButton) findViewById(R.id.quote_gender_female_radio);
		radiobtnMale.setTypeface(tf);
		radiobtnMale.setText("male");
		radiobtnFemale.setTypeface(tf);
		radiobtnFemale.setText("female");

		// Gender is recorded only through these clicks, so strGender stays null until one radio
		// button is pressed.
		radiobtnMale.setOnClickListener(radio_listener);
		radiobtnFemale.setOnClickListener(radio_listener);

		// GET CAR INSURANCE
		sCarInsurance = (Spinner) findViewById(R.id.spinner_auto_insurance);
		ArrayAdapter<CharSequence> adpCarInsurance = ArrayAdapter
				.createFromResource(this, R.array.car_insurance,
						R.layout.spinnerlayout);
		adpCarInsurance
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sCarInsurance.setAdapter(adpCarInsurance);
		sCarInsurance.setOnItemSelectedListener(this);

		// The car-insurance selection shows or hides the gap spinner and its image; the gap
		// spinner gets an adapter only when that answer contains "yes".
		sGapCoverage = (Spinner) findViewById(R.id.spinner_gap_in_coverage);
		iGapCoverage = (ImageView) findViewById(R.id.image_gap_in_coverage);

		// GET FIRST NAME
		eFirstName = (EditText) findViewById(R.id.txt_first_name);

		// The quote button runs validation and then the premium request; the logo button returns
		// to Home.
		Button btnGetQuote = (Button) findViewById(R.id.btn_get_quote);
		btnGetQuote.setOnClickListener(mGetQuoteListener);
		ImageButton btnLogo = (ImageButton)findViewById(R.id.logo_btn);
		btnLogo.setOnClickListener(mClickListener);
	}

   @Override 
   public void onResume() 
   { 
      tracker.trackPageView("/QuickQuoteDetails"); 
      super.onResume();    
   }


	/**
	 * Only the logo button is handled; any other view ID falls through the switch and does
	 * nothing.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.logo_btn: {
				startActivity(new Intent(QuickQuoteDetails.this, Home.class));
				break;
			}

			}
		}
	};

	/**
	 * Copies every form field into the string fields before validating, because ValidateData and
	 * GetQuickQuotePremium read only those fields.
	 */
	private View.OnClickListener mGetQuoteListener = new View.OnClickListener() {
		public void onClick(View v) {

			// A spinner with no selected item makes toString throw. The exception is logged and no
			// request starts.
			try {

				strYear = sYear.getSelectedItem().toString();
				strMake = sMake.getSelectedItem().toString();
				strModel = sModel.getSelectedItem().toString();
				strBody = sBody.getSelectedItem().toString();
				strFirstName = eFirstName.getText().toString();
				strCarInsurance = sCarInsurance.getSelectedItem().toString();

				// The gap spinner has no adapter until the insurance answer contains "yes", so its
				// selection can be null. Null becomes an empty string so the length check in
				// ValidateData works.
				if (sGapCoverage.getSelectedItem() != null)
					strGapInCoverage = sGapCoverage.getSelectedItem().toString();
				else
					strGapInCoverage = "";

				strDOB = mDateDisplay.getText().toString();

				// The premium request runs on a background task only after every check passes.
				if (ValidateData()) {
					new changeLayout().execute("OK");
				}

			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
	};

	private View.OnClickListener radio_listener = new View.OnClickListener() {
		public void onClick(View v) {
			// A click on either button reads the male button's state, so the value follows
			// whichever radio is checked after the click.
			if (radiobtnMale.isChecked())
				strGender = "M";
			else
				strGender = "F";
		}
	};

	/**
	 * Checks each field group on its own and appends one line per failing group, so the alert
	 * lists every problem at once. Example: an empty first name and no gender give the header line
	 * followed by "- First Name" and "- Gender", and the method returns false.
	 */
	private Boolean ValidateData() {

		String strErrorMsg = "Please complete or update the following\n";
		Boolean result = true;

		// A blank year, make, model or body all collapse into the single Vehicle line. Blanks come
		// from the leading empty entries and from the erase methods.
		if (strYear.length() == 0 || strMake.length() == 0
				|| strModel.length() == 0 || strBody.length() == 0) {
			strErrorMsg = strErrorMsg + "- Vehicle\n";
			result = false;
		}

		if (strFirstName.length() == 0) {
			result = false;
			strErrorMsg = strErrorMsg + "- First Name\n";
		}

		// Null, not empty, marks an unset gender, because only radio_listener assigns it.
		if (strGender == null) {
			result = false;
			strErrorMsg = strErrorMsg + "- Gender\n";
		}

		if (strDOB.length() == 0) {
			result = false;
			strErrorMsg += "- Date of birth\n";
		}

		if (strCarInsurance.length() == 0) {
			result = false;

			strErrorMsg += "- Previous car insurance\n";
		}

		// The gap answer is required only when the insurance answer contains "yes", which is also
		// when the gap spinner is visible.
		if (strGapInCoverage.length() == 0 && strCarInsurance.contains("yes")) {
			result = false;
			strErrorMsg += "- Length of Insurance\n";
		}

		// The alert is built by QuickQuotePage's static helper, with this activity as its context.
		if (result == false)
			QuickQuotePage.CreateValidationAlert(this, strErrorMsg);

		return result;
	}

	/**
	 * Stores the picked date in the fields that seed the picker and feed the request, then
	 * refreshes the text.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			UpdateDateDisplay();
		}
	};

	// updates the date in the TextView
	private void UpdateDateDisplay() {
		// Turns the picker's zero-based month into a calendar month and leaves the result in
		// mMonth. Example: picking 5 March 1990 arrives as month 2, becomes 3, and displays as
		// 03/05/1990.
		mMonth++;
		String newMonth = "", newDay = "";
		// A single-digit month or day gets a leading zero, so the text is always two digits, two
		// digits and the year.
		if (mMonth < 10) {
			newMonth = "0" + mMonth;
		} else {
			newMonth = "" + mMonth;
		}

		if (mDay < 10) {
			newDay = "0" + mDay;
		} else {
			newDay = "" + mDay;
		}

		String newDate = newMonth + "/" + newDay + "/" + mYear;
		mDateDisplay.setText(newDate);
	}

	/**
	 * Called by showDialog with DATE_DIALOG_ID, and the picker opens on the current mYear, mMonth
	 * and mDay. Any other ID returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	/**
	 * Runs inside changeLayout.doInBackground, off the UI thread. It reads only fields already
	 * filled by the quote button, the date picker and the session.
	 */
	private String GetQuickQuotePremium() {

		// CALL API
		String strCarInsuranceID = "", strGapInCoverageID = "";
		// Any answer whose text contains "yes" sends one insurance ID, and every other answer
		// sends the other.
		if (strCarInsurance.contains("yes")) {
			strCarInsuranceID = "1";
		} else {
			strCarInsuranceID = "3";
		}

		// Position 0 and any position above 7 leave the gap ID empty, and so does an answer
		// without "yes", which hides the gap spinner but keeps its selection.
		switch (strCarInsurance.contains("yes") ? sGapCoverage.getSelectedItemPosition() : 0) {
		// Positions 1 to 7 of the gap list each map to a fixed ID; the spinner position, not its
		// text, decides which.
		case 1:
			strGapInCoverageID = "2010";
			break;
		case 2:
			strGapInCoverageID = "2009";
			break;
		case 3:
			strGapInCoverageID = "2008";
			break;
		case 4:
			strGapInCoverageID = "2007";
			break;
		case 5:
			strGapInCoverageID = "2006";
			break;
		case 6:
			strGapInCoverageID = "2005";
			break;
		case 7:
			strGapInCoverageID = "2004";
			break;

		}

		// The state code, garaging zip and email come from the application session.
		AppSession appSession = (AppSession) getApplicationContext();
		QQRequest request = QQClient.getInstance().createRequest();
		request.setUrl("https://mobile.quotes.example/IPhoneWebUI/QuickQuote/RequestXml.aspx");
		request.setMethod("POST");
		request.addParam("name","GetPremium");
		request.addParam("statecd",appSession.getQQStatecode());
		request.addParam("ddlYear",strYear);
		// Make, model and body are sent as keys looked up from their maps; a name missing from a
		// map gives null from GetID.
		request.addParam("ddlMake",GetID(hMake, strMake));
		request.addParam("ddlModel",GetID(hModel, strModel));
		request.addParam("ddlBodyStyle",GetID(hBody, strBody));
		request.addParam("FirstName", strFirstName);
		request.addParam("garazing_zip",appSession.getQQZipcode());
		request.addParam("ddlGender",strGender);
		// The birth date is sent as separate numeric fields from mMonth, mDay and mYear, not from
		// the display text, so a day of 5 goes as "5" with no leading zero.
		request.addParam("txtDOBMM",Integer.toString(mMonth));
		request.addParam("txtDOBDD",Integer.toString(mDay));
		request.addParam("txtDOBYYYY",Integer.toString(mYear));
		request.addParam("txtEmail_email",appSession.getQQEmailAddress());
		request.addParam("ddlCarInsuranceAnswers",strCarInsuranceID);
		request.addParam("ddlGapAnswers",strGapInCoverageID);
		request.addParam("AppChannel","7");
		request.execute();
		// The raw response text is returned unparsed; changeLayout decides what it means.
		String message = request.getResult();
		return message;
	}

	/**
	 * Requests the makes for the given year and parses them.
	 */
	private ArrayList<String> GetVehicleMakebyYear(String strYear) {

		ArrayList<String> arrList = new ArrayList<String>();

		QQRequest request = QQClient.getInstance().createRequest();
		request.setUrl("https://mobile.quotes.example/IPhoneWebUI/QuickQuote/RequestXml.aspx");
		request.setMethod("POST");
		request.addParam("name","VehicleMakeByYear");
		request.addParam("LoadId","50");
		request.addParam("Year",strYear);
		request.execute();
		String message = request.getResult();

		// Parsing rebuilds hMake, so keys for makes from an earlier year are discarded.
		return ReadXMLDataMake(message, hMake);
	}

	/**
	 * strMake here is the key taken from hMake, not the display name.
	 */
	private ArrayList<String> GetVehicleModelByYearMake(String strYear,
			String strMake) {
		ArrayList<String> arrList = new ArrayList<String>();
		
		QQRequest request = QQClient.getInstance().createRequest();
		request.setUrl("https://mobile.quotes.example/IPhoneWebUI/QuickQuote/RequestXml.aspx");
		request.setMethod("POST");
		request.addParam("name","VehicleModelByYearMake");
		request.addParam("load","50");
		request.addParam("year",strYear);
		request.addParam("makeId",strMake);
		request.execute();
		String message = request.getResult();

		return ReadXMLDataModel(message, hModel);
	}

	/**
	 * InsertDataTask passes keys resolved through hMake and hModel for the make and model.
	 */
	private ArrayList<String> VehicleBodyStyleByYearMakeModel(String strYear,
			String strMake, String strModel) {
		ArrayList<String> arrList = new ArrayList<String>();
		QQRequest request = QQClient.getInstance().createRequest();
		request.setUrl("https://mobile.quotes.example/IPhoneWebUI/QuickQuote/RequestXml.aspx");
		request.setMethod("POST");
		request.addParam("name","VehicleBodyStyleByYearMakeModel");
		request.addParam("load","50");
		request.addParam("year",strYear);
		request.addParam("makeId",strMake);
		request.addParam("modelId",strModel);
		request.execute();
		String message = request.getResult();

		return ReadXMLDataBody(message, hBody);
	}
	
	 /**
	  * Parses LookupData elements, taking the first Key and first Value of each. Entries with
	  * empty Value text are skipped, and so is any entry whose Key is "-1". Each kept Value
	  * becomes a list item after the leading blank and maps to its Key in hMake. A repeated Value
	  * keeps its last Key in the map but appears twice in the list.
	  */
	 private ArrayList<String> ReadXMLDataMake(String strData, Hashtable<String, String> hashTable) 
	  {
		    ArrayList<String> arrList = new ArrayList<String>(); 
		    arrList.add(""); 
		    
		    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    // Entity references are not expanded while the server text is parsed.
		    dbf.setExpandEntityReferences(false);
		    try {
	            // Using factory get an instance of document builder
	            DocumentBuilder db = dbf.newDocumentBuilder();
	            // parse using builder to get DOM representation of the XML file
	            InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(strData));

                Document doc = db.parse(is);
	            
	             NodeList nodeList = doc.getElementsByTagName("LookupData");
	             // The map is replaced only after a successful parse. If parsing throws, the
	             // previous hMake stays and the list holds just the blank entry.
	             hMake = new Hashtable<String, String>();
	             if(nodeList != null)	
	             {
	             	for( int i=0; i < nodeList.getLength(); i++) 
	                {
	                   Node fstNode = nodeList.item(i);
	                  if (fstNode.getNodeType() == Node.ELEMENT_NODE) 
	                  {
	                    Element nKeyElement = (Element) fstNode;
	                    NodeList nKeyList = nKeyElement.getElementsByTagName("Key");
	                    Element nKeyListElement = (Element) nKeyList.item(0);
	              
	                    Element nValueElement = (Element) fstNode;
	                    NodeList nValueList = nValueElement.getElementsByTagName("Value");
	                    Element nValueListElement = (Element) nValueList.item(0);
	                    if(nValueListElement.getFirstChild() != null)
	                    {
		                    String keyValue = nKeyListElement.getFirstChild().getNodeValue().toString();
		                    if(!keyValue.equals("-1"))							//here check for the Key Value to be not equal to -1
		                    {						
		                    	hMake.put(nValueListElement.getFirstChild().getNodeValue(), nKeyListElement.getFirstChild().getNodeValue());
		                    	arrList.add(nValueListElement.getFirstChild().getNodeValue());
		                    }
	                    }
	                  }
	                }
	             }
	             else
	            	 return arrList;
	        }
             catch (ParserConfigurationException e) 
	        {
	            e.printStackTrace();
	        }
	        catch (SAXException e) 
	        {
	            e.printStackTrace();
	        }
	        catch (IOException e) 
	        {
	            e.printStackTrace();
	        }	

		    // On a parse error the list is returned with the entries gathered so far, which is at
		    // least the leading blank.
		    return arrList;
	  }
	  
	  /**
	   * Parses the same way as ReadXMLDataMake but fills hModel and has no "-1" key filter.
	   */
	  private ArrayList<String> ReadXMLDataModel(String strData, Hashtable<String, String> hashTable) 
	  {
		    ArrayList<String> arrList = new ArrayList<String>(); 
		    arrList.add(""); 
		    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    dbf.setExpandEntityReferences(false);
		    try {
	            // Using factory get an instance of document builder
	            DocumentBuilder db = dbf.newDocumentBuilder();
	            // parse using builder to get DOM representation of the XML file
	            InputSource is = new InputSource();
              is.setCharacterStream(new StringReader(strData));

              Document doc = db.parse(is);

	             NodeList nodeList = doc.getElementsByTagName("LookupData");
	             hModel = new Hashtable<String, String>();
	             if( nodeList != null )
	             {
	             	for( int i=0; i < nodeList.getLength(); i++) 
	                {
	                   Node fstNode = nodeList.item(i);
	                  if (fstNode.getNodeType() == Node.ELEMENT_NODE) 
	                  {
	                    Element nKeyElement = (Element) fstNode;
	                    NodeList nKeyList = nKeyElement.getElementsByTagName("Key");
	                    Element nKeyListElement = (Element) nKeyList.item(0);
	              
	                    Element nValueElement = (Element) fstNode;
	                    NodeList nValueList = nValueElement.getElementsByTagName("Value");
	                    Element nValueListElement = (Element) nValueList.item(0);
	                    if(nValueListElement.getFirstChild() != null)
	                    {
		                    // When exactly one LookupData comes back, the blank entry is dropped,
		                    // so the single model becomes the spinner's only item and its
		                    // selection.
		                    if(nodeList.getLength() == 1)
		                    	arrList.clear();
	                    	hModel.put(nValueListElement.getFirstChild().getNodeValue(), nKeyListElement.getFirstChild().getNodeValue());
                    		arrList.add(nValueListElement.getFirstChild().getNodeValue());
	                    }
	                  }
	                }
	             }
	             else
	            	 return arrList;
	        }
	        catch (ParserConfigurationException e) 
	        {
	            e.printStackTrace();
	        }
	        catch (SAXException e) 
	        {
	            e.printStackTrace();
	        }
	        catch (IOException e) 
	        {
	            e.printStackTrace();
	        }	
		 
		    return arrList;
	  }
	  
	  /**
	   * Parses the same way as ReadXMLDataModel but fills hBody; a single body style likewise
	   * replaces the blank entry.
	   */
	  private ArrayList<String> ReadXMLDataBody(String strData, Hashtable<String, String> hashTable) 
	  {
		    ArrayList<String> arrList = new ArrayList<String>(); 
		    arrList.add(""); 
		    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    dbf.setExpandEntityReferences(false);
		    try {
	            // Using factory get an instance of document builder
	            DocumentBuilder db = dbf.newDocumentBuilder();
	            // parse using builder to get DOM representation of the XML file
	            InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(strData));

                Document doc = db.parse(is);

	             NodeList nodeList = doc.getElementsByTagName("LookupData");
	             hBody = new Hashtable<String, String>();
	             if( nodeList != null )
	             {
	             	for( int i=0; i < nodeList.getLength(); i++) 
	                {
	                   Node fstNode = nodeList.item(i);
	                   if (fstNode.getNodeType() == Node.ELEMENT_NODE) 
	                   {
	                    Element nKeyElement = (Element) fstNode;
	                    NodeList nKeyList = nKeyElement.getElementsByTagName("Key");
	                    Element nKeyListElement = (Element) nKeyList.item(0);
	              
	                    Element nValueElement = (Element) fstNode;
	                    NodeList nValueList = nValueElement.getElementsByTagName("Value");
	                    Element nValueListElement = (Element) nValueList.item(0);
	                    if(nValueListElement.getFirstChild() != null)
	                    {
	                    	if(nodeList.getLength() == 1)
		                    	arrList.clear();
	                    	hBody.put(nValueListElement.getFirstChild().getNodeValue(), nKeyListElement.getFirstChild().getNodeValue());
	                    	arrList.add(nValueListElement.getFirstChild().getNodeValue());
	                    }
	                 }
	              }
	             }
	             else
	            	 return arrList;
	        }
	        catch (ParserConfigurationException e) 
	        {
	            e.printStackTrace();
	        }
	        catch (SAXException e) 
	        {
	            e.printStackTrace();
	        }
	        catch (IOException e) 
	        {
	            e.printStackTrace();
	        }	
	  
		    return arrList;
	  }

	/**
	 * Returns the key for a displayed name. It returns null when the map is not built yet or when
	 * the name, such as the blank entry, is not in it.
	 */
	private String GetID(Hashtable<String, String> hash, String Key) {

		String ID = null;

		if (hash != null)
			ID = hash.get(Key);

		return ID;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// The gap spinner also reports here but has no case, so its selections do nothing until
		// the quote button reads them.
		switch (parent.getId()) {

		case R.id.quickquotedetails_year_spn: {

			// The year goes into yearTask before the task starts, so the background lookup reads
			// this selection.
			String strYear = parent.getItemAtPosition(position).toString();
         yearTask = strYear;
			arrListMake = new ArrayList<String>();
			// A blank year leaves the make spinner with only a blank entry. Otherwise makes load
			// in the background, and model and body are blanked so no choice from the previous
			// year remains.
			if (strYear == null || strYear.length() == 0) {
				arrListMake.add("");
				adpMake = new ArrayAdapter<String>(this,
						R.layout.spinnerlayout, arrListMake);
				adpMake.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sMake.setAdapter(adpMake);
				sMake.setClickable(true);
			} else {
				new InsertDataTask().execute("make");
				eraseModelSpinner();
				eraseBodySpinner();
								}

			break;
		}

		case R.id.quickquotedetails_make_spn: {

			String strMake = parent.getItemAtPosition(position).toString();
         makeTask = strMake;
			arrListModel = new ArrayList<String>();
			// Models are fetched only when a year is chosen and the make is not the blank entry;
			// choosing a make also blanks the body styles.
			if(sYear.getSelectedItem().toString().length() == 0 ) {
				arrListModel.add("");
				adpModel = new ArrayAdapter<String>(this, R.layout.spinnerlayout, arrListModel);
				adpModel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sModel.setAdapter(adpModel);
				}	
			else if (!strMake.equals("")) {							
				new InsertDataTask().execute("model");
				eraseBodySpinner();
							}
			break;
		}

		case R.id.quickquotedetails_model_spn: {

			String strModel = parent.getItemAtPosition(position).toString();
         modelTask = strModel;
			arrListBody = new ArrayList<String>();
			// Body styles load under the same conditions, using the make and model keys that the
			// task resolves.
			if(sYear.getSelectedItem().toString().length() == 0 ) {
				arrListBody.add("");
				adpBody = new ArrayAdapter<String>(this, R.layout.spinnerlayout, arrListBody);
				adpBody.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sBody.setAdapter(adpBody);
				}
			else if (!strModel.equals("")) {						
				new InsertDataTask().execute("body");
							}
			break;
		}

		case R.id.spinner_auto_insurance: {

			// Each "yes" selection sets a fresh gap adapter, which puts the gap choice back at its
			// first position. Other answers only hide the spinner and its image and leave its
			// adapter in place.
			if (parent.getItemAtPosition(position).toString().contains("yes")) {
				sGapCoverage.setVisibility(View.VISIBLE);
				iGapCoverage.setVisibility(View.VISIBLE);
				ArrayAdapter<CharSequence> adpGapInCoverage = ArrayAdapter
						.createFromResource(this, R.array.gap_in_coverage,
								R.layout.spinnerlayout);
				adpGapInCoverage
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sGapCoverage.setAdapter(adpGapInCoverage);
				sGapCoverage.setOnItemSelectedListener(this);

			} else {
				sGapCoverage.setVisibility(View.GONE);
				iGapCoverage.setVisibility(View.GONE);
			}
			break;
		}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	/**
	 * Replacing the adapter with a single blank item clears a stale body choice, which
	 * ValidateData then reports under Vehicle.
	 */
	public void eraseBodySpinner(){
		ArrayList<String> emptyListBody = new ArrayList<String>();
		emptyListBody.add("");
		ArrayAdapter<String> emptyBody = new ArrayAdapter<String>(this, R.layout.spinnerlayout, emptyListBody);
		emptyBody.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sBody.setAdapter(emptyBody);
	}
	
	/**
	 * Does the same for models, used when the year changes.
	 */
	public void eraseModelSpinner(){
		ArrayList<String> emptyListModel = new ArrayList<String>();
		emptyListModel.add("");
		ArrayAdapter<String> emptyModel = new ArrayAdapter<String>(this, R.layout.spinnerlayout, emptyListModel);
		emptyModel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sModel.setAdapter(emptyModel);
	}
	
	/**
	 * Fetches the lookup level named by its argument, "make", "model" or "body", in doInBackground
	 * and binds the result on the UI thread in onPostExecute. The argument is returned unchanged
	 * so onPostExecute knows which spinner to update.
	 */
	private class InsertDataTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			dialogLoading = ProgressDialog.show(QuickQuoteDetails.this, "",
					"Loading. Please wait...", true);
		}

		@Override
		protected String doInBackground(String... params) {

			if (params[0].equals("make")) {
				// Names are turned into keys here, when the task runs, using the maps that earlier
				// lookups built.
				arrListMake = GetVehicleMakebyYear(yearTask);
				}
			if (params[0].equals("model")) {
				arrListModel = GetVehicleModelByYearMake(
						yearTask, GetID(hMake, makeTask));
				}
				
			if (params[0].equals("body")) {
				arrListBody = VehicleBodyStyleByYearMakeModel(
						yearTask, GetID(hMake, makeTask),
						GetID(hModel, modelTask));
				}

			return params[0];

		}

		@Override
		protected void onPostExecute(String result) {

			if (result.equals("make")) {
				adpMake = new ArrayAdapter<String>(QuickQuoteDetails.this,
						R.layout.spinnerlayout, arrListMake);
				adpMake.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sMake.setAdapter(adpMake);
			}

			if (result.equals("model")) {

				adpModel = new ArrayAdapter<String>(QuickQuoteDetails.this,
						R.layout.spinnerlayout, arrListModel);
				adpModel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sModel.setAdapter(adpModel);
				}
			
			if (result.equals("body")) {
				adpBody = new ArrayAdapter<String>(QuickQuoteDetails.this,
						R.layout.spinnerlayout, arrListBody);
				adpBody.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sBody.setAdapter(adpBody);
									}

			// The loading dialog is cancelled for any argument, after whichever adapter applies
			// has been set.
			dialogLoading.cancel();

		}
	}
	
	/**
	 * Posts the premium request and picks the next screen from the response text; only the
	 * argument "OK" does anything.
	 */
	private class changeLayout extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			dialogLoading = ProgressDialog.show(QuickQuoteDetails.this, "",
					"Loading. Please wait...", true);
		}

		@Override
		protected String doInBackground(String... params) {

			if (params[0].equals("OK")) {

				String strPremiumAmount = GetQuickQuotePremium();

				// An empty response, one containing "<li>" or one containing "DNQ" all open the
				// quickquotednq screen.
				if (strPremiumAmount.length() == 0) {
					startActivityForResult(new Intent(QuickQuoteDetails.this,
							quickquotednq.class), 0);
				} else if (strPremiumAmount.contains("<li>")) {
					startActivityForResult(new Intent(QuickQuoteDetails.this,
							quickquotednq.class), 0);
				} else if (strPremiumAmount.contains("DNQ")) {
					startActivityForResult(new Intent(QuickQuoteDetails.this,
							quickquotednq.class), 0);
				} else {
					// Otherwise the text after the first colon is taken as the amount. Example:
					// "Premium: 123.45" followed by a newline is stored as 123.45. With more
					// colons only the second piece is kept, and with no colon no screen opens.
					String temp[] = strPremiumAmount.split(":");

					if (temp.length > 1) {
						AppSession appSession = (AppSession) getApplicationContext();
						appSession.setQQPremiumAmount(temp[1]
								.replace("\n", "")
								.trim());

						startActivityForResult(new Intent(
								QuickQuoteDetails.this, QuickQuotePremium.class),
								0);
					}

				}
			}

			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismisses the dialog whichever branch ran, including when no screen was opened.
			dialogLoading.cancel();
		}
	}

}
