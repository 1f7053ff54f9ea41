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
			// With an empty file, readLine returns null and the following split throws.
			br = new BufferedReader(new FileReader(fileName));

			// READ FIRST LINE (CONTAINING HEADLINE)
			line = br.readLine();
			// SPLIT AT ","
			String[] headLineList = line.split(",");
			this.headLineList = headLineList;
			
			// READ EVERYTHING
			while (line != null) {
				line = br.readLine();
				if (line != null) {
					// CHECK WETHER LINE IS VALID DATA
					if (line.contains(",")) {
						// SPLIT AT ','
						String[] parts = line.split(",");
						// ADD LICENSE TYPE TO LIST IF NOT ALREADY IN THERE
						if (!list.contains(parts[0])) {
							// Types come from the first column in first-seen order without
							// duplicates. That order fixes the output column order.
							list.add(parts[0]);
						}
					} else {
						System.out.println("Strange: "+line);
					}
				}

			}

			br.close();

		} catch (IOException e) {
			System.out.println("Severe error");
			// After an I/O error, the types gathered so far are still stored below.
			e.printStackTrace();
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
