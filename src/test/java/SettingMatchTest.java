/*
 * Checks battle order, guard timing and the 100-turn draw directly, and reads small entry files
 * through RoundRobin to check grouping and line parsing.
 */
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class SettingMatchTest {

	@Test
	public void fasterActsFirstAndZeroHpEndsAtOnce() {
		Player slow = new Player("10 10 0 1 A 遅");
		Player fast = new Player("10 10 0 2 A 速");
		// fast acts first and deals 10 - 0 = 10, so slow reaches 0 before acting: b wins and fast
		// keeps 10.
		assertEquals(2, SettingMatch.battle(slow, fast));
		assertEquals(0, slow.getHp());
		assertEquals(10, fast.getHp());
		// 同じ速さなら a が先
		slow.resetStatus();
		assertEquals(1, SettingMatch.battle(slow, new Player("10 10 0 1 A 同")));
	}

	@Test
	public void guardLastsUntilNextActionAndDrawAfter100Turns() {
		// 奇数ターンだけ守りがなく 5 ダメージ: 100ターンで 50回、250
		Player attacker = new Player("1 10 5 2 A 攻");
		Player guard = new Player("251 0 5 1 G,- 守");
		assertEquals(0, SettingMatch.battle(guard, attacker));
		assertEquals(1, guard.getHp());
		attacker.resetStatus();
		// With 250 hp the 50th hit reaches 0, so the attacker, passed as b, wins.
		assertEquals(2, SettingMatch.battle(new Player("250 0 5 1 G,- 守"), attacker));
	}

	private static RoundRobin read(String players) throws Exception {
		Path file = Paths.get("target", "read-player.txt");
		Files.createDirectories(file.getParent());
		Files.write(file, players.getBytes(StandardCharsets.UTF_8));
		return new RoundRobin(file.toString());
	}

	@Test
	public void readsGroupsAndRepeatedHeaders() throws Exception {
		// Expects the unnamed group first and [red] merged into Red, giving three groups; the last
		// entry string keeps its inner space and empty action.
		RoundRobin league = read("1 2 3 4 A 無所属\n\n[Red]\n1 1 1 1 A 赤1\n[Blue]\n1 1 1 1 A 青\n[red]\n5 6 7 8 A,,G 赤 二\n");
		assertEquals(3, league.groups.size());
		assertEquals("", league.groups.get(0).getName());
		Group red = league.groups.get(1);
		assertEquals(2, red.getPlayers().size());
		assertEquals("5 6 7 8 A,,G 赤 二", red.getPlayers().get(1).getEntryString());
	}

	@Test(expected = NumberFormatException.class)
	public void numberThatDoesNotParseThrows() throws Exception {
		read("1 1 x 1 A n\n");
	}

}
