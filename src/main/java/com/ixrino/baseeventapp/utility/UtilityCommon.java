/*
 * Static helpers shared across the app: window setup, date and time formatting, null-tolerant
 * value extraction, toasts and progress dialogs, theme colour lookup from the stored event,
 * version comparison for updates, and a full reset. The reset clears update and login preferences,
 * then the database tables, then the floor-map folder. The methods share no state, and each date
 * helper builds its own formatter per call.
 */
package com.ixrino.baseeventapp.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.androidquery.util.AQUtility;
import com.ixrino.baseeventapp.application.ApplicationEventApp;
import com.ixrino.baseeventapp.constant.ConstantCloudCode;
import com.ixrino.baseeventapp.constant.ConstantFile;
import com.ixrino.baseeventapp.constant.ConstantPreference;
import com.ixrino.baseeventapp.listener.ChangeEvents;
import com.ixrino.baseeventapp.listener.EventsListeners;
import com.ixrino.baseeventapp.listener.ListenerCategory;
import com.ixrino.baseeventapp.model.ModelActivity;
import com.ixrino.baseeventapp.model.ModelActivityFloor;
import com.ixrino.baseeventapp.model.ModelContact;
import com.ixrino.baseeventapp.model.ModelCoordinates;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.model.ModelFloor;
import com.ixrino.baseeventapp.model.ModelHotel;
import com.ixrino.baseeventapp.model.ModelNotification;
import com.ixrino.baseeventapp.model.ModelRestaurant;
import com.ixrino.baseeventapp.model.ModelSpeaker;
import com.ixrino.baseeventapp.model.ModelTour;
import com.ixrino.baseeventapp.parse.ParseEvent;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class have all the common method of whole application
 * 
 * 
 */
public class UtilityCommon
{
	/**
	 * requestWindowFeature must run before the activity sets its content view, or Android throws,
	 * so call this early in onCreate.
	 */
	public static void applyCommonFeature(Activity activity)
	{

		// requesting feature of window without title bar
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	public static String getTimeZone()
	{
		// Passing false for daylight returns the short standard-time name of the default zone,
		// even during daylight saving.
		TimeZone timeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
		String timeZoneName = timeZone.getDisplayName(false, TimeZone.SHORT);
		return timeZoneName;
	}
	/**
	 * This method get the witdth of current window.
	 * 
	 * @param activity
	 *            this is the activity calling this method.
	 * @return the width of current activity window.
	 */
	public static int getScreenWidth(Activity activity)
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// The width is in pixels and follows the display's current orientation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;

	}

	public static String getEditTextValue(EditText editText)
	{
		// Returns "" for a null field or null text, so callers need no null checks.
		if ((editText != null) && (editText.getText() != null) && (editText.getText().toString() != null))
		{
			return editText.getText().toString();
		}
		else
		{
			return "";
		}

	}

	public static String getStringFromHashMap(Object value)
	{
		// A null map value becomes "", and anything else becomes its toString, so Integer 42
		// becomes "42".
		if (value != null)
		{
			return value.toString();
		}
		else
		{
			return "";
		}

	}

	public static Date getDateFromHashMap(Object value)
	{
		Date date = new Date();
		// A null value yields the current time from the line above. A non-null value must be a
		// Date, or the cast throws ClassCastException.
		if (value != null)
		{
			return (Date) value;
		}
		else
		{
			return date;
		}

	}
	/**
	 * This method show the toast on activity screen.
	 * 
	 * @param context
	 *            required to show toast.
	 * @param message
	 *            this is the message which will be pass to show on activity
	 *            screen.
	 */
	public static void showToastMessage(Context context, String message)
	{
		// A null context makes this a silent no-op.
		if (context != null)
		{
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}

	public static double round(double value, int places)
	{
		if (places < 0)
		{
			throw new IllegalArgumentException();
		}

		// The BigDecimal keeps the exact binary value of the double and then rounds HALF_UP, so
		// round(0.125, 2) gives 0.13 and round(3.14159, 2) gives 3.14.
		BigDecimal bigDecimal = new BigDecimal(value);
		bigDecimal = bigDecimal.setScale(places, RoundingMode.HALF_UP);
		return bigDecimal.doubleValue();
	}

	public static String getDateComplete(Date date)
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, yyyy z");
		String dateString = simpleDateFormat.format(date);
		return dateString;
	}

