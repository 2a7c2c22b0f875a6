/*
 * Holds app-wide static values: the server base address and endpoint strings built from it, ad
 * unit ids, and lists and flags that screens share. Every field is public, static and non-final,
 * so any code can read or reassign them, and nothing locks access. The derived addresses are
 * concatenated once, when the class initializes, so later changes to TAG_HOST_URL do not reach
 * them.
 */
package com.example.utils;

import com.example.Item.AdItem;
import com.example.Item.AppItem;
import com.example.Item.CategoryItem;
import com.example.Item.LanguageItem;
import com.example.Item.QuotesItem;

import java.util.ArrayList;

public class Constants
{
	public static String TAG_ROOT    = "Quotes";
	
	public static String TAG_HOST_URL = "http://quotes-host.example/picture/";
	public static String TAG_ADS = TAG_HOST_URL + "api_ads.php";
	/**
	 * Null until some code assigns it.
	 */
	public static AdItem adItem;
	public static String TAG_IMAGES = TAG_HOST_URL+"images/";
	public static String TAG_APPS_URL = TAG_HOST_URL+"new.php?home_banner";
	/**
	 * Ends with an open parameter, so a value must be appended after it.
	 */
	public static String TAG_LATEST_QUOTES = TAG_HOST_URL+"new.php?latest=";
	public static String TAG_TOP_LIKED_QUOTES = TAG_HOST_URL+"new_api_likes.php?top_like";
	public static String TAG_TOP_SHARED_QUOTES = TAG_HOST_URL+"new_api_shares.php?top_shares";
	public static String TAG_LANGUAGE			 = TAG_HOST_URL+"new.php";
	public static String TAG_CATEGORY_BY_LANGUAGE = TAG_HOST_URL+"new.php?language_id=";
	
	/**
	 * These three each end with a category id parameter, left open for the id to be appended.
	 */
	public static String TAG_QUOTES_BY_CATEGORY	 = TAG_HOST_URL+"new.php?cat_id=";
	public static String TAG_QUOTES_BY_CATEGORY_SHARED	 = TAG_HOST_URL+"new.php?topshared_cat_id=";
	public static String TAG_QUOTES_BY_CATEGORY_LIKED	 = TAG_HOST_URL+"new.php?topliked_cat_id=";

	
	/**
	 * The second part of each pair begins with & so it continues the query the first part opens.
	 * Joined in order, with a device id after the first part and a quote id after the second, they
	 * form one request address.
	 */
	public static String TAG_LIKEDISLIKE_1		 = TAG_HOST_URL+"api_likes.php?like=1&device_id=";
	public static String TAG_LIKEDISLIKE_2		 = "&quotes_id=";
	
	public static String TAG_SHAREDISSHARE_1	 = TAG_HOST_URL+"api_shares.php?share=1&device_id=";
	public static String TAG_SHAREDISSHARE_2	 = "&quotes_id=";
	
	public static String TAG_APP_NAME 	 = "app_name";
	public static String TAG_APP_URL     = "app_url";
	public static String TAG_APP_IMAGE   = "app_image";
	public static String shareapp   = "Download Best Application for Suvichar,Shayari,Jokes,Status in Hindi, Gujarati and English.";
	public static String devURL = "https://play.google.com/store/apps/developer?id=example_developer";
	
	/**
	 * The lists are created empty at class load, so reading one before anything fills it gives an
	 * empty list rather than null.
	 */
	public static ArrayList<AppItem> arrayList_appItem= new ArrayList<AppItem>();
	public static ArrayList<LanguageItem> arrayList_languageItem= new ArrayList<LanguageItem>();
	public static ArrayList<CategoryItem> arrayList_categoryItem= new ArrayList<CategoryItem>();
	public static ArrayList<QuotesItem> arrayList_LastestQoute= new ArrayList<QuotesItem>();
	public static ArrayList<QuotesItem> arrayList_QuoteByCategory= new ArrayList<QuotesItem>();
	
	public static ArrayList<QuotesItem> arrayList_TopLiked= new ArrayList<QuotesItem>();
	public static ArrayList<QuotesItem> arrayList_TopShared= new ArrayList<QuotesItem>();
	
	public static String BannerAds = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	public static String FullAds = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	public static String AppID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
	
	public static String packageName = "com.renvolix.hindipicture";
	
	/**
	 * The counters start at 0 and, like the flags below, are shared by all code that reads
	 * Constants.
	 */
	public static int count = 0 , ad_count =0;
	public static Boolean isHomeFirst = true;
	public static Boolean isFromTopShared = false,isFromTopLiked = false,isFromLatest=false;
	public static Boolean isFromQuotesCat = false;
}
