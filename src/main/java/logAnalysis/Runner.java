package logAnalysis;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the license log headline and the available license types
 */
public class Runner {
	
	List<UsageEntry> utilizationList 					= new ArrayList<UsageEntry>();
	List<String> 	 licenseTypeList 					= new ArrayList<String>();
	/**
	 * This stays null until getListOfLicenses has run, and getIndexOfHeadLine needs it set.
	 */
	String[] 		 headLineList						= null;
	
	
	/*
	 * This method traveses a given license log file and figures out which business license types are available		
	 */
	public void getListOfLicenses(String fileName) {
		
		// CREATE LIST OF LICENSES
		List<String> list = new ArrayList<String>();
		
		// DEFINE READER
		BufferedReader br = null;
		String line = null;

		// TRY TO OPEN FILE
		try {
			br = new BufferedReader(new FileReader(fileName));

			// READ FIRST LINE (CONTAINING HEADLINE)
			line = br.readLine();
			// SPLIT AT "," (AN EMPTY FILE HAS NO HEADLINE FIELDS)
			this.headLineList = line == null ? new String[0] : line.split(",");
			// FIGURE OUT INDEX OF LICENSE TYPE FIELD
			int licenseTypeField = getIndexOfHeadLine("Feature");
			
			// READ EVERYTHING
			while (line != null) {
				line = br.readLine();
				if (line != null) {
					// CHECK WETHER LINE IS VALID DATA
					if (line.contains(",")) {
						// SPLIT AT ','
						String[] parts = line.split(",");
						// ADD LICENSE TYPE TO LIST IF NOT ALREADY IN THERE
						if (!list.contains(parts[licenseTypeField])) {
							// Types come from the Feature column in first-seen order without
							// duplicates. That order fixes the output column order.
							list.add(parts[licenseTypeField]);
						}
					} else {
						System.out.println("Strange: "+line);
					}
				}

			}

		} catch (IOException e) {
			System.out.println("Severe error");
			// After an I/O error, the types gathered so far are still stored below.
			e.printStackTrace();
		} finally {
			// CLOSE READER, ALSO AFTER AN ERROR
			try { if (br != null) br.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		
		// STORE LIST
		this.licenseTypeList = list;
		
	} // END GETLISTOFLICENSES
	
	/*
	 * Retrieve index of head lines
	 */
	public int getIndexOfHeadLine(String headLineFieldName) {
		// DEFINE RETURN VALUE
		int returnValue = 0;
		// LOOP OVER ALL ENTRIES
		for (int i=0; i<this.headLineList.length; i++) {
			// LOOK FOR MATCHING NAME
			if (this.headLineList[i].equals(headLineFieldName)) {
				// SET IDX IF MATCH
				returnValue = i;
			}
		}
		// RETURN
		return returnValue;
	}
	
} // END RUNNER
