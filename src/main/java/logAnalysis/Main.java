package logAnalysis;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Main method
 */
public class Main {

	public static void main(String[] args) {

		// Exactly two arguments select reading mode; any third argument, whatever its value,
		// selects calculation mode.
		if (args.length >= 2) {
			
			// INPUT FILE FOR RUN
			String fileName 				= args[0];
			// OUTPUT FILE FOR STATS
			String outfile 					= args[1];
			
			// DEFINE LIST OF ENTIRES
			List<UsageEntry> 				entries = new ArrayList<UsageEntry>();
			// DEFINE RUNNER ROUTINE TO GET LICENSE LIST
			Runner							runner 	= new Runner();
			// GET LICENSE LIST
			runner.getListOfLicenses(fileName);
			// STOP IF THE LOG COULD NOT BE READ (THE ERROR IS ALREADY PRINTED)
			if (runner.headLineList == null) System.exit(1);
			// PRINT OUTPUT (DEBUG)
			for (String item : runner.headLineList)
				System.out.println("Headline field: "+item);
						
			// CHECK WETHER NORMAL RUN OR CALCULATION MODE
			if (args.length == 2) {
				// NORMAL RUN (READ ALL LICENSE STATS)
						
				// DEFINE LIST OF PAIRS
				List<Pair>					startPairs = new ArrayList<Pair>();
				// ADD EACH PAIR AND USAGE 0 TO START
				for (String licenseType : runner.licenseTypeList) {
					// This all-zero entry only serves as the previous row for the first log line
					// and is removed before output.
					startPairs.add(new Pair(licenseType, 0));
				}
				// ADD START ENTRY
				entries.add(new UsageEntry(startPairs, "0"));
				
				// FIGURE OUT INDEXES OF RELEVENT HEAD LINE ENTRYS
				int licenseTypeField 	= runner.getIndexOfHeadLine("Feature");
				// getIndexOfHeadLine returns 0 when no header field matches exactly, so a missing
				// column reads field 0 without any error.
				int timestampField 		= runner.getIndexOfHeadLine("Timestamp");
				int dateField			= runner.getIndexOfHeadLine("Date");
				int licenseCountField 	= runner.getIndexOfHeadLine("Number of licenses in use");

				// DEBUG OUTPUT
				System.out.println("Feature: "+licenseTypeField);
				System.out.println("Date: "+dateField);
				System.out.println("Time: "+timestampField);
				System.out.println("LicenseCount: "+licenseCountField);
				
				// DEFINE READER
				BufferedReader br = null;
				String line = null;
		
				try {
					// The header line is read again here, and the loop's first readLine skips it.
					br = new BufferedReader(new FileReader(fileName));

					// READ FIRST LINE (HEADLINE)
					line = br.readLine();
					// READ REST OF FILE
					while (line != null) {
						line = br.readLine();
						if (line != null) {
							// CHECK FOR VALID DATA BASED ON EXISTENT ","
							if (line.contains(",")) {
								// SPLIT AT ","
								String[] parts = line.split(",");
								// DEFINE LIST OF NEW PAIRS
								List<Pair> thesePairs = new ArrayList<Pair>();
								// GET LAST ENTRY TO LOOK FOR MATCHING LICENSE NAME
			                    List<Pair> lastPairs = entries.get(entries.size()-1).pairList;                        
			                    for (Pair pair : lastPairs) {
			                    	// Each row copies the previous entry's counts and replaces
			                    	// only the matching type. A type not found in licenseTypeList
			                    	// yields an unchanged copy. Rows with too few fields, or a
			                    	// non-numeric count, throw an unchecked exception that ends
			                    	// the run.
			                    	if (pair.licenseType.equals(parts[licenseTypeField])) {
			                    		// ON A MATCH, ADD THE VALUE FROM LOG DIRECTLY
			                    		Integer usageCount = Integer.parseInt(parts[licenseCountField]);
			                    		thesePairs.add(new Pair(parts[licenseTypeField], usageCount));
			                    	} else {
										thesePairs.add(new Pair(pair.licenseType, pair.usageCount));                    		
			                    	}
			                    }
			                    // READ AND TRANSFORM DATE
			                    String[] time 	= parts[dateField].split("/");
			                    // FIGURE OUT YEAR
			                    String year 	= time[2];
			                    // FIGURE OUT MONTH AND CORRECT WITH 0
			                    String month 	= time[0];
			                    // The date is taken as M/D/Y. Parts 3, 7, Y become "Y-03-07"
			                    // followed by the Timestamp field.
			                    if (month.length()<2) month = "0"+month;
			                    // FIGURE OUT DAY AND CORRECT WITH 0
			                    String day 		= time[1];
			                    if (day.length()<2) day = "0"+day;
			                    // ASSEMBLE TIMESTAMP
			                    String timestamp = year+"-"+month+"-"+day+" "+parts[timestampField];
			                    // ADD DATA AS ENTRY
								UsageEntry entry = new UsageEntry(thesePairs, timestamp);
								entries.add(entry);
							} else {
								// Lines without a comma produce no entry.
								System.out.println("Strange: "+line);
							}
						}

					}

				} catch (IOException e) {
					System.out.println("Severe error");
					e.printStackTrace();
				} finally {
					// CLOSE READER, ALSO WHEN A LINE THROWS
					try { if (br != null) br.close(); } catch (IOException e) { e.printStackTrace(); }
				}
			} else {
				// CALCULATION MODE
				// DEFINE LIST OF PAIRS
				List<Pair>					startPairs = new ArrayList<Pair>();
				// ADD EACH BUSINESS LICENSE NAME AND USAGE 0
				for (String licenseType : runner.licenseTypeList) {
					startPairs.add(new Pair(licenseType, 0));
				}
				// ADD START ENTRY
				entries.add(new UsageEntry(startPairs, "0"));
				
				// FIGURE OUT INDEXES OF RELEVENT HEAD LINE ENTRYS
				int licenseTypeField 	= runner.getIndexOfHeadLine("Feature");
				int timestampField 		= runner.getIndexOfHeadLine("Timestamp");
				int dateField			= runner.getIndexOfHeadLine("Date");
				// The header text must match this string verbatim, including spaces and
				// separators.
				int eventTypeField		= runner.getIndexOfHeadLine("Trans (0 issue|1 denial|2 release|8 commuter license checkout|9 commuter license checkin)"); 
				
				// DEBUG OUTPUT
				System.out.println("Feature: "+licenseTypeField);
				System.out.println("Date: "+dateField);
				System.out.println("Event: "+eventTypeField);
				System.out.println("Timestamp: "+timestampField);
				
				// DEFINE READER
				BufferedReader br = null;
				String line = null;
		
				try {
					br = new BufferedReader(new FileReader(fileName));

					// READ FIRST LINE
					line = br.readLine();
					// LOOP OVER THE REST OF LOG FILE
					while (line != null) {
						line = br.readLine();
						// CHECK FOR VALID DATA BASED ON EXISTENCE OF ","
						if (line != null) {
							if (line.contains(",")) {
								String[] parts = line.split(",");
								List<Pair> thesePairs = new ArrayList<Pair>();
								Integer count = 0;
			                    List<Pair> lastPairs = entries.get(entries.size()-1).pairList;
			                    for (Pair pair : lastPairs) {
			                    	// LOOK FOR THE MATCHING LICENSE NAME OF THE TRANSACTION
			                    	if (pair.licenseType.equals(parts[licenseTypeField])) {
										// Codes 0 and 8 add one, 2 and 9 subtract one, and any
										// other code (such as 1) keeps the count. Counts are not
										// clamped, so a release with no earlier issue gives a
										// negative value.
										switch (parts[eventTypeField]) {
										case "0": 
											count = pair.usageCount + 1;
											break;
										case "8":
											count = pair.usageCount + 1;
											break;
										case "2": 
											count = pair.usageCount - 1;
											break;
										case "9":
											count = pair.usageCount - 1;
											break;
										default: 
											count = pair.usageCount;
											break;
										}
										thesePairs.add(new Pair(parts[licenseTypeField], count));			                    		
			                    	} else {
										thesePairs.add(new Pair(pair.licenseType, pair.usageCount));                    		
			                    	}
			                    }
			                    // READ AND TRANSFORM DATE
			                    String[] time 	= parts[dateField].split("/");
			                    // FIGURE OUT YEAR
			                    String year 	= time[2];
			                    // FIGURE OUT MONTH AND CORRECT WITH 0
			                    String month 	= time[0];
			                    if (month.length()<2) month = "0"+month;
			                    // FIGURE OUT DAY AND CORRECT WITH 0
			                    String day 		= time[1];
			                    if (day.length()<2) day = "0"+day;
			                    // ASSEMBLE TIMESTAMP
			                    String timestamp = year+"-"+month+"-"+day+" "+parts[timestampField];
			                    // ADD DATA AS ENTRY
								UsageEntry entry = new UsageEntry(thesePairs, timestamp);
								entries.add(entry);
							} else {
								System.out.println("Strange: "+line);
							}
						}

					}

				} catch (IOException e) {
					System.out.println("Severe error");
					e.printStackTrace();
				} finally {
					// CLOSE READER, ALSO WHEN A LINE THROWS
					try { if (br != null) br.close(); } catch (IOException e) { e.printStackTrace(); }
				}
					
			}
			
			// DELETE DUMMY START ENTRY
			entries.remove(0);
			
			// OUTPUT FORMATTER
			StringBuilder outContent = new StringBuilder();
			
			// Columns follow licenseTypeList order, which matches every pair list because each row
			// copies the previous entry's order.
			for (String licenseType : runner.licenseTypeList) {
				outContent.append(licenseType).append(", ");
			}
			outContent.append("Timestamp\n");
			
			// GENERATE OUTPUT
			for (UsageEntry entry : entries) {
				for (Pair pair : entry.pairList) {
					outContent.append(pair.usageCount.toString()).append(", ");
				}
				outContent.append(entry.timestamp).append("\n");
			}
			// OUTPUT TO CONSOLE (DEBUG)
			System.out.println(outContent);
			// WRITE TO FILE
			PrintWriter writer;
			try {
				// PrintWriter replaces any existing file at this path.
				writer = new PrintWriter(outfile, "UTF-8");
				// println adds a second line break after the trailing newline.
				writer.println(outContent);
				writer.close();
			} catch (FileNotFoundException | UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		} else {
			System.out.println("Usage: \n\n    java.exe -jar QTP_log_analysis inputfile.csv outputfile.csv\n");
			System.out.println("You could also run in a special mode calculating the usage rather than reading it.");
			System.out.println("This is done with the followin syntax:\n");
			System.out.println("   java.exe -jar QTP_log_analysis inputfile.csv outputfile.csv calc\n");
			System.out.println("If your java.exe is not in your %PATH% operating system variable you might need to ");
			System.out.println("state the full path to java.exe, or alter your %PATH% variable by using the command\n");
			System.out.println("    SET PATH=%PATH%;\"C:\\Program files\\Java\\JRE7\\bin\"\n");
			System.out.println("or whatever path there is to your java.exe.\n");
		}
	
	} // END MAIN

} // END MAIN CLASS
