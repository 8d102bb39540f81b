package com.ixrino.baseeventapp.utility;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.ixrino.baseeventapp.application.ApplicationEventApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This Class Have all the Utility For reading CONSTANT file in assets folder.
 * 
 */
public class UtilityConstantReader
{

	/**
	 * Appended to ApplicationEventApp.PACKAGE_NAME to form the class name loaded by reflection.
	 */
	private static final String CONSTANT_FILE_NAME = ".Constant";
	private static UtilityConstantReader utilityConstantReader;
	private static String packageName = "";

	  private  Properties buildFlavorProperties;
	/**
	 * config.properties is read once, here. If that read fails, buildFlavorProperties stays null
	 * and every lookup returns "".
	 */
	private UtilityConstantReader()
	{

		packageName = ApplicationEventApp.PACKAGE_NAME;
		readConfigFileAssets();

	}
	/**
	 * Created lazily on the first call, which needs the application context to be available
	 * already.
	 */
	public static UtilityConstantReader getInstance()
	{

		if (utilityConstantReader == null)
		{
			utilityConstantReader = new UtilityConstantReader();
		}
		return utilityConstantReader;

	}
	/**
	 * Returns "" for a missing key or an unread file, never null.
	 */
	public String getConstantValue(String key)
	{

		if ((buildFlavorProperties != null) && buildFlavorProperties.containsKey(key))
			return (String) buildFlavorProperties.get(key);
		else
			return "";
	}
	
	public String getConstantValueFromFile(String key)
	{

		if ((buildFlavorProperties != null) && buildFlavorProperties.containsKey(key))
			return (String) buildFlavorProperties.get(key);
		else
			return "";
	}

	/**
	 * This method return the feature boolean value from the Constant class
	 * of the application package.
	 * 
	 * @param featureName
	 *            the static field name which is set on the Constant class.
	 * @return the boolean value of the field which set on the Constant class.
	 */
	public boolean getConstantBooleanValue(String featureName)
	{
		return getConstantBooleanValue(CONSTANT_FILE_NAME, featureName);
	}

	/**
	 * This method return the feature boolean value from constant in constant
	 * class.
	 * 
	 * @param classNameSuffix
	 *            the class name suffix appended to the application package name.
	 * @param featureName
	 *            the static field name which is set on that class.
	 * @return the boolean value of the field which set on that class.
	 */
	private boolean getConstantBooleanValue(String classNameSuffix, String featureName)
	{
		// Any reflection failure is tracked and gives false. The field must be public and static,
		// since getBoolean(null) is used.
		boolean featureValue = false;

		try
		{
			// The class name is PACKAGE_NAME followed by the suffix, for example "<package>" +
			// ".Constant" gives "<package>.Constant".
			Class<?> classWithConstants = Class.forName(UtilityConstantReader.packageName + classNameSuffix);
			featureValue = classWithConstants.getField(featureName).getBoolean(null);
		}
		catch (IllegalArgumentException e)
		{
			DebugHelper.trackException(e);
		}
		catch (IllegalAccessException e)
		{
			DebugHelper.trackException(e);
		}
		catch (NoSuchFieldException e)
		{
			DebugHelper.trackException(e);
		}
		catch (ClassNotFoundException e)
		{
			DebugHelper.trackException(e);
		}
		catch (Exception exception)
		{
			DebugHelper.trackException(exception);
		}

		return featureValue;
	}

	/**
	 * This method read a config file this method is specially design for
	 * reading config file present in all assets of build instances.
	 * 
	 */
	private void readConfigFileAssets()
	{
		AssetManager am = getAssetManager();

		InputStream is = null;
		try
		{
			is = am.open("config.properties");
			buildFlavorProperties = new Properties();
			buildFlavorProperties.load(is);
		  }
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (is != null)
					is.close();
			}
			catch (IOException ignore)
			{
			}
		}
	}

	private AssetManager getAssetManager()
	{
		Context context = ApplicationEventApp.getAppContext();
		Resources resources = context.getResources();
		AssetManager assetManager = resources.getAssets();
		return assetManager;
	}
}
