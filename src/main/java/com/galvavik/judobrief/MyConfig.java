/*
 * Holds constants and mutable statics that the screens share. txtTitle, txtData and formType pass
 * a selection from one screen to the next, and adCount counts clicks toward the next interstitial.
 */
package com.galvavik.judobrief;

public class MyConfig  {
	
	final static String PACKAGE = "com.galvavik.judobrief";
	final static String MY_URL = "market://details?id=com.galvavik.judobrief";
	final static String MY_APPS = "market://search?q=pub:SamplePublisher";
	public static int formType;
	public  static String txtData;
	public  static String txtTitle;
	public  static int   curr_number = 1;
	public  static   int   adCount;

	/**
	 * Indexed by waza minus one in TechniqueListAdapter.
	 */
	public static String[] wazaStr = {"Te waza", "Koshi waza", "Ashi waza", "Sutemi waza", "Osae waza", "Shime waza", "Kansetsu waza"};
	final static int TIME_DELAY   = 3000;           //-------- 3 seconds
	final static int MAX_INTRO_BGR = 26;
	
	// StartApp app caller info and plugin
	final static String STARTAPP_APP_ID = "YOUR_STARTAPP_APP_ID";
	
	// admob app and ads caller info 
	final static String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
	final static String ADMOB_UNIT_ID_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";        //-------Banner
	final static String ADMOB_UNIT_ID_INSTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";   //-------interstitial
	final static int ADS_WAITING_TIME = 800; // .8 second 
	/**
	 * adCount must already exceed this before the click, so the ninth online click after a reset
	 * takes the ad path.
	 */
	final static int MAX_ADS_COUNT = 7;

}
