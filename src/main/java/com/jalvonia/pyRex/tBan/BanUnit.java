package com.jalvonia.pyRex.tBan;

//Units of a tBan's length, as named in the help text, with their length in seconds
public enum BanUnit {
	SEC(1), MIN(60), HOUR(3600), DAY(86400), WEEK(604800), MONTH(2592000), YEAR(31536000);

	private final long seconds;
	BanUnit(long seconds){
		this.seconds = seconds;
	}
	//Returns the length of a tBan @param unit, lowercase unit name @param count, number of units @return length in Millis, 0 for an unknown unit
	public static long getTicks(String unit, int count){
		for(BanUnit banUnit : values()){
			if(banUnit.name().toLowerCase().equals(unit)){
				// seconds is a long, so the product is a long: 100 years gives 3153600000000 ms
				// with no int overflow.
				return banUnit.seconds * 1000 * count;
			}
		}
		return 0;
	}
}
