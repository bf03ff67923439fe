/*
 * Runs a round-robin tournament over the groups and players held by SettingMatch and writes the
 * result tables. exec fills a map on each group from opponent group name to a matrix, where cell
 * [k][l] is 1 when the group's player k beat player l, 2 when l won, and -1 otherwise. Only the
 * unnamed group plays among its own players, and each pair of distinct groups plays every cross
 * pair once, with the mirrored matrix stored on the other group. Every bout goes through
 * execMatch, which logs to result.txt. Once all matrices exist, the text and CSV tables are built
 * from them and SettingMatch.saveData is called.
 */
import java.util.HashMap;

public class RoundRobin extends SettingMatch {

	/**
	 * Base name for both result tables; the text writer appends .txt and the CSV writer .csv.
	 */
	protected static final String ResultTableFileName = "RoundRobin";

	public RoundRobin(String fileName) throws Exception {
		super(fileName);

		outputString("\n================ result ===============\n\n", "result.txt");
	}

	@Override
	public void exec() {
		for (int i = 0; i < groups.size(); i++) {
			Group aGroup = groups.get(i);
			// Only a group with an empty name gets an intra-group matrix; named groups get no
			// entry for themselves, which the writers print as blank cells.
			if (aGroup.getName().equalsIgnoreCase("")) {
				// 所属なしは各プレイヤー間での総あたり戦
				int[][] result = new int[aGroup.getPlayers().size()][aGroup.getPlayers().size()];
				for (int k = 0; k < aGroup.getPlayers().size(); k++) {
					for (int l = 0; l < aGroup.getPlayers().size(); l++) {
						if (k == l) {
							result[k][l] = -1;
						}
						else if (k > l) {
							// Row l < k was filled on an earlier pass of k, so the lower triangle
							// mirrors it with 1 and 2 swapped; with three players, result[0][2]=1
							// gives result[2][0]=2.
							if (result[l][k] == 1) {
								result[k][l] = 2;
							}
							else if (result[l][k] == 2) {
								result[k][l] = 1;
							}
							else {
								result[k][l] = -1;
							}
						}
						else {
							// Upper triangle: each unordered pair plays exactly once, with the
							// lower index as the first side of battle.
							result[k][l] = execMatch(aGroup, k, aGroup, l);
						}
					}
				}
				HashMap<String, int[][]> groupResult = aGroup.getResults();
				groupResult.put("", result);
				aGroup.setResults(groupResult);
			}
			// Starting j at i+1 plays each pair of distinct groups once, and both directions are
			// stored from the same bouts.
			for (int j = i+1; j < groups.size(); j++) {
				Group bGroup = groups.get(j);

				int[][] aResult = new int[aGroup.getPlayers().size()][bGroup.getPlayers().size()];
				int[][] bResult = new int[bGroup.getPlayers().size()][aGroup.getPlayers().size()];
				for (int k = 0; k < aGroup.getPlayers().size(); k++) {
					for (int l = 0; l < bGroup.getPlayers().size(); l++) {
						aResult[k][l] = execMatch(aGroup, k, bGroup, l);
						// bResult is aResult transposed with 1 and 2 swapped, so bResult[l][k]
						// reads from the side of bGroup's player l.
						if (aResult[k][l] == 1) {
							bResult[l][k] = 2;
						}
						else if (aResult[k][l] == 2) {
							bResult[l][k] = 1;
						}
						else {
							bResult[l][k] = -1;
						}
					}
				}
				HashMap<String, int[][]> groupResult = aGroup.getResults();
				// Matrices are keyed by opponent group name, so two groups with equal names share
				// one key.
				groupResult.put(bGroup.getName(), aResult);
				aGroup.setResults(groupResult);

				groupResult = bGroup.getResults();
				groupResult.put(aGroup.getName(), bResult);
				bGroup.setResults(groupResult);
			}
		}

		outputTextResultInAllPlayer();
		outputCsvResultInAllPlayer();

		SettingMatch.saveData();
	}

