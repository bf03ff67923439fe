/*
 * Holds a named team: a player list and a map from a string key to int[][] result tables, both
 * returned by reference so callers fill them directly.
 */
import java.util.ArrayList;
import java.util.HashMap;

public class Group {

	private final String name;
	private final ArrayList<Player> players = new ArrayList<Player>();
	// 対戦相手のグループ名ごとの結果表
	private HashMap<String, int[][]> results = new HashMap<String, int[][]>();

	public Group(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ArrayList<Player> getPlayers() {
		return players;
	}

	public HashMap<String, int[][]> getResults() {
		return results;
	}

	public void setResults(HashMap<String, int[][]> results) {
		this.results = results;
	}

}
