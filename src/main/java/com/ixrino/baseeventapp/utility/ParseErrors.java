package com.ixrino.baseeventapp.utility;

import com.ixrino.baseeventapp.R;

/**
 * This enumeration file have errors of Parse.com
 *
 */
public enum ParseErrors
{

	INVALID_CREDENTIALS(R.string.error_invalid_credentials),
	NETWORK_NOT_AVAILABLE(R.string.error_no_netowrk);

	private int errorValue;

	 /** gets the Error value.
     *
     *@return string resource id of the error message
     */
	public int value()
	{
		return this.errorValue;
	}
	private ParseErrors(int errorValue)
	{
		this.errorValue = errorValue;
	}

	/**
	 * The index follows declaration order: 0 is INVALID_CREDENTIALS and 1 is
	 * NETWORK_NOT_AVAILABLE. Any other value throws ArrayIndexOutOfBoundsException.
	 */
	public static ParseErrors getError(int index)
	{
		
		return ParseErrors.values()[index];
	}
}
