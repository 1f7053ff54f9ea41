/*
 * Holds one output row, a list of license count pairs plus its timestamp, which Main builds per
 * log line and writes as CSV.
 */
package logAnalysis;

import java.util.ArrayList;
import java.util.List;

/*
 * Defines one log entry 
 */
public class UsageEntry {
	
	/**
	 * Pair order follows the runner's license type list, so each position matches an output
	 * column.
	 */
	List<Pair> pairList 		= new ArrayList<Pair>();
	String	   timestamp;
	
	public UsageEntry(List<Pair> pairList, String timestamp) {
		this.pairList 		= pairList;
		this.timestamp 		= timestamp;
	}

	/*
	 * Compares two entries
	 */
	public Boolean compare(UsageEntry second) {
		
		Boolean returnValue = false;
		
		// equals is not overridden here, so this is true only when second is this same object.
		if (this.equals(second)) returnValue = true;
		
		return returnValue;
	}
}
