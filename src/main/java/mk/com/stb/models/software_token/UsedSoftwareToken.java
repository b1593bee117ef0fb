package mk.com.stb.models.software_token;

import java.util.Calendar;
import java.util.Date;

/**
 * Persisted software token data. Time remaining is in seconds, counted from dateUsed.
 */
public class UsedSoftwareToken {
	private String otp;
	private Date dateUsed;
	private int timeRemaining;
	private boolean isUsed;
	
	/**
	 * A new token starts as not used, and otp and dateUsed stay null until set.
	 */
	public UsedSoftwareToken(){
		this.isUsed = false;
	}
	
	public UsedSoftwareToken(String otp, Date dateUsed, int timeRemaining, boolean isUsed){
		this.otp = otp;
		this.dateUsed = dateUsed;
		this.timeRemaining = timeRemaining;
		this.isUsed = isUsed;
	}
	
	public String getOtp() {
		return otp;
	}
	public void setOtp(String otp) {
		this.otp = otp;
	}
	public Date getDateUsed() {
		return dateUsed;
	}
	public void setDateUsed(Date dateUsed) {
		this.dateUsed = dateUsed;
	}
	public int getTimeRemaining() {
		return timeRemaining;
	}
	public void setTimeRemaining(int timeRemaining) {
		this.timeRemaining = timeRemaining;
	}
	public boolean isUsed() {
		return isUsed;
	}
	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}

	/**@return Miliseconds wait for token usage
	 * 
	 */
	public long getMilisecondsWait(){
		// Returns the milliseconds left until dateUsed plus timeRemaining seconds, or 0 once that
		// moment has passed. For example, 10:00:00 plus 30 s ends at 10:00:30, so at 10:00:29.400
		// this returns 600, or 1600 for a used token. dateUsed must be set first.
		long actualMiliseconds = Calendar.getInstance().getTimeInMillis();
		
		Calendar tokenCal = Calendar.getInstance();
		tokenCal.setTime(this.dateUsed);
		tokenCal.add(Calendar.SECOND, this.timeRemaining);
		long tokenEndMiliseconds = tokenCal.getTimeInMillis();
		
		if(tokenEndMiliseconds > actualMiliseconds){
			long diff = tokenEndMiliseconds - actualMiliseconds; // miliseconds
			
			if(diff <= 0){
				return 0l;
			}
			else if(diff <= 1000 && this.isUsed){
				diff += 1000; // add one second when less than a second remains on a used token
			}
			
			return diff;
		}else{
			// no wait, because it is expired
			return 0l;
		}
	}
}
