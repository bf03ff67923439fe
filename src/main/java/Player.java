/**
 * Parses one whitespace-separated entry line into fixed stats and a comma-separated action cycle.
 * It keeps hp, cycle position and guard as battle state that other code in the package changes
 * directly, so resetStatus must run before each new battle.
 */
public class Player {

	private final int entryHp;
	private final int atk;
	private final int def;
	private final int spd;
	private final String actionStr;
	private final String comment;
	private final String[] actions;

	// 戦闘中に変わる値
	int hp;
	int actionNum;
	boolean guard;

	// 1行: HP 攻 防 速 剣 名前（名前は行の残り）
	public Player(String line) {
		// The limit of 6 keeps any spaces inside the comment; a line with fewer than six fields
		// throws ArrayIndexOutOfBoundsException.
		String[] fields = line.trim().split("\\s+", 6);
		entryHp = Integer.parseInt(fields[0]);
		atk = Integer.parseInt(fields[1]);
		def = Integer.parseInt(fields[2]);
		spd = Integer.parseInt(fields[3]);
		actionStr = fields[4];
		comment = fields[5];
		// The -1 keeps empty entries, so "A,,G" gives three actions with an empty middle one.
		actions = actionStr.split(",", -1);
		resetStatus();
	}

	public void resetStatus() {
		hp = entryHp;
		actionNum = 0;
		guard = false;
	}

	// 剣の次の行動。最後の次は先頭に戻る
	String nextAction() {
		String action = actions[actionNum];
		actionNum = (actionNum + 1) % actions.length;
		return action;
	}

	public String getEntryString() {
		return hp+" "+atk+" "+def+" "+spd+" "+actionStr+" "+comment;
	}

	public int getHp() {
		return hp;
	}

	public int getAtk() {
		return atk;
	}

	public int getDef() {
		return def;
	}

	public int getSpd() {
		return spd;
	}

	public String getActionStr() {
		return actionStr;
	}

	public String getComment() {
		return comment;
	}

}
