/*
 * Static helpers that render millisecond counts as zero-padded "mm:ss" text, which the player's
 * time labels display.
 */
package com.altebex.app;

public class FormatTimes
{
	public static int one = 1, two = 2;

	// min:second
	public static String toTime(int time)
	{
		int totalSeconds = time / 1000;
		int minute = totalSeconds / 60;
		int second = totalSeconds % 60;
		return String.format("%02d:%02d", minute, second);
	}

	// min:second
	public static String toTimes(int time)
	{
		int totalSeconds = time / 1000;
		int minute = totalSeconds / 60;
		int second = totalSeconds % 60;
		// Drops whole hours: 3,723,000 ms is 62 minutes 3 seconds, shown as "02:03", where toTime
		// would give "62:03".
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

	// zero-padded to two digits
	public static String toFotmat(int num)
	{
		return String.format("%02d", num);
	}
}
