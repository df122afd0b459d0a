package com.jalvonia.pyRex.tBan;

import java.io.Serializable;

//Serializable data set of a tBan, saved to the "tBanDatabase.dat" file.
public class tBanDataSet implements Serializable{
	 /**
	  * Fixed so that existing database files still deserialize after this class is recompiled.
	  */
	 private static final long serialVersionUID = -7789999450650825501L;

	//Strings and values to save to the database for times
	public long banEnd;
	/**
	 * The issuing player's name, or "console" when the ban comes from the console.
	 */
	public String banSender;
	/**
	 * The joined reason words, possibly "" when none were given.
	 */
	public String banReason;
	
	//Creation of the dataset
	public tBanDataSet(long banEnd, String banSender, String banReason){
		this.banEnd = banEnd;
		this.banSender = banSender;
		this.banReason = banReason;
	}

}
