/*
 * Runs Simulation as a separate JVM in a scratch folder and checks the files it writes. run sends
 * one line on stdin, merges stderr into the returned output and requires exit code 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class SimulationTest {

	// Simulation を利用者と同じく player.txt のあるフォルダで起動し、待っている1行を送る
	private static String run(Path dir, String players) throws Exception {
		Files.createDirectories(dir);
		// Deleting first keeps a file from an earlier run from leaking in; null means no file at
		// all.
		Files.deleteIfExists(dir.resolve("player.txt"));
		if (players != null) {
			Files.write(dir.resolve("player.txt"), players.getBytes(StandardCharsets.UTF_8));
		}
		// Uses the running JVM's java binary and the compiled classes, with the scratch folder as
		// the working directory.
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", Paths.get("target", "classes").toAbsolutePath().toString(), "Simulation")
				.directory(dir.toFile()).redirectErrorStream(true).start();
		p.getOutputStream().write('\n');
		p.getOutputStream().close();
		// Output is read fully before waitFor, so a full pipe cannot stall the child.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, p.waitFor());
		return out;
	}

	private static String read(Path file) throws Exception {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	@Test
	public void leagueWritesLogAndTables() throws Exception {
		Path dir = Paths.get("target", "league");
		// 前回の表は書き足されずに置き換わる
		Files.createDirectories(dir);
		Files.write(dir.resolve("RoundRobin.csv"), "前回\n".getBytes(StandardCharsets.UTF_8));
		run(dir, "100 50 0 3 A 強\n100 0 0 1 G 守\n[A]\n100 0 0 1 G 盾\n[B]\n100 10 0 2 A 弱\n");

		String log = read(dir.resolve("result.txt"));
		// Four players give six pairings, counted by the occurrences of the separator.
		assertEquals(6, log.split("zzzz\n＠", -1).length - 1);
		assertTrue(log.contains("＠強　VS　弱 -> 強 勝利。"));
		assertTrue(log.contains("＠守　VS　盾引き分け。"));
		assertTrue(log.contains("＠守　VS　弱 -> 弱 勝利。"));

		String text = read(dir.resolve("RoundRobin.txt"));
		assertTrue(text.contains("[A]\n    2: 100 0 0 1 G 盾\n[B]\n"));
		// 守 draws with 盾 and loses to 強 and 弱, giving 0-1-2 as wins-draws-losses.
		assertTrue(text.contains("\n   2 .  ++    .  0-1-2, 0.0\n"));
		// 自分との対角は空欄で、引き分けに数えない
		assertTrue(text.contains("\n   0    @@ @@ @@ 3-0-0, 1.0\n"));
		// 弱 beats both guards, dealing 10 against def 0, but loses to the faster 強: 2-0-1 and 2/3.
		assertTrue(text.contains("\n   3 .  @@ @@    2-0-1, 0.6666666666666666\n"));

		String csv = read(dir.resolve("RoundRobin.csv"));
		assertTrue(csv.startsWith("RESULT,,,,,,,,,A,B,\n"));
		assertTrue(csv.contains("\n100,10,0,2,\"A\",弱,3,.,@,@,,2,0,1,0.6666666666666666\n"));
		assertTrue(csv.contains("\n100,50,0,3,\"A\",強,0,,@,@,@,3,0,0,1.0\n"));
	}

	@Test
	public void missingPlayerFileEndsInStackTraceAndWait() throws Exception {
		// run also asserts exit code 0, so the program prints the trace and still ends normally
		// after the sent line.
		assertTrue(run(Paths.get("target", "noplayer"), null).contains("java.nio.file.NoSuchFileException: player.txt"));
	}

}
