/*
 * Reads an entry file into groups of players, runs one-on-one battles and buffers text per output
 * file until saveData writes it. The constructor fills groups line by line, and subclasses supply
 * exec. battle and act change the players' hp, action position and guard, so players must be reset
 * between battles. The output buffer is static and shared by every instance.
 */
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class SettingMatch {

	// ファイル名ごとに出力をためておき、saveData() でまとめて書き出す
	private static final LinkedHashMap<String, StringBuilder> outputs = new LinkedHashMap<String, StringBuilder>();

	protected ArrayList<Group> groups = new ArrayList<Group>();

	public SettingMatch(String fileName) throws Exception {
		Group group = null;
		for (String line : Files.readAllLines(Paths.get(fileName), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				group = entryGroup(line.substring(1, line.length()-1));
			}
			else {
				// [名前] より前のプレイヤーは所属なし
				if (group == null) {
					group = entryGroup("");
				}
				group.getPlayers().add(new Player(line));
			}
		}
	}

	// 同じ名前（大文字小文字は区別しない）のグループがあればそれに加える
	private Group entryGroup(String name) {
		for (Group g : groups) {
			if (g.getName().equalsIgnoreCase(name)) {
				return g;
			}
		}
		Group g = new Group(name);
		groups.add(g);
		return g;
	}

	public abstract void exec();

	protected static void outputString(String str, String fileName) {
		outputs.computeIfAbsent(fileName, k -> new StringBuilder()).append(str);
	}

	public static void saveData() {
		try {
			for (Map.Entry<String, StringBuilder> e : outputs.entrySet()) {
				// Files.write with no options creates or truncates, so each file is replaced
				// rather than appended, in the order the files were first used.
				Files.write(Paths.get(e.getKey()), e.getValue().toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// 1: a の勝ち、2: b の勝ち、0: 100ターンで決着せず引き分け
	protected static int battle(Player a, Player b) {
		// 速いほうが先に動く。同じなら a が先
		boolean aFirst = a.getSpd() >= b.getSpd();
		Player first = aFirst ? a : b;
		Player second = aFirst ? b : a;
		// Each turn gives one action to each side, so a draw takes 200 actions without either hp
		// reaching 0.
		for (int turn = 0; turn < 100; turn++) {
			if (act(first, second)) {
				return aFirst ? 1 : 2;
			}
			if (act(second, first)) {
				return aFirst ? 2 : 1;
			}
		}
		return 0;
	}

	// p の1回の行動。q のHPが0以下になれば true
	private static boolean act(Player p, Player q) {
		String action = p.nextAction();
		String what = "様子見";
		// Guard is cleared only on the actor's own next action, so it doubles def for exactly one
		// opposing action; e.g. atk 10 against def 5 deals 0 when guarded and 5 otherwise.
		p.guard = false;
		// Any action other than A or G, including an empty one, leaves the log text as a wait.
		if (action.equals("A")) {
			int damage = Math.max(0, p.getAtk() - q.getDef() * (q.guard ? 2 : 1));
			q.hp -= damage;
			what = "攻撃 "+damage+" ダメージ";
		}
		else if (action.equals("G")) {
			p.guard = true;
			what = "防御";
		}
		outputString("　"+p.getComment()+"："+what+"。"+q.getComment()+" 残りHP "+q.hp+"\n", "result.txt");
		return q.hp <= 0;
	}

}
