/*
 * Most tests write a CSV log into a temporary folder, run Main.main with input and output paths
 * plus an optional mode, and compare the output file it writes. Reading mode copies per-feature
 * counts from the log, while "calc" mode builds counts from transaction codes. One test captures
 * standard output to check the usage text, and another checks Runner's header column lookup.
 */
package logAnalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each job through Main.main on a small log and reads back the output file
 */
public class MainTest {

	static final String TRANS = "Trans (0 issue|1 denial|2 release|8 commuter license checkout|9 commuter license checkin)";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// WRITE LOG, RUN MAIN, RETURN OUTPUT FILE CONTENT
	String run(String log, String... mode) throws Exception {
		File in = folder.newFile("in.csv");
		File out = new File(folder.getRoot(), "out.csv");
		Files.write(in.toPath(), log.getBytes(StandardCharsets.UTF_8));
		// Only the first mode value is passed, as a third argument; any further values are
		// ignored.
		String[] args = mode.length == 0 ? new String[] { in.getPath(), out.getPath() }
				: new String[] { in.getPath(), out.getPath(), mode[0] };
		Main.main(args);
		return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void readingModeTakesCountsFromLog() throws Exception {
		String out = run("Feature,Date,Timestamp,Number of licenses in use\n"
				+ "Pro,3/7/2026,08:00,2\n"
				+ "Basic,3/7/2026,08:05,1\n"
				+ "server restarted\n"
				+ "Pro,12/15/2026,09:00,5\n");
		// Each feature is 0 before its first row and keeps its last count afterwards, the "server
		// restarted" line gives no row, and dates like 3/7/2026 become 2026-03-07.
		assertEquals("Pro, Basic, Timestamp\n"
				+ "2, 0, 2026-03-07 08:00\n"
				+ "2, 1, 2026-03-07 08:05\n"
				+ "5, 1, 2026-12-15 09:00\n" + System.lineSeparator(), out);
	}

	@Test
	public void calculationModeCountsTransactions() throws Exception {
		String out = run("Feature,Date,Timestamp," + TRANS + "\n"
				+ "A,1/2/2026,t1,0\n"
				+ "B,1/2/2026,t2,2\n"
				+ "A,1/2/2026,t3,8\n"
				+ "A,1/2/2026,t4,1\n"
				+ "A,1/2/2026,t5,9\n", "calc");
		// Tracing codes: A issue (0) gives 1, B release (2) gives -1, A checkout (8) gives 2, A
		// denial (1) leaves 2, A checkin (9) gives 1.
		assertEquals("A, B, Timestamp\n"
				+ "1, 0, 2026-01-02 t1\n"
				+ "1, -1, 2026-01-02 t2\n"
				+ "2, -1, 2026-01-02 t3\n"
				+ "2, -1, 2026-01-02 t4\n"
				+ "1, -1, 2026-01-02 t5\n" + System.lineSeparator(), out);
	}

	@Test
	public void fewerThanTwoArgumentsPrintsUsage() {
		PrintStream original = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured));
		try {
			Main.main(new String[] { "in.csv" });
		} finally {
			// Restoring in finally keeps later tests from writing into the capture buffer if Main
			// throws.
			System.setOut(original);
		}
		assertTrue(captured.toString().startsWith("Usage:"));
		assertTrue(captured.toString().contains("outputfile.csv calc"));
	}

	@Test
	public void headLineIndexIsMatchingColumnOrZero() throws Exception {
		File in = folder.newFile("head.csv");
		Files.write(in.toPath(), "Feature,Date,Timestamp\n".getBytes(StandardCharsets.UTF_8));
		Runner runner = new Runner();
		runner.getListOfLicenses(in.getPath());
		assertEquals(2, runner.getIndexOfHeadLine("Timestamp"));
		// An unknown header returns 0, the same as the first column.
		assertEquals(0, runner.getIndexOfHeadLine("Number of licenses in use"));
	}

} // END MAIN TEST