	public static String getDateForHeader(Date date)
	{
		// Uses the full weekday and month names in the default locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, MMMM d");
		String dateString = simpleDateFormat.format(date);
		return dateString;
	}

	@SuppressWarnings("deprecation")
	public static String getDateForTitle(Date startDate, Date endDate)
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d");
		
		// getYear counts from 1900, so 1900 is added back. The same year is printed once, as "Mar
		// 3 to Mar 5, year", and different years print both, as "Dec 30, year - Jan 2, year".
		if(startDate.getYear()==endDate.getYear())
		{
			String dateString = simpleDateFormat.format(startDate) + " to "
					+ simpleDateFormat.format(endDate) + ", "
					+ (endDate.getYear() + 1900);
			
			return dateString;
		}
		else
		{
			String dateString = simpleDateFormat.format(startDate) + ", "
					+ (startDate.getYear() + 1900) + " - "
					+simpleDateFormat.format(endDate) +", "
					+ (endDate.getYear() + 1900);
			return dateString;
		}

	}

	public static String getTime(Date date)
	{
		// Gives 12-hour time with an AM/PM marker, such as "9:05 PM".
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a");
		String dateString = simpleDateFormat.format(date);
		return dateString;
	}

	public static String getDateInNumeric(Date date)
	{
		// Uses no leading zeros and a two-digit year.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M/d/yy");
		String dateString = simpleDateFormat.format(date);
		return dateString;
	}

	public static String getLastClearedDateTime(Context context)
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M/d/yy h:mm a");
		Calendar calendar = Calendar.getInstance();
		// The preference key is the prefix with the current event id appended, so each event keeps
		// its own last-cleared time.
		calendar.setTimeInMillis(UtilityPreference.getLongValue(context, ConstantPreference.PREF_KEY_LAST_CLEARED_MESSAGES_DATE_TIME_
				+ ModelEvent.getEventId(context)));

		return simpleDateFormat.format(calendar.getTime());
	}

	public static String getDateForNotification(Date date)
	{
		// LLL is the stand-alone short month form.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("LLL d h:mm a");
		String dateString = simpleDateFormat.format(date);
		return dateString;
	}

	public static long getDateDifferenceInMinutes(Date startDate, Date endDate)
	{
		// milliseconds
		long different = endDate.getTime() - startDate.getTime();

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;

		// Integer division truncates toward zero, so 150,000 ms gives 2 and -90,000 ms gives -1.
		// An end before the start gives a negative result.
		long elapsedMinutes = different / minutesInMilli;

		return elapsedMinutes;

	}

	public static String getDateFromMilliSeconds(long milliSeconds)
	{
		// In UTC, the zone of the messages' createdAt that the server compares it with.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(UtilityParser.TIMEZONE));
		calendar.setTimeInMillis(milliSeconds);
		// Uses the 24-hour clock with the date spelled as day, short month and four-digit year.
		String date = DateFormat.format("dd-MMM-yyyy HH:mm:ss", calendar).toString();
		return date;

	}

	public static ProgressDialog showProgressDialog(Context context, String message)
	{
		ProgressDialog progressDialog = null;
		if (context != null)
		{
			// Shows an indeterminate dialog with an empty title. The result is null when context
			// is null, and dismissProgressBar accepts that null.
			progressDialog = ProgressDialog.show(context, "", message, true);
		}

		return progressDialog;
	}
	
	public static void dismissProgressBar(ProgressDialog progressBar)
	{
		// The isShowing check skips dialogs that are already closed.
		if ((progressBar != null) && progressBar.isShowing())
		{
			progressBar.dismiss();
		}
	}
	public static boolean isExternalStorageAccessible() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns 0 when there is no stored event, no theme color, or a value that is not a colour
	 * (hex that fails to parse, or a length other than 6 or 8). The stored color has no leading '#'.
	 */
	public static int getDefaultColorTheme(Context context)
	{
		int themeColor = 0;
		try
		{
			ParseEvent parseEvent = new ParseEvent();
			// The event is read from local storage on every call, with no caching.
			ModelEvent event = parseEvent.getEventFromLocalStorage(context);
			if (event != null && event.getThemeColor() != null) {
				// Color.parseColor needs the leading '#', so a stored "FF5722" is parsed as
				// "#FF5722".
				themeColor = Color.parseColor("#" + event.getThemeColor());
			}

		}
		catch (IllegalArgumentException exception)
		{
			DebugHelper.trackException(exception);
		}
		return themeColor;
	}
	/**
	 * event must not be null; a value that is not a colour (bad hex, wrong length) gives 0.
	 */
	public static int getDefaultColorTheme(ModelEvent event)
	{
		int themeColor=0;
		try
		{
			// A null theme colour becomes "#null", which fails to parse and gives 0.
			themeColor = Color.parseColor("#" + event.getThemeColor());

		}
		catch (IllegalArgumentException exception)
		{
			DebugHelper.trackException(exception);
		}
		return themeColor;
	}

	/**
	 * This Function broad cast the notification Update.
	 */
	public static void broadCastNotificationUpdate()
	{
		EventsListeners.getInstance().broadCastEvent(ListenerCategory.NOTIFICATION, ChangeEvents.NOTIFICATION_UPDATED, null);
	}

	public static boolean deleteDirectory(File path) {
		// Recursion empties each subdirectory before its own delete, because File.delete fails on
		// a non-empty directory. Only the result of deleting path itself is returned, and a
		// missing path gives false.
		if( path.exists() ) {
			File[] files = path.listFiles();
			if (files == null) {
				return true;
			}
			for(int i=0; i<files.length; i++) {
				if(files[i].isDirectory()) {
					deleteDirectory(files[i]);
				}
				else {
					files[i].delete();
				}
			}
		}
		return( path.delete() );
	}
	public static void clearAllCache(Context context)
	{
		if(context!=null)
		{

			// The AndroidQuery cache is cleaned asynchronously, so the cleanup may still be
			// running when this method returns.
			AQUtility.cleanCacheAsync(context);

			// clearing Preferences
			UtilityPreference.setStringValue(context, ConstantPreference.PREF_UPDATE_VERSION, "");
			UtilityPreference.setStringValue(context, ConstantPreference.PREF_UPDATE_DOWNLOAD_URL, "");
			UtilityPreference.setBooleanValue(context, ConstantPreference.PREF_UPDATE_IS_FORCED, false);
			// The update version, URL, forced flag and last-ignored time are reset together, so a
			// later check starts with no recorded update.
			UtilityPreference.setLongValue(context, ConstantPreference.PREF_UPDATE_LAST_IGNORED_AT, 0L);
			// Clears the stored event id and the logged-in flag, and resets the notification time
			// and icon flag.
			UtilityPreference.setStringValue(context, ConstantPreference.PREF_KEY_EVENT_OBJECT_ID, "");
			UtilityPreference.setBooleanValue(context, ConstantPreference.PREF_KEY_IS_LOGGED_IN,false);
			UtilityPreference.setLongValue(context, ConstantPreference.PREF_KEY_LAST_NOTIFICATION_LATEST_TIME, 0L);
			UtilityPreference.setBooleanValue(context, ConstantPreference.PREF_KEY_SHOW_NOTIFICATION_ICON, false);

			// clearing Database
			clearDatabaseData();

			// The floor-map folder under the app's external files directory is removed after the
			// database rows.
			String root = context.getExternalFilesDir(null).toString();
			File floorMapDirecoty=new File(root,ConstantFile.FOLDER_FLOOR_MAP);
			deleteDirectory(floorMapDirecoty);

		}

	}


	private static void clearDatabaseData() {
		// Each Delete removes every row of one ActiveAndroid model table.
		new Delete().from(ModelNotification.class).execute();
  		new Delete().from(ModelSpeaker.class).execute();
		new Delete().from(ModelActivity.class).execute();
		new Delete().from(ModelContact.class).execute();
		new Delete().from(ModelHotel.class).execute();
		new Delete().from(ModelRestaurant.class).execute();
		new Delete().from(ModelTour.class).execute();
		new Delete().from(ModelCoordinates.class).execute();
		new Delete().from(ModelEvent.class).execute();
        new Delete().from(ModelActivityFloor.class).execute();
		new Delete().from(ModelFloor.class).execute();

	}

	/**
	 * Compares dot-separated integer segments from left to right, and the first differing segment
	 * decides. Installed 1.9 against 1.10 is greater, since 10 > 9. Segments past the shorter
	 * string are ignored, so 1.2.1 against 1.2 is not greater. Empty segments are skipped. A
	 * segment that is not a number, such as "1-beta", gives false.
	 */
	public static boolean isVersionGreater(Context context, String updatedVersion) {
		boolean isGreater = false;

		try {
			// Flags 0 requests no extra package details, and only versionName is used.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String currentVersion = packageInfo.versionName;

			// A null or empty version on either side leaves the result false.
			if (currentVersion != null && updatedVersion != null && currentVersion.length() > 0 && updatedVersion.length() > 0) {

				String[] currentVersionTokens = currentVersion.split("\\.");
				String[] updatedVersionTokens = updatedVersion.split("\\.");


				for (int i = 0; i < currentVersionTokens.length && i < updatedVersionTokens.length; i++) {
					// Empty segments, such as the middle one of "1..2", are skipped rather than
					// parsed.
					if (currentVersionTokens[i] != null && currentVersionTokens[i].length() > 0 && updatedVersionTokens[i] != null && updatedVersionTokens[i].length() > 0) {
						int currentToken = Integer.parseInt(currentVersionTokens[i]);
						int updatedToken = Integer.parseInt(updatedVersionTokens[i]);

						// With installed 2.3.4 and update 2.4.0, the first segments are equal and
						// 4 > 3 gives true. With update 2.2.9 the loop breaks at the second
						// segment and keeps false.
						if (updatedToken != currentToken) {
							if (updatedToken > currentToken) {
								isGreater = true;
							} else {
								break;
							}
							break;
						}

					}
				}
			}
		} catch (PackageManager.NameNotFoundException | NumberFormatException exception) {
			DebugHelper.trackException(exception);
		}

		return isGreater;
	}


	public static boolean isValidUrl(String url) {
		boolean isValid = false;

		// Only null and "" are rejected, so a blank string of spaces passes.
		if (url != null && !("".equalsIgnoreCase(url)))
			isValid = true;

		return isValid;
	}

	public static void startUpdateIntent(Context context, String downloadUrl) {
		if (isValidUrl(downloadUrl)) {
			// ACTION_VIEW with the URL lets the system choose an app to open the download link.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(downloadUrl));
			context.startActivity(intent);
		}
	}
	public static String getCustomUrlForLambdaApi(String urlWithoutBaseUrl)
	{
		// Joins the base URL, the current event id and the given path, so path "/speakers" with
		// event id "abc" gives the base followed by "abc/speakers".
		return ConstantCloudCode.APP_BASE_URL+ ModelEvent.getEventId(ApplicationEventApp.getAppContext()) + urlWithoutBaseUrl;
	}


    public static String getCurrentDateTime() {
        return getSimpleDateFormat().format(new Date());
    }

    private static SimpleDateFormat getSimpleDateFormat() {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe, and
        // sharing one could garble concurrent results.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm z");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat;
    }

    public static String getAppBuildDate(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo p = packageManager.getPackageInfo(context.getPackageName(), 0);
            // lastUpdateTime is when the package was installed or last updated. The result is
            // uppercased, so the month abbreviation is in capitals, and null is returned if the
            // package lookup fails.
            String dateTime = convertDateTimeToString(new Date(p.lastUpdateTime)).toUpperCase();
            return dateTime;
        } catch (PackageManager.NameNotFoundException e) {
            DebugHelper.trackException(e);
        }
        return null;
    }
    private static String convertDateTimeToString(Date date) {
        return getDate(date, "dd-MMM-yyyy HH:mm a");
    }

    private static String getDate(Date date, String dateFormat) {
        return getSimpleDateFormat(dateFormat).format(date);
    }

    private static SimpleDateFormat getSimpleDateFormat(String format) {
        // Builds a fresh formatter for the given pattern on each call, in the default zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat;
    }
}
