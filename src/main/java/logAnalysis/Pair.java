package logAnalysis;

/**
 * @brief Defines one pair of a license type and the number usages at a timestamp
 */
public class Pair {

	/**
	 * One license type and its usage count within a single entry.
	 */
	String 	licenseType 	= "";
	Integer	usageCount 		= 0;
	
	public Pair (String licenseType, Integer usageCount) {
		this.licenseType 	= licenseType;
		this.usageCount 	= usageCount;
	}
	
} // END PAIR