	/**
	 * Resets both players' status, then plays player aNum of ag against player bNum of bg;
	 * battle's 1 means a won, 2 means b won, and anything else is logged as a draw.
	 */
	protected int execMatch(Group ag, int aNum, Group bg, int bNum) {
		Player a = ag.getPlayers().get(aNum);
		Player b = bg.getPlayers().get(bNum);
		a.resetStatus();
		b.resetStatus();
		outputString("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz\n", "result.txt");
		outputString("＠"+a.getComment()+"　VS　"+b.getComment()+"["+aNum+"@"+ag.getName()+"vs"+bNum+"@"+bg.getName()+"]\n", "result.txt");
		int result = battle(a, b);

		outputString("＠"+a.getComment()+"　VS　"+b.getComment(), "result.txt");
		if (result == 1) {
			outputString(" -> "+a.getComment()+" 勝利。\n", "result.txt");
		}
		else if (result == 2) {
			outputString(" -> "+b.getComment()+" 勝利。\n", "result.txt");
		}
		else {
			outputString("引き分け。\n", "result.txt");
		}

		outputString("\n", "result.txt");

		return result;
	}

	/**
	 * Returns the first group whose name matches ignoring case, or null when none does.
	 */
	private Group getGroupByName(String name) {
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).getName().equalsIgnoreCase(name)) {
				return groups.get(i);
			}
		}
		return null;
	}

	protected void outputTextResultInAllPlayer() {
		final String outFileName = ResultTableFileName+".txt";

		outputString("RESULT\n", outFileName);

		// Each slot is looked up by its own name, so a group whose name differs from an earlier
		// one only by case resolves to the earlier group.
		Group[] resultGroups = new Group[groups.size()];
		for (int i = 0; i < groups.size(); i++) {
			resultGroups[i] = getGroupByName(groups.get(i).getName());
		}
		int playerNum = 0;
		for (int i = 0; i < resultGroups.length; i++) {
			Group group = resultGroups[i];
			// The unnamed group gets no heading only when it comes first; anywhere else it prints
			// as [].
			if (i == 0 && group.getName().equalsIgnoreCase("")) {
			}
			else {
				outputString("["+group.getName()+"]\n", outFileName);
			}
			for (int j = 0; j < group.getPlayers().size(); j++) {
				Player p = group.getPlayers().get(j);
				p.resetStatus();
				// The two conditional spaces right-align the running index: 7 gets two extra
				// spaces, 42 one, 123 none.
				if (playerNum < 100) {
					outputString(" ", outFileName);
				}
				if (playerNum < 10) {
					outputString(" ", outFileName);
				}
				outputString("  "+playerNum+": ", outFileName);
				outputString(p.getEntryString()+"\n", outFileName);
				playerNum++;
			}
		}
		// Column header: the same global indices, in the same order, as the player list above.
		outputString("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz\n    ", outFileName);
		for (int i = 0; i < playerNum; i++) {
			if (i < 100) {
				outputString(" ", outFileName);
			}
			if (i < 10) {
				outputString(" ", outFileName);
			}
			outputString(i+"", outFileName);
		}
		outputString("\n", outFileName);

		int nowPlayerNum = 0;
		for (int i = 0; i < resultGroups.length; i++) {
			Group ag = resultGroups[i];
			for (int j = 0; j < ag.getPlayers().size(); j++) {
				int win = 0;
				int draw = 0;
				int lose = 0;
				if (nowPlayerNum < 100) {
					outputString(" ", outFileName);
				}
				if (nowPlayerNum < 10) {
					outputString(" ", outFileName);
				}
				outputString(" "+nowPlayerNum, outFileName);
				for (int k = 0; k < resultGroups.length; k++) {
					Group bg = resultGroups[k];
					// A missing matrix, such as a named group against itself, prints one blank
					// cell per player of bg so the columns stay aligned.
					int[][] result = ag.getResults().get(bg.getName());
					if (result == null) {
						for (int l = 0; l < bg.getPlayers().size(); l++) {
							outputString("   ", outFileName);
						}
					}
					else {
						// result[j] is this player's row, with one cell per player of bg in header
						// order.
						for (int m = 0; m < result[j].length; m++) {
							if (result[j][m] == 1) {
								outputString(" @@", outFileName);
								win++;
							}
							else if (result[j][m] == 2) {
								outputString(" . ", outFileName);
								lose++;
							}
							// A player's cell against itself is left blank and is not counted as a draw.
							else if (bg == ag && m == j) {
								outputString("   ", outFileName);
							}
							else {
								outputString(" ++", outFileName);
								draw++;
							}
						}
					}
				}
				// Draws count in the denominator, so 2-1-1 prints 0.5; with no counted bouts, 0/0
				// in double division prints NaN.
				outputString(" "+win+"-"+draw+"-"+lose+", "+((double) win/(win+draw+lose))+"\n", outFileName);
				nowPlayerNum++;
			}
		}
	}

	protected void outputCsvResultInAllPlayer() {
		final String outFileName = ResultTableFileName+".csv";

		// Seven empty cells after RESULT place the group names above the numbered columns that
		// follow the seven stat columns.
		outputString("RESULT,,,,,,,", outFileName);
		Group[] resultGroups = new Group[groups.size()];
		for (int i = 0; i < groups.size(); i++) {
			resultGroups[i] = getGroupByName(groups.get(i).getName());
			// Swaps the unnamed group into slot 0 so its players come first in both the header
			// columns and the rows; the text table keeps the loaded order.
			if (resultGroups[i].getName().equalsIgnoreCase("")) {
				Group temp = resultGroups[i];
				resultGroups[i] = resultGroups[0];
				resultGroups[0] = temp;
			}
		}
		int playerNum = 0;
		for (int i = 0; i < resultGroups.length; i++) {
			Group group = resultGroups[i];
			outputString(group.getName(), outFileName);
			// One comma per player moves past the group's columns while counting players for the
			// index header.
			for (int j = 0; j < group.getPlayers().size(); j++) {
				outputString(",", outFileName);
				playerNum++;
			}
		}
		outputString("\n", outFileName);
		outputString(",,,,,,,", outFileName);
		for (int i = 0; i < resultGroups.length; i++) {
			Group group = resultGroups[i];
			for (int j = 0; j < group.getPlayers().size(); j++) {
				outputString("\""+group.getPlayers().get(j).getEntryString()+"\",", outFileName);
			}
		}
		outputString("\nHP,攻,防,速,剣,名前,番号,", outFileName);
		for (int i = 0; i < playerNum; i++) {
			outputString(i+",", outFileName);
		}
		outputString("勝,分,負,勝率\n", outFileName);

		int pNum = 0;
		for (int i = 0; i < resultGroups.length; i++) {
			Group group = resultGroups[i];
			for (int j = 0; j < group.getPlayers().size(); j++) {
				Player p = group.getPlayers().get(j);
				// The first seven fields follow the HP-to-番号 header; the action string is quoted
				// so any comma in it stays within one cell.
				outputString(p.getHp()+","+p.getAtk()+","+p.getDef()+","+p.getSpd()+",\""+p.getActionStr()+"\","+p.getComment()+","+pNum+",", outFileName);
				pNum++;

				int win = 0;
				int lose = 0;
				int draw = 0;
				for (int k = 0; k < resultGroups.length; k++) {
					Group outputGroup = resultGroups[k];
					int[][] result = group.getResults().get(outputGroup.getName());
					if (result == null) {
						for (int l = 0; l < outputGroup.getPlayers().size(); l++) {
							outputString(",", outFileName);
						}
					}
					else {
						for (int m = 0; m < result[j].length; m++) {
							if (result[j][m] == 1) {
								outputString("@,", outFileName);
								win++;
							}
							else if (result[j][m] == 2) {
								outputString(".,", outFileName);
								lose++;
							}
							else if (outputGroup == group && m == j) {
								outputString(",", outFileName);
							}
							else {
								outputString("+,", outFileName);
								draw++;
							}
						}
					}
				}
				// The totals here match the text table: 1 is a win, 2 is a loss, the cell against
				// itself is blank, and anything else is a draw.
				outputString(win+","+draw+","+lose+","+((double) win/(win+draw+lose))+"\n", outFileName);
			}
		}
	}

}
